/*
 * Base for adapters that supply pages: subclasses report the count and create, destroy and restore
 * page objects between startUpdate and finishUpdate calls. notifyDataSetChanged tells the single
 * pager observer first, under the adapter's own lock, and then every observer registered on
 * mObservable.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
  public final DataSetObservable mObservable = new DataSetObservable();
  /**
   * Set by the pager; while it is null, only the observers registered on mObservable hear of
   * changes.
   */
  public DataSetObserver mViewPagerObserver;
  
  public abstract void destroyItem(ViewGroup container, int position, Object object);
  
  public abstract void finishUpdate(ViewGroup container);
  
  public abstract int getCount();
  
  public int getItemPosition(Object object)
  {
    return -1;
  }
  
  public CharSequence getPageTitle(int position)
  {
    return null;
  }
  
  public abstract Object instantiateItem(ViewGroup container, int position);
  
  public void notifyDataSetChanged()
  {
    synchronized (this)
    {
      if (mViewPagerObserver != null) {
        mViewPagerObserver.onChanged();
      }
    }
    mObservable.notifyChanged();
  }
  
  public abstract void restoreState(Parcelable state, ClassLoader loader);
  
  public abstract void startUpdate(ViewGroup container);
}

/*
 * Checks two library classes under Robolectric. Entries that a ParcelWriter writes under int keys
 * must be found again by a reader over the same Parcel, and a PagerAdapter must tell its
 * view-pager observer about a data change before the observers registered with it.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import app.pager.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Rewinds the parcel so a lookup scans from the start; a second ParcelWriter over the same
     * parcel acts as the reader.
     */
    private static ParcelWriter reader(Parcel parcel) {
        parcel.setDataPosition(0);
        return new ParcelWriter(parcel);
    }

    @Test
    public void keyedEntriesAreFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        for (int key : new int[] {1, 2, 5}) {
            writer.beginEntry(key);
            // Each key's entry holds one int, key × 100, written straight to the parcel after
            // beginEntry.
            parcel.writeInt(key * 100);
        }
        writer.endEntry();
        int end = parcel.dataPosition();
        ParcelWriter reader = reader(parcel);
        for (int key : new int[] {1, 2, 5}) {
            assertTrue("key " + key, reader.containsKey(key));
            // A found key leaves the parcel at that entry's data, so readInt gives key × 100 (500
            // for key 5). The same reader is not rewound between keys, so lookups go on in write
            // order from where the last read stopped.
            assertEquals(key * 100, parcel.readInt());
        }
        // Key 3 lies between written keys and key 7 lies past the last one; each lookup gets a
        // freshly rewound reader.
        assertFalse(reader(parcel).containsKey(3));
        assertFalse(reader(parcel).containsKey(7));
        // copy() is taken with the parcel at the end of the written data, and the copy's
        // startPosition must equal that position.
        parcel.setDataPosition(end);
        ParcelWriter copy = (ParcelWriter) writer.copy();
        assertEquals(end, copy.startPosition);
        assertEquals(writer.endPosition, copy.endPosition);
        assertEquals("  ", copy.prefix);
        parcel.recycle();
    }

    @Test
    public void thePagerObserverHearsFirst() {
        final List<String> heard = new ArrayList<>();
        PagerAdapter adapter = new PagerAdapter() {
            public void destroyItem(ViewGroup container, int position, Object object) {}
            public void finishUpdate(ViewGroup container) {}
            public int getCount() { return 0; }
            public Object instantiateItem(ViewGroup container, int position) { return null; }
            public void restoreState(Parcelable state, ClassLoader loader) {}
            public void startUpdate(ViewGroup container) {}
        };
        // Registered straight through the adapter's observable, alongside the pager observer set
        // below.
        adapter.mObservable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                heard.add("registered");
            }
        });
        adapter.mViewPagerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                heard.add("pager");
            }
        };
        adapter.notifyDataSetChanged();
        // The pager observer must fire first, so "pager" leads the list.
        assertEquals("[pager, registered]", heard.toString());
    }
}

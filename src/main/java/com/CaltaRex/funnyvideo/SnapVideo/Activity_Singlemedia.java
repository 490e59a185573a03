/*
 * Shows a swipeable pager of media pages built from the file list passed in the intent, starting
 * at the page of the given path. Every page change, and the activity's destruction, releases all
 * Jzvd players so playback from a page left behind stops. Users without the purchase flag get a
 * small banner, loaded 120 ms after creation.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import app.media.adapter.MediaPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import app.profile.MediaFragment;
import app.media.ads.AdConfig;
import app.media.ads.DelayedBannerLoader;
import app.media.util.AppConfig;
import app.media.util.DepthPageTransformer;

import java.util.ArrayList;

public class Activity_Singlemedia
  extends AppCompatActivity
{
  public PagerAdapter adapter;
  public ArrayList<String> filePaths;
  public String path = "";
  public int position;
  public ViewPager pager;
  public SharedPreferences prefs;
  public boolean purchased = false;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity__singlemedia);
    Bundle pageBundle = new Bundle();
    pageBundle.putString("Page", "Act Single");
    prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    purchased = prefs.getBoolean(getString(R.string.purchase_key), false);
    pager = findViewById(R.id.pager_single);
    position = getIntent().getIntExtra("Position", 0);
    path = getIntent().getStringExtra("path");
    // Read only so that AppConfig is initialized.
    String singleValue = AppConfig.singleMediaValue;
    // The intent must carry a list under "filesls"; it is used below without a null check, and
    // indexOf gives -1 when path is not in it.
    filePaths = getIntent().getStringArrayListExtra("filesls");
    MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), this, filePaths, purchased, filePaths.indexOf(path));
    adapter = mediaPagerAdapter;
    pager.setAdapter(mediaPagerAdapter);
    // This jump is replaced by the one to path's index further down, which decides the page shown.
    pager.setCurrentItem(position);
    pager.setPageTransformer(true, new DepthPageTransformer());
    findViewById(R.id.back).setOnClickListener(new BackClickListener());
    // Restored state only updates the position field; the pager is still moved to path's index.
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt("SELECTED_PAGE");
    }
    pager.setCurrentItem(filePaths.indexOf(path));
    pager.addOnPageChangeListener(new PageChangeListener());
    if (!purchased)
    {
      LinearLayout bannerContainer = findViewById(R.id.banner_container);
      AdConfig.AdSize bannerSize = AdConfig.AdSize.BANNER_SMALL;
      // The banner loader runs 120 ms later on this thread's looper rather than inside onCreate.
      new Handler().postDelayed(new DelayedBannerLoader(this, bannerContainer, bannerSize), 120L);
    }
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    Jzvd.releaseAllVideos();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The action bar's up button behaves like the back key.
    if (item.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void onPause()
  {
    super.onPause();
  }
  
  public void onResume()
  {
    super.onResume();
  }
  
  public void onStop()
  {
    super.onStop();
  }
  
  public class PageChangeListener
    implements ViewPager.OnPageChangeListener
  {
    public void onPageSelected(int selectedPosition)
    {
      Log.d("ASD", "On Page Sel-----" + selectedPosition);
      // instantiateItem is called here only to log the page object; the cast requires every page
      // item to be a MediaFragment.
      Log.d("ASD-", " Content Frag--" + (MediaFragment)adapter.instantiateItem(pager, selectedPosition));
      Jzvd.releaseAllVideos();
    }
    
    public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {}
    
    public void onPageScrollStateChanged(int state) {}
  }
  
  public class BackClickListener
    implements View.OnClickListener
  {
    public void onClick(View view)
    {
      onBackPressed();
    }
  }
}

/*
 * Hosts the main screens in a ViewPager kept in step with a bottom navigation bar, sets up the
 * save folder and analytics on creation, and does periodic housekeeping on each start. Back
 * presses either pass through AppController's interstitial with an ExitDialogListener or go
 * straight to handleBackPress, which picks one of two exit dialogs by the configured exit ad type.
 * Both dialogs share one lazily built Dialog and differ in the ad loader placed in it; after its
 * ad closes, each can open the other for types "3" and "4". Exit leaves through
 * superOnBackPressed.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.CaltaRex.funnyvideo.SnapVideo.util.AppController;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.media.adapter.MainPagerAdapter;
import app.media.AppSettings;
import app.media.ExitDialogListener;
import app.media.ads.ExitAdLoader;
import app.media.ads.FallbackAdLoader;
import app.media.analytics.AnalyticsInit;
import app.media.util.AppConfig;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity
  extends AppCompatActivity
{
  /**
   * Preference key for the timestamp onStart rewrites once more than 10 days have passed since it.
   */
  public String updateKey = "updatt";
  public ViewPager viewPager;
  public SharedPreferences preferences;
  public BottomNavigationView navigation;
  public MenuItem selectedItem;
  public Context context;
  
  public Dialog exitDialog;
  public ExitAdLoader exitAdLoader = null;
  public FallbackAdLoader fallbackAdLoader = null;
  
  /**
   * Set to 12 by onBackPressed; handleBackPress shows an exit dialog only for that value.
   */
  public int pendingAction;
  
  static
  {
    // Read only so that AppConfig is initialized.
    String mainValue = AppConfig.mainScreenValue;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    context = this;
    this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    preferences.getString("langs", "");
    this.viewPager = findViewById(R.id.viewpager);
    // Four offscreen pages on each side keep the neighbouring main pages alive while swiping.
    this.viewPager.setOffscreenPageLimit(4);
    this.viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));
    this.navigation = findViewById(R.id.navigation);
    this.navigation.setOnNavigationItemSelectedListener(new NavigationListener());
    new AnalyticsInit(this.context);
    viewPager.addOnPageChangeListener(new MainPageListener());
    // The default save folder is the app's name under the public Pictures directory; a path saved
    // under "storage_chooser_path" replaces it.
    String storageChooserPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getResources().getString(R.string.app_name);
    storageChooserPath = preferences.getString("storage_chooser_path", storageChooserPath);
    AppConfig.storagePath = storageChooserPath;
    // mkdirs creates missing parent folders too; its result is ignored.
    new File(AppConfig.storagePath).mkdirs();
    AppConfig.init(this);
    String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    File statusDirectory = new File(storageRoot + "/WhatsApp/Media/.Statuses/");
    // mkdir makes only the last folder, so nothing is created when its parent folder is absent.
    if (!statusDirectory.isDirectory())
    {
      statusDirectory.mkdir();
    }
  }
  
  public void onStart()
  {
    super.onStart();


    AudienceNetworkAds.initialize(this);

    Calendar c = Calendar.getInstance();
    long msCal = preferences.getLong(this.updateKey, 0L);
    // Whole days since the stored time; with nothing stored, the default 0 yields days since the
    // epoch, so the first start always writes the key.
    int days = (int)TimeUnit.DAYS.convert(c.getTimeInMillis() - msCal, TimeUnit.MILLISECONDS);

    Log.d("ASD", msCal + "-Days Diffrent--}" + days);

    if (days > 10) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putLong(this.updateKey, c.getTimeInMillis());
      editor.apply();
    }



    Calendar cd = Calendar.getInstance();
    long lastCacheClear = preferences.getLong("dtt", 0
    );
    // Example: a cache cleared 6 days ago gives 6, which exceeds 5, so the cache folder is emptied
    // and the time renewed; a first start counts from 0 and clears at once.
    int cacheDays = (int)TimeUnit.DAYS.convert(cd.getTimeInMillis() - lastCacheClear, TimeUnit.MILLISECONDS);

    Log.d("ASD", lastCacheClear + "-Days Diffrent--}" + cacheDays);

    if (cacheDays > 5) {
      try {
        deleteRecursive(getCacheDir());

      } catch (Exception e) {}
      // Runs even when deletion threw, so a failed clear waits more than another 5 days before the
      // next try.
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong("dtt", cd.getTimeInMillis());
      editor.apply();
    }

  }
  /**
   * Deletes depth first: children go before their folder, the first child that fails stops the
   * walk and returns false, and null or a path that is neither file nor folder gives false.
   */
  public boolean deleteRecursive(File fileOrDirectory) {
    if ((fileOrDirectory != null) && (fileOrDirectory.isDirectory())) {
      for (String child : fileOrDirectory.list()) {
        if (!deleteRecursive(new File(fileOrDirectory, child))) {
          return false;
        }
      }
      // A folder can be removed only once empty, which the successful loop above brings about.
      return fileOrDirectory.delete();
    }
    if ((fileOrDirectory != null) && (fileOrDirectory.isFile())) {
      return fileOrDirectory.delete();
    }
    return false;
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Every item is reported as handled without any action.
    item.getItemId();
    return true;
  }


  public class NavigationListener
    implements BottomNavigationView.OnNavigationItemSelectedListener
  {
    public boolean onNavigationItemSelected(MenuItem item)
    {
      // Shows the page at the same index as the selected menu item.
      Menu menu = navigation.getMenu();
      for (int index = 0; index < menu.size(); index++) {
        if (menu.getItem(index) == item) {
          viewPager.setCurrentItem(index);
          return true;
        }
      }
      return false;
    }
  }
  
  public class MainPageListener
    implements ViewPager.OnPageChangeListener
  {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    public void onPageScrollStateChanged(int state) {}
    
    public void onPageSelected(int position)
    {
      // Unchecks the last selected item, or the first item before any selection, then checks the
      // item at the page's index; the pager must not have more pages than the menu has items.
      if (selectedItem != null) {
        selectedItem.setChecked(false);
      } else {
        navigation.getMenu().getItem(0).setChecked(false);
      }
      Log.d("page", "onPageSelected: " + position);
      navigation.getMenu().getItem(position).setChecked(true);
      selectedItem = navigation.getMenu().getItem(position);
    }
  }


  /**
   * Builds the dialog once and reuses it, but rebinds its buttons on every call and creates a new
   * ExitAdLoader each time ads are enabled.
   */
  public final void showFirstExitDialog()
  {
    if (this.exitDialog == null)
    {
      this.exitDialog = new Dialog(this);
      this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.exitDialog.setContentView(R.layout.dialog_exit);
      // The dialog ignores the back key and outside taps, so only its buttons close it.
      this.exitDialog.setCancelable(false);
    }
    FrameLayout adPlaceholder = this.exitDialog.findViewById(R.id.fl_ad_placeholder);
    // Ads are on only when the setting reads "true", in any letter case.
    if (AppSettings.getAdsEnabled(this).equalsIgnoreCase("true"))
    {
      this.exitAdLoader = new ExitAdLoader(this, adPlaceholder, new ExitAdLoader.ExitAdCallback()
      {
        public void onAdClosed()
        {
          // For exit ad type "3", closing this ad chains into the fallback dialog, which reuses
          // the same Dialog.
          if (AppSettings.getExitAdType(context).equalsIgnoreCase("3")) {
            showSecondExitDialog();
          }
        }
      });
    }
    try
    {
      this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.exitDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if (exitAdLoader != null) {
          exitAdLoader.release();
        }
      }
    });
    this.exitDialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if (exitAdLoader != null) {
          exitAdLoader.release();
        }

        // Cancels the dialog and frees the ad before leaving through the base class's back
        // handling.
        superOnBackPressed();
      }
    });
    this.exitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if (exitAdLoader != null) {
          exitAdLoader.release();
        }
      }
    });
    // The ad is shown 100 ms after the dialog, which is shown at once below.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (exitAdLoader != null) {
          exitAdLoader.show();
        }
      }
    }, 100L);
    if (!this.exitDialog.isShowing()) {
      this.exitDialog.show();
    }
  }

  /**
   * Same dialog and buttons as showFirstExitDialog but with a FallbackAdLoader; close and cancel
   * dismiss the dialog, and exit also leaves through the base back handling.
   */
  public final void showSecondExitDialog()
  {
    if (this.exitDialog == null)
    {
      this.exitDialog = new Dialog(this);
      this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.exitDialog.setContentView(R.layout.dialog_exit);
      this.exitDialog.setCancelable(false);
    }
    FrameLayout adPlaceholder = this.exitDialog.findViewById(R.id.fl_ad_placeholder);
    if (AppSettings.getAdsEnabled(this).equalsIgnoreCase("true"))
    {
      this.fallbackAdLoader = new FallbackAdLoader(this, adPlaceholder, new FallbackAdLoader.FallbackAdCallback()
      {
        public void onAdClosed()
        {
          // For exit ad type "4", closing this ad reopens the first dialog.
          if (AppSettings.getExitAdType(context).equalsIgnoreCase("4")) {
            showFirstExitDialog();
          }
        }
      });
    }
    try
    {
      this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.exitDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if ((fallbackAdLoader != null) && (fallbackAdLoader == null)) {
          throw null;
        }
      }
    });
    this.exitDialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if ((fallbackAdLoader != null) && (fallbackAdLoader == null)) {
          throw null;
        }
        superOnBackPressed();
      }
    });
    this.exitDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        exitDialog.cancel();
        if ((fallbackAdLoader != null) && (fallbackAdLoader == null)) {
          throw null;
        }
      }
    });
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (fallbackAdLoader != null) {
          fallbackAdLoader.show();
        }
      }
    }, 100L);
    if (!this.exitDialog.isShowing()) {
      this.exitDialog.show();
    }
  }

  public void onBackPressed()
  {
    // Marks the back press so handleBackPress acts on it.
    this.pendingAction = 12;
    if (AppController.getInstance() != null) {
      // With AppController present, the interstitial comes first and ExitDialogListener receives
      // what follows; otherwise the dialog step runs directly.
      AppController.getInstance().getAdManager().showInterstitial(this, new ExitDialogListener(this));
    } else {
      handleBackPress();
    }
  }




  public final void handleBackPress()
  {

    if (pendingAction == 12) {
      // Types "1" and "3" open the first dialog; any other value, including "4", opens the
      // fallback one.
      if (AppSettings.getExitAdType(context).equalsIgnoreCase("1") || AppSettings.getExitAdType(context).equalsIgnoreCase("3")) {
        showFirstExitDialog();
      } else {
        showSecondExitDialog();
      }
    }
  }

  /**
   * These static entry points give other classes access to the private back handling.
   */
  public static void callSuperBackPressed(MainActivity activity)
  {
    activity.superOnBackPressed();
  }

  public static void runBackPress(MainActivity activity)
  {
    activity.handleBackPress();
  }

  /**
   * Calls the base class's onBackPressed directly, bypassing this class's override, which would
   * restart the exit flow.
   */
  private void superOnBackPressed()
  {
    super.onBackPressed();
  }
}

/*
 * Splash screen that starts both ad SDKs, then either waits 1.5 s when offline or fetches the ad
 * configuration as JSON and hands the response to ConfigListener. The request is queued by hand:
 * it is added to the shared RequestQueue, numbered, and submitted to an executor chosen by
 * priority. The static helpers let listener classes load an interstitial, schedule the same 1.5 s
 * SplashTimeout, or open MainActivity and close this screen.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.media.AppSettings;
import app.media.ConfigListener;
import app.media.InterstitialListener;
import app.media.SplashTimeout;
import app.network.NetworkRequest;
import app.network.Priority;
import app.network.ResponseType;
import app.network.core.NetworkCore;
import app.network.queue.RequestQueue;
import app.network.queue.RequestRunnable;

public class SplashActivity
  extends AppCompatActivity
{
  public Context context;
  public InterstitialAd interstitialAd;
  public String logTag = "Splash_activity";

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    this.context = this;



    MobileAds.initialize(this);
    AudienceNetworkAds.initialize(this.context);

    // A null active network counts as offline.
    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean isNetworkAvailable = (cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnected());

    Log.d(this.logTag, "isNetworkConnected: " + isNetworkAvailable);
    if (!isNetworkAvailable)
    {
      // When offline, SplashTimeout is posted 1.5 s later on the main thread's looper.
      new Handler().postDelayed(new SplashTimeout(this), 1500L);
    }
    else
    {
      String url = getResources().getString(R.string.ad_config);
      NetworkRequest.GetBuilder request = new NetworkRequest.GetBuilder<>(url);
      // HIGH is not IMMEDIATE, so this request always goes to networkExecutor below.
      request.priority = Priority.HIGH;
      NetworkRequest jsonObjectRequest = new NetworkRequest<>(request);

      ConfigListener configListener = new ConfigListener(this);
      jsonObjectRequest.responseType = ResponseType.JSON_OBJECT;
      jsonObjectRequest.jsonObjectListener = configListener;


      RequestQueue queue = RequestQueue.getInstance();

      try {
        queue.currentRequests.add(jsonObjectRequest);
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {

        // The sequence number comes from the queue's shared counter, so each request gets a higher
        // number than the ones before it.
        jsonObjectRequest.sequenceNumber = queue.sequenceGenerator.incrementAndGet();
        if (jsonObjectRequest.priority == Priority.IMMEDIATE) {
          NetworkCore.getInstance().executorSupplier.immediateExecutor.submit(new RequestRunnable(jsonObjectRequest));
        } else {
          NetworkCore.getInstance().executorSupplier.networkExecutor.submit(new RequestRunnable(jsonObjectRequest));
        }
      } catch (Exception e) {
        // Failures are only printed; onCreate schedules no SplashTimeout in that case.
        e.printStackTrace();
      }
    }




  }

  /**
   * Back is ignored while the splash is showing.
   */
  public void onBackPressed() {}

  public static void loadInterstitial(SplashActivity activity)
  {
    activity.interstitialAd = new InterstitialAd(activity);
    activity.interstitialAd.setAdUnitId(AppSettings.getInterstitialAdUnitId(activity.context));

    AdRequest adRequest = new AdRequest.Builder().build();
    activity.interstitialAd.loadAd(adRequest);

    // The listener is attached only if none is set yet, after loadAd has already been called.
    if (activity.interstitialAd.getAdListener() == null) {
      activity.interstitialAd.setAdListener(new InterstitialListener(activity));
    }
  }



  public static void scheduleStart(SplashActivity activity)
  {
    new Handler().postDelayed(new SplashTimeout(activity), 1500L);
  }

  public static void startMainActivity(SplashActivity activity)
  {
    activity.startActivity(new Intent(activity, MainActivity.class));
    // Finishing removes the splash from the back stack, so back from MainActivity does not return
    // here.
    activity.finish();
  }
}

/*
 * Full-screen viewer for one file: a "Filelist" path ending in .mp4, .3gp or .mkv plays in the
 * Jzvd player, and any other path loads into the zoomable image view with Glide. An "image" extra
 * ending in .jpg, .png or .gif is also loaded with Glide; when that extra is absent, the image
 * view shows AppConfig.previewBitmap. Players are released when the activity is destroyed.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JzvdStd;

import com.CaltaRex.funnyvideo.SnapVideo.util.TouchImageView;

import cn.jzvd.Jzvd;

import app.media.util.AppConfig;
import com.bumptech.glide.Glide;

public class ZoomImageVideo
  extends AppCompatActivity
{
  public TouchImageView imgData;
  public SharedPreferences prefs;
  public JzvdStd videoView;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zoom_image_video);
    prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    prefs.getBoolean(getString(R.string.purchase_key), false);
    videoView = findViewById(R.id.jzplayer);
    new Bundle().putString("Page", "Detail Zoom");
    String filePath = getIntent().getStringExtra("Filelist");
    getIntent().getStringExtra("user_id");
    String str = getIntent().getStringExtra("image");
    Log.d("Data", "list Path-" + filePath);
    // The action bar may be missing; the failure is only printed.
    try
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    RelativeLayout relativeLayout = findViewById(R.id.rl);
    imgData = findViewById(R.id.image_zoom);
    // Both orientation settings are portrait, so entering full screen does not rotate.
    Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    if (filePath != null) {
      // Suffix checks are case sensitive, so a path ending in ".MP4" goes to Glide as an image.
      if ((filePath.endsWith(".mp4")) || (filePath.endsWith(".3gp")) || (filePath.endsWith(".mkv")))
      {
        Log.d("ASD", "Arrived here---");
        videoView.setVisibility(View.VISIBLE);
        videoView.setUp(filePath, "", Jzvd.SCREEN_NORMAL);
        videoView.startVideo();
      }
      else
      {
        Glide.with(this).load(filePath).into(imgData);
      }
    }
    if (str == null)
    {
      // Runs whenever "image" is absent, even after a video was set up above.
      imgData.setImageBitmap(AppConfig.previewBitmap);
    }
    else if ((str.endsWith(".jpg")) || (str.endsWith(".png")) || (str.endsWith(".gif")))
    {
      Glide.with(this).load(str).into(imgData);
    }

  }
  
  public void onDestroy()
  {
    super.onDestroy();
    Jzvd.releaseAllVideos();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    // The home button still falls through to the base handling after onBackPressed.
    return super.onOptionsItemSelected(item);
  }
}

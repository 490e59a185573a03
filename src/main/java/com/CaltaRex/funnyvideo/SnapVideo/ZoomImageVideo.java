package com.CaltaRex.funnyvideo.SnapVideo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import app.compat.CompatActivity;

import cn.jzvd.JzvdStd;

import com.CaltaRex.funnyvideo.SnapVideo.util.TouchImageView;

import app.video.VideoPlayer;

import app.media.util.AppConfig;
import app.image.ImageLoader;
import app.image.ImageRequest;

public class ZoomImageVideo
  extends CompatActivity
{
  public TouchImageView imgData;
  public SharedPreferences prefs;
  public JzvdStd videoView;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zoom_image_video);
    prefs = getSharedPreferences(getPackageName(), 0);
    prefs.getBoolean(getString(R.string.purchase_key), false);
    videoView = ((JzvdStd)findViewById(R.id.jzplayer));
    new Bundle().putString("Page", "Detail Zoom");
    String filePath = getIntent().getStringExtra("Filelist");
    getIntent().getStringExtra("user_id");
    String str = getIntent().getStringExtra("image");
    Log.d("Data", "list Path-" + filePath);
    ImageRequest imageRequest;
    try
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.rl);
    imgData = ((TouchImageView)findViewById(R.id.image_zoom));
    // Both orientation settings use the same value, so entering full screen does not rotate.
    VideoPlayer.NORMAL_ORIENTATION = 1;
    VideoPlayer.FULLSCREEN_ORIENTATION = 1;
    if (filePath != null) {
      // Only .mp4, .3gp and .mkv suffixes play as video, matched case-sensitively; any other path
      // loads as an image.
      if ((filePath.endsWith(".mp4")) || (filePath.endsWith(".3gp")) || (filePath.endsWith(".mkv")))
      {
        Log.d("ASD", "Arrived here---");
        videoView.setVisibility(View.VISIBLE);
        videoView.setUp(filePath, "", 0);
        videoView.startVideo();
      }
      else
      {
        imageRequest = ImageLoader.retriever(this).get(this).newRequest();
        imageRequest.model = filePath;
        imageRequest.modelSet = true;
        imageRequest.into(imgData);
      }
    }
    // Without an "image" extra the shared preview bitmap is shown, replacing any image loaded
    // above.
    if (str == null)
    {
      imgData.setImageBitmap(AppConfig.previewBitmap);
    }
    else if ((str.endsWith(".jpg")) || (str.endsWith(".png")) || (str.endsWith(".gif")))
    {
      imageRequest = ImageLoader.retriever(this).get(this).newRequest();
      imageRequest.model = str;
      imageRequest.modelSet = true;
      imageRequest.into(imgData);
    }

  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // Releases the player so the video stops with the screen.
    VideoPlayer.releaseAllVideos();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}

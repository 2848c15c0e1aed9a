/*
 * Shown at launch: loads the background image asynchronously, raises a rate-us counter, then
 * routes to the language screen when no language is saved, or to MainActivity after a one-second
 * delay. Both paths call finish(), so back does not return here.
 */
package com.lorbenex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbenex.util.MyPref;
import com.lorbenex.util.PreferenceUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SplashActivity extends AppCompatActivity {

  private ImageView ivLogo;
  /**
   * Delay in milliseconds before MainActivity opens.
   */
  private static int SPLASH_TIME_OUT = 1000;
  private int STORAGE_PERMISSION_CODE = 23;
  private PreferenceUtility utility;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    checkScreenOrientation();

    ImageLoader imageLoader = ImageLoader.getInstance();
    ivLogo = this.findViewById(R.id.ivLogo);
    imageLoader.loadImage("drawable://" + R.drawable.splash_background, new DisplayImageOptions.Builder().cacheInMemory(false)
        .cacheOnDisk(false)
        .resetViewBeforeLoading(true).build(), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        RelativeLayout relativeLayout = findViewById(R.id.rootLayout);
        // If the load yields no bitmap, the layout's own background stays in place.
        if (loadedImage != null) {
          relativeLayout.setBackground(new BitmapDrawable(getResources(), loadedImage));
        }
      }
    });

    utility = new PreferenceUtility();
    int count = utility.getRateUsCount(SplashActivity.this);

    // The counter rises by one per launch until it reaches 4 and then stops: 3 becomes 4, and 4
    // stays 4.
    if (count <= 3) {
      utility.setRateUsCount(count + 1, SplashActivity.this);
    }

    // With no saved language, the language screen opens at once, without the delay, and the
    // splash finishes as in the other branch.
    if (MyPref.getInstance(this).readPrefs("language_pref").isEmpty()) {
      startActivity(new Intent(SplashActivity.this, LanguageChangeActivity.class));
      finish();
    } else {
      // Handler() with no argument binds to the current thread's looper, the main thread here, so
      // the runnable runs on the UI thread after SPLASH_TIME_OUT.
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          // This method will be executed once the timer is over
          Intent i = new Intent(SplashActivity.this, MainActivity.class);
          startActivity(i);

          // close this activity
          finish();
        }
      }, SPLASH_TIME_OUT);
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(PreferenceUtility.onAttach(newBase));
  }

  private void checkScreenOrientation() {
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
}

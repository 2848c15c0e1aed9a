package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.customview.TouchImageView;
import com.lorbenex.util.PreferenceUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZoomImageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TouchImageView zoomImage;
    public ImageLoader imageLoader;
    /**
     * Set from the intent in showImage and read again inside the loader callbacks, but only for
     * log lines.
     */
    private String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        //checkScreenOrientation
        checkScreenOrientation();

        //initView
        initView();
    }

    /*
     * @desc wrap the base context through PreferenceUtility
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Whatever context PreferenceUtility.onAttach returns becomes the activity's base context,
        // so later resource lookups such as getString and the portrait_only boolean resolve
        // through it.
        super.attachBaseContext(PreferenceUtility.onAttach(base));
    }

    /*
     * @desc initView
     */
    private void initView() {

        //initToolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.issue_image));
        }

        zoomImage = findViewById(R.id.zoomImage);
        showImage();
    }

    /*
     * @desc onSupportNavigateUp
     */
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    private void showImage() {
        imagePath = getIntent().getStringExtra("path");
        imageLoader = ImageLoader.getInstance();

        // resetViewBeforeLoading clears the previous image from the view before the load, and the
        // decoded bitmap is kept in the memory and disk caches so a later request for the same URI
        // can be served from cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        imageLoader.displayImage("file://" + imagePath, zoomImage, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.d("ZoomImageActivity", "image loading start ,image path:- " + imagePath);
                // The view stays hidden for the whole load, and a failure or cancel leaves it
                // hidden because only onLoadingComplete makes it visible.
                zoomImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                Log.d("ZoomImageActivity", "image loading failed ,image path:- " + imagePath);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                Log.d("ZoomImageActivity", "image loading completed ,image path:- " + imagePath);
                if (loadedImage != null) {
                    zoomImage.setImageBitmap(loadedImage);
                    zoomImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d("ZoomImageActivity", "image loading cancelled ,image path:- " + imagePath);
            }
        });

    }

    /*
     * @desc setScreen orientation
     */
    private void checkScreenOrientation() {

        // Without the resource set to true, no orientation is requested and the activity follows
        // the default behaviour.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}

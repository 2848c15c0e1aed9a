/*
 * Fills a toolbar and a WebView from the launching intent's extras. onCreate works in a fixed
 * order: set the layout, lock the orientation when configured, bind the views, set the title, then
 * load the page. The toolbar's up arrow closes the screen.
 */
package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.util.AppConstant;
import com.lorbenex.util.PreferenceUtility;

/**
 * Shows the page given by the extra "url" in a WebView under a toolbar. The extra "title" names
 * the page: "help" shows the help title, any other value is shown as it is.
 */
public class WebViewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        checkScreenOrientation();
        initView();
        setToolbarTitle();

        // The page loads last, after initView has bound webView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this screen reads, including the help title string, is resolved through
        // the context that PreferenceUtility.onAttach returns, not through newBase directly.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    private void checkScreenOrientation() {
        // The orientation is locked only when this resource is true; otherwise the activity
        // rotates as usual.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
    }

    private void setToolbarTitle() {
        String title = getIntent().getStringExtra(AppConstant.KEY_TITLE);
        // The constant is on the left so a missing title extra (null) does not throw; any other
        // value, null included, goes to setTitle unchanged.
        if (AppConstant.TITLE_HELP.equals(title)) {
            title = getString(R.string.drawer_help);
        }
        toolbar.setTitle(title);
        // The toolbar must become the action bar here so that getSupportActionBar on the next line
        // returns it and can show the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going up just finishes this activity and returns to the screen that started it.
        finish();
        return true;
    }
}

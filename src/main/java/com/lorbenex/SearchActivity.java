/*
 * Shows the search layout under the same portrait rule and base-context wrapping as the other
 * screens. initView binds ivSearchCancel before clickListener runs.
 */
package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbenex.util.PreferenceUtility;

public class SearchActivity extends AppCompatActivity {

    private ImageView ivSearchCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        checkScreenOrientation();
        initView();
        clickListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen resolve through the context returned by
        // PreferenceUtility.onAttach.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    private void checkScreenOrientation() {
        // Portrait is forced only when the portrait_only flag is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        ivSearchCancel = findViewById(R.id.ivSearchCancel);
    }

    private void clickListener() {

    }
}

/*
 * Lets the user turn saving photos into the camera roll on or off. onCreate loads the stored
 * setting and sets the switch from it, where "1" means on and anything else means off. Each toggle
 * only updates the string field save_into_cameraoll. The value is written to the settings table
 * only when the user leaves through the up arrow or the back button: a fresh Setting is built from
 * the field, then updateSettings is called.
 */
package com.lorbenex;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.PreferenceUtility;

public class GeneralSettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private SwitchCompat toggleSavePhotos;
    /**
     * Holds "1" or "0" once set. It stays null when no setting row loads and the switch is never
     * toggled.
     */
    private String save_into_cameraoll;
    private Setting setting;
    private SettingModel settingModel;
    private long result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        checkScreenOrientation();
        initView();
        setToolbarTitle();
        // The listener is registered before the stored value is applied, so the setChecked calls
        // below also run it; it writes back the same value.
        clickListener();

        settingModel = new SettingModel(this);
        setting = settingModel.getAllSettingList();

        if (setting != null) {
            save_into_cameraoll = setting.getIs_saveinto_cameraoll();
            if (!TextUtils.isEmpty(save_into_cameraoll)) {
                if (save_into_cameraoll.equals("1")) {
                    toggleSavePhotos.setChecked(true);
                } else {
                    toggleSavePhotos.setChecked(false);
                }
            } else {
                // An empty stored value is treated as off, and the switch keeps its layout
                // default.
                save_into_cameraoll = "0";

            }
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

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toggleSavePhotos = findViewById(R.id.toggleSavePhotos);

    }

    private void setToolbarTitle() {

        toolbar.setTitle(getResources().getString(R.string.general_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void clickListener() {

        toggleSavePhotos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    save_into_cameraoll = "1";
                } else {
                    save_into_cameraoll = "0";
                }
            }
        });
    }

    /**
     * Reads from the Setting just rebuilt by setValueInSettingModel, so that call must come first;
     * otherwise the value loaded in onCreate would be written instead.
     */
    private void updateValueInSettingDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_saveinto_cameraoll", setting.getIs_saveinto_cameraoll());

        settingModel = new SettingModel(this);
        result = settingModel.updateSettings(contentValues, "1");

        Log.d("Result", "Result : " + result);
    }

    private void setValueInSettingModel() {
        setting = new Setting();
        setting.setIs_saveinto_cameraoll(save_into_cameraoll);
    }

    /**
     * Saves before finishing and returns true to mark the up navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        setValueInSettingModel();
        updateValueInSettingDB();
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The save still runs after super.onBackPressed() has started closing the activity.
        super.onBackPressed();
        setValueInSettingModel();
        updateValueInSettingDB();
    }
}

package com.lorbenex;

import android.app.Application;

import com.lorbenex.database.DataBaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

/**
 * Starts what every screen relies on: Universal Image Loader, and the database copied from the
 * asset before any model (SettingModel and CustomValues do not copy it themselves) opens it.
 */
public class LorbeNexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            new DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

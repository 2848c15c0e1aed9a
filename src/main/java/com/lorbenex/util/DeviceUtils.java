/*
 * Reads device facts: the manufacturer, model, OS release and secure Android ID. Each getter wraps
 * its read in try/catch, prints any exception and then returns null.
 */
package com.lorbenex.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * get menufacturer of mobile
     */
    public static String getDeviceMenufacturer(){
        String device_menufacturer = null;

        try {
            // Build fields are static strings filled by the system, so reading them needs no
            // permission.
            device_menufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_menufacturer;
    }

    /**
     * get model of mobile
     */
    public static String getDeviceModel(){
        String device_model = null;
        try {
            device_model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_model;
    }


    /**
     * return os version name
     */
    public static String getOSVersion(){
        String osVersion = null;
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    /**
     * return unique device id
     */
    public static String getDeviceId(Context context){
        String deviceId = null;
        try {
            // A null context throws inside the try, so the method returns null instead of
            // propagating the error.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}

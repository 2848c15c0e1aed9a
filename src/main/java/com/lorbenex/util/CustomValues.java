/*
 * Loads the settings record once, in the constructor, through SettingModel.getAllSettingList. Each
 * getter reads one field of that same object and performs no further load.
 */
package com.lorbenex.util;

import android.content.Context;

import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;

public class CustomValues {
    private Setting setting;

    public CustomValues(Context context){

        // If this lookup returns null, each getter throws a NullPointerException when called.
        setting = new SettingModel(context).getAllSettingList();
    }

    public String getIssueTitle()
    {
        return setting.getIssue_title();
    }

    public String getIssueTitlePlural()
    {
        return setting.getIssue_title_plural();
    }

    public String getAssignTo()
    {
        return setting.getAssign_to();
    }

    public String getDateRaised()
    {
        return setting.getDate_raised();
    }

    public String getFixByDate()

    {

        return setting.getFix_by_date();

    }

    public String getDateRaisedAsCurrentDate()
    {
        return setting.getDateRaisedAsCurrentDate();
    }

    public String getFixByDateAsAheadDate()
    {
        return setting.getFixByDateAsAheadDate();
    }

    /**
     * The ahead value comes back as a String, so callers must convert it themselves if they need a
     * number.
     */
    public String getFixByDateAheadValue()
    {
        return setting.getFixByDateAsAheadValue();
    }

    public String getTag()
    {
        return setting.getTag();
    }

    public String getPriority()
    {
        return setting.getPriority();

    }
}

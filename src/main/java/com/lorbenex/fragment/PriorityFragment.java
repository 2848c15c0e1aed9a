/*
 * Plugs the priority pieces into ValueListFragment: the priority model's query, PriorityAdapter,
 * each pojo's id and name, and a toolbar title that prefers the user's custom priority label. The
 * base class owns loading, search, adding and editing, and calls these hooks from its lifecycle.
 * refreshPriorities exposes the same reload the base runs in onStart.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.lorbenex.R;
import com.lorbenex.adapter.PriorityAdapter;
import com.lorbenex.database.model.PriorityModel;
import com.lorbenex.database.pojo.Priority;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;

/**
 * Priority list, opened from the drawer. Its refresh method is reached through
 * DrawerFragment.refreshFragment.
 */
public class PriorityFragment extends ValueListFragment<Priority> {

    public PriorityFragment() {
        // The constant becomes the launch_screen extra for AddRemoveIssuesActivity, and the string
        // is the placeholder shown when loadValues returns null.
        super(AppConstant.FRAGMENT_PRIORITY_TITLE, R.string.please_click_on_plus_to_add_priority);
    }

    @Override
    protected String getToolbarTitle(CustomValues customValues) {
        String customName = customValues.getPriority();
        // TextUtils.isEmpty is true for null and "", so either falls back to the built-in title; a
        // custom label "Urgency" is shown as is.
        if (!TextUtils.isEmpty(customName))
            return customName;
        return getString(R.string.priority_title);
    }

    @Override
    protected ArrayList<Priority> loadValues(Context context) {
        return new PriorityModel(context).getAllPriorityList();
    }

    @Override
    protected BaseAdapter createAdapter(Context context, ArrayList<Priority> list) {
        return new PriorityAdapter(context, list);
    }

    @Override
    protected void filter(BaseAdapter adapter, String text) {
        ((PriorityAdapter) adapter).filter(text);
    }

    @Override
    protected String getName(Priority value) {
        return value.getName();
    }

    @Override
    protected int getId(Priority value) {
        return value.getId();
    }

    public void refreshPriorities() {
        refreshList();
    }
}

/*
 * Plugs the status pieces into ValueListFragment: the status model's query, StatusAdapter, and
 * each StatusTitle's id and name. The base class does the loading, searching, adding and editing.
 * refreshStatus lets outside callers trigger the base reload.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorbenex.R;
import com.lorbenex.adapter.StatusAdapter;
import com.lorbenex.database.model.StatusModel;
import com.lorbenex.database.pojo.StatusTitle;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;

/**
 * Status list, opened from the drawer. Its refresh method is reached through
 * DrawerFragment.refreshFragment.
 */
public class StatusListFragment extends ValueListFragment<StatusTitle> {

    public StatusListFragment() {
        // The constant is passed to AddRemoveIssuesActivity as launch_screen; the string is shown
        // when the load returns null.
        super(AppConstant.FRAGMENT_STATUS, R.string.please_click_on_plus_to_add_status);
    }

    @Override
    protected String getToolbarTitle(CustomValues customValues) {
        // No custom label is read here, so customValues is unused and the title is always the
        // built-in status title.
        return getString(R.string.status_title);
    }

    @Override
    protected ArrayList<StatusTitle> loadValues(Context context) {
        return new StatusModel(context).getAllStatusList();
    }

    @Override
    protected BaseAdapter createAdapter(Context context, ArrayList<StatusTitle> list) {
        return new StatusAdapter(context, list);
    }

    @Override
    protected void filter(BaseAdapter adapter, String text) {
        ((StatusAdapter) adapter).filter(text);
    }

    @Override
    protected String getName(StatusTitle value) {
        return value.getName();
    }

    @Override
    protected int getId(StatusTitle value) {
        return value.getId();
    }

    public void refreshStatus() {
        refreshList();
    }
}

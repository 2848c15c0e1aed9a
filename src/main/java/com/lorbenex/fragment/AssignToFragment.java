/*
 * Plugs the assign-to values into ValueListFragment. It loads them from IssuesAssignToModel, shows
 * them through AssignToListAdapter and passes search text to that adapter's filter. getName and
 * getId tell the base class how to read a row.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.lorbenex.R;
import com.lorbenex.adapter.AssignToListAdapter;
import com.lorbenex.database.model.IssuesAssignToModel;
import com.lorbenex.database.pojo.IssuesAssignTo;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;

/**
 * Assign-to name list, opened from the drawer. Its refresh method is reached through
 * DrawerFragment.refreshFragment.
 */
public class AssignToFragment extends ValueListFragment<IssuesAssignTo> {

    public AssignToFragment() {
        // The fragment key and the empty-list message go to the base class.
        super(AppConstant.FRAGMENT_ASSIGN_TO, R.string.please_click_on_plus_to_add_assign_to);
    }

    @Override
    protected String getToolbarTitle(CustomValues customValues) {
        String customName = customValues.getAssignTo();
        // A custom name from CustomValues wins; a null or empty one falls back to the default
        // string.
        if (!TextUtils.isEmpty(customName))
            return customName;
        return getString(R.string.assign_to);
    }

    @Override
    protected ArrayList<IssuesAssignTo> loadValues(Context context) {
        return new IssuesAssignToModel(context).getAllIssuesAssignTo();
    }

    @Override
    protected BaseAdapter createAdapter(Context context, ArrayList<IssuesAssignTo> list) {
        return new AssignToListAdapter(context, list);
    }

    /**
     * The cast holds because createAdapter always builds an AssignToListAdapter; change both
     * together.
     */
    @Override
    protected void filter(BaseAdapter adapter, String text) {
        ((AssignToListAdapter) adapter).filter(text);
    }

    @Override
    protected String getName(IssuesAssignTo value) {
        return value.getName();
    }

    @Override
    protected int getId(IssuesAssignTo value) {
        return value.getId();
    }

    /**
     * A public entry point that only calls the base class's refreshList.
     */
    public void refreshAssignTo() {
        refreshList();
    }
}

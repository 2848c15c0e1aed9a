/*
 * Plugs the issue title values into ValueListFragment. It loads them from IssuesTitleModel, shows
 * them through IssuesTitleListAdapter and passes search text to that adapter's filter. getName and
 * getId tell the base class how to read a row.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.lorbenex.R;
import com.lorbenex.adapter.IssuesTitleListAdapter;
import com.lorbenex.database.model.IssuesTitleModel;
import com.lorbenex.database.pojo.IssuesTitle;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;

/**
 * Issue title list, opened from the drawer. Its refresh method is reached through
 * DrawerFragment.refreshFragment.
 */
public class IssuesTitleFragment extends ValueListFragment<IssuesTitle> {

    public IssuesTitleFragment() {
        // The fragment key and the empty-list message go to the base class.
        super(AppConstant.FRAGMENT_ISSUES_TITLE, R.string.please_click_on_plus_to_add_title);
    }

    @Override
    protected String getToolbarTitle(CustomValues customValues) {
        String customName = customValues.getIssueTitlePlural();
        // A custom plural name, if not null or empty, is joined to the title string with one
        // space; otherwise the default issues word is used the same way. Example: "Defects" gives
        // "Defects " plus the title string.
        if (!TextUtils.isEmpty(customName))
            return customName + " " + getString(R.string.title);
        return getString(R.string.issues_title) + " " + getString(R.string.title);
    }

    @Override
    protected ArrayList<IssuesTitle> loadValues(Context context) {
        return new IssuesTitleModel(context).getAllIssuesTitle();
    }

    @Override
    protected BaseAdapter createAdapter(Context context, ArrayList<IssuesTitle> list) {
        return new IssuesTitleListAdapter(context, list);
    }

    /**
     * The cast holds because createAdapter always builds an IssuesTitleListAdapter; change both
     * together.
     */
    @Override
    protected void filter(BaseAdapter adapter, String text) {
        ((IssuesTitleListAdapter) adapter).filter(text);
    }

    @Override
    protected String getName(IssuesTitle value) {
        return value.getName();
    }

    @Override
    protected int getId(IssuesTitle value) {
        return value.getId();
    }

    /**
     * A public entry point that only calls the base class's refreshList.
     */
    public void refreshIssuesTitle() {
        refreshList();
    }
}

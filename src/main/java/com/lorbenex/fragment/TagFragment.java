/*
 * Plugs the tag pieces into ValueListFragment: the tag model's query, TagAdapter, and each Tags
 * pojo's id and name. It also supplies a toolbar title that uses the custom tag label when one is
 * set. refreshTags runs the base reload for outside callers.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.lorbenex.R;
import com.lorbenex.adapter.TagAdapter;
import com.lorbenex.database.model.TagModel;
import com.lorbenex.database.pojo.Tags;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;

/**
 * Tag list, opened from the drawer. Its refresh method is reached through
 * DrawerFragment.refreshFragment.
 */
public class TagFragment extends ValueListFragment<Tags> {

    public TagFragment() {
        super(AppConstant.FRAGMENT_TAG_TITLE, R.string.please_click_on_plus_to_add_tag);
    }

    @Override
    protected String getToolbarTitle(CustomValues customValues) {
        String customName = customValues.getTag();
        // Null or empty custom labels fall back to the built-in tag title.
        if (!TextUtils.isEmpty(customName))
            return customName;
        return getString(R.string.tag_title);
    }

    @Override
    protected ArrayList<Tags> loadValues(Context context) {
        return new TagModel(context).getAllTags();
    }

    @Override
    protected BaseAdapter createAdapter(Context context, ArrayList<Tags> list) {
        return new TagAdapter(context, list);
    }

    /**
     * The cast holds because createAdapter always builds a TagAdapter.
     */
    @Override
    protected void filter(BaseAdapter adapter, String text) {
        ((TagAdapter) adapter).filter(text);
    }

    @Override
    protected String getName(Tags value) {
        return value.getName();
    }

    @Override
    protected int getId(Tags value) {
        return value.getId();
    }

    public void refreshTags() {
        refreshList();
    }
}

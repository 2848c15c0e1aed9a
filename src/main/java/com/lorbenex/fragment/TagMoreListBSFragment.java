package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.TagModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the tag list, shown by the ⋮ of its adapter's rows.
 */
public class TagMoreListBSFragment extends ValueMoreListBSFragment {

    public TagMoreListBSFragment() {
        super(AppConstant.FRAGMENT_TAG_TITLE, "tagFragment");
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new TagModel(context).deleteTag(values, id);
    }
}

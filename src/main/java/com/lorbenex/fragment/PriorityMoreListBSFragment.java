package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.PriorityModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the priority list, shown by the ⋮ of its adapter's rows.
 */
public class PriorityMoreListBSFragment extends ValueMoreListBSFragment {

    public PriorityMoreListBSFragment() {
        super(AppConstant.FRAGMENT_PRIORITY_TITLE, "priorityFragment");
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new PriorityModel(context).deletePriority(values, id);
    }
}

package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.StatusModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the status list, shown by the ⋮ of its adapter's rows.
 */
public class StatusBottomSheet extends ValueMoreListBSFragment {

    public StatusBottomSheet() {
        super(AppConstant.FRAGMENT_STATUS, "StatusListFragment");
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new StatusModel(context).deleteStatus(values, id);
    }
}

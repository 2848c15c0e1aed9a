package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.IssuesAssignToModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the assign-to list, shown by the ⋮ of its adapter's rows.
 */
public class AssignToMoreListBSFragment extends ValueMoreListBSFragment {

    public AssignToMoreListBSFragment() {
        super(AppConstant.FRAGMENT_ASSIGN_TO, "AssignToFragment");
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new IssuesAssignToModel(context).deleteIssuesAssignTo(values, id);
    }
}

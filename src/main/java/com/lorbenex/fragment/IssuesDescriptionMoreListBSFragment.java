package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.IssuesDescriptionModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the issue description list, shown by the ⋮ of its adapter's rows.
 */
public class IssuesDescriptionMoreListBSFragment extends ValueMoreListBSFragment {

    public IssuesDescriptionMoreListBSFragment() {
        super(AppConstant.FRAGMENT_ISSUES_DESCRIPTION, IssuesDescriptionFragment.ISSUES_DESCRIPTION);
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new IssuesDescriptionModel(context).deleteIssuesDescription(values, id);
    }
}

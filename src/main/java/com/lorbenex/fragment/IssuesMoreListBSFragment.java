package com.lorbenex.fragment;

import android.content.ContentValues;
import android.content.Context;

import com.lorbenex.database.model.IssuesTitleModel;
import com.lorbenex.util.AppConstant;

/**
 * Row sheet of the issue title list, shown by the ⋮ of its adapter's rows.
 */
public class IssuesMoreListBSFragment extends ValueMoreListBSFragment {

    public IssuesMoreListBSFragment() {
        super(AppConstant.FRAGMENT_ISSUES_TITLE, "IssuesTitleFragment");
    }

    @Override
    protected long deleteValue(Context context, ContentValues values, String id) {
        return new IssuesTitleModel(context).deleteIssuesTitle(values, id);
    }
}

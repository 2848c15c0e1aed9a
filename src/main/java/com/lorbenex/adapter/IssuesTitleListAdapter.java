/*
 * Supplies rows for the list of issue titles. Each row shows the title name with the first match
 * of the search text tinted, and an overflow icon that opens IssuesMoreListBSFragment for that
 * title. The adapter shows and edits in place the list it was given, and keeps its own copy of the
 * starting entries as the source for filter. filter records the lowercase query and repopulates
 * the list, and getView reads the same query to decide which characters to colour.
 */
package com.lorbenex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.database.pojo.IssuesTitle;
import com.lorbenex.fragment.IssuesMoreListBSFragment;

import java.util.ArrayList;
import java.util.Locale;

public class IssuesTitleListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IssuesTitle> issuesTitleList;
    /**
     * Copy of the starting titles; the shown list is always rebuilt from this copy, never from its
     * own current contents.
     */
    private ArrayList<IssuesTitle> arrayList;
    private String searchString = "";

    public IssuesTitleListAdapter(Context context, ArrayList<IssuesTitle> issuesTitleList) {
        this.context = context;
        this.issuesTitleList = issuesTitleList;
        arrayList = new ArrayList<>();
        arrayList.addAll(issuesTitleList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return issuesTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return issuesTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever filter changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.child_issues_title, null);

            viewHolder = new ViewHolder();
            viewHolder.ivIssuesMoreList = convertView.findViewById(R.id.ivIssuesMoreList);
            viewHolder.tvIssues = convertView.findViewById(R.id.tvIssues);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        final IssuesTitle issuesTitle = issuesTitleList.get(position);

        if (issuesTitle != null) {

            // Setting plain text first removes any earlier span from a reused row before a new one
            // may be added.
            viewHolder.tvIssues.setText(issuesTitle.getName());

            //highlighted search text color
            String toHighLight = issuesTitle.getName().toLowerCase(Locale.getDefault());
            // Example: "Slow Sync" searched for "sync" gives "slow sync", startPos 5 and endPos 9,
            // so the last four characters are coloured. Only the first occurrence is tinted,
            // because indexOf returns the earliest match.
            if (toHighLight.contains(searchString)) {

                int startPos = toHighLight.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.tvIssues.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));

                spanText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvIssues.setText(spanText, TextView.BufferType.SPANNABLE);

            }
        }

        // Rebound on every call so a recycled icon opens the title now shown, not the one it first
        // displayed.
        viewHolder.ivIssuesMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("id", "" + issuesTitle.getId());
                bundle.putString("value", "" + issuesTitle.getName());

                IssuesMoreListBSFragment issuesMoreListBSFragment = new IssuesMoreListBSFragment();
                issuesMoreListBSFragment.setArguments(bundle);
                // Requires a MainActivity context for the cast; the id and name are passed as
                // strings under "id" and "value".
                issuesMoreListBSFragment.show(((MainActivity) context).getSupportFragmentManager(), issuesMoreListBSFragment.getTag());
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView tvIssues;
        ImageView ivIssuesMoreList;
    }

    // Filter the list by name
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        searchString = charText;
        // Empties the list object passed in at construction, so its other holders see the change.
        issuesTitleList.clear();
        // An empty query restores all titles. Otherwise, matching is a case-insensitive substring
        // test using the default locale on both sides.
        if (charText.length() == 0) {
            issuesTitleList.addAll(arrayList);
        } else {
            for (IssuesTitle title : arrayList) {
                if (charText.length() != 0
                        && title.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    issuesTitleList.add(title);
                }
            }
        }
        // Makes the attached list redraw from the refilled list with the new highlight query.
        notifyDataSetChanged();
    }
}

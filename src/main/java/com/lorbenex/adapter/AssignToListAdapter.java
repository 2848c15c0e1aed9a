/*
 * Backs a list of assign-to entries. Each row shows the entry's name with the current search match
 * tinted in the primary colour, plus an overflow icon that opens AssignToMoreListBSFragment for
 * that entry. The adapter displays the very list object it was given and keeps its own copy of the
 * starting contents. filter clears and refills the given list from that copy and stores the
 * lowercase query, which getView then reads to place the highlight.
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
import com.lorbenex.database.pojo.IssuesAssignTo;
import com.lorbenex.fragment.AssignToMoreListBSFragment;

import java.util.ArrayList;
import java.util.Locale;

public class AssignToListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IssuesAssignTo> issuesAssignToList;
    /**
     * Snapshot taken in the constructor; every filter call rebuilds the shown list from it, so
     * items added to the caller's list afterwards are not in the snapshot and disappear on the
     * next filter.
     */
    private ArrayList<IssuesAssignTo> arrayList;
    private String searchString = "";

    public AssignToListAdapter(Context context, ArrayList<IssuesAssignTo> issuesAssignToList) {
        this.context = context;
        this.issuesAssignToList = issuesAssignToList;
        arrayList = new ArrayList<>();
        arrayList.addAll(issuesAssignToList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return issuesAssignToList.size();
    }

    @Override
    public Object getItem(int position) {
        return issuesAssignToList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so after filtering the same id refers to a different
        // entry.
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

        final IssuesAssignTo issuesAssignTo = issuesAssignToList.get(position);

        if (issuesAssignTo != null) {

            // Plain text is set first so a recycled row drops any highlight span left over from
            // its previous item.
            viewHolder.tvIssues.setText(issuesAssignTo.getName());

            //highlighted search text color
            String toHighLight = issuesAssignTo.getName().toLowerCase(Locale.getDefault());
            // Example: the name "Open Bug" with the query "bug" gives "open bug", startPos 5 and
            // endPos 8, so characters 5 to 7 are tinted. With the initial empty query, startPos
            // and endPos are both 0 and the span covers nothing.
            if (toHighLight.contains(searchString)) {

                int startPos = toHighLight.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.tvIssues.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));

                spanText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvIssues.setText(spanText, TextView.BufferType.SPANNABLE);

            }
        }

        // The listener is replaced on every bind so a recycled row's icon acts on the entry it now
        // shows.
        viewHolder.ivIssuesMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("id", "" + issuesAssignTo.getId());
                bundle.putString("value", "" + issuesAssignTo.getName());

                AssignToMoreListBSFragment assignToMoreListBSFragment = new AssignToMoreListBSFragment();
                assignToMoreListBSFragment.setArguments(bundle);
                // The cast requires the adapter to have been built with a MainActivity context,
                // otherwise the click throws ClassCastException. The id and name travel as strings
                // under "id" and "value".
                assignToMoreListBSFragment.show(((MainActivity) context).getSupportFragmentManager(), assignToMoreListBSFragment.getTag());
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

        // This mutates the list passed to the constructor, so any other holder of that list object
        // sees the filtered contents.
        issuesAssignToList.clear();
        // An empty query restores every entry from the snapshot. Otherwise, both the name and the
        // query are lowercased with the default locale, so matching ignores case.
        if (charText.length() == 0) {
            issuesAssignToList.addAll(arrayList);
        } else {
            for (IssuesAssignTo assignTo : arrayList) {
                if (charText.length() != 0
                        && assignTo.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    issuesAssignToList.add(assignTo);
                }
            }
        }
        notifyDataSetChanged();
    }
}

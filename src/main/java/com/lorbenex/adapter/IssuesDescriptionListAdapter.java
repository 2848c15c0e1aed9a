/*
 * Adapts issue-description entries for a list. Each row carries the description name, a coloured
 * highlight on the first occurrence of the active search text, and an overflow icon that opens
 * IssuesDescriptionMoreListBSFragment with that entry's id and name. The list handed to the
 * constructor is the one displayed and changed in place. A copy made at construction is the source
 * filter draws from, and the lowercase query saved by filter is what getView uses to find the span
 * to tint.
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
import com.lorbenex.database.pojo.IssuesDescription;
import com.lorbenex.fragment.IssuesDescriptionMoreListBSFragment;

import java.util.ArrayList;
import java.util.Locale;

public class IssuesDescriptionListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IssuesDescription> issuesDescriptionList;
    /**
     * Holds every description present when the adapter was built. filter always refills from here,
     * so the shown list can shrink and grow back, but entries added to the caller's list later are
     * dropped by the next filter.
     */
    private ArrayList<IssuesDescription> arrayList;
    /**
     * Starts empty, which makes every name "contain" it; the highlight in that case is a
     * zero-length span at 0.
     */
    private String searchString = "";

    public IssuesDescriptionListAdapter(Context context, ArrayList<IssuesDescription> issuesDescriptionList) {
        this.context = context;
        this.issuesDescriptionList = issuesDescriptionList;
        arrayList = new ArrayList<>();
        arrayList.addAll(issuesDescriptionList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return issuesDescriptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return issuesDescriptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across filter calls.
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

            // Recycled rows reuse the holder stored as the tag, avoiding repeated findViewById
            // lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final IssuesDescription issuesDescription = issuesDescriptionList.get(position);

        if (issuesDescription != null) {

            // Resetting the text here drops any span a recycled row carried for an earlier item.
            viewHolder.tvIssues.setText(issuesDescription.getName());

            //highlighted search text color
            String toHighLight = issuesDescription.getName().toLowerCase(Locale.getDefault());
            // Example: the name "Login Crash" with the query "cra" lowercases to "login crash",
            // indexOf gives 6 and endPos 9, so characters 6 to 8 are coloured.
            if (toHighLight.contains(searchString)) {

                int startPos = toHighLight.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.tvIssues.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));

                spanText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvIssues.setText(spanText, TextView.BufferType.SPANNABLE);

            }
        }

        // A new listener is attached on each bind so the click always uses the description
        // currently bound to this row.
        viewHolder.ivIssuesMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("id", "" + issuesDescription.getId());
                bundle.putString("value", "" + issuesDescription.getName());

                IssuesDescriptionMoreListBSFragment issuesDescriptionMoreListBSFragment = new IssuesDescriptionMoreListBSFragment();
                issuesDescriptionMoreListBSFragment.setArguments(bundle);
                // The context must be a MainActivity for this cast to succeed; with another
                // context the click throws ClassCastException.
                issuesDescriptionMoreListBSFragment.show(((MainActivity) context).getSupportFragmentManager(), issuesDescriptionMoreListBSFragment.getTag());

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
        // Clears the caller's own list object before refilling it, so the change is visible to
        // anyone else holding it.
        issuesDescriptionList.clear();
        // An empty query brings back the whole snapshot. Otherwise, names are kept when their
        // default-locale lowercase form contains the lowercase query.
        if (charText.length() == 0) {
            issuesDescriptionList.addAll(arrayList);
        } else {
            for (IssuesDescription description : arrayList) {
                if (charText.length() != 0
                        && description.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    issuesDescriptionList.add(description);
                }
            }
        }
        // Triggers the list to call getCount and getView again with the new contents and the new
        // search string.
        notifyDataSetChanged();
    }

}

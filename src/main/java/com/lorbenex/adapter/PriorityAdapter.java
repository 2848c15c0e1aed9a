/*
 * Backs the priority list. Each row shows the priority name with the first match of the search
 * text coloured, and an overflow icon that opens PriorityMoreListBSFragment for that priority. The
 * list given to the constructor is displayed directly and rewritten by filter, which rebuilds it
 * from a copy taken at construction. The lowercase query stored by filter is what getView uses to
 * place the highlight, so filter must run before rows are rebound for the highlight to follow the
 * new query.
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
import com.lorbenex.database.pojo.Priority;
import com.lorbenex.fragment.PriorityMoreListBSFragment;

import java.util.ArrayList;
import java.util.Locale;

public class PriorityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Priority> priorityArrayList;
    /**
     * All priorities present at construction; filter copies from here, so later additions to the
     * caller's list are not kept after filtering.
     */
    private ArrayList<Priority> arrayList;
    private String searchString = "";

    public PriorityAdapter(Context context, ArrayList<Priority> priorityArrayList) {
        this.context = context;
        this.priorityArrayList = priorityArrayList;
        arrayList = new ArrayList<>();
        arrayList.addAll(priorityArrayList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return priorityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return priorityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids and change after every filter.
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

        final Priority priority = priorityArrayList.get(position);

        if (priority != null) {

            // The plain text written here replaces any span a reused row carried.
            viewHolder.tvIssues.setText(priority.getName());

            //highlighted search text color
            String toHighLight = priority.getName().toLowerCase(Locale.getDefault());
            // Example: "High" with the query "ig" lowercases to "high", startPos 1 and endPos 3,
            // so "ig" is coloured; with an empty query the span runs from 0 to 0 and colours
            // nothing.
            if (toHighLight.contains(searchString)) {

                int startPos = toHighLight.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.tvIssues.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));

                spanText.setSpan(foregroundColorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvIssues.setText(spanText, TextView.BufferType.SPANNABLE);

            }
        }

        // Reassigned on each bind so the icon tracks the priority now in the row.
        viewHolder.ivIssuesMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the text branch, a null priority here makes the click do nothing instead
                // of opening the sheet.
                if (priority != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + priority.getId());
                    bundle.putString("value", "" + priority.getName());

                    PriorityMoreListBSFragment priorityMoreListBSFragment = new PriorityMoreListBSFragment();
                    priorityMoreListBSFragment.setArguments(bundle);
                    // The cast needs a MainActivity context; the sheet gets the id and name as
                    // strings under "id" and "value".
                    priorityMoreListBSFragment.show(((MainActivity) context).getSupportFragmentManager(), priorityMoreListBSFragment.getTag());
                }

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
        // Clears the caller's list object itself, not a private copy.
        priorityArrayList.clear();
        // An empty query restores every priority. Otherwise, names are kept when their lowercase
        // form contains the lowercase query.
        if (charText.length() == 0) {
            priorityArrayList.addAll(arrayList);
        } else {
            for (Priority priority : arrayList) {
                if (charText.length() != 0
                        && priority.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    priorityArrayList.add(priority);
                }
            }
        }
        // Redraws the list so getView applies the new contents and highlight.
        notifyDataSetChanged();
    }
}

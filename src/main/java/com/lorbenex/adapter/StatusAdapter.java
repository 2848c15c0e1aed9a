/*
 * Lists status titles with search highlighting and a more button per row. The constructor copies
 * the given titles into arrayList. filter() then refills the shown list from that copy, and
 * getView colours the first match of the stored search text. The more button opens a
 * StatusBottomSheet for that row's status.
 */
package com.lorbenex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.database.pojo.StatusTitle;
import com.lorbenex.fragment.StatusBottomSheet;

import java.util.ArrayList;
import java.util.Locale;

public class StatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String searchString = "";
    /**
     * statusTitleList is the caller's own list and is what the rows show. arrayList is a private
     * copy made at construction and is the only source filter() reads.
     */
    private ArrayList<StatusTitle> statusTitleList,arrayList;

    public StatusAdapter(Context context, ArrayList<StatusTitle> statusTitleList) {
        this.context = context;
        this.statusTitleList = statusTitleList;
        arrayList = new ArrayList<>();
        // Copies the items so that clearing the shown list in filter() loses nothing. Results only
        // ever come from the statuses present at construction.
        arrayList.addAll(statusTitleList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return statusTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return statusTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v== null){
            v= inflater.inflate(R.layout.child_issues_title, null);
            holder= new ViewHolder();
            holder.ivIssuesMoreList= v.findViewById(R.id.ivIssuesMoreList);
            holder.tvIssues= v.findViewById(R.id.tvIssues);
            v.setTag(holder);
        }
        else
            holder= (ViewHolder)v.getTag();

        final StatusTitle status = statusTitleList.get(position);
        if (status != null){
            holder.tvIssues.setText(status.getName());
            String customUTitle = status.getName().toLowerCase(Locale.getDefault());
            // searchString is stored lowercased like the name here. An empty string matches at 0
            // and gives an empty span.
            if (customUTitle.contains(searchString)) {
                // With search "open", the name "Reopened" is coloured from offset 2 to 6.
                int startPos = customUTitle.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvIssues.getText());
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvIssues.setText(spanText, TextView.BufferType.SPANNABLE);
            }
        }


        holder.ivIssuesMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null status row shows no name, and its button does nothing.
                if (status != null) {
                    Bundle bundle = new Bundle();
                    // Id and name are passed as strings under "id" and "value". The cast requires
                    // the context to be a MainActivity.
                    bundle.putString("id", ""+status.getId());
                    bundle.putString("value", ""+ status.getName());
                    StatusBottomSheet statusBottomSheet = new StatusBottomSheet();
                    statusBottomSheet.setArguments(bundle);
                    statusBottomSheet.show(((MainActivity) context).getSupportFragmentManager(), statusBottomSheet.getTag());

                }

            }
        });
        return v;
    }

    static class ViewHolder{
        TextView tvIssues;
        ImageView ivIssuesMoreList;
    }

    /*For searching statuses*/
    public void filter(String charText) {
        this.searchString = charText.toLowerCase(Locale.getDefault());
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list object itself, so the caller sees the filtered contents too.
        statusTitleList.clear();
        if (charText.length() == 0) {
            statusTitleList.addAll(arrayList);
        } else {
            for (StatusTitle statusTitle : arrayList) {
                // Matching ignores case. For example, "OPEN" against Open, Closed and Reopened
                // keeps Open and Reopened in their original order.
                if (charText.length() != 0 && statusTitle.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    statusTitleList.add(statusTitle);
                }
            }
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of strings in child_share_dialog rows, with type choosing what each row says. The
 * row count always follows titleList, but the text comes from titleList only for the two known
 * types.
 */
package com.lorbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbenex.R;

import java.util.ArrayList;

public class ShareListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> titleList;
    private String type;

    public ShareListAdapter(Context context, String type, ArrayList<String> titleList) {
        this.context = context;
        this.titleList = titleList;
        this.type=type;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v== null){
            v= inflater.inflate(R.layout.child_share_dialog, null);
            holder= new ViewHolder();
            holder.tvShareItem= v.findViewById(R.id.tvShareItem);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder)v.getTag();

        // Type must match exactly. With "Assign to" and titles [a, b], the rows read a and b. With
        // any other type, such as "Status" and three titles, all three rows read "Select Status".
        if (type.equals("Select Project")){
            String name = titleList.get(position);
            holder.tvShareItem.setText(name);

        }else if (type.equals("Assign to")){
            String name = titleList.get(position);
            holder.tvShareItem.setText(name);

        }else {
            holder.tvShareItem.setText("Select Status");
        }

        return v;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        TextView tvShareItem;
    }
}

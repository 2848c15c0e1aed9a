/*
 * Fills a list with ten identical report rows inflated from child_report and binds no data to
 * them. getView inflates a row only when no recycled view is given, and it keeps that row's
 * ivMinimize image and project field in a ViewHolder tag. Recycled rows are returned as they are.
 */
package com.lorbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorbenex.R;

public class ReportListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    public ReportListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        // No data is bound to the rows, so there is no item to return.
        return null;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v== null){
            v= inflater.inflate(R.layout.child_report, null);
            holder= new ViewHolder();
            holder.ivCancel= v.findViewById(R.id.ivMinimize);
            holder.etProject= v.findViewById(R.id.etProject);
            v.setTag(holder);
        }
        else
            holder=(ViewHolder)v.getTag();

        return v;
    }

    @Override
    public int getCount() {
        // The row count is fixed at ten, with no backing data.
        return 10;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        ImageView ivCancel;
        EditText etProject;
    }
}

package com.lorbenex.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by a row's drag handle to start a manual drag.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

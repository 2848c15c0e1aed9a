package com.lorbenex.helper;

/**
 * An adapter whose rows can be moved by {@link SimpleItemTouchHelperCallback}.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called on each step of a drag; returns true when the row was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}

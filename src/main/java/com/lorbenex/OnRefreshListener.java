/*
 * Callback that passes a string of refresh data to its implementer.
 */
package com.lorbenex;

public interface OnRefreshListener {
    void refresh(String data);
}

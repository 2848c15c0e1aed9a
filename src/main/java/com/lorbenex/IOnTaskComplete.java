/*
 * Callback with one no-argument method, called when a task completes.
 */
package com.lorbenex;

interface IOnTaskComplete {
    void onTaskCompleted();
}

/*
 * Swaps fragments in the host activity's mainFrame container and remembers the class name of the
 * last one shown. addFragment replaces the content and records that name, getCurrentFragment reads
 * it back, and setCurrentFragment lets callers override it.
 */
package com.lorbenex.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorbenex.R;

public class FragmentUtils {
    private AppCompatActivity context;
    private String currentFragment = null;

    public FragmentUtils(AppCompatActivity context) {
        this.context = context;
    }

    public void addFragment(Fragment newFragment) {
        // A null fragment or activity is ignored, and the stored name stays unchanged.
        if (newFragment != null && context != null) {
            currentFragment = getFragmentName(newFragment);
            FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
            // replace removes whatever is in mainFrame. No back-stack entry is added, so Back does
            // not return to the old fragment.
            ft.replace(R.id.mainFrame, newFragment);
            ft.commit();
        }

    }

    /**
     * Returns what the manager currently holds in the container with this id, which may not yet
     * reflect a replace that was just committed.
     */
    public Fragment getaddFragment(int id) {
        return context.getSupportFragmentManager().findFragmentById(id);
    }

    private String getFragmentName(Fragment fragment) {
        return fragment != null ? fragment.getClass().getName() : null;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(String currentFragment) {
        this.currentFragment = currentFragment;
    }
}

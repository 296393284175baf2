/*
 * Maps between the current screen and the entries of getActivityClassNames(). Both directions go
 * through componentOf, so entries resolve against the package the same way the dashboard tiles
 * resolve them.
 */
package com.mivorio.dev637672.app741160;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Places a screen among its sections, and opens the section chosen from the dashboard's menu.
 */
public final class CategoryIndexer {

    private CategoryIndexer() {
    }

    /** The index of the activity among its getActivityClassNames(), or -1. */
    public static int getCategoryIndex(MivorioActivity activity) {
        String[] classNames = activity.getActivityClassNames();
        for (int i = 0; i < classNames.length; i++) {
            // Matches on the full class name, so in package p an entry "Gallery127267" counts only
            // for p.Gallery127267.
            if (activity.getClass().getName().equals(activity.componentOf(classNames[i]).getClassName())) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the section of a section item (its order is the index) and returns true. */
    public static boolean handleMenuItem(MivorioActivity activity, MenuItem item) {
        if (item.getGroupId() != R.id.sections) {
            return false;
        }
        // The item's order must be a valid index into the array; any other value throws.
        String className = activity.getActivityClassNames()[item.getOrder()];
        activity.startActivity(new Intent().setComponent(activity.componentOf(className)));
        return true;
    }
}

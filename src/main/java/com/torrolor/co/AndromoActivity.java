/*
 * Template base for the app's screens. onCreate asks the subclass for its content view. If the
 * subclass enables a toolbar, it installs R.id.toolbar as the support action bar, and it turns on
 * Up when isParentReachable says so. ParentChecker is the helper that subclasses use to give that
 * answer. The remaining abstract getters are hooks each concrete screen must fill in.
 */
package com.torrolor.co;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen gives its layout, title and parent screens; this class shows
 * the layout, makes its Toolbar the action bar, and shows Up when a parent screen exists.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether any of a screen's parent screens is part of this app.
     */
    public static class ParentChecker {
        /**
         * Tries to load each parent class name in turn and answers true at the first one that
         * loads. An empty array, or one in which no name loads, gives false.
         */
        public boolean isReachable(AndromoActivity activity, String theme) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar lookup below, since findViewById finds nothing until the
        // layout is set.
        setContentView();
        if (isToolbarEnabled()) {
            // The layout must contain a Toolbar with id toolbar; only after this call does
            // getSupportActionBar below return it rather than the theme's bar.
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * With the toolbar installed as the support action bar, the activity title set here is what
     * the toolbar shows.
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();
}

/*
 * Forwards an intent to the given activity's startActivity; the private constructor means the
 * class only offers this static call.
 */
package com.torrolor.co;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the galleries open.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

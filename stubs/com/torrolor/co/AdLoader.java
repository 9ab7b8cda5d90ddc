/*
 * Stand-in for the ad service, which this build does not include: no ad is requested or served,
 * and the ad slot stays empty.
 */
package com.torrolor.co;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}

/*
 * Stores the Application's context in a static field on creation, so static helpers can reach
 * resources and system services without being passed a context.
 */
package com.torrolor.co;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class. It keeps the application context for code that has no context of
 * its own, such as FileAssetProvider's error messages and FeatureFlags.
 */
public class AndromoApplication extends Application {
    /**
     * Null until onCreate runs. The platform creates the Application before any activity, so
     * screen code sees it set.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}

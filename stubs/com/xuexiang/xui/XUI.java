package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for XUI's entry point (not served here): keeps the application context.
 */
public class XUI {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}

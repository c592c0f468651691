/*
 * Holds the Application and a Handler on its main looper in volatile statics; init keeps the first
 * app it receives and ignores later calls.
 */
package com.solbeto.telegramgallery;

import android.app.Application;
import android.os.Handler;

public class AppGlobals {

    public static volatile Application application;
    public static volatile Handler mainHandler;

    public static void init(Application app) {
        if (application == null) {
            application = app;
            mainHandler = new Handler(application.getMainLooper());
        }
    }

}

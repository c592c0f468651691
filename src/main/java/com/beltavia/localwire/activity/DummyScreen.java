/*
 * Calls finish() inside onCreate, so the activity closes right after it is created and never shows
 * any content.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the upload notifications' content intent: tapping the notification opens nothing and
 * leaves the upload running.
 */
public class DummyScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

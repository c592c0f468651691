package com.beltavia.localwire.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Common base of the app's screens (SplashScreen, profile, settings, lists ...). The screens only
 * use what FragmentActivity gives them.
 */
public class BaseActivity extends FragmentActivity {
}

/*
 * Registered as shadows in robolectric.properties, these classes override nothing, so calls on
 * TabHost and its TabSpec reach the framework's own code.
 */
package com.beltavia.localwire;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds each tab's indicator to the TabHost itself, one over another, instead of to its
 * TabWidget, and a tap on one changes nothing; these empty shadows (robolectric.properties) take its place, so the real
 * TabHost runs, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /**
     * TabSpec needs its own empty shadow, since a shadow applies only to the class it names.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

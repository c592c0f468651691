/*
 * Keeps a FragmentActivity as host. The one-argument constructor delegates to the two-argument one
 * with Edge.BOTTOM; the enum offers TOP and BOTTOM.
 */
package com.beltavia.localwire.sheet;

import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

public class BottomSheetHelper {

    public enum Edge {
        TOP,
        BOTTOM
    }

    private FragmentActivity host;

    public BottomSheetHelper(FragmentActivity host) {
        this(host, Edge.BOTTOM);
    }

    public BottomSheetHelper(FragmentActivity host, Edge verticalEdge) {

        this.host = host;
        LayoutInflater.from(host);
    }

}

/*
 * Callback that passes a selected index back to its implementer.
 */
package com.beltavia.localwire.android.ui.needhelp;

public interface PositionCallback {
    void onIndexSelected(int index);
}

/*
 * Callback for a time dialog that reports a chosen hour and minute, or that the dialog was
 * cancelled.
 */
package com.moengage.pushbase.callback;

public interface TimeSelectionListener {
    void onTimeSelected(int hour, int minute);
    void onTimeDialogCancelled();
}

/*
 * Callback for a date dialog that reports a chosen year, month and day, or that the dialog was
 * cancelled.
 */
package com.moengage.pushbase.callback;

public interface DateSelectionListener {
    public void onDateSelected(int year, int month, int day);
    public void onDateDialogCancelled();
}

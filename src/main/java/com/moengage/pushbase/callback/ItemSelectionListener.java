/*
 * Callback for a selection dialog that reports a chosen timestamp in milliseconds, or that the
 * dialog was cancelled.
 */
package com.moengage.pushbase.callback;

public interface ItemSelectionListener{

	public void onItemSelected(long timestampMillis);
	public void onDialogCancelled();
}

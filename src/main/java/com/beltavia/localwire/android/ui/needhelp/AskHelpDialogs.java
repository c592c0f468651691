/*
 * Singleton helper that builds three non-cancelable AlertDialogs for AskHelpActivity. showAlert
 * offers only OK, which finishes the activity. showLoginRequired either starts MainActivity and
 * finishes, or cancels and finishes. showDiscardConfirm finishes on Discard and leaves the
 * activity open on Cancel. The instance holds no state, so the same object serves any activity
 * passed in.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.DialogInterface;
import android.content.Intent;

import com.beltavia.localwire.R;

public class AskHelpDialogs {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AskHelpDialogs INSTANCE = new AskHelpDialogs();

    public static AskHelpDialogs getInstance() {
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to reach the helper.
     */
    private AskHelpDialogs() {
    }


    public void showAlert(final AskHelpActivity activity) {
        android.app.AlertDialog.Builder alertCompat = new android.app.AlertDialog.Builder(activity);
        alertCompat.setTitle("Alert");
        // Because the dialog is not cancelable, back presses and outside taps do not close it; the
        // only exit is OK, which ends the activity.
        alertCompat.setMessage(activity.getResources().getString(R.string.business_gallery_alert))
                .setCancelable(false)
                .setPositiveButton("OK",
                        (dialog, id) -> {
                            activity.finish();
                        }
                );
        android.app.AlertDialog alert = alertCompat.create();
        alert.show();
    }

    public void showLoginRequired(final AskHelpActivity activity) {
        android.app.AlertDialog.Builder alertCompat = new android.app.AlertDialog.Builder(activity);
        alertCompat.setTitle("Login Required");
        alertCompat.setMessage(activity.getResources().getString(R.string.login_alert))
                .setCancelable(false)
                .setPositiveButton(
                        "Login/Register",
                        (dialog, id) -> {
                            // The login screen is started from the still-live activity before it
                            // finishes, so the new screen replaces it.
                            activity.startActivity(new Intent(activity, com.beltavia.localwire.MainActivity.class));
                            activity.finish();
                        }
                )
                .setNegativeButton("No Thanks!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; the activity is then finished, so
                        // declining login also leaves the screen.
                        dialog.cancel();
                        activity.finish();
                    }
                });

        android.app.AlertDialog alert = alertCompat.create();
        alert.show();
    }

    public void showDiscardConfirm(final AskHelpActivity activity) {
        android.app.AlertDialog.Builder alertCompat = new android.app.AlertDialog.Builder(activity);
        alertCompat.setTitle("Ask Help");
        alertCompat.setMessage(activity.getResources().getString(R.string.post_discard_alert))
                .setCancelable(false)
                .setPositiveButton("Discard", (dialog, id) -> {
                    activity.finish();
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    // Only the dialog closes here, so the activity and its unsaved post stay as
                    // they were.
                    dialog.cancel();
                });
        android.app.AlertDialog alert = alertCompat.create();
        alert.show();
    }
}

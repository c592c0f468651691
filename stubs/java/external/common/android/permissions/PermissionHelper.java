// Stand-in for the runtime-permission helper (its library is not identified and no registry
// serves it). The code names it six ways (also permission.helper.core.api, lib.permissions.
// runtime.helper, lib.core.permission.helper, external.permissions.runtime.core and e.c.a.a); all
// callers use this one. Asks through ActivityCompat for what ContextCompat says is missing.
package external.common.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission with ContextCompat and asks through ActivityCompat only for the missing
 * ones; if any missing one has a rationale due, the joined rationales show first in a dialog that
 * cannot be dismissed. If nothing is missing, the callback runs at once. The missing permissions
 * and the callback wait until a matching onRequestPermissionsResult or onActivityResult calls
 * deliver. deliver clears them before it answers.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x7e01;

    private Activity activity;
    private String[] pendingPermissions;
    private PermissionCallback pendingCallback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** rationales[i] explains permissions[i]; it is shown when the system says one is due. */
    public void requestPermissions(String[] rationales, String[] permissions, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        List<String> reasons = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
                if (rationales != null && i < rationales.length
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    reasons.add(rationales[i]);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pendingPermissions = missing.toArray(new String[0]);
        pendingCallback = callback;
        if (reasons.isEmpty()) {
            ActivityCompat.requestPermissions(activity, pendingPermissions, REQUEST_CODE);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(TextUtils.join("\n", reasons))
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(activity, pendingPermissions, REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> deliver(false))
                    .setCancelable(false)
                    .show();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        deliver(granted);
    }

    /** A result coming back (from the settings screen, say) completes a pending request once granted. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingCallback == null || activity == null) {
            return;
        }
        for (String permission : pendingPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        deliver(true);
    }

    public void onDestroy() {
        activity = null;
        pendingPermissions = null;
        pendingCallback = null;
    }

    private void deliver(boolean granted) {
        PermissionCallback callback = pendingCallback;
        pendingPermissions = null;
        pendingCallback = null;
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}

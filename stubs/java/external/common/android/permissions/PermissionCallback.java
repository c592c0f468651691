// Stand-in for the runtime-permission helper's callback (see PermissionHelper): the answer to one
// requestPermissions call.
package external.common.android.permissions;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}

// Stands in for android.support.v4.app.ActivityCompat (support-v4) under its shrunk name:
// a(activity, permissions, code) = requestPermissions, a(activity, permission) =
// shouldShowRequestPermissionRationale; a_3 = OnRequestPermissionsResultCallback.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public interface a_3 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

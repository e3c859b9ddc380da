// Stands in for android.support.v4.app.FragmentActivity (support-v4): a platform Activity (the app
// uses the platform getFragmentManager) that takes permission results. Glide 3.7's signatures name
// it too.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
}

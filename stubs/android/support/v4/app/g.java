// Stands in for android.support.v4.app.FragmentActivity (support-v4) under its shrunk name g: a
// platform Activity (the app uses the platform getFragmentManager) that takes permission results.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity implements a_2.a_3 {
}

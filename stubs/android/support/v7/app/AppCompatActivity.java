// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7); getSupportActionBar() is
// handed on to the platform action bar. It extends the platform Activity, not the FragmentActivity
// stand-in, so Glide 3.7 ties its requests to the platform fragment manager: the support
// library's fragment manager is not stood in.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class AppCompatActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) supportActionBar = new ActionBar(this);
        return supportActionBar;
    }
}

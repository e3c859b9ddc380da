// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7); getSupportActionBar() is
// handed on to the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) supportActionBar = new ActionBar(this);
        return supportActionBar;
    }
}

// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7) under its shrunk name c_2;
// g() = getSupportActionBar, handed on to the platform action bar.
package android.support.v7.app;

import android.support.v4.app.g;

public class c_2 extends g {
    private ActionBar supportActionBar;

    public ActionBar g() {
        if (supportActionBar == null) supportActionBar = new ActionBar(this);
        return supportActionBar;
    }
}

// Stands in for android.support.v7.app.ActionBar (appcompat-v7), as returned by c_2.g():
// a(boolean) = setDisplayHomeAsUpEnabled, a(title) = setTitle, handed on to the platform.
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean showHomeAsUp) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void a(CharSequence title) {
        activity.setTitle(title);
    }
}

// Stands in for android.support.v7.app.ActionBar (appcompat-v7), as returned by
// AppCompatActivity.getSupportActionBar(); its calls are handed on to the platform.
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }
}

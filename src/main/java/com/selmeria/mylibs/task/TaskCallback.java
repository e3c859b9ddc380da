package com.selmeria.mylibs.task;

import android.content.Context;

/**
 * One unit of work for CallbackTask. Every step is a no-op here; callers override the ones they
 * need. onBackground runs off the main thread, the others on it.
 */
public class TaskCallback {
    protected final Context context;

    public TaskCallback(Context context) {
        this.context = context;
    }

    public void onBackground() {
    }

    public void onPostExecute() {
    }

    public void onCancel(boolean cancelled) {
    }

    public void onCancelled() {
    }
}

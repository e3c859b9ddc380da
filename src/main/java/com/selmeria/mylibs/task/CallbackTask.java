/*
 * Runs an array of TaskCallback objects through an AsyncTask. doInBackground stores the array and
 * calls each callback's onBackground on the worker thread. onPostExecute then calls each
 * callback's onPostExecute on the UI thread. On cancellation, each callback gets onCancelled() and
 * then onCancel.
 */
package com.selmeria.mylibs.task;

import android.os.AsyncTask;

public class CallbackTask extends AsyncTask {

    TaskCallback[] callbacks;

    protected Boolean runCallbacks(TaskCallback... callbacks) {
        this.callbacks = callbacks;
        for (TaskCallback callback : callbacks) {
            callback.onBackground();
        }
        // Always TRUE; this value reaches onPostExecute or onCancelled(Object) as their argument.
        return Boolean.TRUE;
    }

    protected void finishCallbacks(Boolean cancelled) {
        for (TaskCallback callback : this.callbacks) {
            callback.onPostExecute();
        }
    }

    protected void cancelCallbacks(Boolean cancelled) {
        // The superclass version calls the no-argument onCancelled below, so every callback gets
        // onCancelled() before this loop's onCancel.
        super.onCancelled(cancelled);
        for (TaskCallback callback : this.callbacks) {
            callback.onCancel(cancelled.booleanValue());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params is the array passed to execute, so it must itself be a TaskCallback[]. Passing
        // the callbacks as separate arguments would give an Object[], and this cast would throw.
        return runCallbacks((TaskCallback[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        for (TaskCallback callback : this.callbacks) {
            callback.onCancelled();
        }
    }

    @Override
    protected void onCancelled(Object cancelled) {
        // A task cancelled before doInBackground ran has stored no callbacks and has no result.
        if (this.callbacks != null) {
            cancelCallbacks((Boolean) cancelled);
        }
    }

    @Override
    protected void onPostExecute(Object cancelled) {
        finishCallbacks((Boolean) cancelled);
    }
}

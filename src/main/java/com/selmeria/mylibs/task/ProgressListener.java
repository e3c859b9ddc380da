/*
 * Receives executeTask's two calls: onFinished off the UI thread, onComplete on it.
 */
package com.selmeria.mylibs.task;

public interface ProgressListener {
    void onComplete();

    void onFinished(boolean cancelled);
}

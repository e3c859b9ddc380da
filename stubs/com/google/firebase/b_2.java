// Stand-in for Firebase's com.google.firebase.FirebaseApp under its shrunk name b; a(Context) is
// FirebaseApp.initializeApp. It only records the application context, which FirebaseInstanceId
// uses to keep the token made on the device. Nothing is contacted.
package com.google.firebase;

import android.content.Context;

public class b_2 {
    private static b_2 instance;

    private final Context applicationContext;

    private b_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** initializeApp(Context): makes the default app once and returns it afterwards. */
    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new b_2(app != null ? app : context);
        }
        return instance;
    }

    /** getInstance(): the default app; as in Firebase, fails when it was never initialized. */
    public static synchronized b_2 getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId. The token is made on
// the device (a random UUID kept in the SharedPreferences of the app context that
// FirebaseApp.initializeApp(Context) recorded) and is never fetched.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id_standin";
    private static final String KEY_TOKEN = "token";

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    /** The device's token, made on first call and kept afterwards. */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, 0);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}

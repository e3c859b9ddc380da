// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId; a() is its shrunk
// getInstance(), c() its shrunk getToken(). The token is made on the device (a random UUID kept in
// the SharedPreferences of the app context that com.google.firebase.b_2.a(Context) recorded) and
// is never fetched.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.b_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id_standin";
    private static final String KEY_TOKEN = "token";

    private final b_2 app;

    private FirebaseInstanceId(b_2 app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(b_2.getInstance());
    }

    public static FirebaseInstanceId a() {
        return getInstance();
    }

    /** getToken(): the device's token, made on first call and kept afterwards. */
    public String c() {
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

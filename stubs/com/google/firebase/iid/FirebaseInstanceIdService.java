// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService: a plain Service whose
// onTokenRefresh() the app overrides. onCreate records the app context as Firebase's start-up
// provider would, so FirebaseInstanceId works inside the service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

public class FirebaseInstanceIdService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

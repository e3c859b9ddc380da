/*
 * Handles the instance-ID token refresh callback. On each refresh it reads the device's
 * Settings.Secure ANDROID_ID and the current FirebaseInstanceId token into fields, then logs a
 * debug line.
 */
package com.dalvero.statusdownloader.photoeditor.love.NotificationServices;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


private static final String TAG="MyFirebaseInstanceIDService";

    private String androidId;
    String token;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Both values are read again on every refresh, so the fields always hold the ones from the
        // latest callback.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d("tag","token refreshed");

    }

}

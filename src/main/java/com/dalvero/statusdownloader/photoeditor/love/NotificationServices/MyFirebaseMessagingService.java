/*
 * Turns each incoming push message's data payload into a system notification. onMessageReceived
 * takes the title, body, image URL and store link out of the data map and passes them to
 * showNotification. showNotification saves them to default shared preferences, picks what a tap
 * opens (the store link if there is one, else MainActivity), downloads the banner image, and
 * builds either a big-picture notification with sound or a big-text one. On API 26 and above the
 * notification is posted through a channel created just before posting; below that it is posted
 * directly. isEmpty is the null-or-zero-length test behind each of these choices.
 */
package com.dalvero.statusdownloader.photoeditor.love.NotificationServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvero.statusdownloader.photoeditor.love.MainActivity;
import com.dalvero.statusdownloader.photoeditor.love.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    private Intent intent;
    private PendingIntent pendingIntent;
    SharedPreferences preferences;
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("data", String.valueOf(remoteMessage.getData()));

        // Keys missing from the data map arrive as null. A null image or link then sends the
        // message down the plain-text and in-app branches below.
        if(remoteMessage.getData()!=null) {

            // The "message" key supplies the title. The fixed "true" becomes the AnotherActivity
            // extra when the tap opens MainActivity.
            showNotification(remoteMessage.getData().get("message"),remoteMessage.getData().get("body"),remoteMessage.getData().get("image"),remoteMessage.getData().get("playstorelink"),"true");
        }
    }
    private void showNotification(String title, String body, String banner,String storelink, String anotherActivity) {

        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        // Stores the latest message's fields under fixed keys, overwriting whatever the previous
        // message stored. commit writes synchronously, so the values are saved before the
        // notification is built.
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("noti_title",title);
        editor.putString("noti_body",body);
        editor.putString("noti_banner",banner);
        editor.putString("play_link",storelink);
        editor.commit();




        // With no store link a tap opens MainActivity. CLEAR_TOP brings an existing MainActivity
        // to the front instead of stacking a new one above the activities over it.
        if(isEmpty(storelink)) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AnotherActivity", anotherActivity);

        }
        else
        {
            // ACTION_VIEW with the parsed link lets whichever installed app handles that URI open
            // it.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(storelink));

        }

        // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be sent only once.
        pendingIntent = PendingIntent.getActivity(this,0, intent,PendingIntent.FLAG_ONE_SHOT);


        Bitmap remote_picture = null;

        // The download runs synchronously on the calling thread. A null or malformed banner throws
        // MalformedURLException, which is an IOException and is caught, so remote_picture stays
        // null. It also stays null when decodeStream cannot decode the data.
        try {
            URL url = new URL(banner);
            InputStream in = (InputStream) url.getContent();
            remote_picture = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            // Every message uses the same channel id. Creating a channel that already exists does
            // not change its importance, so the importance set here takes effect only the first
            // time.
            String CHANNEL_ID = "my_channel_02";
            String CHANNEL_NAME = getString(R.string.channel_name);
            String CHANNEL_DESC = "Notifications regarding our products";

            int importance = NotificationManager.IMPORTANCE_MAX;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            // Both branches use app_icon as the large icon. Only the banner branch adds sound,
            // auto-cancel and the picture style.
            if (isEmpty(banner)) {
                Bitmap largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                // Priority -1 is NotificationCompat.PRIORITY_LOW. On API 26 and above the
                // channel's importance decides instead. Without auto-cancel, the notification
                // stays after it is tapped.
                Notification notification = notificationBuilder.setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(largeImage)
                        .setContentIntent(pendingIntent)
                        .setPriority(-1)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                // A fixed id of 1 makes each new message replace the previous notification instead
                // of adding another.
                notificationManager.notify( 1 /* ID of notification */, notification);

            } else {
                // Priority 1 is PRIORITY_HIGH. If the download failed, bigPicture receives null.
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Bitmap largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                Notification notification = notificationBuilder.setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(largeImage)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(1)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(remote_picture).setSummaryText(body))
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(1 /* ID of notification */, notification);
        }
        } catch (Exception e) {
            // Any failure while building or posting on API 26 and above is only printed, so no
            // notification appears and nothing reaches the caller.
            e.printStackTrace();
        }
        }else{


            NotificationCompat.Builder notificationBuilder;

            if (isEmpty(banner)) {
                Bitmap largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);


                // Below API 26 the builder takes no channel id and sound and priority come from
                // the notification itself.
                notificationBuilder=new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(largeImage)
                        .setContentIntent(pendingIntent)
                        .setPriority(-1)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body));


                } else {


                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Bitmap largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                notificationBuilder=new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(largeImage)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(1)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(remote_picture).setSummaryText(body));

            }
            NotificationCompat.Builder builder = notificationBuilder;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 here, like id 1 on the other path, means each message replaces the last one on
            // a given device.
            notificationManager.notify(
                    0, /* ID of notification */
                    builder.build()
            );

        }
    }

    /**
     * Only null and zero length count as empty. A string of spaces is not empty, so a banner of "
     * " takes the picture branch and its download fails.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}

/*
 * Robolectric tests of push messages: MyFirebaseMessagingService turns a data map into
 * notification 1 on channel my_channel_02. It uses a big-picture style when an image URL is given
 * and big text otherwise. The tap intent either views the store link or returns to MainActivity,
 * which hands the message on to DevAdsView. DevAdsView's Install and Close buttons are checked
 * too. Banner images are served by a JDK HttpServer on the loopback address.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;


import com.dalvero.statusdownloader.photoeditor.love.NotificationServices.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Delivers a message as the Firebase stand-in would; with a banner, serves it on 127.0.0.1. */
    private static Notification send(boolean banner, String link) throws Exception {
        // Port 0 lets the system choose a free port, which the URL below reads back through
        // getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/banner.png", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // The declared length equals the body, and close ends the exchange.
            ex.sendResponseHeaders(200, PNG.length);
            ex.getResponseBody().write(PNG);
            ex.close();
        });
        http.start();
        Map<String, String> data = new HashMap<>();
        // message must become the title and body the text, as asserted at the end of send.
        data.put("message", "New frames");
        data.put("body", "Try them");
        // The image key is added only for a banner, and playstorelink only for a non-null link.
        if (banner) data.put("image", "http://127.0.0.1:" + http.getAddress().getPort() + "/banner.png");
        if (link != null) data.put("playstorelink", link);
        try {
            // The message is handled synchronously and the server stops right after, so any banner
            // download must finish within onMessageReceived.
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        } finally {
            http.stop(0);
        }
        // The notification is read back from the shadow NotificationManager under id 1.
        Notification n = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("my_channel_02", n.getChannelId());
        assertEquals("New frames", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try them", n.extras.getString(Notification.EXTRA_TEXT));
        return n;
    }

    private static Intent tapped(Notification n) {
        // The saved intent is what a tap on the notification would send.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithoutBannerShowsBigTextAndOpensTheStoreLink() throws Exception {
        // No banner but a store link: big text with the body, and a tap views the link.
        Notification n = send(false, "market://details?id=a.frames");
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Try them", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Intent.ACTION_VIEW, tapped(n).getAction());
        assertEquals("market://details?id=a.frames", tapped(n).getDataString());
    }

    @Test
    public void messageWithBannerShowsBigPictureAndOpensMainActivity() throws Exception {
        // A banner and no link: the picture is set, and the tap opens MainActivity with
        // AnotherActivity given as the string true, not a boolean.
        Notification n = send(true, null);
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), tapped(n).getComponent().getClassName());
        assertEquals("true", tapped(n).getStringExtra("AnotherActivity"));
    }

    @Test
    public void tapOpensThePromoScreenWithTheStoredMessage() throws Exception {
        Intent tap = tapped(send(true, null));
        // MainActivity built with the tap intent must start DevAdsView at once, passing the banner
        // URL as noti_banner.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent promo = shadowOf(main).getNextStartedActivity();
        assertEquals(DevAdsView.class.getName(), promo.getComponent().getClassName());
        assertTrue(promo.getStringExtra("noti_banner").endsWith("/banner.png"));
        // DevAdsView built from that intent must show the push's title and body.
        DevAdsView view = Robolectric.buildActivity(DevAdsView.class, promo).setup().get();
        assertEquals("New frames", ((TextView) view.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Try them", ((TextView) view.findViewById(R.id.app_disc)).getText().toString());
    }

    @Test
    public void installOpensTheLinkAndCloseOpensHome() {
        // Built directly, with only a title and a store link as extras.
        Intent promo = new Intent(RuntimeEnvironment.getApplication(), DevAdsView.class)
                .putExtra("noti_title", "New frames").putExtra("play_link", "market://details?id=a.frames");
        DevAdsView view = Robolectric.buildActivity(DevAdsView.class, promo).setup().get();
        // Install must view the link and finish the promo screen.
        view.findViewById(R.id.app_install).performClick();
        assertEquals("market://details?id=a.frames", shadowOf(view).getNextStartedActivity().getDataString());
        assertTrue(view.isFinishing());
        // A new instance is built because the first one is already finishing. Close must go back
        // to MainActivity and finish.
        view = Robolectric.buildActivity(DevAdsView.class, promo).setup().get();
        view.findViewById(R.id.close_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }
}

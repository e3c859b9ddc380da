// Stands in for android.support.v4.app.NotificationCompat (support-v4): Builder hands each call to
// a platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {
    /** Channel used by the channel-less Builder(Context) on API 26+. */
    static final String DEFAULT_CHANNEL_ID = "default";

    public static class Builder {
        private final Notification.Builder platform;

        /**
         * Passes the channel straight to the platform constructor, which exists only from API 26,
         * whereas the support library's Builder also runs on older versions.
         */
        public Builder(Context context, String channelId) {
            platform = new Notification.Builder(context, channelId);
        }

        /** Without a channel; on API 26+ a default channel is created so the notification shows. */
        public Builder(Context context) {
            // Unlike the support library, whose channel-less Builder sets no channel, this stub
            // creates and uses a default channel on API 26+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID,
                            "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                }
                platform = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
            } else {
                platform = new Notification.Builder(context);
            }
        }

        public Builder setSmallIcon(int icon) {
            platform.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            platform.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platform.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            platform.setLargeIcon(icon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            platform.setContentIntent(intent);
            return this;
        }

        public Builder setPriority(int priority) {
            platform.setPriority(priority);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platform.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            platform.setSound(sound);
            return this;
        }

        public Builder setStyle(Style style) {
            platform.setStyle(style == null ? null : style.platform());
            return this;
        }

        public Notification build() {
            return platform.build();
        }
    }

    public abstract static class Style {
        abstract Notification.Style platform();
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }

        @Override
        Notification.Style platform() {
            return style;
        }
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public BigPictureStyle bigPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        @Override
        Notification.Style platform() {
            return style;
        }
    }
}

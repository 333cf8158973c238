// Stand-in for the support library's NotificationCompat: its builder and big-picture style build a
// framework Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {

        private static final int MAX_TEXT_LENGTH = 5 * 1024;

        public final Context context;
        public final String channelId;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        /** Holds the small icon. */
        public Notification mNotification = new Notification();
        public Bitmap largeIcon;
        public BigPictureStyle style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** The text, capped in length. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_TEXT_LENGTH)
                return text.subSequence(0, MAX_TEXT_LENGTH);
            return text;
        }

        public Builder setLargeIcon(Bitmap icon) {
            largeIcon = icon;
            return this;
        }

        public Builder setStyle(BigPictureStyle style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
            // Only the small icon is carried over from mNotification in this stub. The library's
            // builder also copies its other fields, such as flags and sound, into the built
            // notification.
            builder.setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setLargeIcon(largeIcon);
            if (style != null)
                builder.setStyle(style.toFramework());
            return builder.build();
        }
    }

    public static class BigPictureStyle {

        /** The summary is shown when mSummaryTextSet is set. */
        public CharSequence mBigContentTitle;
        public CharSequence mSummaryText;
        public boolean mSummaryTextSet;
        /** The big large icon is used when mBigLargeIconSet is set. */
        public Bitmap mPicture;
        public Bitmap mBigLargeIcon;
        public boolean mBigLargeIconSet;

        public BigPictureStyle bigPicture(Bitmap picture) {
            mPicture = picture;
            return this;
        }

        Notification.BigPictureStyle toFramework() {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                    .setBigContentTitle(mBigContentTitle)
                    .bigPicture(mPicture);
            if (mSummaryTextSet)
                style.setSummaryText(mSummaryText);
            if (mBigLargeIconSet)
                style.bigLargeIcon(mBigLargeIcon);
            return style;
        }
    }
}

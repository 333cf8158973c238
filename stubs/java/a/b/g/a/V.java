// Stand-in for the support library's NotificationCompat.Builder under its short name: builds a
// framework Notification.
package a.b.g.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class V {

    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Title, text and content intent. */
    public CharSequence d;
    public CharSequence e;
    public PendingIntent f;
    /** Holds the small icon. */
    public Notification N = new Notification();
    public Bitmap largeIcon;
    public U style;

    public V(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text, capped in length. */
    public static CharSequence a(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH)
            return text.subSequence(0, MAX_TEXT_LENGTH);
        return text;
    }

    public V a(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public V a(U style) {
        this.style = style;
        return this;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(N.icon)
                .setContentTitle(d)
                .setContentText(e)
                .setContentIntent(f)
                .setLargeIcon(largeIcon);
        if (style != null)
            builder.setStyle(style.toFramework());
        return builder.build();
    }
}

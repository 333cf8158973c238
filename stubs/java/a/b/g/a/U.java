// Stand-in for the support library's NotificationCompat.BigPictureStyle under its short name.
package a.b.g.a;

import android.app.Notification;
import android.graphics.Bitmap;

public class U {

    /** Big title, and the summary shown when d is set. */
    public CharSequence b;
    public CharSequence c;
    public boolean d;
    /** The picture, and the big large icon used when g is set. */
    public Bitmap e;
    public Bitmap f;
    public boolean g;

    public U a(Bitmap picture) {
        e = picture;
        return this;
    }

    Notification.BigPictureStyle toFramework() {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                .setBigContentTitle(b)
                .bigPicture(e);
        if (d)
            style.setSummaryText(c);
        if (g)
            style.bigLargeIcon(f);
        return style;
    }
}

/*
 * Receives the thumbnail bitmap Glide loads for one new-post notification and puts it into that
 * notification's large icon and big picture. It then posts the notification as the service's
 * foreground notification with id 1, using the builder and style NewPostCallback prepared for that
 * entry.
 */
package app.blog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ThumbnailTarget extends CustomTarget {

	/* Referensi Class NewPostCallback */
  public final NewPostCallback callback;

  /* Memori notifikasi dan notifikasi style */
  public final NotificationCompat.Builder builder;
  public final NotificationCompat.BigPictureStyle style;

	public ThumbnailTarget(NewPostCallback newPostCallback, NotificationCompat.Builder builder, NotificationCompat.BigPictureStyle style) {

    callback = newPostCallback;
    this.builder = builder;
    this.style = style;

  }

  @Override
  public void onResourceReady(Object resource, Transition t) {

    // The cast holds because NewPostCallback requests the image asBitmap.
    Bitmap bitmap = (Bitmap) resource;

    builder.setLargeIcon(bitmap);
    style.bigPicture(bitmap);

    builder.setStyle(style);

    builder.build();
    callback.service.startForeground(1, builder.build());

  }

  @Override
  public void onLoadCleared(Drawable placeholder) {

  }
}

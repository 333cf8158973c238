package app.blog;

import a.b.g.a.U;
import a.b.g.a.V;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the loaded thumbnail and shows the new-post notification with the image attached.
 */
public class ThumbnailTarget extends CustomTarget {

	/* Referensi Class NewPostCallback */
  public final NewPostCallback callback;

  /* Memori notifikasi dan notifikasi style */
  public final V builder;
  public final U style;

	public ThumbnailTarget(NewPostCallback newPostCallback, V builder, U style) {

    callback = newPostCallback;
    this.builder = builder;
    this.style = style;

  }

  @Override
  public void onResourceReady(Object resource, Transition t) {

    Bitmap bitmap = (Bitmap) resource;

    // The bitmap is set on both the builder and the style before the style is attached, so it
    // appears whether the notification is collapsed or expanded.
    builder.a(bitmap);
    style.a(bitmap);

    builder.a(style);

    builder.a();
    // Always uses id 1, so each new post replaces the previous notification rather than stacking.
    callback.service.startForeground(1, builder.a());

  }

  @Override
  public void onLoadCleared(Drawable placeholder) {

  }
}

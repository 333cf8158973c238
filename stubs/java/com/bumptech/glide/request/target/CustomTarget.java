// Stand-in for the image loading library's custom target.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<T> {

    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    /** The target is cleared; the placeholder is shown instead. */
    public abstract void onLoadCleared(Drawable placeholder);
}

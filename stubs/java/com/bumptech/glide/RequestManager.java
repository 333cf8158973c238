// Stand-in for the image loading library's request source for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public class RequestManager {

    public final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A request for the image at the url, to be shown in an ImageView. */
    public RequestBuilder<Bitmap> load(String url) {
        // Glide's load gives Drawable requests; here they are Bitmap.
        return asBitmap().load(url);
    }

    /** A request that hands the decoded Bitmap to a target. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }
}

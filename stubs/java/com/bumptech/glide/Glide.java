// Stand-in for the image loading library's entry point: with(context) gives the request source for
// that context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

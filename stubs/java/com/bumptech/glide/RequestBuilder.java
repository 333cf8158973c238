// Stand-in for the image loading library's request builder: downloads and decodes the url off the
// main thread and delivers the result on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class RequestBuilder<T> {

    public final Context context;
    public String url;
    public int placeholder;
    public int error;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> placeholder(int drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestBuilder<T> error(int drawable) {
        error = drawable;
        return this;
    }

    /**
     * Nothing cancels an earlier load into the same view here, unlike Glide, which clears the
     * view's previous request before starting.
     */
    public void into(ImageView view) {
        if (placeholder != 0)
            view.setImageResource(placeholder);
        fetch(view::setImageBitmap, () -> {
            if (error != 0)
                view.setImageResource(error);
        });
    }

    @SuppressWarnings("unchecked")
    public void into(CustomTarget<T> target) {
        // A failed load leaves the target untouched here, where Glide would call its onLoadFailed.
        fetch(bitmap -> target.onResourceReady((T) bitmap, null), () -> { });
    }

    private void fetch(Consumer<Bitmap> onLoaded, Runnable onFailed) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null)
                    onLoaded.accept(result);
                else
                    onFailed.run();
            });
        }).start();
    }
}

// Stand-in for the image loading library's request builder under its short name: downloads and
// decodes the url off the main thread and delivers the result on the main thread.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class k<T> {

    public final Context context;
    public String url;
    public int placeholder;
    public int error;

    public k(Context context) {
        this.context = context;
    }

    public k<T> a(String url) {
        this.url = url;
        return this;
    }

    /** Placeholder drawable. */
    public k<T> b(int drawable) {
        placeholder = drawable;
        return this;
    }

    /** Error drawable. */
    public k<T> a(int drawable) {
        error = drawable;
        return this;
    }

    public void a(ImageView view) {
        if (placeholder != 0)
            view.setImageResource(placeholder);
        load(view::setImageBitmap, () -> {
            if (error != 0)
                view.setImageResource(error);
        });
    }

    public void a(c.b.a.g.a.c_2 target) {
        load(bitmap -> target.a(bitmap, null), () -> { });
    }

    private void load(Consumer<Bitmap> onLoaded, Runnable onFailed) {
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

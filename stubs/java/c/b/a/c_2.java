// Stand-in for the image loading library's entry point under its short name: c(context) gives the
// request source for that context.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;

public class c_2 {

    public final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 c(Context context) {
        return new c_2(context);
    }

    /** A request for the image at the url, to be shown in an ImageView. */
    public k<Bitmap> a(String url) {
        return a().a(url);
    }

    /** A request that hands the decoded Bitmap to a target. */
    public k<Bitmap> a() {
        return new k<>(context);
    }
}

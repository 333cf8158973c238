// Stand-in for the support library's ContextCompat under its short name.
package a.b.g.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class a_2 extends ContextCompat {

    public static Drawable c(Context context, int id) {
        return getDrawable(context, id);
    }
}

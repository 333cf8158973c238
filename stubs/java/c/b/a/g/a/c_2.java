// Stand-in for the image loading library's custom target under its short name.
package c.b.a.g.a;

import android.graphics.drawable.Drawable;

public abstract class c_2 {

    /** The loaded resource, with its transition. */
    public abstract void a(Object resource, c.b.a.g.b.b_2 transition);

    /** The target is cleared; the placeholder is shown instead. */
    public abstract void c(Drawable placeholder);
}

// Stand-in for the ad service's initializer under its short name: nothing to initialize.
package c.d.a.a.e.a;

import android.content.Context;

public class D {

    private static final D INSTANCE = new D();

    public static D a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
    }
}

// Stand-in for the ad service's request under its short name: a plain request with no targeting.
package c.d.a.a.a;

import android.os.Bundle;

public class d_2 {

    /** The request's parameters. */
    public final Bundle a = new Bundle();

    /** The request builder. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}

// Stand-in for the ad service's interstitial under its short name. Plain: no network and no ad;
// a load completes at once and showing it only logs.
package c.d.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i {

    public final Context context;
    public final Controller a_5 = new Controller();
    public String adUnitId;
    public b_2 listener;

    public i(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads and shows the interstitial. */
    public class Controller {
        public boolean loaded;

        /** Loads it; the listener is told d() afterwards on the main thread. */
        public void a(Bundle request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                if (listener != null)
                    listener.d();
            });
        }

        public boolean b() {
            return loaded;
        }

        public void c() {
            Log.i("Interstitial", "show " + adUnitId);
        }
    }
}

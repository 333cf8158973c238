// Stand-in for the ad service's interstitial. Plain: no network and no ad; a load completes at
// once and showing it only logs. Its controller a_5 keeps the short names the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    public final Context context;
    public final Controller a_5 = new Controller();
    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads and shows the interstitial. */
    public class Controller {
        public boolean loaded;

        /** Loads it; the listener is told onAdLoaded() afterwards on the main thread. */
        public void a(Bundle request) {
            // Never fails here, unlike the real load, which can report failure.
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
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

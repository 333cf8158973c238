/*
 * Listener attached to each interstitial that BlogApi.createInterstitial builds, carrying the
 * showOnLoad choice and the ad it controls; load failures and all other events keep the AdListener
 * defaults.
 */
package app.blog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdListener extends AdListener {
    public final boolean showOnLoad;
    public final InterstitialAd interstitial;

    public InterstitialAdListener(boolean showOnLoad, InterstitialAd interstitial) {
      super();
      this.showOnLoad = showOnLoad;
      this.interstitial = interstitial;
    }

    // Tampilkan interstitial hanya bila showOnLoad aktif
    @Override
    public void onAdLoaded() {
        if (showOnLoad)
            interstitial.a_5.c();
    }
}

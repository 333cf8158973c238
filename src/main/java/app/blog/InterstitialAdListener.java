package app.blog;

/**
 * Listener for an interstitial ad. It can show the ad as soon as loading completes.
 */
public final class InterstitialAdListener extends c.d.a.a.a.b_2 {
    public final boolean showOnLoad;
    public final c.d.a.a.a.i interstitial;

    public InterstitialAdListener(boolean showOnLoad, c.d.a.a.a.i interstitial) {
      super();
      this.showOnLoad = showOnLoad;
      this.interstitial = interstitial;
    }

    // Tampilkan interstitial hanya bila showOnLoad aktif
    @Override
    public void d() {
        // When showOnLoad is false the ad stays loaded, and the caller decides when to show it.
        if (showOnLoad)
            interstitial.a_5.c();
    }
}

// Stand-in for the ad service's banner size.
package com.google.android.gms.ads;

public class AdSize {

    /** The smart banner size: full width, height chosen by the device. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

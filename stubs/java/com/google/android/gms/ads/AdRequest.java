// Stand-in for the ad service's request: a plain request with no targeting.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    /** The request's parameters. */
    public final Bundle a = new Bundle();

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

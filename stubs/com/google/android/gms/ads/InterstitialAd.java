// A stand-in for Google Mobile Ads' interstitial, which is not served here: it reaches no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Fetches nothing, unlike the library's interstitial, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}

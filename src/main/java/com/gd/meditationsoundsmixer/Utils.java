package com.gd.meditationsoundsmixer;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Static helpers for the activities; the preference helpers use the default preferences file of
 * the given context.
 */
public class Utils {

    /** Shows the ad view when visible is 1 and hides it otherwise; answers whether it is shown. */
    static boolean admobVisibility(AdView adView, int visible) {
        adView.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
        return visible == 1;
    }

    /**
     * Builds a fresh request with no options on each load.
     */
    static void loadAdmob(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    static void loadAdmobInterstitial(InterstitialAd interstitialAd, Context context) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Reads an int kept in the app's preferences, 0 when it was never saved. */
    static int loadPreferences(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    static void savePreferences(String key, int value, Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate read already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}

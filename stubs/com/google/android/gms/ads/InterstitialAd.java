/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which is not served here: it never loads an ad,
 * so isLoaded() stays false, show() has nothing to show, and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Drops the id, which the real ad keeps.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

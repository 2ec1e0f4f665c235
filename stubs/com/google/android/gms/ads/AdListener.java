/*
 * Stand-in for Google Mobile Ads' AdListener, which is not served here. Only the callbacks that the
 * app overrides; the stand-in ads never call any of them.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

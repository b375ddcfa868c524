// Stand-in for Play Services ads (not served on Maven Central): see README, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never has an ad to show: every load reports ERROR_CODE_NO_FILL to the
 * listener, isLoaded() stays false and show() does nothing.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

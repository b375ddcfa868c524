// Stand-in for Play Services ads (not served on Maven Central): see README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * Ad events, all empty; the app overrides the ones it needs.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}

// Stand-in for Play Services ads (not served on Maven Central): see README, "Stand-ins".
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since no ad is served.
 */
public class AdRequest {
    /** The load ended without an ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

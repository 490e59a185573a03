/*
 * Stand-in for Google Mobile Ads (not served here): only the members this app calls. No ad ever
 * fills; every load is answered "no fill" through the AdListener on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

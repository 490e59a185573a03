/*
 * Stand-in for Google Mobile Ads (not served here): only the members this app calls. No ad ever
 * fills; every load is answered "no fill" through the AdListener on the main thread.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * Holds the AdSize enum, whose one constant is BANNER_SMALL.
 */
package app.media.ads;

public class AdConfig {
    public enum AdSize {
        BANNER_SMALL
    }
}

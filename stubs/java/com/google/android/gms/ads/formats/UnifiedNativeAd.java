// Stand-in for the Google Mobile Ads SDK's native ad (not served here): never has an ad.
package com.google.android.gms.ads.formats;

/**
 * Every getter answers null, where the SDK gives the loaded ad's assets.
 */
public abstract class UnifiedNativeAd {
    public String getAdvertiser() { return null; }
    public String getBody() { return null; }
    public String getCallToAction() { return null; }
    public String getHeadline() { return null; }
    public String getPrice() { return null; }
    public Double getStarRating() { return null; }
    public String getStore() { return null; }
    public NativeAd.Image getIcon() { return null; }
}

// Stand-in for the Google Mobile Ads SDK (not served here): never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) { }
    public void setAdUnitId(String adUnitId) { }
    public void loadAd(AdRequest request) { }
    public void setAdListener(AdListener listener) { }
    /**
     * Always false here; in the SDK it turns true once an ad loads.
     */
    public boolean isLoaded() { return false; }
    public void show() { }
}

// Stand-in for the Facebook Audience Network SDK (not served here): never has an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) { }
    public void loadAd() { }
    public void setAdListener(InterstitialAdListener listener) { }
    public boolean isAdLoaded() { return false; }
    public void show() { }
}

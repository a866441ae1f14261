// Stand-in for the Google Mobile Ads SDK (not served here): never has an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdLoaded() { }
    public void onAdOpened() { }
}

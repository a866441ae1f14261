// Stand-in for the Google Mobile Ads SDK's initialization listener (not served here): never called back.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

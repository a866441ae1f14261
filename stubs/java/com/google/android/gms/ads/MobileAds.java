// Stand-in for the Google Mobile Ads SDK's entry point (not served here): initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener, unlike the SDK, which calls it when setup ends.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) { }
}

package com.dalladex.boysphotoeditor;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

// The application: keeps the full-screen ads that ImageSelection loads, so a later screen can show them.
public class MyApplicationClass extends Application {
    public static InterstitialAd interstitialAd_admob;
    public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
}

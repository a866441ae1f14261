// Stand-in for the maker's AdMob helper library (not served here): never has an ad.
package app.ads.admob.helper;

public class AdHolder {
    public static com.google.android.gms.ads.AdLoader ad;
    public static com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
}

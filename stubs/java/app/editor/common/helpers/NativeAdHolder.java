// Stand-in for the ad helpers of the maker's common editor library (not served here): never has an ad.
package app.editor.common.helpers;

public class NativeAdHolder {
    public static com.google.android.gms.ads.AdLoader adLoader;
    public static com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
}

// Stand-in for the ad helpers of the maker's common editor library (not served here): never has an ad.
package app.editor.common.helpers;

public class NativeAdHolder {
    public static b.e.b.a.a.c_2.a_2 adLoader;
    public static b.e.b.a.a.n.j nativeAd;
}

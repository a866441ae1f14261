// Stand-in for the maker's AdMob helper library (not served here): never has an ad.
package app.ads.admob.helper;

public class AdHolder {
    public static b.e.b.a.a.c_2.a_2 ad;
    public static b.e.b.a.a.n.j nativeAd;
}

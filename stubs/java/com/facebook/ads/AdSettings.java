// Stand-in for the Facebook Audience Network SDK (not served here): never has an ad.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() { }
    public static void addTestDevice(String deviceIdHash) { }
}

// Stand-in for the Google Mobile Ads SDK's ad loader (not served here): never has an ad.
package com.google.android.gms.ads;

public class AdLoader {
}

// Stand-in for the Google Mobile Ads SDK's native ad base (not served here): only the image type of an ad's icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}

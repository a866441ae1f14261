// Stand-in for the photo filter library (not served here): saturation, grey + (c - grey) * k with grey the luminance (clamped).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter implements SubFilter {
    private final float k;

    public SaturationSubFilter(float k) { this.k = k; }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> {
            float g = 0.299f * Px.r(c) + 0.587f * Px.g(c) + 0.114f * Px.b(c);
            return Px.rgb(c, g + (Px.r(c) - g) * k, g + (Px.g(c) - g) * k, g + (Px.b(c) - g) * k);
        });
    }
}

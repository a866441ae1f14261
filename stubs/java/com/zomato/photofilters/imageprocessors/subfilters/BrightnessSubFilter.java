// Stand-in for the photo filter library (not served here): brightness, adds the value to R, G and B (clamped).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int value;

    public BrightnessSubFilter(int value) { this.value = value; }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> Px.rgb(c, Px.r(c) + value, Px.g(c) + value, Px.b(c) + value));
    }
}

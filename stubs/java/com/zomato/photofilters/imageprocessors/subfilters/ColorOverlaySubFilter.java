// Stand-in for the photo filter library (not served here): colour overlay, adds depth * factor to each channel (clamped).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final float red, green, blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.red = depth * red; this.green = depth * green; this.blue = depth * blue;
    }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> Px.rgb(c, Px.r(c) + red, Px.g(c) + green, Px.b(c) + blue));
    }
}

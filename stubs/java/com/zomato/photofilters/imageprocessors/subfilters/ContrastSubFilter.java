// Stand-in for the photo filter library (not served here): contrast, (c - 128) * k + 128 per channel (clamped).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float k;

    public ContrastSubFilter(float k) { this.k = k; }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) ->
                Px.rgb(c, (Px.r(c) - 128) * k + 128, (Px.g(c) - 128) * k + 128, (Px.b(c) - 128) * k + 128));
    }
}

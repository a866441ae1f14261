// Stand-in for the photo filter library (not served here): vignette, darkens by (alpha / 255) * t^2, t the distance from the centre over the corner distance.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubFilter implements SubFilter {
    private final float strength;

    /**
     * Context unused; the library paints its vignette image resource instead.
     */
    public VignetteSubFilter(Context context, int alpha) { strength = Math.max(0, Math.min(255, alpha)) / 255f; }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> {
            float dx = x - (w - 1) / 2f, dy = y - (h - 1) / 2f, max = ((w - 1) * (w - 1) + (h - 1) * (h - 1)) / 4f;
            float k = 1 - strength * (max == 0 ? 0 : (dx * dx + dy * dy) / max);
            return Px.rgb(c, Px.r(c) * k, Px.g(c) * k, Px.b(c) * k);
        });
    }
}

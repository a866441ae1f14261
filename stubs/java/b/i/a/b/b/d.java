// Stand-in for the photo filter library (not served here): saturation, grey + (c - grey) * k with grey the luminance (clamped).
package b.i.a.b.b;

import android.graphics.Bitmap;

public class d implements b.i.a.b.a_2 {
    private final float k;

    public d(float k) { this.k = k; }

    @Override
    public Bitmap a(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> {
            float g = 0.299f * Px.r(c) + 0.587f * Px.g(c) + 0.114f * Px.b(c);
            return Px.rgb(c, g + (Px.r(c) - g) * k, g + (Px.g(c) - g) * k, g + (Px.b(c) - g) * k);
        });
    }
}

// Stand-in for the photo filter library (not served here): contrast, (c - 128) * k + 128 per channel (clamped).
package b.i.a.b.b;

import android.graphics.Bitmap;

public class c_2 implements b.i.a.b.a_2 {
    private final float k;

    public c_2(float k) { this.k = k; }

    @Override
    public Bitmap a(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) ->
                Px.rgb(c, (Px.r(c) - 128) * k + 128, (Px.g(c) - 128) * k + 128, (Px.b(c) - 128) * k + 128));
    }
}

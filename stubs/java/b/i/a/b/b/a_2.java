// Stand-in for the photo filter library (not served here): brightness, adds the value to R, G and B (clamped).
package b.i.a.b.b;

import android.graphics.Bitmap;

public class a_2 implements b.i.a.b.a_2 {
    private final int value;

    public a_2(int value) { this.value = value; }

    @Override
    public Bitmap a(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> Px.rgb(c, Px.r(c) + value, Px.g(c) + value, Px.b(c) + value));
    }
}

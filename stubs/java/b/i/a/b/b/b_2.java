// Stand-in for the photo filter library (not served here): colour overlay, adds depth * factor to each channel (clamped).
package b.i.a.b.b;

import android.graphics.Bitmap;

public class b_2 implements b.i.a.b.a_2 {
    private final float red, green, blue;

    public b_2(int depth, float red, float green, float blue) {
        this.red = depth * red; this.green = depth * green; this.blue = depth * blue;
    }

    @Override
    public Bitmap a(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) -> Px.rgb(c, Px.r(c) + red, Px.g(c) + green, Px.b(c) + blue));
    }
}

// Stand-in for the photo filter library (not served here): tone curve, monotone cubic through the knots; rgb curve first, then red/green/blue (null = unchanged).
package b.i.a.b.b;

import android.graphics.Bitmap;

public class e implements b.i.a.b.a_2 {
    private final int[] rgb, red, green, blue;

    public e(b.i.a.a.a_2[] rgb, b.i.a.a.a_2[] red, b.i.a.a.a_2[] green, b.i.a.a.a_2[] blue) {
        this.rgb = Px.curve(rgb); this.red = Px.curve(red); this.green = Px.curve(green); this.blue = Px.curve(blue);
    }

    @Override
    public Bitmap a(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) ->
                Px.rgb(c, red[rgb[Px.r(c)]], green[rgb[Px.g(c)]], blue[rgb[Px.b(c)]]));
    }
}

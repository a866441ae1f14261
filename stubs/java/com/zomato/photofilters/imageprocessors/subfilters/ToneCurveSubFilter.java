// Stand-in for the photo filter library (not served here): tone curve, monotone cubic through the knots; rgb curve first, then red/green/blue (null = unchanged).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgb, red, green, blue;

    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = Px.curve(rgb); this.red = Px.curve(red); this.green = Px.curve(green); this.blue = Px.curve(blue);
    }

    @Override
    public Bitmap process(Bitmap src) {
        return Px.map(src, (c, x, y, w, h) ->
                Px.rgb(c, red[rgb[Px.r(c)]], green[rgb[Px.g(c)]], blue[rgb[Px.b(c)]]));
    }
}

// Stand-in for the photo filter library (not served here): shared pixel helpers of the filters in this package.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import com.zomato.photofilters.geometry.Point;

final class Px {
    private Px() {}

    /** Per-pixel rule on an ARGB colour at (x, y) of a w x h picture; answers the new colour. */
    interface Op { int at(int argb, int x, int y, int w, int h); }

    /** Runs op on every pixel of a copy of src; answers a new mutable ARGB_8888 bitmap. */
    static Bitmap map(Bitmap src, Op op) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        run(p, w, h, op);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }

    static void run(int[] p, int w, int h, Op op) {
        for (int y = 0, i = 0; y < h; y++)
            for (int x = 0; x < w; x++, i++) p[i] = op.at(p[i], x, y, w, h);
    }

    static int clamp(float v) { return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v); }

    /** Keeps argb's alpha, sets the three colour channels (clamped). */
    static int rgb(int argb, float r, float g, float b) {
        return (argb & 0xFF000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int r(int c) { return c >> 16 & 255; }
    static int g(int c) { return c >> 8 & 255; }
    static int b(int c) { return c & 255; }

    /** 256-entry lookup table of a monotone cubic (Fritsch-Carlson) through the knots; null/empty = identity. */
    static int[] curve(Point[] knots) {
        int[] lut = new int[256];
        int n = knots == null ? 0 : knots.length;
        if (n == 0) { for (int i = 0; i < 256; i++) lut[i] = i; return lut; }
        Point[] k = knots.clone();
        java.util.Arrays.sort(k, (u, v) -> Float.compare(u.x, v.x));
        float[] x = new float[n], y = new float[n], d = new float[n - 1 < 1 ? 1 : n - 1], m = new float[n];
        for (int i = 0; i < n; i++) { x[i] = k[i].x; y[i] = k[i].y; }
        for (int i = 0; i + 1 < n; i++) d[i] = x[i + 1] > x[i] ? (y[i + 1] - y[i]) / (x[i + 1] - x[i]) : 0;
        for (int i = 0; i < n; i++) {
            if (n == 1) break;
            if (i == 0) m[i] = d[0];
            else if (i == n - 1) m[i] = d[n - 2];
            else m[i] = d[i - 1] * d[i] <= 0 ? 0 : (d[i - 1] + d[i]) / 2;
        }
        for (int i = 0; i + 1 < n; i++) {           // Fritsch-Carlson limiter keeps each segment monotone
            if (d[i] == 0) { m[i] = 0; m[i + 1] = 0; continue; }
            float a = m[i] / d[i], b = m[i + 1] / d[i], s = a * a + b * b;
            if (s > 9) { float t = 3 / (float) Math.sqrt(s); m[i] = t * a * d[i]; m[i + 1] = t * b * d[i]; }
        }
        for (int v = 0, j = 0; v < 256; v++) {
            float out;
            if (n == 1 || v <= x[0]) out = y[0];
            else if (v >= x[n - 1]) out = y[n - 1];
            else {
                while (v > x[j + 1]) j++;
                float hh = x[j + 1] - x[j], t = (v - x[j]) / hh, t2 = t * t, t3 = t2 * t;
                out = (2 * t3 - 3 * t2 + 1) * y[j] + (t3 - 2 * t2 + t) * hh * m[j]
                        + (-2 * t3 + 3 * t2) * y[j + 1] + (t3 - t2) * hh * m[j + 1];
            }
            lut[v] = clamp(out);
        }
        return lut;
    }
}

// Stand-in for the image filter library (not served here): ImageFilter.applyFilter(bitmap, filter, options) answers a new filtered bitmap of the same size.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {
    public enum Filter { GOTHAM, SKETCH, HDR, SHARPEN, OLD, BLOCK, PIXELATE, AVERAGE_BLUR, OIL, LIGHT, INVERT, TV, SOFT_GLOW }

    /** options[0]: block size for PIXELATE (default 10), square size for AVERAGE_BLUR (default 5). */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        if (src == null || filter == null) return src;
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        int[] q = apply(p, w, h, filter, options);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(q, 0, w, 0, 0, w, h);
        return out;
    }

    /** The pixel work on ARGB ints (p is not changed); answers the new pixels. */
    static int[] apply(int[] p, int w, int h, Filter filter, Object... options) {
        int n = p.length, opt = options != null && options.length > 0 && options[0] instanceof Number
                ? Math.max(1, ((Number) options[0]).intValue()) : 0;
        int[] q = new int[n];
        switch (filter) {
            case GOTHAM:      // desaturate 20%, contrast x1.4, cold tint (less red, more blue)
                for (int i = 0; i < n; i++) {
                    int c = p[i]; float g = grey(c);
                    q[i] = rgb(c, ((g + (r(c) - g) * .8f) - 128) * 1.4f + 128 - 12,
                            ((g + (gr(c) - g) * .8f) - 128) * 1.4f + 128,
                            ((g + (b(c) - g) * .8f) - 128) * 1.4f + 128 + 20);
                }
                break;
            case SKETCH: {    // 255 - Sobel edge magnitude of the grey image
                float[] g = new float[n];
                for (int i = 0; i < n; i++) g[i] = grey(p[i]);
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) {
                        float tl = at(g, w, h, x - 1, y - 1), t = at(g, w, h, x, y - 1), tr = at(g, w, h, x + 1, y - 1),
                              l = at(g, w, h, x - 1, y), rr = at(g, w, h, x + 1, y),
                              bl = at(g, w, h, x - 1, y + 1), bo = at(g, w, h, x, y + 1), br = at(g, w, h, x + 1, y + 1);
                        float gx = tr + 2 * rr + br - tl - 2 * l - bl, gy = bl + 2 * bo + br - tl - 2 * t - tr;
                        float v = 255 - (float) Math.sqrt(gx * gx + gy * gy);
                        q[y * w + x] = rgb(p[y * w + x], v, v, v);
                    }
                break;
            }
            case HDR: {       // local contrast: c + (c - 9x9 box blur)
                int[] bl = blur(p, w, h, 9);
                for (int i = 0; i < n; i++) {
                    int c = p[i], m = bl[i];
                    q[i] = rgb(c, 2 * r(c) - r(m), 2 * gr(c) - gr(m), 2 * b(c) - b(m));
                }
                break;
            }
            case SHARPEN:     // 3x3 kernel 0,-1,0 / -1,5,-1 / 0,-1,0 (edges repeated)
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) {
                        int c = p[y * w + x], u = px(p, w, h, x, y - 1), d = px(p, w, h, x, y + 1),
                            l = px(p, w, h, x - 1, y), rr = px(p, w, h, x + 1, y);
                        q[y * w + x] = rgb(c, 5 * r(c) - r(u) - r(d) - r(l) - r(rr),
                                5 * gr(c) - gr(u) - gr(d) - gr(l) - gr(rr), 5 * b(c) - b(u) - b(d) - b(l) - b(rr));
                    }
                break;
            case OLD:         // sepia matrix
                for (int i = 0; i < n; i++) {
                    int c = p[i], R = r(c), G = gr(c), B = b(c);
                    q[i] = rgb(c, .393f * R + .769f * G + .189f * B, .349f * R + .686f * G + .168f * B,
                            .272f * R + .534f * G + .131f * B);
                }
                break;
            case BLOCK:       // black/white threshold of grey at 128
                for (int i = 0; i < n; i++) { int v = grey(p[i]) >= 128 ? 255 : 0; q[i] = rgb(p[i], v, v, v); }
                break;
            case PIXELATE: {  // each size x size block (from the top-left) takes its mean colour
                int s = opt > 0 ? opt : 10;
                for (int by = 0; by < h; by += s)
                    for (int bx = 0; bx < w; bx += s) {
                        int ye = Math.min(h, by + s), xe = Math.min(w, bx + s);
                        long sr = 0, sg = 0, sb = 0, cnt = (long) (ye - by) * (xe - bx);
                        for (int y = by; y < ye; y++)
                            for (int x = bx; x < xe; x++) { int c = p[y * w + x]; sr += r(c); sg += gr(c); sb += b(c); }
                        for (int y = by; y < ye; y++)
                            for (int x = bx; x < xe; x++)
                                q[y * w + x] = rgb(p[y * w + x], (float) sr / cnt, (float) sg / cnt, (float) sb / cnt);
                    }
                break;
            }
            case AVERAGE_BLUR: // mean of the size x size square around each pixel, clipped at the edges
                return blur(p, w, h, opt > 0 ? opt : 5);
            case OIL: {       // radius 2: mean colour of the most frequent of 20 intensity buckets
                int rad = 2, lv = 20;
                int[] bucket = new int[n];
                for (int i = 0; i < n; i++) bucket[i] = Math.min(lv - 1, grey(p[i]) * lv / 256);
                int[] cnt = new int[lv], sr = new int[lv], sg = new int[lv], sb = new int[lv];
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) {
                        java.util.Arrays.fill(cnt, 0); java.util.Arrays.fill(sr, 0);
                        java.util.Arrays.fill(sg, 0); java.util.Arrays.fill(sb, 0);
                        for (int yy = Math.max(0, y - rad); yy <= Math.min(h - 1, y + rad); yy++)
                            for (int xx = Math.max(0, x - rad); xx <= Math.min(w - 1, x + rad); xx++) {
                                int j = yy * w + xx, k = bucket[j], c = p[j];
                                cnt[k]++; sr[k] += r(c); sg[k] += gr(c); sb[k] += b(c);
                            }
                        int best = 0;
                        for (int k = 1; k < lv; k++) if (cnt[k] > cnt[best]) best = k;
                        float m = cnt[best];
                        q[y * w + x] = rgb(p[y * w + x], sr[best] / m, sg[best] / m, sb[best] / m);
                    }
                break;
            }
            case LIGHT: {     // adds 20 + 150 * (1 - t), t the distance from the centre over the corner distance
                float cx = (w - 1) / 2f, cy = (h - 1) / 2f, max = (float) Math.sqrt(cx * cx + cy * cy);
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) {
                        int c = p[y * w + x];
                        float add = 20 + 150 * (max == 0 ? 1 : 1 - (float) Math.hypot(x - cx, y - cy) / max);
                        q[y * w + x] = rgb(c, r(c) + add, gr(c) + add, b(c) + add);
                    }
                break;
            }
            case INVERT:
                for (int i = 0; i < n; i++) q[i] = p[i] & 0xFF000000 | ~p[i] & 0xFFFFFF;
                break;
            case TV:          // green-blue tint (G + 16, B + 8), odd rows darkened to half
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) {
                        int c = p[y * w + x]; float k = (y & 1) == 1 ? .5f : 1;
                        q[y * w + x] = rgb(c, r(c) * k, Math.min(255, gr(c) + 16) * k, Math.min(255, b(c) + 8) * k);
                    }
                break;
            case SOFT_GLOW: { // screen of the picture with its 11x11 box blur
                int[] bl = blur(p, w, h, 11);
                for (int i = 0; i < n; i++) {
                    int c = p[i], m = bl[i];
                    q[i] = rgb(c, screen(r(c), r(m)), screen(gr(c), gr(m)), screen(b(c), b(m)));
                }
                break;
            }
        }
        return q;
    }

    /** Box blur: mean of the size x size square around each pixel (clipped at the edges), separable, alpha kept. */
    static int[] blur(int[] p, int w, int h, int size) {
        int lo = (size - 1) / 2, hi = size - 1 - lo, n = p.length;
        float[][] ch = new float[3][n], tmp = new float[3][n];
        for (int i = 0; i < n; i++) { ch[0][i] = r(p[i]); ch[1][i] = gr(p[i]); ch[2][i] = b(p[i]); }
        for (int c = 0; c < 3; c++) {
            pass(ch[c], tmp[c], w, h, 1, w, lo, hi);   // along rows
            pass(tmp[c], ch[c], h, w, w, 1, lo, hi);   // along columns
        }
        int[] q = new int[n];
        for (int i = 0; i < n; i++) q[i] = rgb(p[i], ch[0][i], ch[1][i], ch[2][i]);
        return q;
    }

    /** 1-D running mean over [i - lo, i + hi] on lines of length len (step) repeated count times (stride). */
    private static void pass(float[] in, float[] out, int len, int count, int step, int stride, int lo, int hi) {
        double[] pre = new double[len + 1];
        for (int l = 0; l < count; l++) {
            int base = l * stride;
            for (int i = 0; i < len; i++) pre[i + 1] = pre[i] + in[base + i * step];
            for (int i = 0; i < len; i++) {
                int a = Math.max(0, i - lo), e = Math.min(len - 1, i + hi);
                out[base + i * step] = (float) ((pre[e + 1] - pre[a]) / (e - a + 1));
            }
        }
    }

    private static float screen(int a, int b) { return 255 - (255 - a) * (255 - b) / 255f; }
    private static int px(int[] p, int w, int h, int x, int y) {
        return p[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }
    private static float at(float[] g, int w, int h, int x, int y) {
        return g[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }
    private static int grey(int c) { return (299 * r(c) + 587 * gr(c) + 114 * b(c)) / 1000; }
    private static int r(int c) { return c >> 16 & 255; }
    private static int gr(int c) { return c >> 8 & 255; }
    private static int b(int c) { return c & 255; }
    private static int clamp(float v) { return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v); }
    private static int rgb(int argb, float r, float g, float b) {
        return argb & 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }
}

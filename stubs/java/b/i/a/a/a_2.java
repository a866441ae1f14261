// Stand-in for the photo filter library (not served here): a tone-curve knot (x in, y out, both 0..255).
package b.i.a.a;

public class a_2 {
    public float x, y;

    public a_2(float x, float y) { this.x = x; this.y = y; }
}

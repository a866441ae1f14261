// Stand-in for the photo filter library (not served here): a tone-curve knot (x in, y out, both 0..255).
package com.zomato.photofilters.geometry;

public class Point {
    public float x, y;

    public Point(float x, float y) { this.x = x; this.y = y; }
}

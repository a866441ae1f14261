// Stand-in for the Google Mobile Ads SDK's obfuscated native ad implementation (not served here): never has an ad.
package b.e.b.a.h.a;

import android.graphics.drawable.Drawable;

public class z2 extends b.e.b.a.a.n.j {
    /** The ad's icon; null here. */
    public Icon c;

    public static class Icon {
        public Drawable b_4;
    }
}

// Stand-in for the obfuscated helper through which the app initializes the Google Mobile Ads SDK (not served here): does nothing.
package a.g.b;

import android.content.Context;

public class f {
    public static void J(Context context, b.e.b.a.a.p.c_2 listener) { }
}

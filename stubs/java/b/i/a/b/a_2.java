// Stand-in for the photo filter library (not served here): a filter answering a new filtered bitmap, leaving its input alone.
package b.i.a.b;

import android.graphics.Bitmap;

public interface a_2 {
    Bitmap a(Bitmap src);
}

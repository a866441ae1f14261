// Stand-in for the photo filter library (not served here): a filter answering a new filtered bitmap, leaving its input alone.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}

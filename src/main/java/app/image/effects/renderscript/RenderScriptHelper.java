package app.image.effects.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

// Holds the RenderScript context, allocations and output picture of EffectsActivity's colour effects.
public class RenderScriptHelper {
    public RenderScript renderScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public Bitmap outputBitmap;
}

/*
 * Draws one bitmap through a single matrix that maps picture pixels to view pixels, and edits that
 * matrix from touch. A touch down picks a mode. The top-left handle asks the listener to delete.
 * The bottom-right handle starts scale-and-rotate about the picture's centre. A touch inside the
 * picture starts a drag and asks the listener to bring it forward. Moves then change the matrix in
 * that mode until the finger lifts. The frame and handles are drawn only in edit mode, at corners
 * recomputed from the matrix.
 */
package com.dalladex.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

// One sticker over the photo: drag it, scale/rotate it by its corner handle, delete it by the other.
public class StickerView extends View {

    /**
     * setOperationListener must be called before the first touch, because onTouchEvent calls these
     * methods directly.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    // Touch modes
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();  // bitmap -> view transform
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] corners = new float[8];  // mapped corners: top-left, top-right, bottom-right, bottom-left
    private final float handleRadius;

    private boolean isInEdit;
    private OperationListener operationListener;

    private int touchMode = NONE;
    private float lastX, lastY;      // last finger point (drag)
    private float lastDistance;      // finger distance to the centre (scale)
    private float lastAngle;         // finger angle about the centre, degrees (rotate)

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The handle radius is 12 dp on any screen density, and a touch counts within 1.5 times
        // it.
        handleRadius = 12 * density;

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);

        handlePaint.setStyle(Paint.Style.FILL);

        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    // New picture, centred in the photo and scaled down to at most half its smaller side.
    public void setBitmap(Bitmap bitmap, int photoWidth, int photoHeight) {
        mBitmap = bitmap;
        // For a 1000x600 photo maxSide is 300. A 900x450 sticker gets scale 1/3 and is placed at
        // ((1000-300)/2, (600-150)/2) = (350, 225). A smaller sticker keeps scale 1 and is never
        // enlarged.
        float maxSide = Math.min(photoWidth, photoHeight) / 2f;
        float scale = Math.min(1f, maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((photoWidth - bitmap.getWidth() * scale) / 2f,
                (photoHeight - bitmap.getHeight() * scale) / 2f);
        invalidate();
    }

    // Swap the picture, keeping centre, shown width and angle.
    public void DontResetSize(Bitmap bitmap) {
        mapCorners();
        // The midpoint of the top-left and bottom-right corners is the centre at any rotation. The
        // top edge's length and direction give the shown width and the angle.
        float centerX = (corners[0] + corners[4]) / 2f;
        float centerY = (corners[1] + corners[5]) / 2f;
        float dx = corners[2] - corners[0];
        float dy = corners[3] - corners[1];
        // The scale makes the new bitmap's width equal the old shown width; its height follows the
        // new bitmap's own aspect.
        float scale = (float) Math.hypot(dx, dy) / bitmap.getWidth();
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));

        mBitmap = bitmap;
        matrix.reset();
        // Centring the bitmap on the origin first makes scale and rotate act about its middle
        // before it moves to the old centre.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        matrix.postTranslate(centerX, centerY);
        invalidate();
    }

    /**
     * Needs mBitmap, so setBitmap must come before drawing, touches or DontResetSize.
     */
    private void mapCorners() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (!isInEdit) {
            return;
        }
        // Corners are recomputed on each draw, because drags and scales change the matrix without
        // updating them.
        mapCorners();
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        frame.lineTo(corners[2], corners[3]);
        frame.lineTo(corners[4], corners[5]);
        frame.lineTo(corners[6], corners[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        // delete handle (top-left): red circle with an x
        float r = handleRadius;
        float m = r * 0.45f;
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(corners[0], corners[1], r, handlePaint);
        canvas.drawLine(corners[0] - m, corners[1] - m, corners[0] + m, corners[1] + m, markPaint);
        canvas.drawLine(corners[0] - m, corners[1] + m, corners[0] + m, corners[1] - m, markPaint);

        // scale/rotate handle (bottom-right): blue circle with a ring
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(corners[4], corners[5], r, handlePaint);
        canvas.drawCircle(corners[4], corners[5], r * 0.5f, markPaint);
    }

    private boolean onHandle(float x, float y, int index) {
        // Index 0 tests the top-left handle and index 4 the bottom-right; the hit circle is 1.5
        // times the drawn radius.
        return Math.hypot(x - corners[index], y - corners[index + 1]) <= handleRadius * 1.5f;
    }

    private boolean insidePicture(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the finger back into bitmap pixels lets the rotated, scaled picture be tested as
        // a plain rectangle.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        mapCorners();
        // This centre is the pivot for scale and rotate, taken from the matrix as it stands at
        // this event.
        float centerX = (corners[0] + corners[4]) / 2f;
        float centerY = (corners[1] + corners[5]) / 2f;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested only in edit mode and before the picture area, so a handle
                // overlapping the picture takes the touch.
                if (isInEdit && onHandle(x, y, 0)) {
                    touchMode = NONE;
                    operationListener.onDeleteClick();
                } else if (isInEdit && onHandle(x, y, 4)) {
                    touchMode = SCALE_ROTATE;
                    lastDistance = (float) Math.hypot(x - centerX, y - centerY);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (insidePicture(x, y)) {
                    touchMode = DRAG;
                    lastX = x;
                    lastY = y;
                    if (!isInEdit) {
                        // Only a sticker not already in edit asks to be edited, while every drag
                        // start asks to be brought to the top.
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                } else {
                    return false;  // let the stickers below have it
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (touchMode == SCALE_ROTATE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // A finger moving from 100 to 150 px from the centre gives factor 1.5. Within
                    // one handle radius of the centre, scaling pauses and lastDistance is kept, so
                    // the next scale measures from the last accepted distance.
                    if (lastDistance > 0 && distance > handleRadius) {  // don't shrink to nothing
                        float factor = distance / lastDistance;
                        matrix.postScale(factor, factor, centerX, centerY);
                        lastDistance = distance;
                    }
                    // atan2 gives -180..180, so passing left of the centre makes the difference
                    // jump by about 360, a full turn that looks the same.
                    matrix.postRotate(angle - lastAngle, centerX, centerY);
                    lastAngle = angle;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        // Other actions, such as a second finger going down, are claimed only while a drag or
        // scale is under way.
        return touchMode != NONE;
    }
}

/*
 * Drives SuitActivity, and the ImageEraser it opens, on a striped 160x205 photo whose four colours
 * sit in known columns, so each check reads a pixel and knows what belongs there. Tests cover the
 * suit and background grids, moving, scaling and turning the photo by touch, flipping, erasing by
 * hand and by colour with undo and redo, saving to EffectsActivity, and leaving. touch builds
 * multi-finger events on a clock that advances 20 ms per event. Each eraser test reaches the
 * eraser through openEraser, which follows the activity SuitActivity starts for a result.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SuitActivityTest {
    // four stripes; B is 10 above A, C 10 below A, D 40 above A in every channel
    static final int C = Color.rgb(110, 50, 50), A = Color.rgb(120, 60, 60), B = Color.rgb(130, 70, 70), D = Color.rgb(160, 100, 100);
    /**
     * The application context, used to build intents and decode drawables.
     */
    Context context;
    Bitmap photo;
    /**
     * Milliseconds added to each event by touch. JUnit makes a new instance per test, so it starts
     * at 0, and it only grows, so events never go back in time.
     */
    long time;

    // 160x205, so SuitActivity fits it to the 320x410 screen at exactly 2x: stripes C, A, B, D of 80 px
    @Before
    public void makePhoto() {
        context = RuntimeEnvironment.getApplication();
        // After the twofold fit the columns are C at x 0-79, A at 80-159, B at 160-239 and D at
        // 240-319; the pixel checks below rely on these.
        photo = Bitmap.createBitmap(160, 205, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] stripes = {C, A, B, D};
        for (int i = 0; i < 4; i++) {
            paint.setColor(stripes[i]);
            // Each stripe is 40 px wide and runs the full height.
            canvas.drawRect(40 * i, 0, 40 * i + 40, 205, paint);
        }
    }

    SuitActivity open() {
        // saveTempBitmap stores the photo, and its return value is handed to the screen under
        // "image_Uri".
        Intent intent = new Intent(context, SuitActivity.class).putExtra("image_Uri", SuitActivity.saveTempBitmap(context, photo));
        return Robolectric.buildActivity(SuitActivity.class, intent).setup().get();
    }

    static ImageEraser openEraser(SuitActivity suit) {
        suit.findViewById(R.id.eraser).performClick();
        // The click's work is posted, so the looper runs for 600 ms before the started activity is
        // read.
        Screens.idle(600);
        ShadowActivity.IntentForResult sent = shadowOf(suit).getNextStartedActivityForResult();
        assertEquals(121, sent.requestCode);
        assertEquals(ImageEraser.class.getName(), sent.intent.getComponent().getClassName());
        // The eraser is built from that same intent, so its "image_Uri" extra is what SuitActivity
        // sent.
        return Robolectric.buildActivity(ImageEraser.class, sent.intent).setup().get();
    }

    static View eraserCanvas(ImageEraser eraser) {
        // The drawing surface is the first child of the eraser's container.
        return ((ViewGroup) eraser.findViewById(R.id.eraser_container)).getChildAt(0);
    }

    static Bitmap shown(Activity activity, int imageViewId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /**
     * The "image_Uri" extra is read as a folder holding temp_img.png.
     */
    static Bitmap load(String folder) {
        return BitmapFactory.decodeFile(new File(folder, "temp_img.png").getPath());
    }

    /**
     * Samples a drawable at (16, 16), the same point cellColour reads from a grid cell, so a cell
     * and its drawable are compared by one pixel.
     */
    int colour(int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId).getPixel(16, 16);
    }

    static int cellColour(View cell) {
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getPixel(16, 16);
    }

    // one event with a finger at each (x, y) pair, pointer ids 0, 1, ...
    void touch(View view, int action, float... xy) {
        // xy holds x, y pairs, so n is the finger count; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time stays 1000, and each event is 20 ms later than the last, giving the gesture
        // detectors a moving clock.
        time += 20;
        // The finger tool type and touchscreen source make the event read as a touch on the
        // screen.
        MotionEvent event = MotionEvent.obtain(1000, 1000 + time, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A down, a move to the midpoint, a move to the end and an up, so the eraser sees a path
     * rather than a jump.
     */
    void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Pointer index 1 goes in the action's index bits, so these mark the second finger going down
     * or up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    static float[] matrix(ImageView view) {
        float[] values = new float[9];
        // Values come in android.graphics.Matrix order, read by index with its MTRANS_X, MSCALE_X
        // and similar constants.
        view.getImageMatrix().getValues(values);
        return values;
    }

    // the colour of the layers drawn over each other
    static int over(int... layers) {
        // A new bitmap starts transparent, and drawColor blends each layer over the last, so the
        // later layer lies on top. For example, over(C, suit) is the suit drawn over the photo's C
        // stripe.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int layer : layers) {
            new Canvas(pixel).drawColor(layer);
        }
        return pixel.getPixel(0, 0);
    }

    static void assertColour(int expected, int actual) {
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            // Compares alpha, red, green and blue separately, allowing 3 either way per channel,
            // and shows the actual colour in hex on failure.
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 255, (actual >>> shift) & 255, 3);
        }
    }

    @Test
    public void suitButtonOpensTheGridCategoriesSwitchItAndATapDressesThePhoto() {
        SuitActivity suit = open();
        GridView grid = suit.findViewById(R.id.gridView_suit);
        View panel = suit.findViewById(R.id.suit_layout);
        // The grid panel is hidden until the suit button is pressed.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        suit.findViewById(R.id.Suit_icon).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The suit button opens 26 cells, the first showing blazer1.
        assertEquals(26, grid.getAdapter().getCount());
        assertEquals(colour(R.drawable.blazer1), cellColour(grid.getAdapter().getView(0, null, grid)));

        // Each row holds a category button id, its cell count and the drawable expected in its
        // last cell.
        int[][] categories = {{R.id.suit, 27, R.drawable.suit27}, {R.id.blazer, 26, R.drawable.blazer26},
                {R.id.traditional, 22, R.drawable.traditional22}, {R.id.jacket, 32, R.drawable.jacket32}};
        for (int[] category : categories) {
            // OnClickSuits is called directly with the category's button view, and each call
            // replaces the adapter's cells.
            suit.OnClickSuits(suit.findViewById(category[0]));
            assertEquals(category[1], grid.getAdapter().getCount());
            assertEquals(colour(category[2]), cellColour(grid.getAdapter().getView(category[1] - 1, null, grid)));
        }
        // the jacket grid's 30th cell is jacket30 (it was jacket20), and tapping it wears jacket30
        View cell = grid.getAdapter().getView(29, null, grid);
        assertEquals(colour(R.drawable.jacket30), cellColour(cell));
        assertNotEquals(colour(R.drawable.jacket20), cellColour(cell));
        // Picking a cell hides the panel and shows that suit over the photo; (160, 160) lies
        // inside the suit picture.
        grid.performItemClick(cell, 29, 29);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(colour(R.drawable.jacket30), shown(suit, R.id.suit_imageView).getPixel(160, 160));

        // Back on the suit category, position 2 is the third cell, suit3.
        suit.OnClickSuits(suit.findViewById(R.id.suit));
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(colour(R.drawable.suit3), shown(suit, R.id.suit_imageView).getPixel(160, 160));
    }

    @Test
    public void bgButtonOpensTheBackgroundsAndATapShowsOneBehindThePhoto() {
        SuitActivity suit = open();
        GridView grid = suit.findViewById(R.id.gridView_suit);
        suit.findViewById(R.id.bg).performClick();
        assertEquals(View.VISIBLE, suit.findViewById(R.id.suit_layout).getVisibility());
        // Backgrounds open in the same grid, with 17 cells, but hide the top category bar.
        assertEquals(View.GONE, suit.findViewById(R.id.top_layout).getVisibility());
        assertEquals(17, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(4, null, grid);
        assertEquals(colour(R.drawable.bg5), cellColour(cell));
        grid.performItemClick(cell, 4, 4);
        // Background position 4 is bg5, and the suit view stays empty.
        assertEquals(colour(R.drawable.bg5), shown(suit, R.id.background).getPixel(160, 160));
        assertNull(((ImageView) suit.findViewById(R.id.suit_imageView)).getDrawable());
    }

    @Test
    public void oneFingerMovesThePhotoTwoFingersScaleAndTurnIt() {
        SuitActivity suit = open();
        ImageView photoView = suit.findViewById(R.id.edited_imageView);
        // 320x410 at 0.4 is 128x164, centred on (160, 205)
        assertEquals(96, matrix(photoView)[Matrix.MTRANS_X], 0.01);
        assertEquals(123, matrix(photoView)[Matrix.MTRANS_Y], 0.01);
        // One finger drags by (30, 50). The focus moves from (160, 205) to (190, 255), and the
        // translation from (96, 123) to (126, 173).
        touch(photoView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photoView, MotionEvent.ACTION_MOVE, 130, 150);
        touch(photoView, MotionEvent.ACTION_UP, 130, 150);
        assertEquals(190, suit.focusX, 0.01);
        assertEquals(255, suit.focusY, 0.01);
        assertEquals(126, matrix(photoView)[Matrix.MTRANS_X], 0.01);
        assertEquals(173, matrix(photoView)[Matrix.MTRANS_Y], 0.01);

        // The fingers' midpoint stays at x = 160, so the pinch scales without moving the focus:
        // 0.4 times 300 / 240 is 0.5.
        touch(photoView, MotionEvent.ACTION_DOWN, 60, 200);
        touch(photoView, SECOND_DOWN, 60, 200, 260, 200);
        touch(photoView, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
        touch(photoView, MotionEvent.ACTION_MOVE, 10, 200, 310, 200);
        touch(photoView, SECOND_UP, 10, 200, 310, 200);
        touch(photoView, MotionEvent.ACTION_UP, 10, 200);
        // the detector begins once the span has grown past its slop (32 px), at 240, then scales by 300 / 240
        assertEquals(0.5f, suit.scaleFactor, 0.001);
        assertEquals(suit.scaleFactor, matrix(photoView)[Matrix.MSCALE_X], 0.001);
        assertEquals(190, suit.focusX, 0.01);

        // turn the line between the fingers by 30 degrees (clockwise on screen)
        touch(photoView, MotionEvent.ACTION_DOWN, 60, 200);
        touch(photoView, SECOND_DOWN, 60, 200, 260, 200);
        // From the first finger at (73.4, 150), the second lies at (246.6, 250), a vector of
        // (173.2, 100). Its angle, atan2(100, 173.2), is 30 degrees, and the midpoint stays at
        // (160, 200).
        touch(photoView, MotionEvent.ACTION_MOVE, 160 - 86.6f, 150, 160 + 86.6f, 250);
        touch(photoView, SECOND_UP, 160 - 86.6f, 150, 160 + 86.6f, 250);
        touch(photoView, MotionEvent.ACTION_UP, 160 - 86.6f, 150);
        assertEquals(30, suit.rotation, 0.1);
        float[] m = matrix(photoView);
        // With the scale on the diagonal times the cosine and MSKEW_Y holding it times the sine,
        // their atan2 gives back the turn.
        assertEquals(30, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.1);
    }

    @Test
    public void flipMirrorsThePhotoAndASecondFlipRestoresIt() {
        SuitActivity suit = open();
        // At 2x, x = 10 lies in C and x = 309 in D. A flip swaps them, and a second flip puts them
        // back.
        assertEquals(C, shown(suit, R.id.edited_imageView).getPixel(10, 200));
        assertEquals(D, shown(suit, R.id.edited_imageView).getPixel(309, 200));
        suit.findViewById(R.id.flip).performClick();
        assertEquals(D, shown(suit, R.id.edited_imageView).getPixel(10, 200));
        assertEquals(C, shown(suit, R.id.edited_imageView).getPixel(309, 200));
        suit.findViewById(R.id.flip).performClick();
        assertEquals(C, shown(suit, R.id.edited_imageView).getPixel(10, 200));
        assertEquals(D, shown(suit, R.id.edited_imageView).getPixel(309, 200));
    }

    @Test
    public void eraserStrokeComesBackToTheSuitScreen() {
        SuitActivity suit = open();
        ImageEraser eraser = openEraser(suit);
        Bitmap sent = load(eraser.getIntent().getStringExtra("image_Uri"));
        // The eraser gets the photo at screen width, 320, and (120, 150) lies in stripe A.
        assertEquals(320, sent.getWidth());
        assertEquals(A, sent.getPixel(120, 150));
        // the finger runs along y = 200; the brush erases 100 px above it
        stroke(eraserCanvas(eraser), 100, 200, 220, 200);
        eraser.findViewById(R.id.done_button).performClick();
        // Done finishes the eraser with RESULT_OK, and its result intent is passed back to
        // SuitActivity as the system would.
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        shadowOf(suit).receiveResult(eraser.getIntent(), Activity.RESULT_OK, shadowOf(eraser).getResultIntent());
        Bitmap erased = shown(suit, R.id.edited_imageView);
        // The line y = 100 is cleared in both A and B. Points 60 px either side of it, and on the
        // finger's own line, keep their colour.
        assertEquals(0, Color.alpha(erased.getPixel(120, 100)));
        assertEquals(0, Color.alpha(erased.getPixel(180, 100)));
        assertEquals(A, erased.getPixel(120, 200));
        assertEquals(A, erased.getPixel(120, 40));
        assertEquals(B, erased.getPixel(180, 160));
    }

    @Test
    public void autoEraseClearsTheTappedColourWithinTheThreshold() {
        ImageEraser eraser = openEraser(open());
        View canvas = eraserCanvas(eraser);
        eraser.findViewById(R.id.auto_erase_button).performClick();
        // threshold 5: tapping B (100 px above the finger) clears B but keeps A, 10 away
        ((SeekBar) eraser.findViewById(R.id.threshold_seekbar)).setProgress(5);
        touch(canvas, MotionEvent.ACTION_DOWN, 200, 200);
        // The tap at (200, 200) samples (200, 100), inside B's columns 160-239; the colour is
        // cleared beyond the sampled point, at (200, 50).
        touch(canvas, MotionEvent.ACTION_UP, 200, 200);
        Bitmap shot = Screens.screenshot(canvas);
        assertEquals(0, Color.alpha(shot.getPixel(200, 50)));
        assertEquals(A, shot.getPixel(120, 50));
        // threshold 20: tapping A clears A and C (10 away) and keeps D (40 away)
        ((SeekBar) eraser.findViewById(R.id.threshold_seekbar)).setProgress(20);
        touch(canvas, MotionEvent.ACTION_DOWN, 120, 200);
        touch(canvas, MotionEvent.ACTION_UP, 120, 200);
        shot = Screens.screenshot(canvas);
        assertEquals(0, Color.alpha(shot.getPixel(120, 50)));
        assertEquals(0, Color.alpha(shot.getPixel(40, 50)));
        assertEquals(D, shot.getPixel(280, 50));
    }

    @Test
    public void eraserViewWithNoHistoryKeepsThePictureAndCanComeFromALayout() {
        ImageEraser eraser = openEraser(open());
        View canvas = eraserCanvas(eraser);
        eraser.findViewById(R.id.auto_erase_button).performClick();
        // At the default threshold, tapping A clears it.
        touch(canvas, MotionEvent.ACTION_DOWN, 120, 200);
        touch(canvas, MotionEvent.ACTION_UP, 120, 200);
        Bitmap erased = Screens.screenshot(canvas);
        assertEquals(0, Color.alpha(erased.getPixel(120, 50)));
        // Removes each file in the external Temp folder, and the folder itself, so undo has no
        // saved history to restore.
        File history = new File(Environment.getExternalStorageDirectory(), "Temp");
        for (File saved : history.listFiles()) {
            saved.delete();
        }
        history.delete();
        eraser.findViewById(R.id.undo_button).performClick();
        // Undo without history leaves the picture exactly as it was.
        assertTrue(erased.sameAs(Screens.screenshot(canvas)));
        // with no pixel history, getPixelsBack gives the picture itself
        assertSame(eraser.scaleImageView.sourceBitmap, eraser.scaleImageView.getPixelsBack());
        // the view can also be made from a layout's attributes
        new ScaleImageView(eraser, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void zoomModeDragsThePictureInsteadOfErasing() {
        ImageEraser eraser = openEraser(open());
        View canvas = eraserCanvas(eraser);
        // In zoom mode the same kind of drag moves the picture instead of erasing.
        eraser.findViewById(R.id.zoom_button).performClick();
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 200);
        touch(canvas, MotionEvent.ACTION_MOVE, 120, 200);
        touch(canvas, MotionEvent.ACTION_MOVE, 140, 200);
        // The two moves add 40 px to the right.
        Bitmap shot = Screens.screenshot(canvas);
        // moved 40 px right: C now reaches x = 119, A starts at 120; nothing 100 px above the finger was erased
        assertEquals(C, shot.getPixel(115, 100));
        assertEquals(A, shot.getPixel(125, 100));
        assertEquals(A, shot.getPixel(140, 100));
        // The picture no longer covers the left 40 px, so they are transparent.
        assertEquals(0, Color.alpha(shot.getPixel(20, 100)));
    }

    @Test
    public void undoRedoAndTheBrushAndOffsetBars() {
        ImageEraser eraser = openEraser(open());
        View canvas = eraserCanvas(eraser);
        // With nothing done yet, undo and redo leave the screenshot identical.
        Bitmap before = Screens.screenshot(canvas);
        eraser.findViewById(R.id.undo_button).performClick();
        eraser.findViewById(R.id.redo_button).performClick();
        assertTrue(before.sameAs(Screens.screenshot(canvas)));

        // The default brush clears around y = 100, 100 px above the finger, and reaches at least
        // 12 px below that line.
        stroke(canvas, 20, 200, 140, 200);
        assertEquals(0, Color.alpha(Screens.screenshot(canvas).getPixel(100, 100)));
        assertEquals(0, Color.alpha(Screens.screenshot(canvas).getPixel(100, 112)));
        // Undo brings back A at (100, 100), and redo clears it again.
        eraser.findViewById(R.id.undo_button).performClick();
        assertEquals(A, Screens.screenshot(canvas).getPixel(100, 100));
        eraser.findViewById(R.id.redo_button).performClick();
        assertEquals(0, Color.alpha(Screens.screenshot(canvas).getPixel(100, 100)));

        // brush 10: 12 px beside the stroke is kept; offset 0: the brush erases under the finger
        ((SeekBar) eraser.findViewById(R.id.brush_seekbar)).setProgress(10);
        ((SeekBar) eraser.findViewById(R.id.offset_seekbar)).setProgress(0);
        stroke(canvas, 180, 200, 300, 200);
        Bitmap shot = Screens.screenshot(canvas);
        assertEquals(0, Color.alpha(shot.getPixel(220, 200)));
        // At x = 220, in B: 12 px off the line survives with brush 10, and 100 px above survives
        // because the offset is now 0.
        assertEquals(B, shot.getPixel(220, 212));
        assertEquals(B, shot.getPixel(220, 100));
    }

    @Test
    public void eraserBackCancelsAndThePhotoStays() {
        SuitActivity suit = open();
        Bitmap before = shown(suit, R.id.edited_imageView);
        ImageEraser eraser = openEraser(suit);
        stroke(eraserCanvas(eraser), 100, 200, 220, 200);
        eraser.findViewById(R.id.back_button).performClick();
        assertTrue(eraser.isFinishing());
        // Back finishes with RESULT_CANCELED. SuitActivity keeps the very same bitmap object,
        // still A at (120, 150).
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        shadowOf(suit).receiveResult(eraser.getIntent(), Activity.RESULT_CANCELED, shadowOf(eraser).getResultIntent());
        assertSame(before, shown(suit, R.id.edited_imageView));
        assertEquals(A, before.getPixel(120, 150));
    }

    @Test
    public void saveSendsWhatTheScreenShowsToEffects() {
        SuitActivity suit = open();
        GridView grid = suit.findViewById(R.id.gridView_suit);
        // The first cell of each grid is picked: blazer1 as suit and bg1 as background.
        suit.findViewById(R.id.Suit_icon).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        suit.findViewById(R.id.bg).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        suit.findViewById(R.id.save).performClick();
        // Saving is posted work. Afterwards the EffectsActivity intent carries a folder with the
        // 320x410 image.
        Screens.idle(600);
        Intent next = shadowOf(suit).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = load(next.getStringExtra("image_Uri"));
        assertEquals(320, saved.getWidth());
        assertEquals(410, saved.getHeight());
        // suit and background are 320x320 from y = 45; the photo is 128x164 from (96, 123)
        assertEquals(0, Color.alpha(saved.getPixel(160, 20)));
        assertColour(over(colour(R.drawable.bg1), colour(R.drawable.blazer1)), saved.getPixel(20, 100));
        assertColour(over(C, colour(R.drawable.blazer1)), saved.getPixel(110, 200));
        assertColour(over(D, colour(R.drawable.blazer1)), saved.getPixel(215, 200));
    }

    @Test
    public void backKeyAsksNoStaysYesLeaves() {
        SuitActivity suit = open();
        View exit = suit.findViewById(R.id.exit_layout);
        assertEquals(View.INVISIBLE, exit.getVisibility());
        // Back shows the exit panel instead of leaving. No hides it and keeps the screen, while
        // Yes finishes it.
        suit.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        suit.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(suit.isFinishing());
        suit.onBackPressed();
        suit.findViewById(R.id.yes).performClick();
        assertTrue(suit.isFinishing());
    }

    @Test
    public void movingPastAnEdgeStopsTheFocusAtThatEdge() {
        SuitActivity suit = open();
        View photoView = suit.findViewById(R.id.edited_imageView);
        View root = suit.findViewById(R.id.root_layout_suit);
        // The focus is held inside this 320x410 root.
        assertEquals(320, root.getWidth());
        assertEquals(410, root.getHeight());
        touch(photoView, MotionEvent.ACTION_DOWN, 160, 200);
        // From (160, 205), each move adds only its step since the previous event, then clamps to
        // 0..320 and 0..410, so overshoot is forgotten. The step of -400 stops at 0, and the next
        // step of +100 gives 100.
        touch(photoView, MotionEvent.ACTION_MOVE, -240, 200);
        assertEquals(0, suit.focusX, 0.01);
        touch(photoView, MotionEvent.ACTION_MOVE, -140, -200);
        assertEquals(100, suit.focusX, 0.01);
        assertEquals(0, suit.focusY, 0.01);
        // The +400 step from 100 clamps x to 320 while y goes from 0 to 100. The next step gives x
        // 220, and y 100 + 400 clamped to 410.
        touch(photoView, MotionEvent.ACTION_MOVE, 260, -100);
        assertEquals(320, suit.focusX, 0.01);
        touch(photoView, MotionEvent.ACTION_MOVE, 160, 300);
        assertEquals(220, suit.focusX, 0.01);
        assertEquals(410, suit.focusY, 0.01);
        // past a corner both coordinates stop
        touch(photoView, MotionEvent.ACTION_MOVE, -300, -500);
        assertEquals(0, suit.focusX, 0.01);
        assertEquals(0, suit.focusY, 0.01);
    }

    @Test
    public void withAnotherAppOnTopEraserAndSaveOpenNothingAndLetGoOfTheWaitDialog() {
        SuitActivity suit = open();
        // A running task whose top activity belongs to another package becomes the only task the
        // ActivityManager reports.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) suit.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        for (int button : new int[]{R.id.eraser, R.id.save}) {
            suit.findViewById(button).performClick();
            Screens.idle(600);
            // For each button, the wait dialog must be closed again and no activity started.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(suit).getNextStartedActivity());
        }
    }
}

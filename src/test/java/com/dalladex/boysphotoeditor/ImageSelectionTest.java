/*
 * Tests of ImageSelection. Before each test, a blue PNG in a temporary folder is passed as a file:
 * Uri in "image_Uri", and the screen is built; canvas is rootRelative, which holds one child
 * before any sticker. Helpers drive the screen through its public click methods (OnClickButtons,
 * ApplyColors, SaveImage, BackClicik), grid item clicks and touch sequences dispatched to the
 * canvas. Each of those steps is followed by Screens.idle so that posted work runs. Colours are
 * checked on screenshots of the canvas against the alpha blend from over, within 3 per channel.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

// The editing screen as StickerdownloadActivity opens it: a 100x100 opaque blue photo (shown 320x320);
// stickers are 32x32 placeholders at alpha 128, so one sits at (144..176) when placed.
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ImageSelection screen;
    RelativeLayout canvas;

    @Before
    public void openWithPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageSelection.class)
                .putExtra("image_Uri", Uri.fromFile(file).toString());
        screen = Robolectric.buildActivity(ImageSelection.class, open).setup().get();
        canvas = screen.findViewById(R.id.rootRelative);
        Screens.idle(1000);  // the delayed ad work
    }

    @Test
    public void eachCategoryGridPutsItsPictureOverThePhotoAndASecondPickReplacesIt() {
        int[] buttons = {R.id.hair_styles, R.id.beard, R.id.mustache, R.id.glass, R.id.tattoo, R.id.cap};
        int[][] pictures = {ImageSelection.HairId, ImageSelection.BeardId, ImageSelection.MustacheId,
                ImageSelection.GlassId, ImageSelection.TattooId, ImageSelection.CapId};
        for (int c = 0; c < buttons.length; c++) {
            // under already holds the earlier categories' stickers at the same spot, so the
            // expected colour stacks one category over the ones before.
            int under = pixel(160, 160);
            GridView grid = open(buttons[c]);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.gridView_layout).getVisibility());
            assertEquals(pictures[c].length, grid.getAdapter().getCount());
            pickItem(grid, 0);
            // After category c the canvas holds the first child plus c+1 stickers: 2 after hair, 7
            // after cap.
            assertEquals(c + 2, canvas.getChildCount());
            View sticker = canvas.getChildAt(c + 1);
            assertTrue(sticker instanceof StickerView);
            assertColor(over(colourOf(pictures[c][0]), under), pixel(160, 160));
            // (20,300) lies outside 144..176, so the photo shows there unchanged.
            assertEquals(Color.BLUE, pixel(20, 300));
            pickItem(open(buttons[c]), 1);
            // A second pick in the same category puts the new picture into the same StickerView
            // instead of adding a view.
            assertSame(sticker, canvas.getChildAt(c + 1));
            assertColor(over(colourOf(pictures[c][1]), under), pixel(160, 160));
        }
    }

    @Test
    public void paletteColourMultipliesTheCurrentSticker() {
        pickItem(open(R.id.hair_styles), 0);
        screen.OnClickButtons(screen.findViewById(R.id.color));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Hair_Color).getVisibility());
        int before = pixel(160, 160);
        screen.ApplyColors(screen.findViewById(R.id.color1));  // #FF8000
        Screens.idle(100);
        int pic = colourOf(ImageSelection.HairId[0]);
        // Each channel is multiplied by the palette channel/255, so red stays, green is scaled by
        // 0x80/255 (200 becomes 100) and blue becomes 0; alpha is kept.
        int tinted = Color.argb(Color.alpha(pic), Color.red(pic), Color.green(pic) * 0x80 / 255, 0);
        assertNotEquals(before, pixel(160, 160));
        assertColor(over(tinted, Color.BLUE), pixel(160, 160));
    }

    @Test
    public void stickerDragsScalesTakesEditByTouchAndDeletes() {
        int hair = over(colourOf(ImageSelection.HairId[0]), Color.BLUE);
        pickItem(open(R.id.hair_styles), 0);
        swipe(160, 160, 100, 100);  // drag: hair now at 84..116
        assertColor(hair, pixel(100, 100));
        assertEquals(Color.BLUE, pixel(160, 160));
        pickItem(open(R.id.beard), 0);  // beard at 144..176 takes the edit
        // The red handle is sampled 8 pixels above the sticker's top-left corner: (84,76) for hair
        // at 84..116, and (144,136) for beard at 144..176.
        assertNotEquals(Color.RED, pixel(84, 76));  // hair's delete handle hidden
        assertEquals(Color.RED, pixel(144, 136));  // beard's shown
        // A swipe with equal ends is a tap, which makes hair the edited sticker again.
        swipe(100, 100, 100, 100);  // touch the hair
        assertEquals(Color.RED, pixel(84, 76));
        assertNotEquals(Color.RED, pixel(144, 136));
        assertEquals(Color.BLUE, pixel(60, 140));
        // The bottom-right corner 116,116 is dragged to 148,148 with the centre kept at 100, so
        // the half-size grows from 16 to 48 and the sticker spans 52..148.
        swipe(116, 116, 148, 148);  // scale handle: three times the size, 52..148
        assertColor(hair, pixel(60, 140));
        // The delete handle is now at the new top-left corner.
        swipe(52, 52, 52, 52);  // delete handle
        assertEquals(2, canvas.getChildCount());
        assertEquals(Color.BLUE, pixel(100, 100));
        assertEquals(Color.BLUE, pixel(60, 140));
    }

    @Test
    public void saveWritesTheCanvasWithoutHandlesAndOpensShare() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Boys Photo Editor");
        folder.mkdirs();
        for (int i = 0; i < 1000; i++) {  // earlier saves, under every number a new name may draw
            new File(folder, "boys_photo_editor_" + i + ".png").createNewFile();
        }
        pickItem(open(R.id.hair_styles), 0);
        assertEquals(Color.RED, pixel(144, 136));
        Intent share = save();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        File saved = new File(Uri.parse(share.getStringExtra("imageUri")).getPath());
        assertEquals(folder, saved.getParentFile());
        // 1000 earlier files plus the new one.
        assertEquals(1001, folder.list().length);  // none of them overwritten
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.BLUE, png.getPixel(10, 10));
        // The spot where the red handle showed on screen is blue in the file, so handles are left
        // out of the saved picture.
        assertEquals(Color.BLUE, png.getPixel(144, 136));
        assertColor(over(colourOf(ImageSelection.HairId[0]), Color.BLUE), png.getPixel(160, 160));
        // Saving also closes the editing screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareShowsTheSavedImageAndSendsItThroughTheChooser() throws Exception {
        Intent open = save();
        ShareImage share = Robolectric.buildActivity(ShareImage.class, open).setup().get();
        Uri uri = Uri.parse(open.getStringExtra("imageUri"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(uri.getPath())));
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and its stream is the same
        // Uri that ShareImage received.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backButtonAndBackKeyAskNoStaysYesCloses() {
        screen.BackClicik(screen.findViewById(R.id.back_button));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialogButton_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        long now = SystemClock.uptimeMillis();
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        // The back key opens a new dialog instance rather than showing the first one again.
        assertNotSame(ask, ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void suitAsksThenOpensSuitScreenWithTheEditedCanvas() {
        pickItem(open(R.id.hair_styles), 0);
        screen.OnClickButtons(screen.findViewById(R.id.suit));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialogButtonyes).performClick();
        // Lets the work started by yes run before the started intent is read.
        Screens.idle(600);
        Intent suit = shadowOf(screen).getNextStartedActivity();
        assertEquals(SuitActivity.class.getName(), suit.getComponent().getClassName());
        assertTrue(new File(suit.getStringExtra("image_Uri"), "temp_img.png").isFile());
        SuitActivity next = Robolectric.buildActivity(SuitActivity.class, suit).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.edited_imageView)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(10, 10));
        // The shown bitmap's size may differ from the canvas, so it is sampled at its middle,
        // where the hair sticker sits.
        assertColor(over(colourOf(ImageSelection.HairId[0]), Color.BLUE),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void deleteFreesTheCategoryAndColourWithoutAStickerDoesNothing() {
        // A screenshot of the photo alone, before any sticker.
        Bitmap blank = Screens.screenshot(canvas);
        // With no sticker, a palette colour leaves the canvas unchanged.
        screen.ApplyColors(screen.findViewById(R.id.color1));
        Screens.idle(100);
        assertTrue(blank.sameAs(Screens.screenshot(canvas)));
        pickItem(open(R.id.hair_styles), 0);
        View first = canvas.getChildAt(1);
        // A tap on the top-left corner 144,144 deletes the hair sticker.
        swipe(144, 144, 144, 144);  // delete handle
        assertEquals(1, canvas.getChildCount());
        // After the deletion, a colour again does nothing, because the removed sticker no longer
        // counts as current.
        screen.ApplyColors(screen.findViewById(R.id.color1));
        Screens.idle(100);
        assertEquals(1, canvas.getChildCount());
        assertTrue(blank.sameAs(Screens.screenshot(canvas)));
        pickItem(open(R.id.hair_styles), 0);
        assertEquals(2, canvas.getChildCount());
        // A new pick after the deletion builds a new StickerView instead of reusing the removed
        // one.
        assertNotSame(first, canvas.getChildAt(1));
        assertColor(over(colourOf(ImageSelection.HairId[0]), Color.BLUE), pixel(160, 160));
    }

    @Test
    public void eachBarButtonShowsAWordBelowItsPicture() {
        int[] buttons = {R.id.hair_styles, R.id.beard, R.id.mustache, R.id.glass, R.id.tattoo, R.id.cap, R.id.suit,
                R.id.color, R.id.stickers};
        for (int id : buttons) {
            View button = screen.findViewById(id);
            TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
            assertTrue(word.isShown() && word.getText().length() > 0);
            // The picture's drawn area, its height less the bottom padding, ends at or above the
            // word's top.
            assertTrue(button.getHeight() - button.getPaddingBottom() <= word.getTop());
        }
    }

    private GridView open(int categoryButton) {
        screen.OnClickButtons(screen.findViewById(categoryButton));
        Screens.idle(100);
        // Every category fills the same gridView.
        return screen.findViewById(R.id.gridView);
    }

    private void pickItem(GridView grid, int position) {
        // getChildAt(position) needs the grid to be laid out with that child visible.
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        Screens.idle(100);
    }

    private Intent save() {
        screen.SaveImage(screen.findViewById(R.id.save_button));
        Screens.idle(600);
        return shadowOf(screen).getNextStartedActivity();
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at the start, one move to the end 10 ms later, then up there; equal ends give a
        // tap.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        Screens.idle(100);
    }

    private int pixel(int x, int y) {
        // Each call takes a fresh screenshot of the whole canvas.
        return Screens.screenshot(canvas).getPixel(x, y);
    }

    private static int colourOf(int drawable) {
        // 16,16 is the middle of a 32x32 picture.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(16, 16);
    }

    // fg drawn over an opaque bg
    private static int over(int fg, int bg) {
        int a = Color.alpha(fg);
        // For example, red at alpha 128 over blue gives red 255·128/255 = 128 and blue 255·127/255
        // = 127.
        return Color.rgb((Color.red(fg) * a + Color.red(bg) * (255 - a)) / 255,
                (Color.green(fg) * a + Color.green(bg) * (255 - a)) / 255,
                (Color.blue(fg) * a + Color.blue(bg) * (255 - a)) / 255);
    }

    private static void assertColor(int expected, int actual) {
        String msg = String.format("expected #%08X, got #%08X", expected, actual);
        // The tolerance of 3 absorbs integer rounding in over and in the screen's own blending.
        assertEquals(msg, Color.alpha(expected), Color.alpha(actual), 3);
        assertEquals(msg, Color.red(expected), Color.red(actual), 3);
        assertEquals(msg, Color.green(expected), Color.green(actual), 3);
        assertEquals(msg, Color.blue(expected), Color.blue(actual), 3);
    }
}

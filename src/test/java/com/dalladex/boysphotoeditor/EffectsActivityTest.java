/*
 * Robolectric tests of EffectsActivity. Before each test, a 60x40 photo with a grey left half and
 * a warm right half is saved through SuitActivity.saveTempBitmap, and its folder is passed as
 * "image_Uri". originalBitmap then holds the photo scaled to 320 wide. Tests open a tool panel,
 * click buttons found by id (built from a prefix and an index through getIdentifier) and read the
 * bitmap the image view shows. The expected pixels are worked out from each rule applied to the
 * two known colours, within 1 per channel.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    // the 60x40 photo (left half grey 100, right half 150/100/80) is scaled to 320x213; G and C sit inside the halves
    static final int GX = 40, CX = 280, Y = 100;
    EffectsActivity a;
    Bitmap orig;

    @Before
    public void openScreen() {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        Paint p = new Paint();
        p.setColor(Color.rgb(150, 100, 80));
        new Canvas(photo).drawRect(30, 0, 60, 40, p);
        String folder = SuitActivity.saveTempBitmap(RuntimeEnvironment.getApplication(), photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class).putExtra("image_Uri", folder);
        a = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
        // Captured once, so the later assertSame checks that button 0 puts back this very object,
        // not an equal copy.
        orig = a.originalBitmap;
    }

    Bitmap shown() {
        return ((BitmapDrawable) a.effectImageView.getDrawable()).getBitmap();
    }

    Bitmap click(int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // Waits until progressLayout is hidden before reading the shown bitmap, so an effect that
        // reports progress has finished.
        Screens.waitFor(() -> a.progressLayout.getVisibility() == View.INVISIBLE);
        return shown();
    }

    int id(String name) {
        // Turns names such as "effect5" or "filter_7" into ids; Resources.getIdentifier returns 0
        // when no such id exists.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static void assertRgb(int r, int g, int b, int pixel) {
        String msg = Integer.toHexString(pixel);
        // The tolerance of 1 absorbs rounding in each effect's arithmetic.
        assertEquals(msg, r, Color.red(pixel), 1);
        assertEquals(msg, g, Color.green(pixel), 1);
        assertEquals(msg, b, Color.blue(pixel), 1);
    }

    /**
     * Both bounds are inclusive; for example, 156..161 by 96..101 averages 36 pixels.
     */
    static int[] mean(Bitmap bm, int x0, int y0, int x1, int y1) {
        int[] s = new int[3];
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++) {
                int c = bm.getPixel(x, y);
                s[0] += Color.red(c); s[1] += Color.green(c); s[2] += Color.blue(c);
            }
        int n = (x1 - x0 + 1) * (y1 - y0 + 1);
        return new int[]{Math.round(s[0] / (float) n), Math.round(s[1] / (float) n), Math.round(s[2] / (float) n)};
    }

    @Test
    public void effect0ShowsThePhotoAndEveryOtherEffectButtonChangesIt() throws Exception {
        // Scaling 60x40 to 320 wide gives a height of 40·320/60 = 213.33, kept as 213.
        assertEquals(320, orig.getWidth());
        assertRgb(100, 100, 100, orig.getPixel(GX, Y));
        assertRgb(150, 100, 80, orig.getPixel(CX, Y));
        a.effectsButton.performClick();
        assertButton0ShowsThePhotoAndEachOtherChangesIt("effect", 20);
    }

    void assertButton0ShowsThePhotoAndEachOtherChangesIt(String prefix, int count) throws InterruptedException {
        for (int i = 1; i <= count; i++) {
            // Each round clicks button 0 first and expects the original object back, so every
            // effect starts from a shown photo.
            assertSame(orig, click(id(prefix + 0)));
            assertFalse(prefix + i, click(id(prefix + i)).sameAs(orig));
        }
    }

    @Test
    public void effectButtonsApplyTheirFilterRules() throws Exception {
        a.effectsButton.performClick();
        Bitmap b = click(R.id.effect5);           // brightness +30
        assertRgb(130, 130, 130, b.getPixel(GX, Y));
        assertRgb(180, 130, 110, b.getPixel(CX, Y));
        // Applied to the photo, not to the brightened result: grey gives 100+70, 100+0, 100+100 =
        // 170/100/200, and warm gives 220/100/180.
        b = click(R.id.effect2);                  // colour overlay 100 * (0.7, 0, 1)
        assertRgb(170, 100, 200, b.getPixel(GX, Y));
        assertRgb(220, 100, 180, b.getPixel(CX, Y));
        b = click(R.id.effect4);                  // contrast 1.2 around 128
        // (100−128)·1.2+128 = 94.4 gives 94; warm: (150−128)·1.2+128 = 154.4, and blue
        // (80−128)·1.2+128 = 70.4.
        assertRgb(94, 94, 94, b.getPixel(GX, Y));
        assertRgb(154, 94, 70, b.getPixel(CX, Y));
        b = click(R.id.effect1);                  // saturation 2.3 around the luminance 112.67: grey stays
        assertRgb(100, 100, 100, b.getPixel(GX, Y));
        // Luminance is 0.299·150+0.587·100+0.114·80 = 112.67, so red = 112.67+2.3·37.33 ≈ 198.5,
        // green ≈ 83.5 and blue ≈ 37.5; grey has luminance 100, so nothing moves.
        assertRgb(199, 84, 38, b.getPixel(CX, Y));
        b = click(R.id.effect16);                 // tone curve through (100, 159)
        assertRgb(159, 159, 159, b.getPixel(GX, Y));
        b = click(R.id.effect15);                 // vignette 200: centre kept, corners x (1 - 200/255)
        assertEquals(orig.getPixel(160, 106), b.getPixel(160, 106));
        // Corner factor 1−200/255 = 0.216: 100 gives 21.6, and warm gives 32.4, 21.6 and 17.3.
        assertRgb(22, 22, 22, b.getPixel(0, 0));
        assertRgb(32, 22, 17, b.getPixel(319, 212));
    }

    @Test
    public void colorEffect0ShowsThePhotoAndEveryOtherShowsItsRenderScriptResult() throws Exception {
        a.colorEffectsButton.performClick();
        // A freshly created bitmap has every pixel 0, so each colour effect is expected to show an
        // all-zero picture of the photo's size.
        Bitmap empty = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 13; i++) {
            assertSame(orig, click(R.id.color_effect_0));
            assertTrue("color_effect_" + i, click(id("color_effect_" + i)).sameAs(empty));
        }
    }

    @Test
    public void filter0ShowsThePhotoAndEveryOtherFilterButtonChangesIt() throws Exception {
        a.filtersButton.performClick();
        assertButton0ShowsThePhotoAndEachOtherChangesIt("filter_", 13);
    }

    @Test
    public void filterButtonsApplyTheirOptions() throws Exception {
        a.filtersButton.performClick();
        Bitmap b = click(R.id.filter_11);         // invert
        // 255 minus each channel: grey 100 gives 155; warm 150/100/80 gives 105/155/175.
        assertRgb(155, 155, 155, b.getPixel(GX, Y));
        assertRgb(105, 155, 175, b.getPixel(CX, Y));
        b = click(R.id.filter_7);                 // pixelate 6: the block 156..161 x 96..101 holds the edge
        // The halves meet at x=160 (30 of 60 → 160 of 320), so the block starting at 156 = 26·6
        // straddles the edge; checking that its ends differ proves the mean mixes both colours.
        assertNotEquals(orig.getPixel(156, 96), orig.getPixel(161, 96));
        int[] m = mean(orig, 156, 96, 161, 101);
        for (int y = 96; y <= 101; y++)
            for (int x = 156; x <= 161; x++) assertRgb(m[0], m[1], m[2], b.getPixel(x, y));
        b = click(R.id.filter_8);                 // average blur 21: the 21x21 mean across the edge, flat parts kept
        // The 21x21 window centred on (160,100) spans 150..170 by 90..110, and its red lies
        // between grey 100 and warm 150, which the bound 110..140 checks.
        m = mean(orig, 150, 90, 170, 110);
        assertRgb(m[0], m[1], m[2], b.getPixel(160, 100));
        assertTrue(m[0] > 110 && m[0] < 140);
        // GX=40 is more than 10 pixels from the edge, so the window there is all grey and stays
        // 100.
        assertRgb(100, 100, 100, b.getPixel(GX, Y));
    }

    @Test
    public void overlay0ShowsThePhotoAndEachOtherOverlayBlendsItsOwnPicture() {
        // Overlay buttons are found by tags "0".."5" in overlayScrollView; no wait follows the
        // clicks, so an overlay is in place as soon as the click returns.
        a.overlayButton.performClick();
        Set<Integer> seen = new HashSet<>();
        for (int i = 1; i <= 5; i++) {
            a.overlayScrollView.findViewWithTag("0").performClick();
            assertSame(orig, shown());
            a.overlayScrollView.findViewWithTag(String.valueOf(i)).performClick();
            assertFalse("overlay" + i, shown().sameAs(orig));
            seen.add(shown().getPixel(GX, Y));
        }
        // Five different pixels at G show that each overlay blends a picture of its own.
        assertEquals(5, seen.size());
    }

    @Test
    public void adjustSeekBarsChangeThePhoto() {
        a.adjustButton.performClick();
        a.saturationSeekBar.setProgress(0);
        int c = shown().getPixel(CX, Y);
        // Saturation 0 makes the warm pixel grey, with r = g = b.
        assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        assertRgb(100, 100, 100, shown().getPixel(GX, Y));
        a.brightnessSeekBar.setProgress(150);     // adds (150 - 100) / 2
        assertRgb(125, 125, 125, shown().getPixel(GX, Y));
        // Each bar applies to the photo alone, so the saturation 0 set above no longer shows:
        // 150+25, 100+25, 80+25.
        assertRgb(175, 125, 105, shown().getPixel(CX, Y));
        a.brightnessSeekBar.setProgress(0);       // takes 50 away
        // (0−100)/2 = −50, so 100 becomes 50.
        assertRgb(50, 50, 50, shown().getPixel(GX, Y));
        a.contrastSeekBar.setProgress(120);       // x 1.2
        // Contrast also starts from the photo, not from the darkened 50: 100·1.2 = 120, and warm
        // gives 180/120/96.
        assertRgb(120, 120, 120, shown().getPixel(GX, Y));
        assertRgb(180, 120, 96, shown().getPixel(CX, Y));
        // back at their middle, 100, both bars show the photo as it was
        a.contrastSeekBar.setProgress(100);
        assertTrue(shown().sameAs(orig));
        a.brightnessSeekBar.setProgress(100);
        assertTrue(shown().sameAs(orig));
    }

    @Test
    public void aMissingPhotoClosesTheScreen() {
        // The cache folder holds no temp_img.png, so the screen finishes itself during setup.
        Intent intent = new Intent(a, EffectsActivity.class).putExtra("image_Uri", a.getCacheDir().getPath());
        assertTrue(Robolectric.buildActivity(EffectsActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void saveWritesTheEditedPictureToMediaStoreAndOpensShareImage() throws Exception {
        a.effectsButton.performClick();
        click(R.id.effect5);
        a.saveButton.performClick();
        // Gives the save time to finish before the started intent is read.
        Screens.idle(400);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("imageUri"));
        // The picture goes into MediaStore's external images table, not into a plain file.
        assertTrue(uri.toString(), uri.toString().startsWith("content://media/external/images/media/"));
        // read back through MediaStore (Robolectric's media provider)
        Bitmap saved;
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, saved.getWidth());
        assertEquals(213, saved.getHeight());
        // The file holds effect5's brightness +30 result at the full 320x213 size.
        assertRgb(130, 130, 130, saved.getPixel(GX, Y));
        assertRgb(180, 130, 110, saved.getPixel(CX, Y));
        // The save button is clickable again once the save is done.
        assertTrue(a.saveButton.isClickable());
    }

    @Test
    public void backButtonAsksBeforeClosing() {
        a.backButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Do you want to exit ?"));
        // The negative button only closes the dialog; the positive one finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        a.backButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyShowsTheExitPanel() {
        View exit = a.findViewById(R.id.exit_layout);
        // exit_layout is a panel inside the screen, not a dialog; the back key shows it, noButton
        // hides it and yesButton finishes.
        assertEquals(View.INVISIBLE, exit.getVisibility());
        pressBack();
        assertEquals(View.VISIBLE, exit.getVisibility());
        a.noButton.performClick();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(a.isFinishing());
        pressBack();
        a.yesButton.performClick();
        assertTrue(a.isFinishing());
    }

    void pressBack() {
        // Sends a full down and up pair, as a real key press would.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void toolButtonsOpenTheirPanelAndCloseTheOthers() {
        View[] tools = {a.effectsButton, a.colorEffectsButton, a.filtersButton, a.overlayButton, a.adjustButton};
        View[] panels = {a.effectScrollView, a.colorEffectScrollView, a.filterScrollView, a.overlayScrollView,
                a.colorEffectSeekBarLayout};
        for (int i = 0; i < tools.length; i++) {
            tools[i].performClick();
            for (int j = 0; j < panels.length; j++)
                assertEquals(i + "/" + j, j == i ? View.VISIBLE : View.INVISIBLE, panels[j].getVisibility());
        }
        // A second click on the same tool hides its panel again, so each tool toggles.
        for (int i = 0; i < tools.length; i++) {
            tools[i].performClick();
            assertEquals(View.VISIBLE, panels[i].getVisibility());
            tools[i].performClick();
            assertEquals(View.INVISIBLE, panels[i].getVisibility());
        }
    }
}

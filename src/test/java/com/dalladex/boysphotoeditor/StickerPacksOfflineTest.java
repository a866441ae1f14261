/*
 * Checks the sticker-pack screen when no network is found. With stickers stored in the database,
 * the grid is filled from there through the Imageshower adapter; with nothing stored, the grid is
 * empty and Download changes nothing. Both tests enter through the launcher and wait for the
 * grid's adapter, which is set only after the screen's background work.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

// Sticker packs offline: this class runs with no ping on the PATH (see pom.xml).
@RunWith(RobolectricTestRunner.class)
public class StickerPacksOfflineTest {
    @Test
    public void offlineTheGridShowsTheStoredPack() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            StickerPacksTest.solid(colours[i], 8, 8).compress(Bitmap.CompressFormat.PNG, 100, png);
            // Names are the category plus an index, christmas0 and christmas1. The easter row
            // holds one byte that is no image, yet only the christmas stickers must reach the
            // grid.
            db.insertImage(png.toByteArray(), "christmas" + i, "christmas");
        }
        db.insertImage(new byte[]{1}, "easter0", "easter");

        StickerdownloadActivity screen = StickerPacksTest.openFromStart();
        GridView grid = screen.findViewById(R.id.gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertTrue(grid.getAdapter() instanceof StickerdownloadActivity.Imageshower);
        assertEquals(2, grid.getAdapter().getCount());
        // Index 1 is the second sticker stored, the blue one; (4, 4) is the centre of the 8x8
        // image.
        assertEquals(Color.BLUE, screen.bitmaps.get(1).getPixel(4, 4));
    }

    @Test
    public void offlineWithNothingStoredTheGridIsEmpty() throws Exception {
        StickerdownloadActivity screen = StickerPacksTest.openFromStart();
        GridView grid = screen.findViewById(R.id.gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());
        // nothing listed offline: Download downloads nothing and leaves the pack to download
        screen.downloadButton.performClick();
        Screens.waitFor(() -> !screen.progressDialog.isShowing());
        assertEquals("Download", screen.downloadButton.getText().toString());
    }
}

/*
 * Reads the port of the configured sticker list URL and starts StickerServer on it, serving
 * stubs/sticker-server, before the launcher runs. It then builds LauncherActivity, takes the
 * intent that activity started and builds StickerdownloadActivity from it. Screens.waitFor polls
 * until the grid has an adapter, has one child per item, and the last child's image has loaded.
 * The server is stopped in finally, whatever happens.
 */
package com.dalladex.boysphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stickerserver.StickerServer;

// The README's start command: runs the app as Android would, from its launcher, with the
// sticker-server stand-in listening where the settings point; screenshots the first screen
// to target/start-screen.png and prints its visible texts. Not part of the test run.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Only the port is passed on to StickerServer.
        URI list = URI.create(RuntimeEnvironment.getApplication().getString(R.string.sticker_list_url));
        StickerServer server = new StickerServer(new File("stubs/sticker-server"), list.getPort());
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Robolectric records the next activity but does not start it, so the intent, with its
            // urlstring and cat_name extras, is replayed into buildActivity.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            StickerdownloadActivity screen = Robolectric.buildActivity(StickerdownloadActivity.class, next).setup().get();
            GridView grid = screen.findViewById(R.id.gridView);
            Screens.waitFor(() -> grid.getAdapter() != null);
            // This wait relies on the first one, since it calls getAdapter(); an empty list passes
            // as soon as there are no children.
            Screens.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount() && (grid.getChildCount() == 0
                    || ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageView1)).getDrawable() != null));
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Screens.screenshot(root);
            // FileOutputStream creates no folders, so target/ has to exist already.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            Screens.visibleTexts(root, texts);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + grid.getAdapter().getCount()
                    + " stickers in the grid); screenshot in target/start-screen.png");
            texts.forEach(t -> System.out.println("  " + t));
        } finally {
            server.stop();
        }
    }
}

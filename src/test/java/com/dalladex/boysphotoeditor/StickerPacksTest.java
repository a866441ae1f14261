/*
 * Drives the sticker-pack flow against a local sticker server started for each test on the port in
 * the sticker list URL resource. It covers listing the christmas pack, downloading it into the
 * DBHelper database, picking and cropping a photo through Use, and placing downloaded stickers in
 * ImageSelection. Each test starts from the launcher through openFromStart and waits for the
 * grid's adapter, which arrives after background work. Several tests stop the server midway to
 * reach the failure paths. The static helpers are also used by the offline test.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import stickerserver.StickerServer;

// Sticker packs online: stubs/bin/ping is on the PATH and the sticker-server stand-in serves the packs.
@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {
    /**
     * Gives each test a fresh folder for the served packs and the picked photos, removed after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Serves the packs folder; it is started before and stopped after every test, so the next test
     * can take the same port.
     */
    private StickerServer server;

    @Before
    public void startServer() throws Exception {
        // The server offers one category, christmas, holding s0, s1 and s2 in red, green and blue.
        // Tests rely on this order: the third grid cell is blue, and the sticker at position 1 is
        // green.
        File packs = tmp.newFolder("packs");
        File christmas = new File(packs, "christmas");
        christmas.mkdir();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            savePng(solid(colours[i], 20, 20), new File(christmas, "s" + i + ".png"));
        }
        // Only the port is taken from the app's sticker list URL, so the server answers exactly
        // where the app will ask.
        server = new StickerServer(packs, URI.create(RuntimeEnvironment.getApplication().getString(R.string.sticker_list_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every pixel of the returned bitmap has the one colour, so any point checked later reads it.
     */
    static Bitmap solid(int colour, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * try-with-resources closes the stream even when compress throws.
     */
    static void savePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The sticker screen is built from the very intent the launcher started, so it gets the
     * launcher's URL and category extras.
     */
    static StickerdownloadActivity openFromStart() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return Robolectric.buildActivity(StickerdownloadActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Lists the pack and presses Download. It returns once the button reads "Use", which is how
     * the tests tell the download has finished.
     */
    static StickerdownloadActivity download() throws Exception {
        StickerdownloadActivity screen = openFromStart();
        Screens.waitFor(() -> ((GridView) screen.findViewById(R.id.gridView)).getAdapter() != null);
        Button button = screen.findViewById(R.id.download_btn);
        button.performClick();
        Screens.waitFor(() -> button.getText().equals("Use"));
        return screen;
    }

    @Test
    public void listsThePackFromTheServer() throws Exception {
        StickerdownloadActivity screen = openFromStart();
        GridView grid = screen.findViewById(R.id.gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        // Online, the grid uses ImageAdapter, whereas offline it is Imageshower fed from the
        // database.
        assertTrue(grid.getAdapter() instanceof StickerdownloadActivity.ImageAdapter);
        assertEquals(3, grid.getAdapter().getCount());
        // Cell images arrive after the adapter, so the wait covers both the three cells being laid
        // out and the third one holding a bitmap.
        Screens.waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // The third cell shows s2, the blue sticker, checked at its centre.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Nothing is stored yet, so the button offers to download.
        assertEquals("Download", ((Button) screen.findViewById(R.id.download_btn)).getText().toString());
    }

    @Test
    public void aSlowNetworkCheckDoesNotHoldUpTheScreen() throws Exception {
        openFromStart();  // once before, so that the time below is not the first screen's loading
        File delay = new File("target/ping-delay");  // stubs/bin/ping answers after 5 s
        // The file is deleted right after the timing and before the assertion. So even a failing
        // check leaves later tests without the delay.
        Files.write(delay.toPath(), "5".getBytes());
        long start = System.currentTimeMillis();
        StickerdownloadActivity screen = openFromStart();
        long took = System.currentTimeMillis() - start;
        delay.delete();
        // Under 5000 ms means building the screen did not wait for the slow answer; the three
        // items still arrive afterwards.
        assertTrue("screen built in " + took + " ms", took < 5000);
        GridView grid = screen.findViewById(R.id.gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void downloadStoresThePackOnceAndBroadcasts() throws Exception {
        List<Intent> broadcasts = new ArrayList<>();
        // Registered before the download, so the "DownloadCompleted" broadcast is caught and
        // counted; exactly one is expected.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("DownloadCompleted"));
        StickerdownloadActivity screen = download();
        assertEquals(1, broadcasts.size());
        // One progress step per sticker, so three stickers end at 3.
        assertEquals(3, screen.progressDialog.getProgress());
        DBHelper db = new DBHelper(screen);
        // The category is recorded once, and each sticker is named as the category plus its index.
        assertEquals(List.of("christmas"), db.retriveCategoryNmae());
        assertEquals(List.of("christmas0", "christmas1", "christmas2"), db.getcatnames("christmas"));
        // an image already stored is not stored twice; a new one is
        assertFalse(screen.saveImageToDb(new byte[]{1}, "christmas0", "christmas"));
        assertTrue(screen.saveImageToDb(new byte[]{1}, "christmas3", "christmas"));
        assertEquals(4, db.getcatnames("christmas").size());
        // the pack stays downloaded: the screen opens with "Use"
        assertEquals("Use", ((Button) openFromStart().findViewById(R.id.download_btn)).getText().toString());
    }

    @Test
    public void downloadFailingLeavesThePackToDownload() throws Exception {
        StickerdownloadActivity screen = openFromStart();
        Screens.waitFor(() -> ((GridView) screen.findViewById(R.id.gridView)).getAdapter() != null);
        server.stop();  // the network fails after the list came
        screen.downloadButton.performClick();
        // The progress dialog closing marks the end of the failed download. The checks after it
        // show nothing was kept: not the category, not even the first sticker.
        Screens.waitFor(() -> !screen.progressDialog.isShowing());
        assertEquals("Download", screen.downloadButton.getText().toString());
        assertEquals(List.of(), new DBHelper(screen).retriveCategoryNmae());
        assertEquals(null, new DBHelper(screen).retreiveImageFromDB1("christmas0"));
    }

    @Test
    public void usePicksCropsAndOpensImageSelection() throws Exception {
        StickerdownloadActivity screen = download();
        // The button now reads "Use"; tapping it asks for a photo with ACTION_PICK, answered below
        // through the shadow's receiveResult.
        Screens.tap(screen, screen.findViewById(R.id.download_btn));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File notImage = tmp.newFile("note.txt");
        // A text file does not decode as an image, so the screen answers with the toast checked
        // below.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        assertEquals("Image is empty select another one", ShadowToast.getTextOfLatestToast());

        File photo = tmp.newFile("photo.png");
        // At 200x100 the photo is twice as wide as tall. The free crop therefore comes out wider
        // than tall, and the rotated one taller than wide.
        savePng(solid(Color.YELLOW, 200, 100), photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RelativeLayout crop = screen.findViewById(R.id.Crop_Activity);
        assertEquals(View.VISIBLE, crop.getVisibility());
        CropImageView cropper = screen.findViewById(R.id.CropImageView);
        // the crop bar lies over the Use button: each of its buttons takes a finger tap
        Screens.tap(screen, screen.findViewById(R.id.free_size));
        Bitmap free = cropper.getCroppedImage();
        assertTrue(free.getWidth() > free.getHeight());
        Screens.tap(screen, screen.findViewById(R.id.rotate));
        Bitmap rotated = cropper.getCroppedImage();
        assertTrue(rotated.getWidth() < rotated.getHeight());
        Screens.tap(screen, screen.findViewById(R.id.square));
        // After Square then Done, the saved crop must be square and still yellow at its centre. It
        // is passed on as a file URI in "image_Uri", and the sticker screen finishes.
        Screens.tap(screen, screen.findViewById(R.id.done));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSelection.class.getName(), next.getComponent().getClassName());
        // The extra holds a URI string; its path is decoded straight from disk.
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("image_Uri")).getPath());
        assertNotNull(cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.YELLOW, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadedStickersInImageSelection() throws Exception {
        StickerdownloadActivity screen = download();
        DBHelper db = new DBHelper(screen);
        // Copies the blue christmas2 into a second category, easter, of one sticker. insertString
        // is given "easter" too, so the editor lists two categories.
        db.insertImage(db.retreiveImageFromDB1("christmas2"), "easter0", "easter");  // a second pack of one
        db.insertString("easter");
        File photo = tmp.newFile("photo.png");
        savePng(solid(Color.WHITE, 100, 100), photo);
        // The editor opens on a 100x100 white photo passed as a file URI string.
        ImageSelection editor = Robolectric.buildActivity(ImageSelection.class,
                new Intent(screen, ImageSelection.class).putExtra("image_Uri", Uri.fromFile(photo).toString())).setup().get();

        editor.findViewById(R.id.stickers).performClick();
        HorizontalScrollView categories = editor.findViewById(R.id.stickers_scroll);
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Each category is a LinearLayout inside the scroll view's row, with its ImageButton
        // first. The button's tag names the category, and its picture is the first sticker,
        // christmas0 in red.
        ImageButton category = (ImageButton) ((LinearLayout) ((LinearLayout) categories.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("christmas", category.getTag());
        Bitmap thumbnail = ((BitmapDrawable) category.getDrawable()).getBitmap();
        assertEquals(Color.RED, thumbnail.getPixel(10, 10));

        ((LinearLayout) ((LinearLayout) categories.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // Easter, the second category, was opened just before, so the grid holds its one sticker
        // when christmas is tapped.
        GridView stickers = editor.findViewById(R.id.gridView3);
        Screens.waitFor(() -> stickers.getAdapter() != null);
        // christmas tapped while easter's grid shows: the grid keeps its one sticker until christmas's are loaded
        category.performClick();
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.execute(loaded);  // AsyncTask's executor is serial: this runs after the load
        // get() returns only after christmas has loaded in the background; its result still waits
        // on the main looper, which nothing has run yet.
        loaded.get();
        assertEquals(1, stickers.getAdapter().getCount());
        Screens.idle(100);
        // Running the main looper delivers the load, and the grid switches to christmas's three
        // stickers.
        assertEquals(3, stickers.getAdapter().getCount());
        RelativeLayout canvas = editor.findViewById(R.id.rootRelative);
        int before = canvas.getChildCount();
        // Position 1 is christmas1, the green one. The click adds one StickerView after the
        // canvas's existing children.
        stickers.performItemClick(null, 1, 1);
        assertEquals(before + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(before) instanceof StickerView);
        Screens.idle(100);
        Bitmap shot = Screens.screenshot(canvas);
        // The sticker lands over the photo's centre, so the middle of the screenshot is green
        // rather than the photo's white.
        assertEquals(Color.GREEN, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void noPackDownloadedAsksForOne() throws Exception {
        File photo = tmp.newFile("photo.png");
        savePng(solid(Color.WHITE, 100, 100), photo);
        // No pack is downloaded in this test, so the database holds no stickers.
        ImageSelection editor = Robolectric.buildActivity(ImageSelection.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageSelection.class).putExtra("image_Uri", Uri.fromFile(photo).toString())).setup().get();
        editor.findViewById(R.id.stickers).performClick();
        // Tapping stickers with nothing stored gives this toast instead of the category bar.
        assertEquals("Download sticker pack", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownOrUnknownCategoryListsNothing() throws Exception {
        // Asks the running server for easter, a category it does not hold. The grid still gets an
        // adapter, but with no items.
        StickerdownloadActivity other = Robolectric.buildActivity(StickerdownloadActivity.class, new Intent(RuntimeEnvironment.getApplication(), StickerdownloadActivity.class)
                .putExtra("urlstring", RuntimeEnvironment.getApplication().getString(R.string.sticker_list_url)).putExtra("cat_name", "easter")).setup().get();
        GridView otherGrid = other.findViewById(R.id.gridView);
        Screens.waitFor(() -> otherGrid.getAdapter() != null);
        assertEquals(0, otherGrid.getAdapter().getCount());

        server.stop();
        // With the server stopped, makeServiceCall returns null rather than throwing, and a screen
        // built afterwards shows an empty grid.
        assertEquals(null, new HttpHandler().makeServiceCall(RuntimeEnvironment.getApplication().getString(R.string.sticker_list_url)));
        StickerdownloadActivity screen = openFromStart();
        GridView grid = screen.findViewById(R.id.gridView);
        Screens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());
    }
}

/*
 * Checks that opening the launcher at once starts the sticker-pack screen. That screen is handed
 * the sticker list URL and the category name from string resources, under the "urlstring" and
 * "cat_name" extras.
 */
package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensStickerPacksWithTheSettings() {
        // setup() runs the launcher to resumed, so the activity it starts is already recorded on
        // its shadow.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(StickerdownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(launcher.getString(R.string.sticker_list_url), next.getStringExtra("urlstring"));
        assertEquals(launcher.getString(R.string.sticker_category), next.getStringExtra("cat_name"));
    }
}

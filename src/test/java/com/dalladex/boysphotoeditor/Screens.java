package com.dalladex.boysphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

// Test helpers: wait for the app's background work, screenshot a view, list its visible texts.
final class Screens {
    private Screens() {
    }

    // runs the main looper (advancing its clock) until the condition holds, for at most 20 s
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time because idleFor only advances the looper's simulated
        // clock, so real time is what bounds a wait on background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real sleep gives background threads time to run. Idling alone would spin without
            // them making progress.
            Thread.sleep(20);
        }
    }

    // lets posted work (handlers, AsyncTask results) run
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // a finger tap at the centre of the view's place on screen, dispatched to the activity as a user's touch
    static void tap(Activity activity, View view) {
        // Lets posted work run first, so the view's position and size are current when read.
        idle(20);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP share one timestamp, so the gesture is a tap and never a long press.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(100);
    }

    static Bitmap screenshot(View view) {
        // The view must be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static void visibleTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

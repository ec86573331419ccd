/*
 * Runs GameActivity under Robolectric as a test and also supplies the swipe and run helpers
 * GameActivityTest uses. play reads a comma-separated list of direction:ms items, sends a swipe
 * for each known direction and then lets the main looper's clock run that long, so the game's
 * delayed ticks fire. It prints the final score and state, then copies the window's pixels into a
 * bitmap and writes it as a PNG.
 */
package com.lanvivo.ansgar.swipesnakegame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start on this machine: Robolectric stands in for the phone. It starts GameActivity, swipes as
 * the swipes property tells (e.g. -Dswipes=down:800,left:400: a direction, then the ms to let run),
 * prints score and state and saves the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {
    @Test
    public void play() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Without the property, the game simply runs for 1000 ms. An item without a colon makes
        // swipe[1] throw.
        for (String item : System.getProperty("swipes", "none:1000").split(",")) {
            String[] swipe = item.split(":");
            // 200 px is a clear swipe; any other word leaves both at zero, so only time passes.
            float dx = swipe[0].equals("right") ? 200 : swipe[0].equals("left") ? -200 : 0;
            float dy = swipe[0].equals("down") ? 200 : swipe[0].equals("up") ? -200 : 0;
            if (dx != 0 || dy != 0)
                swipe(activity, dx, dy);
            run(Long.parseLong(swipe[1]));
        }
        System.out.println("score " + activity.game.score + ", state " + activity.game.getState());

        // Each view draws on a canvas of its own size, as on a phone
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        // The target directory must already exist, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One finger down, then up (dx, dy) away, dispatched to the activity's window. */
    static void swipe(GameActivity activity, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and start at (150, 300); the up comes 50 ms later at the
        // offset point, so onTouchEvent sees the full displacement.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150 + dx, 300 + dy, 0));
    }

    /** Lets the main looper's clock run. */
    static void run(long ms) {
        // Advances the looper's clock by ms and runs every message that falls due within it,
        // including the delayed game ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

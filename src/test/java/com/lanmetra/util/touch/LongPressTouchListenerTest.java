/*
 * Feeds synthetic MotionEvents to a LongPressTouchListener and records each callback as a word in
 * calls, so each test checks the whole order of press, repeat, release and click. Time moves only
 * when idle advances Robolectric's paused main looper, which runs the listener's delayed work.
 */
package com.lanmetra.util.touch;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongPressTouchListenerTest {

    private final StringBuilder calls = new StringBuilder();
    private final View view = new View(RuntimeEnvironment.getApplication());
    private final LongPressTouchListener listener = new LongPressTouchListener(RuntimeEnvironment.getApplication()) {
        @Override
        public void onPress(View v) {
            calls.append("press ");
        }

        @Override
        public void onRelease(View v) {
            calls.append("release ");
        }

        @Override
        public void onClick(View v) {
            calls.append("click ");
        }

        @Override
        public void onRepeat(View v) {
            calls.append("repeat ");
        }
    };
    private long downTime;

    private void touch(int action, float x) {
        // Every event of a gesture carries the downTime set in down(), as the events of one real
        // gesture do.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 0, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    private void down() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapPressesReleasesAndClicks() {
        down();
        idle(100);
        // The release comes after 100 ms, too soon for any repeat, so the gesture ends with a
        // click.
        touch(MotionEvent.ACTION_UP, 0);
        assertEquals("press release click ", calls.toString());
    }

    @Test
    public void longPressRepeatsUntilRelease() {
        down();
        idle(500);
        // One repeat has fired by 500 ms and three more come in the next 300 ms. The 1000 ms idle
        // after the release adds none, and no click follows a long press.
        assertEquals("press repeat ", calls.toString());
        idle(300);
        touch(MotionEvent.ACTION_UP, 0);
        idle(1000);
        assertEquals("press repeat repeat repeat repeat release ", calls.toString());
    }

    @Test
    public void movePastSlopCancels() {
        down();
        // Moving 100 px, past touch slop, cancels the press. The gesture ends with one release and
        // no repeat or click, even after a second of idling.
        touch(MotionEvent.ACTION_MOVE, 100);
        idle(1000);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals("press release ", calls.toString());
    }
}

/*
 * Turns raw touch events on a view into onPress, onRelease, onClick and repeating onRepeat
 * callbacks. A down posts a delayed long-press message; if it fires while the finger stays within
 * the slop circle, onRepeat runs at once and then every repeatDelay ms until release. Releasing
 * before longPressDelay, without leaving the slop or a cancel, counts as a click. The touch fields
 * are shared between onTouch and the inner Handler, which delivers on the thread that created the
 * listener and so needs a Looper there.
 */
package com.lanmetra.util.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressTouchListener implements View.OnTouchListener {

    private LongPressHandler handler;

    private float touchSlopSquared;

    public long longPressDelay = 500;
    public long repeatDelay = 100;

    private float downX;
    private float downY;
    private long downTime;

    private boolean longPressed;
    private boolean tapPending;

    private View pressedView;

    public LongPressTouchListener(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The slop is a 50 dp radius kept squared so moves compare without a square root; at
        // density 2 that is 100 px, stored as 10000.
        touchSlopSquared = density * density * 50 * 50;
        handler = new LongPressHandler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                longPressed = false;
                tapPending = true;
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                pressedView = v;
                onPress(v);
                handler.sendEmptyMessageDelayed(LongPressHandler.LONG_PRESS, longPressDelay);
                v.setPressed(true);
                // Returning true claims the gesture so later move and up events reach this
                // listener.
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                // A cancel clears tapPending and then falls through to the up handling, so release
                // still runs but no click does.
                tapPending = false;
            case MotionEvent.ACTION_UP: {
                handler.removeMessages(LongPressHandler.LONG_PRESS);
                handler.removeMessages(LongPressHandler.REPEAT_PRESS);
                long pressDuration = ev.getEventTime() - downTime;
                v.setPressed(false);
                onRelease(v);
                // A press that became a long press has tapPending false, so it never also clicks;
                // the duration check also rejects slow taps whose long-press message has not run
                // yet.
                if (tapPending && pressDuration < longPressDelay) {
                    onClick(v);
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (tapPending || longPressed) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    float distanceSquared = dx * dx + dy * dy;
                    // Leaving the slop circle cancels both the pending long press and any
                    // repeating, and neither flag can be set again until the next down.
                    if (distanceSquared > touchSlopSquared) {
                        handler.removeMessages(LongPressHandler.LONG_PRESS);
                        handler.removeMessages(LongPressHandler.REPEAT_PRESS);
                        tapPending = false;
                        longPressed = false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public abstract void onPress(View v);

    public abstract void onRelease(View v);

    public abstract void onClick(View v);

    public abstract void onRepeat(View v);

    private class LongPressHandler extends Handler {
        public static final int LONG_PRESS = 1;
        public static final int REPEAT_PRESS = 2;

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // LONG_PRESS falls through into REPEAT_PRESS, so the first onRepeat fires at the
                // long-press moment.
                case LONG_PRESS:
                    longPressed = true;
                    tapPending = false;

                case REPEAT_PRESS:
                    if (!longPressed) {
                        return;
                    }
                    onRepeat(pressedView);
                    scheduleRepeat();
                    break;

            }
        }

        private void scheduleRepeat() {
            // A repeatDelay of zero or less stops after that first onRepeat.
            if (repeatDelay > 0) {
                sendEmptyMessageDelayed(REPEAT_PRESS, repeatDelay);
            }
        }
    }
}

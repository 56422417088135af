/*
 * A TextView that starts a one-time countdown as soon as it is both attached and VISIBLE,
 * whichever of setVisibility and onAttachedToWindow makes that true last. The tick runnable
 * rewrites the text once a second through postDelayed and calls the listener when the count
 * reaches 0. Detaching removes the pending tick.
 */
package com.elriro.ads.countdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elriro.ads.boost.R;

/**
 * A close button that counts down by itself once it is shown (attached and visible) and then tells
 * its listener.
 */
public class CountDownCloseButton extends TextView {
    private static final int SECONDS = 15;

    public interface OnCountDownListener {
        void onCountDownFinished();
    }

    private OnCountDownListener listener;
    /**
     * -1 means not started. startIfShown starts only while the value is negative, so the countdown
     * runs at most once per button.
     */
    private int remaining = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining == 0) {
                if (listener != null) {
                    listener.onCountDownFinished();
                }
                return;
            }
            // remaining-- passes the current value and then lowers it: starting at 15, the text
            // shows 15 down to 1, and the next run, one second after "1", finds 0 and calls the
            // listener.
            setText(getContext().getString(R.string.ci_close_countdown, remaining--));
            postDelayed(this, 1000);
        }
    };

    public CountDownCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        startIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void startIfShown() {
        if (remaining < 0 && getVisibility() == VISIBLE && isAttachedToWindow()) {
            remaining = SECONDS;
            tick.run();
        }
    }
}

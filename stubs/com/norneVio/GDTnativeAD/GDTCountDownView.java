package com.norneVio.GDTnativeAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's skip button: once started it counts five seconds down on screen,
 * then tells its listener that the count is over.
 */
public class GDTCountDownView extends TextView {
    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft == 0) {
                listener.onFinishCount();
                return;
            }
            setText("跳过 " + secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public GDTCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        listener.onStartCount();
        tick.run();
    }

    /**
     * Off the screen, the count stops.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }
}

/*
 * A text view runs a 60-second countdown and reports each second to an OnTimerChangeListener; it
 * never sets its own text. tick reports the current value and, unless that value is zero, posts
 * MSG_TICK one second later. The handler for that message decrements remaining and calls tick
 * again. At zero, reset cancels pending ticks, reports onFinish and restores 60, so the count can
 * be started again.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TimerTextView extends AppCompatTextView {
    private static final int COUNTDOWN_SECONDS = 60;
    private static final int MSG_TICK = 11;
    private Handler handler;
    /**
     * onStart fires only when tick sees the full value 60. A fresh start reports onStart,
     * onTick(60), onTick(59) and so on down to onTick(0), then onFinish: 61 onTick calls over 60
     * seconds.
     */
    private int remaining = COUNTDOWN_SECONDS;
    private OnTimerChangeListener listener;
    private Context context;

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setSelected(true);

        // Handler() binds to the looper of the thread that builds the view, usually the UI thread,
        // so countDown and the listener calls run there.
        handler = new TimerHandler(() -> countDown());
    }

    private void countDown() {
        remaining--;
        tick();
    }

    public void reset() {
        // reset always calls onFinish, even when no countdown was running.
        cancelTick();
        if (listener != null) listener.onFinish();
        remaining = COUNTDOWN_SECONDS;
    }

    public void cancelTick() {
        handler.removeMessages(MSG_TICK);
    }

    public void tick() {
        if (listener != null && remaining == COUNTDOWN_SECONDS)
            listener.onStart();
        if (listener != null) listener.onTick(remaining);
        if (remaining == 0)
            reset();
        else
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    public void setOnTimerChaneListener(OnTimerChangeListener listener) {
        this.listener = listener;
    }

    interface MessageHandler {
        void onMessageHandle();
    }

    static class TimerHandler extends Handler {
        private final MessageHandler messageHandler;

        private TimerHandler(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_TICK && messageHandler != null) {
                messageHandler.onMessageHandle();
            }
        }
    }


    public interface OnTimerChangeListener {
        void onFinish();

        void onTick(int remainingSecond);

        void onStart();
    }


}

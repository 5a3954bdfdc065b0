// Stands in for the SuperRecyclerView library's FrameAnimation: shows a list of drawables on an
// ImageView one after another, every `duration` ms, looping when asked.
package com.superrecycleview.superlibrary.recycleview;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class FrameAnimation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private final boolean repeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener listener;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.length == 0) {
                return;
            }
            if (index >= frames.length) {
                if (!repeat) {
                    running = false;
                    if (listener != null) listener.onAnimationEnd();
                    return;
                }
                index = 0;
                if (listener != null) listener.onAnimationRepeat();
            }
            imageView.setBackgroundResource(frames[index++]);
            handler.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.repeat = repeat;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Starts again from the first frame. */
    public void restartAnimation() {
        handler.removeCallbacks(next);
        index = 0;
        running = true;
        if (listener != null) listener.onAnimationStart();
        next.run();
    }

    /** Stops on the frame shown now. */
    public void pauseAnimation() {
        running = false;
        handler.removeCallbacks(next);
    }

    public void release() {
        pauseAnimation();
        listener = null;
    }
}

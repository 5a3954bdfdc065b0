/*
 * Detects the soft keyboard by checking the decor view's visible display frame on every global
 * layout. The first layout records a baseline height. After that, a drop of more than 200px is
 * reported as the keyboard showing and a rise of more than 200px as hiding, with the difference as
 * its height. The baseline moves only when an event fires. Each setListener call adds another
 * layout listener to the activity's view tree.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible height and reports the soft keyboard showing or hiding with the
 * height change.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // 0 means no frame has been seen yet, so the first measurement only sets the
                // baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Changes under 200px are bars or insets, not the keyboard.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // Example: baseline 1800 and now 1000 is a drop of 800, so keyBoardShow(800)
                    // fires and the baseline becomes 1000; a later change back to 1800 gives
                    // keyBoardHide(800).
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline stays put on small changes, so several small shrinks can add up
                    // to more than 200px and then fire.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // The listener is set after construction; a layout callback that runs before this finds it
        // null and only updates the baseline.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}

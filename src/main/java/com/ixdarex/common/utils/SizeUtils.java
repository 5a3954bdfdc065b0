/*
 * Size helpers callable from Java: dp conversion through the Kotlin extension, and measuring a
 * view's natural height outside a layout pass.
 */
package com.ixdarex.common.utils;

import android.view.View;
import android.view.ViewGroup;

import com.ixdarex.common.extensions.SizeExtensionsKt;

public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * Same as the Float.dp extension.
     */
    public static int dp2px(float dpValue) {
        return SizeExtensionsKt.getDp(dpValue);
    }

    /**
     * Measures the view unconstrained (width as laid out, or wrapped) and returns its height.
     */
    public static int getMeasuredHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec;
        // Width is chosen in this order: a fixed layout width, then the current width, else
        // unconstrained. A fixed width matters because wrapping content grows taller when it is
        // narrower.
        if (lp != null && lp.width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        } else if (view.getWidth() > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // With an unconstrained height the result is the full content height. This call replaces
        // the view's measured size until the next layout pass.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}

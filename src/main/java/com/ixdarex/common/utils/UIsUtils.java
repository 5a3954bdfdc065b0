package com.ixdarex.common.utils;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes, unit conversion and text measuring.
 */
public final class UIsUtils {

    private UIsUtils() {
    }

    public static int dipToPx(int dip) {
        return SizeUtils.dp2px(dip);
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Utils.getApp().getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Animates the view's height from its current height to targetHeight.
     */
    public static void smoothScroll(final View view, int targetHeight) {
        int start = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(start, targetHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * Width in px of text drawn at textSize px.
     */
    public static int getTextWidth(String text, int textSize) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * How many leading characters of text fit in maxWidth px at textSize px.
     */
    public static int getLineMaxNumber(String text, float textSize, int maxWidth) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.breakText(text, true, maxWidth, null);
    }

    /**
     * text itself when it fits in maxWidth px at textSize px, else its longest prefix that fits.
     */
    public static String getSubStringWidth(String text, int textSize, int maxWidth) {
        if (text == null) {
            return "";
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        int count = paint.breakText(text, true, maxWidth, null);
        return count >= text.length() ? text : text.substring(0, count);
    }
}

/*
 * Keeps one rectangle, mLineRect, which onPageScrolled recomputes from the title positions given
 * through onPositionDataProvide and which onDraw paints with rounded corners. The setters only
 * store values, so a change shows up at the next onPageScrolled. onPageSelected and
 * onPageScrollStateChanged do nothing, so the line moves only with scroll callbacks.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Line under the selected title that slides to the next one while the page scrolls. Modes: 0
 * spans the whole title, 1 spans its text, 2 is lineWidth wide and centred on the text. The y
 * offset is measured from the top with offset mode 1, else from the bottom.
 */
public class LinePagerIndicator extends View {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    public static final int Y_OFFSET_TOP = 1;

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private int mYOffsetMode;
    private float mLineHeight;
    private float mScaleHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private boolean mShadow;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList;
    /**
     * The line colour is picked from this array by page position. Past the end of the array, the
     * last colour is reused.
     */
    private int[] mColors = new int[]{Color.BLACK};
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until onPageScrolled runs, mLineRect is all zeros and nothing visible is drawn.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(PositionData data) {
        if (mMode == MODE_MATCH_EDGE) return data.mLeft + mXOffset;
        if (mMode == MODE_WRAP_CONTENT) return data.mContentLeft + mXOffset;
        // In MODE_EXACTLY the line ignores mXOffset and is centred on the text. Example: a centre
        // of 100 with lineWidth 40 gives a line from 80 to 120.
        return data.contentCenter() - mLineWidth / 2;
    }

    private float right(PositionData data) {
        // In modes 0 and 1, mXOffset moves each edge inward, so a positive offset shortens the
        // line on both sides.
        if (mMode == MODE_MATCH_EDGE) return data.mRight - mXOffset;
        if (mMode == MODE_WRAP_CONTENT) return data.mContentRight - mXOffset;
        return data.contentCenter() + mLineWidth / 2;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Both indices are clamped to the list, so on the last page next equals current and the
        // line stays still.
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(last, position)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(last, position + 1)));
        float startLeft = left(current);
        float startRight = right(current);
        // Each edge moves from the current title towards the next using its own interpolator, so
        // the two ends can travel at different rates. Example: start left 0, next left 100 and
        // offset 0.5 with a linear interpolator give left 50.
        mLineRect.left = startLeft + (left(next) - startLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = startRight + (right(next) - startRight) * mEndInterpolator.getInterpolation(positionOffset);
        // Any mode other than Y_OFFSET_TOP measures mYOffset up from the view's bottom edge.
        if (mYOffsetMode == Y_OFFSET_TOP) {
            mLineRect.top = mYOffset;
            mLineRect.bottom = mYOffset + mLineHeight;
        } else {
            mLineRect.bottom = getHeight() - mYOffset;
            mLineRect.top = mLineRect.bottom - mLineHeight;
        }
        mPaint.setColor(mColors[Math.max(0, Math.min(mColors.length - 1, position))]);
        if (mShadow) {
            // The shadow blurs by the line height, sits half a line height lower and uses the
            // line's own colour.
            mPaint.setShadowLayer(mLineHeight, 0, mLineHeight / 2, mPaint.getColor());
        } else {
            mPaint.clearShadowLayer();
        }
        invalidate();
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The list is stored as given, not copied, and is read again on every scroll.
     */
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setYOffset(int yOffset, int yOffsetMode) {
        mYOffset = yOffset;
        mYOffsetMode = yOffsetMode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        mScaleHeight = scaleHeight;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null interpolator falls back to linear, so onPageScrolled never meets a null.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }
}

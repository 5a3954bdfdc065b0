/*
 * Custom-drawn pager title that sizes itself to its text and paints the text twice. The first pass
 * uses the text colour; the second, clipped to a left strip of width × mClipPercent, uses the clip
 * colour. The selection callbacks only set mClipPercent and redraw: 1 when selected, 0 when
 * deselected, and while scrolling the enter fraction or one minus the leave fraction. The
 * getContent* methods report where the text lies so an indicator can fit it.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Title text drawn in its normal colour, with the part covered by the selection drawn in the clip
 * colour; the covered part grows from the left as the title is entered.
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    /**
     * Share of the width, from the left, drawn in the clip colour; 0 skips the second pass.
     */
    private float mClipPercent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public ClipPagerTitleView(Context context) {
        super(context);
    }

    /** Width in px of title drawn at textSize px, plus nothing else. */
    public static int getItemWidth(String title, int textSize) {
        // A new Paint with the default typeface, so the result ignores padding and bold and can
        // differ from the width onMeasure gives.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return title == null ? 0 : (int) paint.measureText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width uses the text's advance and height its ink bounds, each plus padding; resolveSize
        // then fits both to the parent's spec.
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        int width = getPaddingLeft() + (int) mPaint.measureText(mText) + getPaddingRight();
        int height = getPaddingTop() + mTextBounds.height() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the text horizontally. y is the baseline that puts the middle of the font's
        // top-to-bottom span at mid-height: height 100, top -30 and bottom 8 give 61, so the text
        // spans 31 to 69.
        float x = (getWidth() - mPaint.measureText(mText)) / 2;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float y = (getHeight() - metrics.bottom - metrics.top) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        if (mClipPercent > 0) {
            // Save and restore keep the clip from reaching anything drawn later. The second pass
            // covers the first inside the clipped strip, so a width of 200 at 0.25 recolours the
            // left 50 px.
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Null becomes empty so measuring and drawing never see null; requestLayout is needed
        // because the size follows the text.
        mText = text == null ? "" : text;
        requestLayout();
    }

    public void setTextColor(int textColor) {
        // A colour change does not change the size, so a redraw is enough.
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public void setTextSize(int textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
    }

    public void setSelectedBold(boolean selectedBold) {
        mPaint.setTypeface(selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mClipPercent = 1;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mClipPercent = 0;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving at 0.3 keeps 70% of the width in the clip colour.
        mClipPercent = 1 - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mClipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        // Left edge of the text in the parent's coordinates: the view's left plus half the space
        // the text leaves free.
        return getLeft() + (getWidth() - (int) mPaint.measureText(mText)) / 2;
    }

    @Override
    public int getContentTop() {
        // Half the font's top-to-bottom span above the view's mid-height, measured in the view's
        // own coordinates; getContentBottom uses the same half below.
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + (int) mPaint.measureText(mText);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }
}

/*
 * Draws a circular progress ring with a centred label and optional lines of text above and below
 * it. Each setter stores its value and calls invalidate, and the color setters resolve a color
 * resource id first. setProgress turns a percentage into the sweep angle mAngleValue. onDraw then
 * paints a full background ring, the progress arc clockwise from the top, and the texts centred on
 * the view's width.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcCircleView extends View {
    /**
     * Sets the arc box: it is mWidth wide and 0.8 * mWidth high (from 0.1 to 0.9 of mWidth below
     * the view's top), and onDraw narrows it to a square.
     */
    private float mWidth = 100; //控制 圆的竖向宽度，
    private Paint mArcCirclePaint; //圆
    private Paint mTextPaint;
    private String mText = "0%";//中间文字
    private String mTopText = "";//上部文字
    private String mBottomText = "";
    /**
     * Sweep of the progress arc in degrees, set only by setProgress, which caps it at 360.
     */
    private int mAngleValue = 0;
    private Context mContext;
    private int mCircleBackgroundColor = 0x4C11AF9C;//圆背景色
    private int mProgressColor = 0xFFFFFFFF;//圆弧进度色
    private int mTopTextColor = 0xFFFFFFFF;//上部文本颜色
    private int mBottomTextColor = 0xFFFFFFFF;//底部文本颜色
    private int mTextColor = 0xFFFFFFFF;//中间文本颜色
    /**
     * Stroke of the full background ring; mInnerStrokeWidth below is the stroke of the progress
     * arc drawn over it.
     */
    private int mStrokeWidth = 8;//宽度
    private int mInnerStrokeWidth = 7;//宽度
    /**
     * Text sizes go straight to Paint.setTextSize, so they are in pixels.
     */
    private int mTextSize = 12;//文本字体大小
    private int mTopTextSize = 10;//文本字体大小
    private boolean isTextVisible = true;


    public ArcCircleView(Context context) {
        super(context);
        init(context);
    }

    public ArcCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArcCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //设置抗锯齿
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setLinearText(true);
        //绘制圆弧的画笔
        mArcCirclePaint = new Paint();
        mArcCirclePaint.setAntiAlias(true);
        //设置圆弧为空心
        mArcCirclePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置圆的宽度
     */
    public void setWidth(float width) {
        this.mWidth = width;
        invalidate();
    }

    /**
     * 设置中间文字
     */
    public void setText(String text) {
        this.mText = text;
        invalidate();
    }

    /**
     * 设置上部文字
     */
    public void setTopText(String text) {
        this.mTopText = text;
        invalidate();
    }

    /**
     * 是否显示进度数值 默认true
     */
    public void setTextVisible(boolean isTextVisible) {
        this.isTextVisible = isTextVisible;
        invalidate();
    }

    public void setBottomText(String text) {
        this.mBottomText = text;
        invalidate();
    }


    /**
     * 设置字体颜色
     */
    public void setTextColor(int textColor) {
        // Takes a color resource id, not a color value; the other color setters do the same.
        this.mTextColor = mContext.getResources().getColor(textColor);
        invalidate();
    }

    /**
     * 设置字体颜色
     */
    public void setBottomTextColor(int bottomTextColor) {
        this.mBottomTextColor = mContext.getResources().getColor(bottomTextColor);
        invalidate();
    }

    /**
     * 设置字体颜色
     */
    public void setTopTextColor(int textColor) {
        this.mTopTextColor = mContext.getResources().getColor(textColor);
        invalidate();
    }

    /**
     * 设置圆弧进度颜色
     */
    public void setProgressColor(int color) {
        this.mProgressColor = mContext.getResources().getColor(color);
        invalidate();
    }

    /**
     * 设置背景圆颜色
     */
    public void setCircleBackgroundColor(int color) {
        this.mCircleBackgroundColor = mContext.getResources().getColor(color);
        invalidate();
    }

    /**
     * 设置背景圆宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        invalidate();
    }

    public void setInnerStrokeWidth(int strokeWidth) {
        this.mInnerStrokeWidth = strokeWidth;
        invalidate();
    }
    /**
     * 设置 中间文本 字体大小
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        invalidate();
    }

    /**
     * 设置 上部文本的 字体大小
     */
    public void setTopTextSize(int topTextSize) {
        this.mTopTextSize = topTextSize;
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(double progress) {
        // 25 gives 90 degrees and the label "25.0%". A value such as 0.2 casts to angle 0, which
        // clears the arc but keeps the old label. Above 100 the arc is full and the label is also
        // left unchanged.
        int angle = (int) (1.0 * progress / 100.0 * 360.0);
        if (angle != 0 && progress <= 100) {
            this.mAngleValue = angle;
            this.mText = String.valueOf(progress) + "%";
        }
        if (angle == 0) {
            this.mAngleValue = 0;
        }
        if (progress > 100) {
            this.mAngleValue = 360;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆背景
        mArcCirclePaint.setColor(mCircleBackgroundColor);
        mArcCirclePaint.setStrokeWidth(mStrokeWidth);
        int width = this.getMeasuredWidth();
        RectF arcRectF = new RectF();
        // For a 300 px view and mWidth 100, the box starts as left 100, right 200, top 10, bottom
        // 90.
        arcRectF.left = (width - mWidth) / 2;
        arcRectF.top = mWidth * 0.1f;
        arcRectF.right = (width - mWidth) / 2 + mWidth;
        arcRectF.bottom = (mWidth * 0.9f);

        // 宽大于高时左右收缩，保持正圆
        if (arcRectF.right - arcRectF.left > arcRectF.bottom - arcRectF.top) {
            float changeBound = arcRectF.right - arcRectF.left - (arcRectF.bottom - arcRectF.top);
            arcRectF.left += changeBound / 2;
            arcRectF.right -= changeBound / 2;
        }

        // Starting at 270 degrees puts the start at twelve o'clock; the 360 sweep draws the whole
        // background ring.
        canvas.drawArc(arcRectF, 270, 360, false, mArcCirclePaint);
        //绘制圆环
        mArcCirclePaint.setColor(mProgressColor);
        // Round caps give the progress arc rounded ends; the thinner inner stroke sits inside the
        // background ring.
        mArcCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mArcCirclePaint.setStrokeWidth(mInnerStrokeWidth);
        canvas.drawArc(arcRectF, 270, mAngleValue, false, mArcCirclePaint);
        //获得中心坐标点
        int x = width / 2;
        //计算文字宽高
        mTextPaint.setTextSize(mTextSize);
        int tempTextWidth = (int) mTextPaint.measureText(mText, 0, mText.length());
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Baseline that centres the text box vertically in the whole view: half of the height
        // minus the text height, then minus the negative top metric.
        int y = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        int start = x - tempTextWidth / 2;

        if (isTextVisible) {
            mTextPaint.setColor(mTextColor);
            mTextPaint.setTextSize(mTextSize);
            canvas.drawText(mText, start, y, mTextPaint);
        }

        if (mTopText != null && !mTopText.equals("")) {
            mTextPaint.setTextSize(mTopTextSize);
            int topTextStart = x - (int) mTextPaint.measureText(mTopText, 0, mTopText.length()) / 2;
            mTextPaint.setColor(mTopTextColor);
            // The top and bottom texts both use mTopTextSize and sit 20 px above and 20 px below
            // the main baseline, whether or not the main text is visible.
            canvas.drawText(mTopText, topTextStart, y - 20, mTextPaint);
        }
        if (mBottomText != null && !mBottomText.equals("")) {
            mTextPaint.setTextSize(mTopTextSize);
            int topTextStart = x - (int) mTextPaint.measureText(mBottomText, 0, mBottomText.length()) / 2;
            mTextPaint.setColor(mBottomTextColor);
            canvas.drawText(mBottomText, topTextStart, y + 20, mTextPaint);
        }
    }


}

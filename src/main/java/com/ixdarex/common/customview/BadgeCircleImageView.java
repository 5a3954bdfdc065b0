/*
 * Draws the image's bitmap clipped to a circle, with a border disc behind it and an optional badge
 * bitmap near the top-right corner. The constructor reads the badge resource, badge size, border
 * width and color from XML attributes. onMeasure works out the radius. onDraw paints with a
 * BitmapShader scaled to cover the view, and any drawable that is not a BitmapDrawable falls back
 * to the normal ImageView drawing. showBadge swaps the badge at runtime.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.SizeUtils;

/**
 * 带角标的圆形图片
 */
public class BadgeCircleImageView extends AppCompatImageView {

    /**
     * Badge size in dp, used when the attribute or the one-argument showBadge gives none.
     */
    private final int DEFAULT_SIZE = 12;

    /**
     * 控件宽度
     */
    private float mWidth;
    /**
     * 控件高度
     */
    private float mHeight;
    /**
     * 控件默认半径，不包括描边
     */
    private float mRadius;
    /**
     * 边框画笔
     */
    private Paint mBorderPaint;
    /**
     * 边框颜色
     */
    private int mBorderColor;
    /**
     * 边框宽度
     */
    private float mBorderWidth;
    /**
     * 图片画笔
     */
    private Paint mPaint;
    /**
     * 图片缩放矩阵
     */
    private Matrix mMatrix;
    /**
     * 角标bitmap
     */
    private Bitmap mBadgeBitmap;
    /**
     * 角标宽高
     */
    private int mBadgeSize;


    public BadgeCircleImageView(Context context) {
        this(context, null);
    }

    public BadgeCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeCircleImageView, defStyleAttr, 0);
        try {
            int badgeResource = typedArray.getResourceId(R.styleable.BadgeCircleImageView_footer_img_res, 0);
            // The badge size is read as a plain dp number and converted to pixels only in
            // initBadgeImg and onDraw; the border width is a dimension already in pixels.
            mBadgeSize = typedArray.getInt(R.styleable.BadgeCircleImageView_footer_img_size_dp, DEFAULT_SIZE);
            mBorderWidth = typedArray.getDimension(R.styleable.BadgeCircleImageView_footer_border_size_dp, SizeUtils.dp2px(0));
            mBorderColor = typedArray.getColor(R.styleable.BadgeCircleImageView_footer_border_color, Color.WHITE);
            // With no badge resource, mBadgeBitmap stays null and onDraw skips the badge.
            if (badgeResource!= 0){
                initBadgeImg(badgeResource,mBadgeSize);
            }
            mPaint = new Paint();
            mPaint.setAntiAlias(true);//开启抗锯齿
            mMatrix = new Matrix();
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //半径取宽高较小值的一半，再减去角标大小
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The badge size number is subtracted directly: a 200 by 160 view with size 12 gives a
        // radius of 80 - 12 = 68.
        mRadius = Math.min(mWidth, mHeight) / 2 - mBadgeSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            super.onDraw(canvas);
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            BitmapShader bitmapShader = initBitmapShader(bitmapDrawable);
            mPaint.setShader(bitmapShader);
            mBorderPaint.setColor(mBorderColor);
            // The border disc is filled at radius plus border width, and the image circle drawn
            // next covers its centre, leaving a ring of mBorderWidth.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius + mBorderWidth, mBorderPaint);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);
            if (mBadgeBitmap !=  null){
                // The badge's left edge is the view width plus the border width minus the badge's
                // pixel size, with its top edge at 0.
                canvas.drawBitmap(mBadgeBitmap,mWidth + mBorderWidth - SizeUtils.dp2px(mBadgeSize),0,mPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private BitmapShader initBitmapShader(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //设置缩放倍数
        float scale = Math.max(mWidth / bitmap.getWidth(), mHeight / bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(mMatrix);
        return bitmapShader;
    }

    private void initBadgeImg(int resourceId,int iconSize){
        mBadgeSize = iconSize;
        if (resourceId != 0){
            mBadgeBitmap = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
            int width = mBadgeBitmap.getWidth();
            int height = mBadgeBitmap.getHeight();
            // Scales the badge to a square of the given dp; 12 dp at density 3 becomes 36 by 36
            // px.
            int newWidth = SizeUtils.dp2px(iconSize);
            int newHeight = SizeUtils.dp2px(iconSize);
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / width, (float) newHeight / height);
            mBadgeBitmap = Bitmap.createBitmap(mBadgeBitmap, 0, 0, width, height, matrix, true);
        }else {
            mBadgeBitmap = null;
        }
    }

    /**
     * 动态显示角标
     * @param resourceId    角标图片资源
     * @param iconSize      角标图片大小，单位dp
     */
    public void showBadge(int resourceId,int iconSize){
        // Only invalidates, so a new size does not change mRadius until the view is measured
        // again; passing resource 0 removes the badge.
        initBadgeImg(resourceId,iconSize);
        invalidate();
    }

    public void showBadge(int resourceId){
        initBadgeImg(resourceId,DEFAULT_SIZE);
        invalidate();
    }
}

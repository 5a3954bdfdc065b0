/*
 * Draws a rounded rectangle in a single background colour, with an optional default icon centred
 * on top, and defaults to a 500 by 250 intrinsic size. The bounds from setBounds define the filled
 * area. The long constructors replace the size only when both values are positive. Each draw
 * recomputes the paint alpha from the colour and the host alpha, so setAlpha takes effect on the
 * next draw.
 */
package com.ixdarex.common.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.ixdarex.common.R;
import com.ixdarex.core.BaseApplication;

public class RoundImageDrawable2  extends Drawable {
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // draw fills exactly this rectangle, so any draw before the first setBounds works on an
        // empty one.
        rectF = new RectF(left, top, right, bottom);
    }
    private RectF rectF = new RectF();
    private int mCircle =0;
    private String mTxt = "";
    private int mBg=0;
    private int mTxtBg=0;
    private int mTxtSize = 0;
    private int HIGHT = 250;
    private int WIDTH = 500;


    private Paint mPaint;
    private int mAlpha = 255;
    private boolean isContact=false;
    /**
     * Shows the default icon, since isContact stays false, and keeps the default size.
     */
    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle) {
        init(txt, bg, txtBg, txtSize, circle);
        isContact = false;
    }

    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height, boolean isContact){
        init(txt, bg, txtBg, txtSize, circle);
        this.isContact = isContact;
        if (height > 0 && width > 0) {
            HIGHT = height;
            WIDTH = width;
        }
    }

    /**
     * Delegates with isContact true, so no icon is drawn.
     */
    public RoundImageDrawable2(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height){
        this(txt, bg, txtBg, txtSize, circle, width, height, true);
    }

    private void init(String txt, int bg, int txtBg, int txtSize, int circle) {
        this.mCircle = circle;
        this.mTxt = txt;
        this.mBg = bg;
        this.mTxtBg = txtBg;
        this.mTxtSize = txtSize;
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        mPaint.setColor(mBg);
        // The unsigned shift takes the top byte of the ARGB colour, which is its alpha. With 0x80
        // there and a host alpha of 255, the paint alpha is 128*255/255 = 128.
        mPaint.setAlpha((mBg >>> 24) * mAlpha / 255);
        canvas.drawRoundRect(rectF,mCircle,mCircle, mPaint);
        if(!isContact){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) BaseApplication.getInstance().getResources().getDrawable(R.drawable.ic_default_icon);
            Bitmap defaultIcon = bitmapDrawable.getBitmap();
            // Subtracting half the bitmap size from the rectangle's centre gives the top-left
            // corner that centres the icon.
            canvas.drawBitmap(defaultIcon,rectF.centerX()-defaultIcon.getWidth()/2,rectF.centerY()-defaultIcon.getHeight()/2,null);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The base Drawable reports -1, which falls through to the stored width.
        int w = super.getIntrinsicWidth();
        if (w <= 0) w = WIDTH;
        return w;
    }

    @Override
    public int getIntrinsicHeight() {
        int h = super.getIntrinsicHeight();
        if (h <= 0) h = HIGHT;
        return h;
    }

    public int getColor() {
        return mBg;
    }
}

/*
 * Draws a rounded rectangle filled with one background colour and, unless flagged as a contact, a
 * default icon bitmap centred on it. The bounds set by the host become the rectangle that draw
 * fills. The width and height given to the long constructor serve only as the intrinsic size. On
 * every draw the host alpha is folded into the background colour's own alpha.
 */
package com.ixdarex.common.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.ixdarex.common.R;
import com.ixdarex.core.BaseApplication;

public class RoundImageDrawable extends Drawable {
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Keeps a float copy of the bounds for draw. Until this runs, the rectangle is empty at
        // the origin.
        rectF = new RectF(left, top, right, bottom);
    }
    private RectF rectF = new RectF();
    private int mCircle =0;
    private String mTxt = "";
    private int mBg=0;
    private int mTxtBg=0;
    private int mTxtSize = 0;
    /**
     * Fallback intrinsic size, 376 wide by 500 high unless the long constructor gets two positive
     * values.
     */
    private int HIGHT = 500;
    private int WIDTH = 376;



    private Paint mPaint;
    private int mAlpha = 255;
    private boolean isContact=false;
    /**
     * Leaves isContact false, so draw adds the default icon.
     */
    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle) {
        init(txt, bg, txtBg, txtSize, circle);
        isContact = false;
    }

    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height, boolean isContact){
        init(txt, bg, txtBg, txtSize, circle);
        this.isContact = isContact;
        // A zero or negative width or height keeps both defaults.
        if (height > 0 && width > 0) {
            HIGHT = height;
            WIDTH = width;
        }
    }

    public RoundImageDrawable(String txt, int bg, int txtBg, int txtSize, int circle, int width, int height){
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
        // Combines the colour's alpha with the host alpha; for example, a colour alpha of 128 and
        // setAlpha(128) give 128*128/255 = 64. This replaces the alpha that setAlpha put on the
        // paint.
        mPaint.setAlpha(Color.alpha(mBg) * mAlpha / 255);
        canvas.drawRoundRect(rectF,mCircle,mCircle, mPaint);
        if(!isContact){
            // The icon is fetched from the application resources on every draw. Its top-left
            // corner is offset by half its size so that it sits at the rectangle's centre.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) BaseApplication.getInstance().getResources().getDrawable(R.drawable.ic_default_icon);
            Bitmap defaultIcon = bitmapDrawable.getBitmap();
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
        // Drawable's base implementation returns -1, so the stored width is used.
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

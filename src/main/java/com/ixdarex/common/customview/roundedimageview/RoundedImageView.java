/*
 * Image view that clips the canvas to a rounded rectangle the size of the view when its corner
 * radius is above 0, before the image is drawn. The radius comes from the riv_corner_radius
 * attribute or from setCornerRadius.
 */
package com.ixdarex.common.customview.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixdarex.common.R;

/**
 * ImageView whose picture is clipped to rounded corners (riv_corner_radius).
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        // Without the attribute the radius is 0, and onDraw draws with no clip.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // The size is unchanged, so only a redraw is needed.
        invalidate();
    }

    /** As the rounded image view library does: an id that names no resource (the app passes -1) clears the image. */
    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (android.content.res.Resources.NotFoundException noSuchId) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The path and rect are reused fields rebuilt from the current size on each draw. A
            // resize or a new radius is picked up without allocating in onDraw.
            clipPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip has to be in place before super.onDraw so the image's corners fall outside
            // it.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}

/*
 * An image view that starts center-cropped. The one-argument constructor hands off to the
 * two-argument one, which sets CENTER_CROP, and setmDrawable passes the drawable straight to
 * setImageDrawable.
 */
package com.beldavik.xpms.identity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picked picture scaled to fill the card frame.
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setmDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}

/*
 * Horizontal row of star ImageViews that shows a rating in whole or half steps. The constructor
 * reads size, padding, initial rating, step mode, star count, drawables and clickability from
 * styled attributes. It then builds one ImageView per star with a click handler and paints the
 * initial rating. setStar stores the rating, notifies the listener and repaints every star. A
 * click derives the new rating from the clicked index and the current rating.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdarex.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class MyRatingBar extends LinearLayout {
    private float mStarImageSize;
    private float mStarPadding;
    private float mStarStep;
    private StepSize mStepSize;
    private int mStarCount;
    private Drawable mStarEmptyDrawable, mStarFillDrawable, mStarHalfDrawable;
    private OnRatingChangeListener mRatingChangeListener;
    private boolean mClickable;

    /**
     * The drawable setters change only what later setStar calls paint; stars already shown keep
     * their images until then.
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.mStarHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.mStarFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.mStarEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Only records the flag read by the star click handlers; super is not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.mRatingChangeListener = ratingChangeListener;
    }

    /**
     * The size is read only when star views are created, which happens in the constructor.
     */
    public void setStarImageSize(float starImageSize) {
        this.mStarImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.mStepSize = stepSize;
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        mStarImageSize = a.getDimension(R.styleable.MyRatingBar_starImageSize, 20);

        mStarPadding = a.getDimension(R.styleable.MyRatingBar_starPadding, 10);
        // The initial rating, which setStar paints at the end of the constructor.
        mStarStep = a.getFloat(R.styleable.MyRatingBar_starStep, 0f);
        // Attribute 0 maps to Half and 1 to Full; any other value makes fromStep throw, which
        // fails construction.
        mStepSize = StepSize.fromStep(a.getInt(R.styleable.MyRatingBar_stepSize, 1));
        mStarCount = a.getInteger(R.styleable.MyRatingBar_starCount, 5);
        mStarEmptyDrawable = a.getDrawable(R.styleable.MyRatingBar_starEmpty);
        mStarFillDrawable = a.getDrawable(R.styleable.MyRatingBar_starFill);
        mStarHalfDrawable = a.getDrawable(R.styleable.MyRatingBar_starHalf);
        mClickable = a.getBoolean(R.styleable.MyRatingBar_clickable, true);
        a.recycle();
        for (int i = 0; i < mStarCount; i++) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(mStarEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        // fullStar becomes the index of the last non-empty star: rating 3.0 gives
                        // 2, rating 2.5 gives 2, and rating 0 gives -1.
                        int fullStar = (int) mStarStep;
                        // The fraction is computed through decimal strings, so a whole rating
                        // gives exactly 0.
                        float last = new BigDecimal(Float.toString(mStarStep)).subtract(new BigDecimal(Integer.toString(fullStar))).floatValue();
                        if (last == 0) {
                            fullStar = fullStar - 1;
                        }

                        // Clicking beyond that star fills up to and including the clicked one;
                        // rating 2.0 plus a click on the fourth star gives 4.
                        if (indexOfChild(v) > fullStar) {
                            setStar(indexOfChild(v) + 1);
                        } else if (indexOfChild(v) == fullStar) {
                            if (mStepSize == StepSize.Full) {
                                /**保持选择状态**/
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Half and full are told apart by comparing the current image's
                            // constant state with the half drawable's.
                            if (imageView.getDrawable().getCurrent().getConstantState().equals(mStarHalfDrawable.getConstantState())) {
                                setStar(indexOfChild(v) + 1);
                            } else {
                                setStar(indexOfChild(v) + 0.5f);
                            }
                        } else {
                            // Clicking an earlier star sets the rating to that star's position;
                            // rating 4 plus a click on the first star gives 1.
                            setStar(indexOfChild(v) + 1);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addView(imageView);
        }
        // This runs after all stars are added because setStar reaches them through getChildAt.
        setStar(mStarStep);
    }

    public float getStar() {
        return mStarStep;
    }

    private ImageView getStarImageView() {
        ImageView img = new ImageView(getContext());
        // Each star is square and uses its right margin as spacing; sizes are rounded to whole
        // pixels.
        LayoutParams params = new LayoutParams(Math.round(mStarImageSize), Math.round(mStarImageSize));
        params.setMargins(0, 0, Math.round(mStarPadding), 0);
        img.setLayoutParams(params);
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageDrawable(mStarEmptyDrawable);
        img.setMinimumWidth(10);
        img.setMaxHeight(10);
        return img;
    }

    /**
     * The listener is called before the state changes, with every value passed in, even an
     * unchanged one.
     */
    public void setStar(float star) {
        if (mRatingChangeListener != null) {
            mRatingChangeListener.onRatingChange(star);
        }
        mStarStep = star;
        int fullStar = (int) star;
        // Any fraction above zero shows a half star, so 3.2 paints like 3.5, which gives three
        // full stars, one half star and one empty star out of five. The star at index fullStar
        // must exist in that case, so a fractional rating must stay below the star count.
        float last = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString(fullStar))).floatValue();
        for (int i = 0; i < fullStar; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(mStarFillDrawable);
        }
        // Resetting the rest to empty lets the half star below overwrite just one of them.
        for (int i = fullStar; i < mStarCount; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(mStarEmptyDrawable);
        }
        if (last > 0) {
            ((ImageView) getChildAt(fullStar)).setImageDrawable(mStarHalfDrawable);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }


    public enum StepSize {
        Half(0),
        Full(1);
        int mStep;

        StepSize(int step) {
            this.mStep = step;
        }

        public static StepSize fromStep(int step) {
            for (StepSize stepSize : values()) {
                if (stepSize.mStep == step) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }

    }

}

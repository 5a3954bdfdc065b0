/*
 * Turns color, stroke, corner and shadow settings into GradientDrawable entries of a
 * StateListDrawable. For a TextView it also builds a ColorStateList for the text. Settings come
 * from XML through parseAttributeSet or from the chained setters, and they wait in fields until
 * background() reads them. background() builds the drawable at once, or, when a shape type needs
 * the measured size, posts the build to run after layout, where setShape first adjusts radii or
 * size. The state arrays made in initDrawable are shared by the drawable entries and the text
 * colors, so indexes 0 to 3 mean pressed, focused, default and disabled throughout.
 */
package com.ixdarex.common.helper;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixdarex.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Builds a state-list background with pressed, focused, default and disabled entries from XML
 * attributes or the setters, and applies it to the view. Call background() after configuring. Each
 * call builds a new StateListDrawable with fresh entries.
 */
public class ShapeViewInject {

    //-----------------------------------------------以下Shape标识---------------------------------------------------------------------

    //平常情况不设置

    private static final int TYPE_NULL = 0;

    /**
     * Shape types are compared with == in setShape, so a value takes effect only when it equals
     * one constant exactly; TYPE_NULL builds at once without waiting for layout.
     */
    private static final int TYPE_OVAL = 1;

    // 圆会自动拉大至正方形再进行设置
    private static final int TYPE_ROUND = 2;

    /**
     * The corner radius becomes half the measured height; for example, height 48 gives radius 24,
     * so each short side is a half-circle.
     */
    private static final int TYPE_ROUND_RECT = 4;

    /**
     * Rounds only the two corners on the side named by mDirection, using the measured height as
     * the radius.
     */
    private static final int TYPE_SEGMENT = 8;

    @Retention(RetentionPolicy.SOURCE)
    public @interface IShapeType {
    }

    /**
     * Direction values pick the side that setSegmented rounds; they are also compared with ==, and
     * any value other than top, bottom or right falls back to left.
     */
    private static final int DIRECTION_LEFT = 0x10;

    private static final int DIRECTION_RIGHT = 0x20;

    private static final int DIRECTION_TOP = 0x40;

    private static final int DIRECTION_BOTTOM = 0x80;

    @Retention(RetentionPolicy.SOURCE)
    public @interface IShapeDirection {
    }

    //运行时设置

    private int mShapeType = TYPE_NULL;

    /**
     * Read only from the direction XML attribute; no setter changes it.
     */
    private int mDirection = DIRECTION_LEFT;

    private static final int INIT_BACKGROUND_COLOR = Color.TRANSPARENT;

    private final View mView;

    /**
     * The background the view had when inject was called; parseAttributeSet uses its type to
     * decide whether this helper manages the background at all.
     */
    private final Drawable mBackground;
    /**
     * setBackground() replaces it with a fresh instance on every build and copies the fade times
     * from mDuration.
     */
    private StateListDrawable mStateBackground;
    /**
     * When true, background() returns at once and the view keeps its own drawable.
     */
    private boolean mIsUserSystemBackground;

    /**
     * Four state sets in first-match order, used by both the drawable entries and the text
     * ColorStateList; null when initDrawable skipped them.
     */
    private int[][] mStates;
    private ColorStateList mColorStateList;

    /**
     * Fade time for state changes, in milliseconds; 0 switches instantly.
     */
    private int mDuration = 0;

    /**
     * A uniform corner radius in pixels; any nonzero value overrides both the per-corner fields
     * and mRadii.
     */
    private float mRadius = 0;

    /**
     * Set only from XML; when any of them is nonzero, they are copied into mRadii during each
     * drawable build.
     */
    private float mLeftTopRadius = 0, mRightTopRadius = 0, mLeftBottomRadius = 0, mRightBottomRadius = 0;

    /**
     * Eight values in GradientDrawable order: an x and y pair for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private float[] mRadii = new float[8];

    /**
     * The intrinsic size given to each GradientDrawable; -1 leaves it with no intrinsic width or
     * height.
     */
    private int mWidth = -1, mHeight = -1;

    /**
     * A GradientDrawable shape constant; 0 is RECTANGLE, and setShape switches it to OVAL for the
     * oval and round types.
     */
    private int mGradientShapeType = 0;

    private int mShadowDirection = DIRECTION_LEFT;

    private float mStrokeDashWidth = 0, mStrokeDashGap = 0;

    private int mNormalStrokeWidth = 0, mPressedStrokeWidth = 0, mDisableStrokeWidth = 0;

    private int mNormalStrokeColor = INIT_BACKGROUND_COLOR, mPressedStrokeColor = INIT_BACKGROUND_COLOR, mDisableStrokeColor = INIT_BACKGROUND_COLOR;

    private int mNormalTextColor = Color.BLACK, mPressedTextColor = Color.BLACK, mDisableTextColor = Color.BLACK;

    private int mNormalBackgroundColor = INIT_BACKGROUND_COLOR, mPressedBackgroundColor = INIT_BACKGROUND_COLOR, mDisableBackgroundColor = INIT_BACKGROUND_COLOR;

    private int mShadowBackgroundColor = INIT_BACKGROUND_COLOR;

    /**
     * Chooses between the layered shadow build and the per-state build in setBackground().
     */
    private boolean hasShadowColor;

    /**
     * Insets, in pixels, of the front layer of the shadow LayerDrawable; the shadow color shows
     * through the uncovered margin.
     */
    private int mShadowLeftInset = 0, mShadowTopInset = 0, mShadowRightInset = 0, mShadowBottomInset = 0;

    private ShapeViewInject(View v, boolean userSystemBackground) {
        this.mView = v;
        this.mBackground = v.getBackground();
        this.mIsUserSystemBackground = userSystemBackground;
        initDrawable();
    }

    public static ShapeViewInject inject(View v) {
        return inject(v, false);
    }

    public static ShapeViewInject inject(View v, boolean userSystemBackground) {
        return new ShapeViewInject(v, userSystemBackground);
    }

    /**
     * The state arrays and drawable are made when the view had no background or the caller did not
     * ask to keep it; otherwise both stay null and parseAttributeSet returns early.
     */
    private void initDrawable() {
        if (mBackground == null || !mIsUserSystemBackground) {
            // 状态颜色
            mStates = new int[4][];
            mStates[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}; //按下状态  (按钮)
            mStates[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}; //选中状态 (输入框)
            mStates[2] = new int[]{android.R.attr.state_enabled}; // 默认状态
            // A negative attribute means that state must be absent, so this entry matches a
            // disabled view.
            mStates[3] = new int[]{-android.R.attr.state_enabled};// 不可用状态
            mStateBackground = new StateListDrawable();
        }
    }

    /**
     * Calls initDrawable again, which replaces the drawable the constructor built. Background,
     * stroke, radius, shape and direction attributes are read only when the helper manages the
     * background, while text colors are read for any TextView.
     */
    public void parseAttributeSet(AttributeSet set) {
        initDrawable();
        if (mStateBackground == null) return;
        TypedArray array = mView.getContext().obtainStyledAttributes(set, R.styleable.ShapeViewInject);
        mDuration = array.getInteger(R.styleable.ShapeViewInject_animationDuration, mDuration);
        mStateBackground.setEnterFadeDuration(mDuration);
        mStateBackground.setExitFadeDuration(mDuration);

        // With no background or a plain color, the helper manages the background and that color
        // becomes the default normal color. Any other Drawable kind sets mIsUserSystemBackground
        // to true, even if inject passed false.
        int sourceBackgroundColor;
        if (mBackground == null) {
            sourceBackgroundColor = INIT_BACKGROUND_COLOR;
            mIsUserSystemBackground = false;
        } else if (mBackground instanceof ColorDrawable) {
            sourceBackgroundColor = ((ColorDrawable) mBackground).getColor();
            mIsUserSystemBackground = false;
        } else {
            sourceBackgroundColor = INIT_BACKGROUND_COLOR;
            mIsUserSystemBackground = true;
        }
        if (!mIsUserSystemBackground) {
            mNormalBackgroundColor = array.getColor(R.styleable.ShapeViewInject_normalBackgroundColor, sourceBackgroundColor);
            // Pressed, disabled and shadow colors fall back to the normal color; if only
            // normalBackgroundColor is red, all three are red, and hasShadowColor stays false, so
            // no shadow layer is built.
            mPressedBackgroundColor = array.getColor(R.styleable.ShapeViewInject_pressedBackgroundColor, mNormalBackgroundColor);
            mDisableBackgroundColor = array.getColor(R.styleable.ShapeViewInject_disableBackgroundColor, mNormalBackgroundColor);
            mShadowBackgroundColor = array.getColor(R.styleable.ShapeViewInject_shadowBackgroundColor, mNormalBackgroundColor);

            //当ShadowColor没被设置时，默认为此时的背景色，为了避免重复的设置背景色，所有需要使用此字段判断，是否需要单独的使用Shadow七点
            hasShadowColor = array.hasValue(R.styleable.ShapeViewInject_shadowBackgroundColor);
            mShadowLeftInset = array.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowLeftInset, 0);
            mShadowTopInset = array.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowTopInset, 0);
            mShadowRightInset = array.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowRightInset, 0);
            mShadowBottomInset = array.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowBottomInset, 0);

            // getDimensionPixelSize returns whole pixels, so these float fields hold integer
            // values.
            mStrokeDashWidth = array.getDimensionPixelSize(R.styleable.ShapeViewInject_strokeDashWidth, 0);
            mStrokeDashGap = array.getDimensionPixelSize(R.styleable.ShapeViewInject_strokeDashGap, 0);
            mNormalStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeViewInject_normalStrokeWidth, 0);
            // The pressed and disabled stroke widths and colors default to the normal ones, so
            // setting only the normal attributes gives one uniform stroke.
            mPressedStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeViewInject_pressedStrokeWidth, mNormalStrokeWidth);
            mDisableStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeViewInject_disableStrokeWidth, mNormalStrokeWidth);
            mNormalStrokeColor = array.getColor(R.styleable.ShapeViewInject_normalStrokeColor, INIT_BACKGROUND_COLOR);
            mPressedStrokeColor = array.getColor(R.styleable.ShapeViewInject_pressedStrokeColor, mNormalStrokeColor);
            mDisableStrokeColor = array.getColor(R.styleable.ShapeViewInject_disableStrokeColor, mNormalStrokeColor);
            mRadius = array.getDimensionPixelSize(R.styleable.ShapeViewInject_shapeRadius, 0);
            mLeftTopRadius = array.getDimensionPixelSize(R.styleable.ShapeViewInject_leftTopRadius, 0);
            mRightTopRadius = array.getDimensionPixelSize(R.styleable.ShapeViewInject_rightTopRadius, 0);
            mLeftBottomRadius = array.getDimensionPixelSize(R.styleable.ShapeViewInject_leftBottomRadius, 0);
            mRightBottomRadius = array.getDimensionPixelSize(R.styleable.ShapeViewInject_rightBottomRadius, 0);
            // Both values come straight from XML and take effect only when they equal one of the
            // constants above.
            mShapeType = array.getInt(R.styleable.ShapeViewInject_shapeType, TYPE_NULL);
            mDirection = array.getInt(R.styleable.ShapeViewInject_direction, DIRECTION_LEFT);
        }
        if (mView instanceof TextView) {
            TextView tv = (TextView) mView;
            mColorStateList = tv.getTextColors();
            int textColor = tv.getCurrentTextColor();
            // Each fallback is read from the view's existing ColorStateList for the same state
            // set, or is the current color when no entry matches, so XML needs to override only
            // the states it changes.
            int defaultTextColor = mColorStateList.getColorForState(mStates[2], textColor);
            int pressTextColor = mColorStateList.getColorForState(mStates[0], textColor);
            int disableTextColor = mColorStateList.getColorForState(mStates[3], textColor);

            mNormalTextColor = array.getColor(R.styleable.ShapeViewInject_normalTextColor, defaultTextColor);
            mPressedTextColor = array.getColor(R.styleable.ShapeViewInject_pressedTextColor, pressTextColor);
            mDisableTextColor = array.getColor(R.styleable.ShapeViewInject_disableTextColor, disableTextColor);
        }
        array.recycle();
    }

    public ShapeViewInject setTextColor(int color) {
        return setTextColor(color, color, color);
    }

    /**
     * The colors are only stored here; background() applies them to a TextView.
     */
    public ShapeViewInject setTextColor(int pressedTextColor, int disableTextColor, int normalTextColor) {
        this.mPressedTextColor = pressedTextColor;
        this.mDisableTextColor = disableTextColor;
        this.mNormalTextColor = normalTextColor;
        return this;
    }

    /**
     * Applies the colors at once to the given TextView without touching the stored text color
     * fields, so a later background() on a TextView overwrites them. The focused state gets the
     * pressed color, and mStates must be non-null.
     */
    public ShapeViewInject setTextColor(int pressedTextColor, int disableTextColor, int defaultTextColor, TextView tv) {
        mColorStateList = new ColorStateList(mStates, new int[]{pressedTextColor, pressedTextColor, defaultTextColor, disableTextColor});
        tv.setTextColor(mColorStateList);
        return this;
    }

    public ShapeViewInject setBackgroundColor(int color) {
        return setBackgroundColor(color, color, color);
    }

    /**
     * Only stored; note the parameter order: pressed, disabled, then normal.
     */
    public ShapeViewInject setBackgroundColor(int pressed, int disable, int normal) {
        this.mPressedBackgroundColor = pressed;
        this.mDisableBackgroundColor = disable;
        this.mNormalBackgroundColor = normal;
        return this;
    }

    /**
     * Any call turns on the shadow build, which adds only the default state entry.
     */
    public ShapeViewInject setShadowColor(int shadowColor) {
        hasShadowColor = true;
        this.mShadowBackgroundColor = shadowColor;
        return this;
    }

    public ShapeViewInject setShadowBottomInset(int inset) {
        this.mShadowBottomInset = inset;
        return this;
    }

    public ShapeViewInject setStroke(int size, int color) {
        mNormalStrokeWidth = mDisableStrokeWidth = mPressedStrokeWidth = size;
        mNormalStrokeColor = mDisableStrokeColor = mPressedStrokeColor = color;
        return this;
    }

    /**
     * The pressed color is used for the disabled stroke too; only the normal state gets
     * normalColor.
     */
    public ShapeViewInject setStroke(int size, int pressedColor, int normalColor) {
        mNormalStrokeWidth = mDisableStrokeWidth = mPressedStrokeWidth = size;
        mPressedStrokeColor = mDisableStrokeColor = pressedColor;
        mNormalStrokeColor = normalColor;
        return this;
    }

    /**
     * GradientDrawable draws a solid line when the dash width is 0.
     */
    public ShapeViewInject setStroke(int size, int color, float dashWidth, float dashGap) {
        setStroke(size, color);
        mStrokeDashWidth = dashWidth;
        mStrokeDashGap = dashGap;
        return this;
    }

    public ShapeViewInject setStroke(int size, int pressedColor, int normalColor, float dashWidth, float dashGap) {
        setStroke(size, pressedColor, normalColor);
        mStrokeDashWidth = dashWidth;
        mStrokeDashGap = dashGap;
        return this;
    }

    public ShapeViewInject setRadius(float r) {
        mRadius = r;
        return this;
    }

    /**
     * The array is kept by reference, and the build replaces it when any per-corner XML radius is
     * nonzero; GradientDrawable reads eight values from it.
     */
    public ShapeViewInject setRadii(float[] radiiArray) {
        this.mRadii = radiiArray;
        return this;
    }

    /**
     * Expands each corner into the x and y pair GradientDrawable expects, putting bottom-right
     * before bottom-left.
     */
    public ShapeViewInject setRadii(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        mRadii = new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius
        };
        return this;
    }

    public ShapeViewInject setShapeType(int shapeType) {
        mShapeType = shapeType;
        return this;
    }

    /**
     * setShape overwrites these values for TYPE_ROUND.
     */
    public ShapeViewInject setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        return this;
    }

    /**
     * Runs only from the task that background() posts, because every branch reads the measured
     * size, which is 0 before layout.
     */
    private void setShape() {
        if (mShapeType == TYPE_OVAL) {
            mGradientShapeType = GradientDrawable.OVAL;
        } else if (mShapeType == TYPE_ROUND) {
            mGradientShapeType = GradientDrawable.OVAL;
            // For a view 30 tall and 80 wide, size is 80, so the oval gets an 80x80 intrinsic
            // size.
            int size = Math.max(mView.getMeasuredHeight(), mView.getMeasuredWidth());
            setSize(size, size);
        } else if (mShapeType == TYPE_ROUND_RECT) {
            // Integer division: height 41 gives radius 20, and because mRadius is now nonzero it
            // wins over any radii during the build.
            setRadius(mView.getMeasuredHeight() / 2);
        } else if (mShapeType == TYPE_SEGMENT) {
            setSegmented();
        }
    }

    private void setSegmented() {
        // With height 40 and DIRECTION_RIGHT, the top-right and bottom-right corners get radius 40
        // and the left corners stay square.
        float radius = mView.getMeasuredHeight();
        float[] radii;
        if (mDirection == DIRECTION_TOP) {
            radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (mDirection == DIRECTION_BOTTOM) {
            radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else if (mDirection == DIRECTION_RIGHT) {
            radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        } else {
            radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        }
        setRadii(radii);
    }

    /**
     * Text colors are applied at once. The drawable is built now for TYPE_NULL; otherwise the
     * build is posted to the view's queue so that measured sizes are ready.
     */
    public void background() {
        if (mIsUserSystemBackground) return;
        if (mView instanceof TextView) {
            // The colors follow mStates order, so the pressed color also serves the focused state.
            mColorStateList = new ColorStateList(mStates, new int[]{mPressedTextColor, mPressedTextColor, mNormalTextColor, mDisableTextColor});
            ((TextView) mView).setTextColor(mColorStateList);
        }

        // 形状依赖测量后的尺寸，延后到 View 布局后执行
        if (mView != null) {
            if (mShapeType == TYPE_NULL) {
                setBackground();
            } else {
                mView.post(() -> {
                    setShape();
                    setBackground();
                });
            }
        }
    }

    /**
     * Adds to the current drawable instead of a new one, so any entries added earlier are matched
     * first; no disabled entry is added here.
     */
    public void setBackground(Drawable standard, Drawable pressed) {
        mStateBackground.addState(mStates[0], pressed);
        mStateBackground.addState(mStates[1], pressed);
        mStateBackground.addState(mStates[2], standard);
        mView.setBackground(mStateBackground);
    }

    /**
     * A new StateListDrawable on each build keeps repeated calls from stacking entries.
     */
    private void setBackground() {
        mStateBackground = new StateListDrawable();
        mStateBackground.setEnterFadeDuration(mDuration);
        mStateBackground.setExitFadeDuration(mDuration);
        GradientDrawable standard = background(mNormalBackgroundColor, mNormalStrokeWidth, mNormalStrokeColor);
        if (hasShadowColor) {
            // 只有检测出shadow色才执行
            GradientDrawable standardShadow = background(mShadowBackgroundColor, mNormalStrokeWidth, mNormalStrokeColor);
            // Layer 0 fills the bounds with the shadow color, and layer 1 is the normal drawable
            // inset above it; a bottom inset of 4 leaves a 4px shadow strip below.
            LayerDrawable shadow = new LayerDrawable(new Drawable[]{standardShadow, standard});
            // bottom为阴影高度
            shadow.setLayerInset(1, mShadowLeftInset, mShadowTopInset, mShadowRightInset, mShadowBottomInset);
            // With only this entry, every enabled state, pressed and focused included, shows the
            // layered drawable.
            mStateBackground.addState(mStates[2], shadow);
        } else {
            GradientDrawable pressed = background(mPressedBackgroundColor, mPressedStrokeWidth, mPressedStrokeColor);
            // Pressed and focused must be added before the plain enabled entry, because the first
            // matching entry wins and mStates[2] matches every enabled view.
            mStateBackground.addState(mStates[0], pressed);
            mStateBackground.addState(mStates[1], pressed);

            GradientDrawable disable = background(mDisableBackgroundColor, mDisableStrokeWidth, mDisableStrokeColor);
            mStateBackground.addState(mStates[3], disable);
            mStateBackground.addState(mStates[2], standard);
        }

        mView.setBackground(mStateBackground);
    }

    /**
     * Each state gets its own GradientDrawable. Shape, radii, dash and size are the same for all
     * of them; only the fill and stroke vary.
     */
    private GradientDrawable background(int backColor, int strokeWidth, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(mGradientShapeType);
        background.setColor(backColor);
        // A uniform radius takes priority. Per-corner radii are used only when any corner value
        // is non-zero. Otherwise mRadii applies, which starts as all zeros.
        if (mRadius != 0) {
            background.setCornerRadius(mRadius);
        } else if (mLeftTopRadius != 0 || mRightTopRadius != 0 || mLeftBottomRadius != 0 || mRightBottomRadius != 0) {
            // This overwrites mRadii, so an array passed to setRadii is replaced once any
            // per-corner attribute is set.
            setRadii(mLeftTopRadius, mRightTopRadius, mLeftBottomRadius, mRightBottomRadius);
            background.setCornerRadii(mRadii);
        } else {
            background.setCornerRadii(mRadii);
        }
        background.setStroke(strokeWidth, strokeColor, mStrokeDashWidth, mStrokeDashGap);
        background.setSize(mWidth, mHeight);
        return background;
    }

    /*****
     * 设置动画时长
     *****/
    public void setAnimationDuration(int dur) {
        // Updates the current drawable at once, and mDuration carries the value into every later
        // rebuild.
        mDuration = dur;
        mStateBackground.setEnterFadeDuration(dur);
        mStateBackground.setExitFadeDuration(dur);
    }
}

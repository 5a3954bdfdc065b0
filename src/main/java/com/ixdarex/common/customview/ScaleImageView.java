/*
 * Sizes an image view so that its measured width and height keep a ratio read from XML or set
 * through the setters. onMeasure measures each side from its spec and padding. It then derives one
 * side from the other, using the width or the height according to base_on. If either part of the
 * ratio is zero, it keeps the plain measurement.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixdarex.common.R;

public class ScaleImageView extends AppCompatImageView {

    private final int BASE_ON_WIDTH = 0;
    private final int BASE_ON_HEIGHT = 1;
    private final int DEFAULT_BASE_ON = BASE_ON_WIDTH; //默认根据原宽度缩放

    private int scaleWidth;     // 宽比
    private int scaleHeight;    // 高比

    private int scaleBaseOn;  // 根据宽度缩放还是根据高度缩放

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleView, defStyleAttr, 0);
        scaleWidth = a.getInt(R.styleable.ScaleView_scale_width, 0);
        scaleHeight = a.getInt(R.styleable.ScaleView_scale_height, 0);
        scaleBaseOn = a.getInt(R.styleable.ScaleView_base_on, DEFAULT_BASE_ON);
        a.recycle();
    }
    /**
     * 1.首先调用measure方法扫描设置的所有view树，这里是measure的真正实现，
     *   此方法被设置为不可继承，当前的父控件会调用此方法为它的每一个子view计算宽高，子view参照父view的约束，
     *   通过onMeasure方法来重新计算各自最终的宽高，最后调用layout方法完成各自在父容器中的布局；
     *   同时需要注意期间可能会计算两次，也就是measure两次，避免出现父容器依赖子view的情况（wrap_content)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int useWidth = measure(widthMeasureSpec, true);
        int useHeight = measure(heightMeasureSpec, false);
        // A zero in either part means no ratio, which also avoids dividing by zero below.
        if(scaleWidth == 0 || scaleHeight == 0){
            setMeasuredDimension(measure(widthMeasureSpec, true),measure(heightMeasureSpec,false));
        }else{
            if(scaleBaseOn == BASE_ON_HEIGHT){
                // Height-based case: with a 3:4 ratio and a height of 800, the width is 3*(800/4)
                // = 600.
                setMeasuredDimension(scaleWidth * (useHeight / scaleHeight),useHeight);
            }else{
                // Integer division runs first: a 16:9 ratio and a width of 1080 give 1080/16 = 67,
                // so the height is 9*67 = 603.
                setMeasuredDimension(useWidth,scaleHeight * (useWidth / scaleWidth));
            }
        }
        this.requestLayout();
    }

    private int measure(int measureSpec, boolean isWidth){
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        //或者精确的宽或者高
        int use = 0;
        //内边距
        int padding = isWidth ? getPaddingLeft()+getPaddingRight():getPaddingTop()+getPaddingBottom();
        //透传进来的宽或高
        if(mode == MeasureSpec.EXACTLY){
            // An EXACTLY spec is taken as given, and padding is not added on top.
            use = size;
        }else{
            // 背景的最小宽度，并不一定存在
            // 有该属性时取两者较大值
            use = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            // Padding is added to the suggested minimum, which is the larger of minWidth/minHeight
            // and the background's minimum.
            use += padding;
            //透传进来的宽测量要求为最大
            if(mode == MeasureSpec.AT_MOST){
                //最大宽为屏幕宽
                use =  isWidth ? Math.max(use,size) : Math.min(use,size);
            }
        }
        // Under AT_MOST, the width is widened to the offered size while the height is capped at
        // it. UNSPECIFIED keeps the minimum plus padding.
        return use;
    }

    /**
     * The setters only store the value, so a new ratio applies at the next measure pass.
     */
    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }
}

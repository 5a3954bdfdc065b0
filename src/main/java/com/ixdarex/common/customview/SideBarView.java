/*
 * A vertical index bar that draws a list of labels and reports which label a finger is over.
 * setSourceDatas supplies the labels and shows or hides the view. onDraw spaces the labels evenly
 * and stores the row height and top offset. dispatchTouchEvent uses those two values to map a
 * touch's y position to a row. The listener hears about each newly entered row and the end of
 * every gesture.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 侧边字母导航栏
 */
public class SideBarView extends View {
    public static String[] INDEX_STRING =  {"历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint mPaint;
    private List<String> mIndexDatas = new ArrayList<>();
    private int sideBarBg = android.R.color.transparent;
    private int sideBarPressBg = android.R.color.transparent;
    private int sideBarTextSize;
    private int sideBarTextColor = android.R.color.darker_gray;
    private int mGapHeight;//每格字母所占得高度
    /**
     * -1 means no row is highlighted.
     */
    private int choose = -1;//当前选中的INDEX位置
    private onIndexPressedListener mOnIndexPressedListener;
    /**
     * Set in onDraw, so touch mapping uses the layout from the last draw.
     */
    private int offsetY;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        sideBarTextSize = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());//设置默认的INDEX字号为11sp
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(sideBarTextSize);
        mPaint.setColor(getResources().getColor(R.color.cFFAAAAAA));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        int height = getHeight();//获取View的高度
        int width = getWidth();//获取View的宽度
        // Row height is capped at 16dp. For example, a height of 600 with 28 labels gives 21px,
        // under the 48px cap at density 3, and offsetY = (600 - 28*21)/2 = 6 centres the column.
        mGapHeight = (int) (height / mIndexDatas.size());


        int minLimit = SizeUtils.dp2px(16);
        if (mGapHeight > minLimit) {
            mGapHeight = minLimit;
        }
        offsetY = (height - mGapHeight * mIndexDatas.size()) / 2;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            int textColor = i == choose ? R.color.cFFFFBA19 : sideBarTextColor;
            mPaint.setColor(ContextCompat.getColor(getContext(), textColor));
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(sideBarTextSize);
            mPaint.setTypeface(Typeface.DEFAULT);
            if (mIndexDatas.get(i) == null) {
                continue;
            }
            float xPos = width / 2 - mPaint.measureText(mIndexDatas.get(i)) / 2;
            // Each baseline sits at the vertical middle of its row; in that example, row 2 is at 6
            // + 21*2.5 = 58.5.
            float yPos = offsetY + mGapHeight * (i + 0.5f);
            if (i == choose) {
                mPaint.setFakeBoldText(true);
                // The chosen label is also drawn bold 56dp to the left of the view's own left
                // edge, outside its bounds.
                canvas.drawText(mIndexDatas.get(i), SizeUtils.dp2px(-56), yPos, mPaint);
            }
            canvas.drawText(mIndexDatas.get(i), xPos, yPos, mPaint);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        // Computes the row index from the stored offset and row height. A touch above the first
        // row gives a negative row, which the range check below ignores.
        int row = (int) Math.floor((y - offsetY) / mGapHeight);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // No break here: a press also falls through to the row check under ACTION_MOVE.
                setBackgroundResource(sideBarPressBg);
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the row changes and is in range, so sliding within
                // one row reports it once.
                if (oldChoose != row) {
                    if (row >= 0 && row < mIndexDatas.size()) {
                        choose = row;
                        if (mOnIndexPressedListener != null) {
                            mOnIndexPressedListener.onIndexPressed(mIndexDatas.get(row));
                        }
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            // Up, cancel and any other action clear the highlight, restore the normal background
            // and end the gesture.
            default:
                choose = -1;
                setBackgroundResource(sideBarBg);
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIndexDatas == null || mIndexDatas.isEmpty()) {

        }
    }

    /**
     * 设置index监听并处理回调
     */
    public interface onIndexPressedListener {
        void onIndexPressed(String index);

        void onMotionEventEnd();
    }

    public void setmOnIndexPressedListener(onIndexPressedListener listener) {
        this.mOnIndexPressedListener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy. A null or empty list hides the view but keeps
     * the previous labels.
     */
    public void setSourceDatas(List<String> indexDatas) {
        if (indexDatas != null && !indexDatas.isEmpty()) {
            setVisibility(VISIBLE);
            this.mIndexDatas = indexDatas;
            invalidate();
        } else {
            setVisibility(INVISIBLE);
        }

    }
}

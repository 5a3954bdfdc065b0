/*
 * RecyclerView decoration that spaces the items of a GridLayoutManager or
 * StaggeredGridLayoutManager evenly, leaving out the first mStartFromSize and last mEndFromSize
 * adapter items, and can paint the gaps as filled rectangles. getItemOffsets works out each item's
 * column, the effective span count and the orientation, and stores the last two in mSpanCount and
 * mOrientation. onDraw reads mSpanCount, so the rectangles depend on offsets having been computed
 * in an earlier layout pass. Values set with setOffset only shorten the drawn rectangles and never
 * change the item offsets.
 */
package com.beldavik.pms.home.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 主要用于处理不需要显示间隔的item，如顶部和底部item
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private boolean mIncludeEdge;
    private int mSpanCount;
    /**
     * Overwritten from the layout manager on every getItemOffsets call that reaches the spaced
     * range.
     */
    private int mOrientation = LinearLayoutManager.VERTICAL;
    private int mStartFromSize = 0;
    /**
     * The default of 1 leaves the last adapter item without offsets.
     */
    private int mEndFromSize = 1;
    private boolean needDrawRect;
    private Paint mPaint;

    /**
     * Insets used only when drawing: left and right on the outer columns of horizontal bars, top
     * and bottom on vertical bars.
     */
    public int mLeftOffset;
    public int mTopOffset;
    public int mRightOffset;
    public int mBottomOffset;

    /**
     * First full-span position in the leading row, recorded once and then kept for later layouts.
     */
    private int fullPosition = -1;

    public GridSpaceItemDecoration(int spacing) {
        // Delegates with includeEdge true, so the outer edges get spacing as well.
        this(spacing, true);
    }

    /**
     * needDrawRect stays false with this constructor, so nothing is painted.
     */
    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#0F000000"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public GridSpaceItemDecoration(int spacing, boolean includeEdge, boolean needDrawRect) {
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
        this.needDrawRect = needDrawRect;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#0F000000"));
        mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Both passes use the mSpanCount left by the last getItemOffsets call.
        if (needDrawRect) {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Number of rows among the visible children, e.g. 7 children with 3 spans give 3 rows.
        int itemCount = (int) Math.ceil((double) childCount / mSpanCount);

        // Child i is treated as visible index i, in column i % mSpanCount; with 7 children and 3
        // spans only indexes 0 to 5 get a bar, since only they lie above the last row.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params =  (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            //画分割线的右边为每个格子的右边再向右移一个分割线的宽度
            int right = child.getRight() + params.rightMargin + mSpacing;
            //分割线的顶部坐标为格子的底部
            int top = child.getBottom() + params.bottomMargin;
            //分割线的底部为格子的底部再向下移动一个分割线的高度
            int bottom = top + mSpacing;

            //最后一行不用划线
            if (i < (itemCount - 1) * mSpanCount) {
                // pos is 1-based, so pos % mSpanCount is 1 in the first column and 0 in the last;
                // with 3 spans pos 4 is a first column and pos 6 a last one.
                int pos = i + 1;
                //第一列左侧和最后一列右侧按偏移量缩进
                if (pos % mSpanCount == 1) {
                    canvas.drawRect(left + mLeftOffset, top, right, bottom, mPaint);
                } else if (pos % mSpanCount == 0) {
                    canvas.drawRect(left, top, right - mRightOffset, bottom, mPaint);
                } else {
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }

            }

        }
    }


    void drawVertical(Canvas canvas, RecyclerView parent) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params =  (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts at the child's right edge, is mSpacing wide and runs the child's
            // height.
            int left = child.getRight() - params.rightMargin;
            int right = left + mSpacing;
            int top = child.getTop() + params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;

            // The mSpanCount > 0 check avoids a modulo by zero before any offsets have been
            // computed; the last column (pos % mSpanCount == 0) gets no bar.
            int pos = i + 1;
            //最后一列不画竖向分割线
            if (mSpanCount > 0 && pos % mSpanCount != 0) {
                canvas.drawRect(left, top + mTopOffset, right, bottom - mBottomOffset, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Only positions from mStartFromSize to lastPosition - mEndFromSize get offsets; e.g. 10
        // items with the defaults 0 and 1 cover positions 0 to 8, and a view with no adapter
        // position (-1) falls outside when mStartFromSize is 0 or more.
        int lastPosition = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);// item position

        if (position >= mStartFromSize && position <= lastPosition - mEndFromSize) {

            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int column = 0;
            int barIndex = -1;
            boolean isFullSpan = false;
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;

                GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                int spanCount = glm.getSpanCount();
                int temSpanCount = lookup.getSpanSize(position);
                mOrientation = glm.getOrientation();


                // Effective column count for this item's span size, e.g. 4 spans with span size 2
                // give 2 columns; column divides the span index the same way, so span index 2
                // becomes column 1.
                mSpanCount = spanCount/temSpanCount;

                 column = lookup.getSpanIndex(position, spanCount)/temSpanCount;

                // Row index shifted by mStartFromSize; it stays -1 for staggered grids, which
                // sends them to the per-item branches below.
                barIndex = lookup.getSpanGroupIndex(position, spanCount) - mStartFromSize;

            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                mOrientation = ((StaggeredGridLayoutManager) lm).getOrientation();

                column = lp.getSpanIndex();
                isFullSpan = lp.isFullSpan();
                mSpanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            }
            // From here position counts from the first spaced item, so position < mSpanCount means
            // the leading row.
            position = position - mStartFromSize;
            //外边框间距为mSpacing，内部列间距和行间距都等于mSpacing
            if (mIncludeEdge) {//区域间主动添加边缘间距
                if (isFullSpan) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动情况
                        // Each column takes a share of the spacing so neighbouring sides add up to
                        // mSpacing; with spacing 30 and 3 columns, columns 0, 1 and 2 get left 30,
                        // 20, 10 and right 10, 20, 30.
                        outRect.left = mSpacing - column * mSpacing / mSpanCount;
                        outRect.right = (column + 1) * mSpacing / mSpanCount;
                    } else {//水平滑动情况
                        outRect.top = mSpacing - column * mSpacing / mSpanCount;
                        outRect.bottom = (column + 1) * mSpacing / mSpanCount;
                    }
                }
                if (barIndex > -1) {//按行号判断
                    // Only the first row of the spaced range gets a leading gap.
                    if (barIndex < 1 && position < mSpanCount) {
                        //匹配顶部
                        if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动的情况
                            outRect.top = mSpacing;// item top
                        } else {
                            outRect.left = mSpacing;// item left
                        }
                    }
                } else {//根据单个item进行判断

                    // The first full-span item found in the leading row is recorded here and stays
                    // recorded for later layouts.
                    if (fullPosition == -1 && position < mSpanCount && isFullSpan) {//记录满行的位置
                        fullPosition = position;
                    }
                    // Leading-row items get a leading gap only if no full-span item was recorded
                    // or they come before it.
                    if ((fullPosition == -1 || position < fullPosition) && position < mSpanCount) {//满行之前的首行item需要顶部间隔
                        if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动的情况
                            //匹配顶部
                            outRect.top = mSpacing;// item top
                        } else {
                            outRect.left = mSpacing;// item left
                        }
                    }
                }

                //所有的底部间距都设置正常间距
                if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动的情况
                    // Every spaced item gets a full trailing gap, which also forms the gap between
                    // rows.
                    outRect.bottom = mSpacing;// item bottom
                } else {
                    outRect.right = mSpacing;// item right
                }
            } else {//区域边缘不添加间距
                if (isFullSpan) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动情况
                        // Outer edges get nothing: with spacing 30 and 3 columns, columns 0, 1 and
                        // 2 get left 0, 10, 20 and right 20, 10, 0, so each inner gap is still 30.
                        outRect.left = column * mSpacing / mSpanCount;
                        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
                    } else {//水平滑动情况
                        outRect.top = column * mSpacing / mSpanCount;
                        outRect.bottom = mSpacing - (column + 1) * mSpacing / mSpanCount;
                    }
                }
                // With a row index, every row after the first gets a leading gap of mSpacing and
                // the first row gets none.
                if (barIndex > -1) {//按行号判断
                    //首行不需要添加间距
                    if (barIndex >= 1) {
                        //匹配顶部
                        if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动的情况
                            outRect.top = mSpacing;// item top
                        } else {
                            outRect.left = mSpacing;// item left
                        }
                    }
                } else {//根据单个item进行判断
                    if (fullPosition == -1 && position < mSpanCount && isFullSpan) {//记录满行的位置
                        fullPosition = position;
                    }
                    // Without a row index, an item gets a leading gap once it is past the first
                    // mSpanCount positions, or, when it is not at position 0, if it is full span
                    // or a full-span item was recorded.
                    if (position >= mSpanCount || (isFullSpan && position != 0) || (fullPosition != -1 && position != 0)) {//第一个item不需要顶部间距
                        if (mOrientation == LinearLayoutManager.VERTICAL) {//纵向滑动的情况
                            //匹配顶部
                            outRect.top = mSpacing;// item top
                        } else {
                            outRect.left = mSpacing;// item left
                        }
                    }
                }
            }
        }
    }

    /**
     * The setters return this for chaining and take effect on the next layout pass.
     */
    public GridSpaceItemDecoration setStartFrom(int startFromIndex) {
        this.mStartFromSize = startFromIndex;
        return this;
    }

    public GridSpaceItemDecoration setEndFromSize(int endFromSize) {
        this.mEndFromSize = endFromSize;
        return this;
    }

    public GridSpaceItemDecoration setNoShowSpace(int startFromIndex, int endFromSize) {
        this.mStartFromSize = startFromIndex;
        this.mEndFromSize = endFromSize;
        return this;
    }

    /**
     * Changes only the drawn rectangles, not the item offsets.
     */
    public void setOffset(int left, int top, int right, int bottom) {
        mLeftOffset = left;
        mTopOffset = top;
        mRightOffset = right;
        mBottomOffset = bottom;
    }
}

/*
 * Builds a table from an inflated layout: a title cell, a horizontal top header list, a vertical
 * left column list and a vertical content list, plus a shadow view and two divider lines. Every
 * constructor leads to initView, which binds the child views and then calls initSetting.
 * initSetting gives each list a LinearLayoutManager and links the vertical scrolling of the left
 * and content lists. When one of those two lists is touched while the other is idle, it attaches a
 * self-removing scroll listener that replays its own scroll steps onto the other list until it
 * comes to rest. The public setters only change the visibility or layout sizes of the bound views.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.common.R;

/**
 * type:自定义的TableView
 */

public class CustomTableView extends RelativeLayout {
    /**
     * Public, so other code can reach these views directly; they are assigned once in initView.
     */
    public TextView mTitleTv;
    public LinearLayout mTitleLl, mLeftContainerLl;
    public RecyclerView mLeftRlv, mTopRlv, mContentRlv;
    public TextView mShadowTv;
    private TextView mTopLine, mTopTitleLine;
    private Context mContext;

    public CustomTableView(Context context) {
        this(context, null);
    }

    public CustomTableView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, which goes to the RelativeLayout constructor unchanged.
        this(context, attrs, -1);
    }

    public CustomTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.view_table_layout, this, true);
        mTitleTv = findViewById(R.id.titleTextView);
        mTitleLl = findViewById(R.id.title_table_ll);
        mLeftRlv = findViewById(R.id.leftRecyclerView);
        mTopRlv = findViewById(R.id.topRecyclerView);
        mContentRlv = findViewById(R.id.contentRecyclerView);
        mLeftContainerLl = findViewById(R.id.left_container_ll);
        mShadowTv = findViewById(R.id.shadow_tv);
        mTopLine = findViewById(R.id.top_line);
        mTopTitleLine = findViewById(R.id.top_title_line);

        // Must run after the lookups above, because it works on the three lists.
        initSetting();
    }

    public void setShadowHidden() {
        mShadowTv.setVisibility(GONE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to both divider
     * lines.
     */
    public void setTopLineVisible(int visible) {
        mTopLine.setVisibility(visible);
        mTopTitleLine.setVisibility(visible);
    }

    /**
     * Swaps the plain title text for the title LinearLayout.
     */
    public void setTitleLlVisible() {
        mTitleLl.setVisibility(View.VISIBLE);
        mTitleTv.setVisibility(View.GONE);
    }

    /**
     * Gives the left list the title's width and the top list the title's height; e.g. (200, 80)
     * makes a 200-wide left column and an 80-high header row.
     */
    public void setTitleSize(int width, int height) {
        // These casts assume each view's parent in the inflated layout is a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
        params.width = width;
        params.height = height;
        mTitleTv.setLayoutParams(params);

        LinearLayout.LayoutParams paramsTitleLl = (LinearLayout.LayoutParams) mTitleLl.getLayoutParams();
        paramsTitleLl.width = width;
        paramsTitleLl.height = height;
        mTitleLl.setLayoutParams(paramsTitleLl);

        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mLeftRlv.getLayoutParams();
        paramsLeft.width = width;
        mLeftRlv.setLayoutParams(paramsLeft);

        // The unqualified LayoutParams here is RelativeLayout.LayoutParams, since this class
        // extends RelativeLayout.
        LayoutParams paramsTop = (LayoutParams) mTopRlv.getLayoutParams();
        paramsTop.height = height;
        mTopRlv.setLayoutParams(paramsTop);
    }

    private void initSetting() {
        // top
        LinearLayoutManager topManager = new LinearLayoutManager(mContext);
        topManager.setOrientation(RecyclerView.HORIZONTAL);

        mTopRlv.setLayoutManager(topManager);
        //left
        LinearLayoutManager leftManager = new LinearLayoutManager(mContext);
        leftManager.setOrientation(RecyclerView.VERTICAL);
        mLeftRlv.setLayoutManager(leftManager);
        // content
        LinearLayoutManager contentManager = new LinearLayoutManager(mContext);
        contentManager.setOrientation(RecyclerView.VERTICAL);
        mContentRlv.setLayoutManager(contentManager);

        // Forwards each scroll step of the left list to the content list; e.g. a drag of dy = 30
        // on the left list calls mContentRlv.scrollBy(0, 30).
        RecyclerView.OnScrollListener scrollListener = new SelfRemovingOnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Forwarding happens only while the source list itself reports a dragging or
                // settling state.
                if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mContentRlv.scrollBy(dx, dy);
                }
            }
        };

        mLeftRlv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Scroll offset taken at ACTION_DOWN and compared again at ACTION_UP.
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // While the content list is still flinging, the gesture is claimed so the left
                // list does not start a second, competing scroll.
                if (mContentRlv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    return true;
                } else {
                    // Same as state == IDLE; returning false means RecyclerView will not pass the
                    // event to this listener's onTouchEvent, so it is called by hand, and the list
                    // still scrolls normally.
                    if (!(rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
                        onTouchEvent(rv, e);
                    }
                    return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // 按下之前没有Fling
                if (action == MotionEvent.ACTION_DOWN && mContentRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Removing before adding keeps the listener registered only once, even if an
                    // earlier gesture left it attached.
                    mLastY = rv.getScrollY();
                    rv.removeOnScrollListener(scrollListener);
                    rv.addOnScrollListener(scrollListener);
                } else if (action == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(scrollListener);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Mirror of scrollListener: forwards the content list's scroll steps to the left list.
        RecyclerView.OnScrollListener scrollListener2 = new SelfRemovingOnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mLeftRlv.scrollBy(dx, dy);
                }
            }
        };

        // Same touch logic as the left list with the roles swapped, so whichever list is touched
        // drives the other.
        mContentRlv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (mLeftRlv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    return true;
                } else {
                    if (!(rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
                        onTouchEvent(rv, e);
                    }
                    return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // 按下之前没有Fling
                if (action == MotionEvent.ACTION_DOWN && mLeftRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mLastY = rv.getScrollY();
                    rv.removeOnScrollListener(scrollListener2);
                    rv.addOnScrollListener(scrollListener2);
                } else if (action == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(scrollListener2);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Unregisters itself when its list reaches SCROLL_STATE_IDLE, so forwarding stops once a drag
     * or fling ends; onScrollStateChanged is final, so subclasses keep this and override only
     * onScrolled.
     */
    private class SelfRemovingOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this);
            }
        }
    }
}

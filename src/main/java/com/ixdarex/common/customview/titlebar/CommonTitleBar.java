/*
 * Title bar built in code. The constructor adds five children to a RelativeLayout: the left text,
 * the centred title, the right custom container, the right text and a hidden 1 px bottom line; the
 * setters change them afterwards. Clicks on the left and right texts go to OnTitleBarListener with
 * ACTION_LEFT_TEXT or ACTION_RIGHT_TEXT. Clicks on the title only feed a double-click check for
 * OnTitleBarDoubleClickListener. The custom container and the right text share the end edge, so
 * setRightView hides the text to show the custom view.
 */
package com.ixdarex.common.customview.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarex.common.R;

/**
 * Page title bar: a left text with a back arrow, a centred title, a right text or a custom right
 * view, and a bottom line. Clicks are reported with the ACTION_* codes.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    /**
     * Longest gap in ms between two title clicks that still counts as a double click.
     */
    private static final long DOUBLE_CLICK_TIME = 300;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public interface OnTitleBarDoubleClickListener {
        void onClicked(View v);
    }

    private final TextView tvLeft;
    private final TextView tvCenter;
    private final TextView tvRight;
    private final LinearLayout rightCustomLayout;
    private final View buttomLine;
    private OnTitleBarListener listener;
    private OnTitleBarDoubleClickListener doubleClickListener;
    /**
     * Time of the last title click, 0 before any; it carries over between onClick calls.
     */
    private long lastClickMillis = 0;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes scale with density: 16 dp is 32 px at density 2.
        int padding = dp(16);
        setMinimumHeight(dp(44));

        tvLeft = new TextView(context);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        tvLeft.setPadding(padding, 0, padding, 0);
        tvLeft.setTextColor(Color.WHITE);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvLeft.setCompoundDrawablePadding(dp(4));
        // The back arrow is a compound drawable at the start, 4 dp from the text, so tapping the
        // arrow or the text is the same click.
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comm_titlebar_back_normal, 0, 0, 0);
        tvLeft.setOnClickListener(this);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_START);
        addView(tvLeft, leftLp);

        tvCenter = new TextView(context);
        tvCenter.setGravity(Gravity.CENTER);
        tvCenter.setSingleLine(true);
        tvCenter.setTextColor(Color.WHITE);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Leaves 80 dp on each side for the left and right views, computed once from the screen
        // width: a 1080 px screen at density 3 gives 600 px.
        tvCenter.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        tvCenter.setOnClickListener(this);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(tvCenter, centerLp);

        // Added before the right text, so where both show, the right text draws over it.
        rightCustomLayout = new LinearLayout(context);
        rightCustomLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightCustomLayout.setPadding(0, 0, padding, 0);
        LayoutParams customLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        customLp.addRule(ALIGN_PARENT_END);
        addView(rightCustomLayout, customLp);

        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        tvRight.setPadding(padding, 0, padding, 0);
        tvRight.setTextColor(Color.WHITE);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setOnClickListener(this);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_END);
        addView(tvRight, rightLp);

        buttomLine = new View(context);
        buttomLine.setBackgroundColor(getResources().getColor(R.color.cFFEEEEEE));
        buttomLine.setVisibility(GONE);
        // The line is 1 px tall, not 1 dp, and stays GONE unless a caller shows it through
        // getButtomLine.
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttomLine, lineLp);
    }

    /**
     * The children fill the bar's height (MATCH_PARENT), so a wrap_content bar would otherwise take
     * all the height its parent offers: unless the height is exact, the bar is as tall as its
     * tallest child, at least its minimum height (44dp).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Starts from the minimum less padding, because padding is added back once after the
            // loop.
            int height = getSuggestedMinimumHeight() - getPaddingTop() - getPaddingBottom();
            // Children are measured with an unspecified height so MATCH_PARENT ones report their
            // content height rather than the parent's.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // GONE children take no space and are skipped.
                if (child.getVisibility() != GONE) {
                    measureChild(child, widthMeasureSpec, unspecified);
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
            height += getPaddingTop() + getPaddingBottom();
            // Under AT_MOST the result is capped. A minimum of 88 px (44 dp at density 2) and a 40
            // px tallest child give 88, cut to 60 if the parent allows only 60.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // An exact height makes the MATCH_PARENT children fill the computed height in
            // super.onMeasure.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        // Truncates to whole px: 1 dp at density 1.5 becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Title clicks are handled before the listener check. A double-click listener therefore
        // works without a click listener, and title clicks never reach OnTitleBarListener.
        if (v == tvCenter) {
            long now = System.currentTimeMillis();
            // The time is stored on every title click, so three clicks each within 300 ms of the
            // last fire the double-click listener twice.
            if (doubleClickListener != null && now - lastClickMillis < DOUBLE_CLICK_TIME) {
                doubleClickListener.onClicked(v);
            }
            lastClickMillis = now;
            return;
        }
        if (listener == null) {
            return;
        }
        // Only the left and right texts reach here, and extra is null in both cases.
        if (v == tvLeft) {
            listener.onClicked(v, ACTION_LEFT_TEXT, null);
        } else if (v == tvRight) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setDoubleClickListener(OnTitleBarDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setCenterTextView(String text) {
        tvCenter.setText(text);
    }

    public TextView getCenterTextView() {
        return tvCenter;
    }

    public void setCenterTextViewColor(int color) {
        tvCenter.setTextColor(color);
    }

    public void setLeftTextView(String text) {
        tvLeft.setText(text);
    }

    public void setLeftTextViewColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setLeftTextDrawable(int drawableRes) {
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setLeftVisible(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    public void setRightTextView(String text) {
        tvRight.setText(text);
        // Setting the right text also shows it, undoing setRightView's hiding or
        // setTvRightVisible(GONE).
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightTextViewColor(int color) {
        tvRight.setTextColor(color);
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public void setTvRightVisible(int visibility) {
        tvRight.setVisibility(visibility);
    }

    /** Replaces the right text with the caller's view. */
    public void setRightView(View view) {
        tvRight.setVisibility(GONE);
        // Only one custom view is kept; any previous one is removed first.
        rightCustomLayout.removeAllViews();
        rightCustomLayout.addView(view);
    }

    public View getButtomLine() {
        return buttomLine;
    }

    public void hideBottomLine() {
        buttomLine.setVisibility(GONE);
    }
}

package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow shown below an anchor view. Subclasses set the content view and show it
 * with showDropDown (closes on an outside touch) or showDropDownFromUpNoTouch (the page behind
 * stays usable).
 */
public class CustomPopupWindow {
    protected final View anchor;
    protected final PopupWindow window;
    private View root;
    private Drawable background = null;
    /** Width in px when the popup wraps a fixed width; 0 means full width. */
    protected int isWidthWrap = 0;

    public CustomPopupWindow(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
    }

    public Context getContext() {
        return anchor.getContext();
    }

    /** Full width, wrapped height, the set content. */
    protected void preShow() {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        window.setBackgroundDrawable(background == null ? new ColorDrawable(0) : background);
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(root);
    }

    /** As preShow, but isWidthWrap px wide. */
    protected void preWrapShow() {
        preShow();
        window.setWidth(isWidthWrap);
    }

    public void setWidthWrap(int width) {
        isWidthWrap = width;
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public View getContentView() {
        return root;
    }

    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void showDropDown() {
        showDropDown(0, 0);
    }

    public void showDropDown(int xOffset, int yOffset) {
        if (isWidthWrap > 0) {
            preWrapShow();
        } else {
            preShow();
        }
        window.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Shows below the anchor while touches outside still reach the page behind, so the anchor
     * can be tapped again to close it.
     */
    public void showDropDownFromUpNoTouch(int xOffset, int yOffset) {
        if (isWidthWrap > 0) {
            preWrapShow();
        } else {
            preShow();
        }
        window.showAsDropDown(anchor, xOffset, yOffset);
        window.setTouchable(true);
        window.setFocusable(false);
        window.setBackgroundDrawable(null);
        window.setOutsideTouchable(false);
        window.setTouchInterceptor(null);
        window.update();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}

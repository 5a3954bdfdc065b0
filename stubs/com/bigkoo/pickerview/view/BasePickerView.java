// Stands in for Android-PickerView's BasePickerView: holds the caller's picker layout with the
// wheels in it, shown either in a bottom dialog or over a decor view, and closed by dismiss().
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
    protected final Context context;
    /** Full-size frame: in the dialog, or laid over the decor view. */
    private final FrameLayout rootView;
    /** The caller's layout (or a plain column), at the bottom of rootView. */
    private final ViewGroup contentContainer;
    /** Where the wheels go. */
    protected final LinearLayout wheelsLayout;
    private final ViewGroup decorView;
    private final boolean dialogMode;
    private Dialog dialog;
    private OnDismissListener onDismissListener;
    private boolean showing;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean dialogMode,
                             boolean outSideCancelable, ViewGroup decorView, int outSideColor) {
        this.context = context;
        this.dialogMode = dialogMode;
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogMode ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        // With no layout given, this stub shows only the wheels in a white column, while the
        // library's default layout also has cancel and confirm buttons.
        View custom = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, rootView, false) : null;
        if (custom instanceof ViewGroup) {
            contentContainer = (ViewGroup) custom;
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            if (custom != null) column.addView(custom);
            contentContainer = column;
        }
        // The library's custom layouts keep a "timepicker"/"optionspicker" box for the wheels.
        ViewGroup box = findBox(contentContainer, "timepicker");
        if (box == null) box = findBox(contentContainer, "optionspicker");
        (box != null ? box : contentContainer).addView(wheelsLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer.setClickable(true);
        if (customListener != null) {
            customListener.customLayout(contentContainer);
        }
        if (dialogMode) {
            this.decorView = null;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(outSideCancelable);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
            }
            dialog.setOnDismissListener(d -> onClosed());
        } else {
            if (decorView == null && context instanceof Activity) {
                decorView = ((Activity) context).findViewById(android.R.id.content);
            }
            this.decorView = decorView;
            rootView.setBackgroundColor(outSideColor);
            if (outSideCancelable) {
                rootView.setOnClickListener(v -> dismiss());
            }
        }
    }

    private ViewGroup findBox(View root, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View box = id != 0 ? root.findViewById(id) : null;
        return box instanceof ViewGroup ? (ViewGroup) box : null;
    }

    /**
     * Shows the picker, and dismiss() removes it, at once with no slide-in or slide-out animation,
     * unlike the library, which animates the content in and out.
     */
    public void show() {
        if (showing) return;
        showing = true;
        if (dialogMode) {
            dialog.show();
        } else if (decorView != null) {
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (!showing) return;
        if (dialogMode) {
            dialog.dismiss();
        } else if (decorView != null) {
            decorView.removeView(rootView);
        }
        onClosed();
    }

    private void onClosed() {
        if (!showing) return;
        showing = false;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public boolean isShowing() {
        return showing;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        // Only the dialog is affected here, so outside dialog mode the back key never closes the
        // picker; the library also listens for the back key on its decor-view layout.
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    /** The dialog, in dialog mode; else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The box holding the picker layout (its parent is a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isDialog() {
        return dialogMode;
    }
}

/*
 * A borderless dialog window, 60dp square and centred, with no title and no dimming behind it.
 * onCreate sets up only the window and no content, and the default theme is
 * R.style.loading_dialog.
 */
package com.ixdarex.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixdarex.common.R;
import com.ixdarex.common.utils.SizeUtils;

/**
 * type: Dialog 提示框
 */
public class DetailsDialog extends Dialog {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_SUBMIT = 2;
    public static final int TYPE_LOADING = 3;
    private ImageView loadingIv;

    public DetailsDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    public DetailsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        // 0 turns off the dimming of whatever lies behind the dialog.
        window.setDimAmount(0.f);

        WindowManager.LayoutParams params = window.getAttributes();
        // 60dp converted to pixels for the screen density and used for both sides.
        int size = SizeUtils.dp2px(60);
        params.width = size;
        params.height = size;
        window.setAttributes(params);
        window.getAttributes().gravity = Gravity.CENTER;
    }
}

/*
 * A centred, undimmed dialog, sized to its content, that shows a Lottie loading animation from
 * dialog_submit_layout. onCreate sets up the window, the animation view and two listeners. The
 * show listener starts the animation and the dismiss listener pauses it, so it plays only while
 * the dialog is visible. showDialog records a type and then shows the dialog.
 */
package com.ixdarex.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.ixdarex.common.R;

/**
 * type: Dialog 提示框
 */
public class DetailsLoadingDialog extends Dialog {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_SUBMIT = 2;
    public static final int TYPE_LOADING = 3;
    private LottieAnimationView loadingIv;
    /**
     * Stays TYPE_SUBMIT until showDialog stores another value.
     */
    private int type = TYPE_SUBMIT;

    public DetailsLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DetailsLoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setDimAmount(0.f);

        WindowManager.LayoutParams params = window.getAttributes();
        // WRAP_CONTENT lets the window take the size of the inflated layout.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.getAttributes().gravity = Gravity.CENTER;

        setContentView(R.layout.dialog_submit_layout);
        loadingIv = findViewById(R.id.lav_layout_loading);

        // Renders the animation with hardware acceleration and draws it at 80% of its size.
        loadingIv.setRenderMode(RenderMode.HARDWARE);
        loadingIv.setScale(0.8F);

        // The back key can cancel the dialog, but a touch outside the window cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingIv.pauseAnimation();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (loadingIv != null) {
                    loadingIv.playAnimation();
                }
            }
        });
    }

    /**
     * onCreate runs inside the first show(), so loadingIv is bound before the show listener fires.
     */
    public void showDialog(int type) {
        this.type = type;
        show();
    }
}

/*
 * A transparent-style tip dialog that shows one message and closes when its single button is
 * tapped. The message passed to setTitle is copied into the view only in onCreate, so it has to be
 * set before the first show(). Touching outside does not cancel it, and it asks its window to hide
 * the navigation bar in immersive mode.
 */
package com.huantansheng.easyphotos.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huantansheng.easyphotos.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ConfirmTipDialog extends Dialog {
    private TextView contentTv;
    private String contentStr;
    private TextView sureTv;

    public ConfirmTipDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_confirm);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //加隐藏导航栏
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
        // initView must come first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        contentTv.setText(contentStr);
    }

    private void initView() {
        contentTv = findViewById(R.id.title);
        sureTv = findViewById(R.id.btn_tv);
    }

    /**
     * An overload beside Dialog's own setTitle that only stores the text; once onCreate has run,
     * later calls don't update the shown message.
     */
    public void setTitle(String content) {
        contentStr = content;
    }
}

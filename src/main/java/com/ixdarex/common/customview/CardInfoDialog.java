/*
 * Shows an ID card's name and number in a full-width dialog and reports which of its two buttons
 * was pressed. setData may be called before or after the dialog is shown. It keeps the values in
 * fields that onCreate writes to the views, and once the views exist it also writes them directly.
 * A click dismisses the dialog and then calls the listener, if one is set: the right button maps
 * to onClickRight, and any other clicked view maps to onClickLeft.
 */
package com.ixdarex.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdarex.common.R;

/**
 * Shows the name and number read from an ID card. Left: retake; right: use this result.
 */
public class CardInfoDialog extends Dialog implements View.OnClickListener {

    public interface OnCardInfoOptClickListener {
        void onClickLeft();

        void onClickRight();
    }

    private OnCardInfoOptClickListener listener;
    private String name;
    private String num;
    private TextView nameTv;
    private TextView numTv;

    public CardInfoDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
    }

    public void setOnCardInfoOptClickListener(OnCardInfoOptClickListener listener) {
        this.listener = listener;
    }

    public void setData(String name, String num) {
        this.name = name;
        this.num = num;
        // nameTv is null until onCreate has run. Both views are found together there, so checking
        // one covers numTv too.
        if (nameTv != null) {
            nameTv.setText(name);
            numTv.setText(num);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_card_info);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        nameTv = findViewById(R.id.card_name_tv);
        numTv = findViewById(R.id.card_num_tv);
        // Applies values that setData stored before the dialog was shown.
        nameTv.setText(name);
        numTv.setText(num);
        findViewById(R.id.card_left_tv).setOnClickListener(this);
        findViewById(R.id.card_right_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.card_right_tv) {
            listener.onClickRight();
        } else {
            listener.onClickLeft();
        }
    }
}

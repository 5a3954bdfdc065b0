/*
 * Shows a full-width, title-less tip dialog about an ID card, with texts and buttons chosen by the
 * type given to the constructor. The views are set up once in onCreate, so the type can't change
 * after that. A button click first dismisses the dialog and then calls the listener, if one is
 * set: the retake button maps to onClickRepeat, and any other clicked view maps to onClickClose.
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
 * ID card tips. Type 1: how to photograph the card, with a close button. Type 2: the card could
 * not be read, with close and retake buttons.
 */
public class CardDescDialog extends Dialog implements View.OnClickListener {

    public interface OnCardDescOptClickListener {
        void onClickClose();

        void onClickRepeat();
    }

    private final int type;
    private OnCardDescOptClickListener listener;

    public CardDescDialog(@NonNull Context context, int type) {
        super(context, R.style.TransDialogStyle);
        this.type = type;
    }

    public void setOnCardDescOptClickListener(OnCardDescOptClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_card_desc);
        Window window = getWindow();
        if (window != null) {
            // Runs after setContentView so the width is applied to the inflated window. The height
            // follows the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleTv = findViewById(R.id.card_title_tv);
        TextView descTv = findViewById(R.id.card_desc_tv);
        TextView closeTv = findViewById(R.id.card_close_tv);
        TextView repeatTv = findViewById(R.id.card_repeat_tv);
        // Any type other than 2, not only 1, gets the photographing tips with the retake button
        // hidden.
        if (type == 2) {
            titleTv.setText(R.string.card_fail_title);
            descTv.setText(R.string.card_fail_desc);
            repeatTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(R.string.card_desc_title);
            descTv.setText(R.string.card_desc_desc);
            repeatTv.setVisibility(View.GONE);
        }
        closeTv.setOnClickListener(this);
        repeatTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the null check, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.card_repeat_tv) {
            listener.onClickRepeat();
        } else {
            listener.onClickClose();
        }
    }
}

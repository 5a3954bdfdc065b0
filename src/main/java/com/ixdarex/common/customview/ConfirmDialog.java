/*
 * Builds a confirm dialog whose content lives in fields that any setter may change before or after
 * the dialog is shown. onCreate finds the views, wires both buttons and calls initData, which
 * writes every field into the views. Each setter stores its value and calls refresh, which reruns
 * initData only once the views exist. Values set before show are therefore applied at creation,
 * and values set later are applied at once. Text sizes are in scaled pixels, the unit setTextSize
 * uses by default.
 */
package com.ixdarex.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixdarex.common.R;

/**
 * Centred dialog with an optional title, a message, an optional sub-message and up to two
 * buttons. A button shows only once its listener is set; a click closes the dialog and then runs
 * the listener (which may be null). Colours are colour resource ids.
 */
public class ConfirmDialog extends Dialog {

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    private TextView titleTv;
    private TextView messageTv;
    private TextView subMessageTv;
    private TextView no;
    private TextView yes;
    private View confirmLayout;
    private View buttonLine;

    private String titleStr;
    private CharSequence messageStr;
    private String subMessageStr;
    private String noStr;
    private String yesStr;
    private boolean noSet;
    private boolean yesSet;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    /**
     * Each colour must be a colour resource id, since initData resolves it with
     * ContextCompat.getColor.
     */
    private int titleCollor = R.color.cFF333333;
    private int messageCollor = R.color.cFF333333;
    private int noColor = R.color.cFF333333;
    private int yesCollor = R.color.cFF333333;
    private int titleSize = 17;
    private int messageSize = 15;
    private int noSize = 16;
    private int yesSize = 16;
    private boolean titleBold = true;
    private boolean noBold = true;
    private boolean yesBold = false;
    /**
     * -1 leaves the message with the layout's own gravity. Likewise, 0 in confirmLayoutBack leaves
     * the layout's own background.
     */
    private int messageGravity = -1;
    private int confirmLayoutBack = 0;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_layout);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        confirmLayout = findViewById(R.id.confirm_layout);
        titleTv = findViewById(R.id.title_tv);
        messageTv = findViewById(R.id.message_tv);
        subMessageTv = findViewById(R.id.sub_message_tv);
        no = findViewById(R.id.no_tv);
        yes = findViewById(R.id.yes_tv);
        buttonLine = findViewById(R.id.button_line);
        no.setOnClickListener(v -> {
            dismiss();
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
        yes.setOnClickListener(v -> {
            dismiss();
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        });
        // Runs last, so the views are found and everything set before show is applied.
        initData();
    }

    private void initData() {
        Context context = getContext();
        if (confirmLayoutBack != 0) {
            confirmLayout.setBackgroundResource(confirmLayoutBack);
        }
        // A null or empty title hides the title view. The message and sub-message follow the same
        // rule.
        titleTv.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);
        titleTv.setText(titleStr);
        titleTv.setTextColor(ContextCompat.getColor(context, titleCollor));
        titleTv.setTextSize(titleSize);
        // Switches between the default bold and default typefaces, so any font given in the layout
        // is replaced. The same holds for both buttons.
        titleTv.setTypeface(titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        messageTv.setVisibility(TextUtils.isEmpty(messageStr) ? View.GONE : View.VISIBLE);
        messageTv.setText(messageStr);
        // Only a spannable message gets LinkMovementMethod, which makes clickable spans in it
        // respond to taps.
        if (messageStr instanceof SpannableString) {
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        messageTv.setTextColor(ContextCompat.getColor(context, messageCollor));
        messageTv.setTextSize(messageSize);
        if (messageGravity != -1) {
            messageTv.setGravity(messageGravity);
        }
        subMessageTv.setVisibility(TextUtils.isEmpty(subMessageStr) ? View.GONE : View.VISIBLE);
        subMessageTv.setText(subMessageStr);

        // noSet and yesSet are only ever set to true, so once a button's setter has run, that
        // button stays visible.
        no.setVisibility(noSet ? View.VISIBLE : View.GONE);
        no.setText(noStr);
        no.setTextColor(ContextCompat.getColor(context, noColor));
        no.setTextSize(noSize);
        no.setTypeface(noBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        yes.setVisibility(yesSet ? View.VISIBLE : View.GONE);
        yes.setText(yesStr);
        yes.setTextColor(ContextCompat.getColor(context, yesCollor));
        yes.setTextSize(yesSize);
        yes.setTypeface(yesBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The divider between the buttons shows only when both buttons are shown.
        buttonLine.setVisibility(noSet && yesSet ? View.VISIBLE : View.GONE);
    }

    /**
     * titleTv is found in onCreate together with all other views, so it stands for all of them
     * being ready. Before that, setters only store their value.
     */
    private void refresh() {
        if (titleTv != null) {
            initData();
        }
    }

    /**
     * Shows the left button even when the listener is null; its click then only dismisses the
     * dialog.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noSet = true;
        this.noOnclickListener = onNoOnclickListener;
        refresh();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesSet = true;
        this.yesOnclickListener = onYesOnclickListener;
        refresh();
    }

    /**
     * A String argument binds to this overload rather than Dialog's setTitle(CharSequence). It
     * fills the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        titleStr = title;
        refresh();
    }

    /**
     * Shares messageStr with setMessageSpan, so each call replaces whatever the other set.
     */
    public void setMessage(String message) {
        messageStr = message;
        refresh();
    }

    public void setMessageSpan(SpannableString message) {
        messageStr = message;
        refresh();
    }

    public void setSubMessage(String subMessage) {
        subMessageStr = subMessage;
        refresh();
    }

    /**
     * Takes a Gravity value. Passing -1 skips setGravity, so the view keeps the gravity it already
     * has.
     */
    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
        refresh();
    }

    /**
     * Takes a drawable resource id. Passing 0 skips setting the background, so the current one
     * stays.
     */
    public void setConfirmLayoutBack(int drawableRes) {
        confirmLayoutBack = drawableRes;
        refresh();
    }

    public int getTitleCollor() {
        return titleCollor;
    }

    public void setTitleCollor(int titleCollor) {
        this.titleCollor = titleCollor;
        refresh();
    }

    public int getMessageCollor() {
        return messageCollor;
    }

    public void setMessageCollor(int messageCollor) {
        this.messageCollor = messageCollor;
        refresh();
    }

    public int getNoColor() {
        return noColor;
    }

    public void setNoColor(int noColor) {
        this.noColor = noColor;
        refresh();
    }

    public int getYesCollor() {
        return yesCollor;
    }

    public void setYesCollor(int yesCollor) {
        this.yesCollor = yesCollor;
        refresh();
    }

    public void setTitleSize(int size) {
        titleSize = size;
        refresh();
    }

    public void setMessageSize(int size) {
        messageSize = size;
        refresh();
    }

    public void setNoSize(int size) {
        noSize = size;
        refresh();
    }

    public void setYesSize(int size) {
        yesSize = size;
        refresh();
    }

    public void setTitleBold(boolean bold) {
        titleBold = bold;
        refresh();
    }

    public void setNoBold(boolean bold) {
        noBold = bold;
        refresh();
    }

    public void setYesBold(boolean bold) {
        yesBold = bold;
        refresh();
    }

    /** The "no" button; null until the dialog has been shown once. */
    public TextView getNo() {
        // Text, colour, size, typeface and visibility set on it directly are overwritten the next
        // time any setter triggers initData.
        return no;
    }

    /** The "yes" button; null until the dialog has been shown once. */
    public TextView getYes() {
        return yes;
    }
}

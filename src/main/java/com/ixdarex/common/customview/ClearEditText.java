/*
 * Turns the end compound drawable into a clear icon that is removed or put back on each focus and
 * text change. Focus is kept in hasFocus, so text changes toggle the icon only while the field is
 * focused. A touch released over the icon's area sets empty text, which goes through
 * onTextChanged, hides the icon and reports the empty string to the listener. The listener gets
 * every text change and every focus change.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixdarex.common.R;

/**
 * EditText with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties it. Text and focus changes are reported to OnTextChangedListener.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(String text);

        void onFocusChange(boolean hasFocus);
    }

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private OnTextChangedListener mOnTextChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end drawable set in XML. It is kept here and
        // removed below, so it can be put back on demand.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.lepay_icon_delete);
        }
        // setCompoundDrawables draws only drawables with bounds, so the icon is given its
        // intrinsic size once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, present only while the clear icon
        // is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the text's right edge (width minus total right padding, which
            // includes the drawable) and the inner right edge. With width 300, total right padding
            // 40 and plain padding 10, an x between 260 and 290 clears the text.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to the base class, so a tap on the icon also does its usual cursor
        // and focus handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        Editable text = getText();
        // Losing focus always hides the icon, and gaining focus shows it only when there is text.
        setClearIconVisible(hasFocus && text != null && text.length() > 0);
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onFocusChange(hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left alone; onFocusChange has already hidden it when focus was
        // lost.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Money input field that shows the price symbol, a space and a trimmed number while unfocused, and
 * a bare number under input filters while focused. init makes this view its own focus listener and
 * adds a text watcher. onFocusChange switches between the two display forms and installs or
 * removes filters through setCashFilter and setNoneFilter. The clear icon in the right drawable
 * slot shows while the field is focused and non-empty, and a touch-up over it empties the text.
 * getMoneyText reads the number back without symbol or spaces, and the optional
 * OnTextChangedListener hears both text and focus changes.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixdarex.common.R;
import com.ixdarex.common.bean.HotelPriceBean;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.CashierInputFilter;
import com.ixdarex.common.utils.InputFilterMinMax;
import com.ixdarex.common.utils.IntegerInputFilter;
import com.ixdarex.common.utils.SoftKeyboardManager;
import com.ixdarex.common.utils.StringUtils;
import com.ixdarex.common.utils.SymbolUtils;

public class MoneyEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * Kept here because setClearIconVisible takes the icon out of the right slot when hiding it
     * and needs this reference to put it back.
     */
    private Drawable mClearDrawable;
    /**
     * 控制是否有焦点
     */
    private boolean hasFoucs;
    /**
     * (手机号类型)是否添加空格
     **/
    public boolean showMobileType;
    /**
     * (有效期类型)是否添加斜杠
     **/
    public boolean showExpType;
    /**
     * 是不是添加空格
     **/
    public boolean showType;

    private boolean isNeedLimit = false;

    /**
     * When true, the clear icon is never shown and setCashFilter adds a min/max filter built from
     * the stored strong control price.
     */
    private boolean isStrongControl = false;

    /**
     * 是否只能输入整数
     */
    private boolean isIntegerOnly = false;

    /**
     * 值为0时是否为空
     */
    private boolean isZeroEmpty = true;

    /**
     * Decides what an empty field becomes on losing focus: the symbol followed by " 0" when true,
     * an empty string when false.
     */
    public void setZeroEmpty(boolean zeroEmpty) {
        isZeroEmpty = zeroEmpty;
    }

    private void init() {
        //获取EditText的DrawableRight,可能是为空的
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.lepay_icon_delete);
        }
        if (mClearDrawable != null) {
            // Bounds must be set because setCompoundDrawables draws with the drawable's current
            // bounds, not its intrinsic size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows non-emptiness only while focused; under strong control it stays
                // hidden.
                if (hasFoucs && !isStrongControl) {
                    setClearIconVisible(s.length() > 0);
                }
                // show may rewrite the text, which runs this callback again; the isRun flag
                // handles that nested call.
                show(s);
                if (onTextChangedListener != null) {
                    // The listener gets the text with all spaces removed, so grouping spaces added
                    // by show do not reach it.
                    onTextChangedListener.onTextChanged(s.toString().replace(" ", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    // 构造函数
    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // A touch counts as on the icon when x lies between the start of the right padding
                // area, which holds the drawable, and the inner edge of the right padding; y is
                // not checked.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                CharSequence error = getError();
                // No clearing happens while an error is set.
                if (touchable && TextUtils.isEmpty(error)) {
                    // setText runs the text watcher, so the listener receives the empty text.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hasFoucs = hasFocus;
        String price = SymbolUtils.getPriceSymbol(getContext()) + " ";
        if (hasFocus) {
            if (!isStrongControl) {
                setClearIconVisible(getText().length() > 0);
            }
            // On focus the prefix and any spaces are stripped so that only the number is edited;
            // the symbol plus " 12.5" becomes "12.5".
            if (getText().toString().contains(price)) {
                String replace = getText().toString().trim().replace(price, "");
                replace = replace.replace(" ", "");
                setText(replace);
            }
            setSelection(getText().length());
            // Filters go on only after the prefix is stripped, because setText also passes text
            // through them.
            setCashFilter();
            SoftKeyboardManager.newInstance(getContext()).openKeyboard();
        } else {
            // Filters are removed first because setText passes text through them, and the text
            // written below contains the symbol.
            setNoneFilter();
            if (!StringUtils.isEmpty(getText().toString())) {
                // Example: "007.50" becomes "7.5"; "000" becomes empty and is then shown as "0".
                String value = trimZero(getText().toString());
                if (TextUtils.isEmpty(value)) {
                    setText("0");
                } else {
                    setText(value);
                }
                // The prefix is added only if absent, giving the symbol plus " 7.5".
                if (!getText().toString().contains(price)) {
                    setText(price + getText().toString());
                }
            } else {
                if(isZeroEmpty) {
                    setText(SymbolUtils.getPriceSymbol(getContext()) + " 0");
                }else{
                    setText("");
                }
            }
            setClearIconVisible(false);
        }
        if (onTextChangedListener != null) {
            // Called after the text has been rewritten for the new focus state.
            onTextChangedListener.onFocusChange(hasFocus);
        }
    }

    /**
     * Strips leading zeros and restores a 0 before a leading dot. Trailing zeros and a trailing
     * dot are dropped only when a dot follows at least one digit. Traces: "0.50" goes to ".50",
     * then "0.50", then "0.5"; "12.00" goes to "12." and then "12"; "100" has no dot and stays
     * "100".
     */
    private String trimZero(String v) {
        if (TextUtils.isEmpty(v)) {
            return "";
        }
        v = v.replaceAll("^(0+)", "");
        if (v.startsWith(".")) {
            v = "0" + v;
        }
        if (v.indexOf(".") > 0) {
            // The reluctant match is anchored at the end, so it still takes the whole run of
            // trailing zeros; "7.00" gives "7.".
            v = v.replaceAll("0+?$", "");//去掉多余的0
            v = v.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return v;
    }

    public void updateLimit(boolean isNeedLimit) {
        this.isNeedLimit = isNeedLimit;
    }

    /**
     * 是否是强规控制
     *
     * @param strongControl
     */
    public void setStrongControl(boolean strongControl) {
        isStrongControl = strongControl;
    }

    /**
     * 是否只能输入整数
     *
     * @param integerOnly
     */
    public void setIntegerOnly(boolean integerOnly) {
        // When focused, the filters are swapped at once; otherwise the choice applies at the next
        // focus gain.
        isIntegerOnly = integerOnly;
        if (hasFoucs) {
            setCashFilter();
        }
    }

    /**
     * 用于输入框得到焦点时设置filter
     */
    private void setCashFilter() {
        // Integer mode installs only an IntegerInputFilter built with the bounds 0 and 99999999,
        // replacing the cash and range filters.
        if (isIntegerOnly) {
            IntegerInputFilter filter = new IntegerInputFilter(0L, 99999999L);
            InputFilter[] filters = new InputFilter[]{filter};
            setFilters(filters);
            return;
        }
        InputFilter filter = new CashierInputFilter();
        UserCenter.getInstance(getContext()).getLimitPrice();

        HotelPriceBean strongPriceBean = UserCenter.getInstance(getContext()).getStrongControlPrice();
        InputFilter minMaxFilter = null;
        // The range filter is added only when strong control is on and a strong control price is
        // stored; otherwise the cash filter works alone.
        if (isStrongControl && strongPriceBean != null) {

            minMaxFilter = new InputFilterMinMax(strongPriceBean.getMin(), strongPriceBean.getMax(), true);
        }

        InputFilter[] filters = (minMaxFilter != null) ? new InputFilter[]{filter, minMaxFilter} :
                new InputFilter[]{filter};

        setFilters(filters);
    }

    private void setNoneFilter() {
        // An empty array removes every filter, including any set in the layout.
        setFilters(new InputFilter[]{});
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // Hiding passes null for the right slot and keeps the other three drawables unchanged.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * isRun guards show against its own setText: the outer call sets it, and the nested callback
     * sees it set, clears it and returns without reformatting.
     */
    private boolean isRun = false;
    private String inputStr = "";

    private void show(CharSequence s) {
        // Formatting runs only when showType is on; the mobile and expiry flags only shape the
        // groups.
        if (showType) {
            if (isRun) {
                isRun = false;
            } else {
                isRun = true;
                inputStr = "";
                // With showMobileType, "13812345678" becomes "138 1234 5678", but "138" stays
                // unchanged because the prefix needs more than 3 characters. With showExpType
                // alone, "1225" becomes "12/25".
                String unformatted = s.toString().replace(" ", "");
                int cont = 0;
                if (showMobileType && 3 < unformatted.length()) {
                    String mobilePrefix = unformatted.substring(0, 3);
                    inputStr += mobilePrefix + " ";
                    cont = 3;
                }
                if (showExpType) {
                    unformatted = unformatted.replace("/", "");
                    if (cont + 2 < unformatted.length()) {
                        String expiryMonth = unformatted.substring(cont, cont + 2);
                        inputStr += expiryMonth + "/";
                        cont = cont + 2;
                    }
                }
                while (cont + 4 < unformatted.length()) {
                    String substring = unformatted.substring(cont, cont + 4);
                    inputStr += substring + " ";
                    cont = cont + 4;
                }
                inputStr += unformatted.substring(cont, unformatted.length());
                this.setText(inputStr);
                try {
                    // The cursor moves to the end after the rewrite; any exception from
                    // setSelection is swallowed.
                    this.setSelection(inputStr.length());
                } catch (Exception e) {
                }
            }
        }
    }

    OnTextChangedListener onTextChangedListener;

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * Example: the symbol plus " 7.5" returns "7.5"; an empty field returns "0".
     */
    public String getMoneyText() {
        String price = SymbolUtils.getPriceSymbol(getContext()) + " ";
        String text = getText().toString().trim().replace(price, "");
        text = text.replace(" ", "");
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        return text;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String s);

        void onFocusChange(boolean hasFocus);
    }

}

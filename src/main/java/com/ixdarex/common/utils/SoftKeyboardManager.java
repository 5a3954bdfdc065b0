/*
 * Controls the soft keyboard through InputMethodManager. newInstance lazily creates one shared
 * instance that keeps the manager obtained from the first Context passed in. Later calls return
 * that instance and ignore their own context. The instance methods toggle, show or hide the
 * keyboard, while the static hideSoftKeyboard works on its own from an activity's focused view.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardManager {
    private InputMethodManager mInputMethodManager;
    private static SoftKeyboardManager instance;

    private SoftKeyboardManager(Context context) {
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns the shared instance and creates it only on the first call, so the context passed
     * later has no effect.
     */
    public static SoftKeyboardManager newInstance(Context context) {
        if (instance == null) {
            instance = new SoftKeyboardManager(context);
        }
        return instance;
    }

    /**
     * 输入法开关
     */
    public void toggleKeyboard() {
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开输入法
     */
    public void openKeyboard() {
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭输入法
     *
     * @param view 当前控件
     */
    public void closeKeyboard(View view) {
        if (view != null) {
            // A null view does nothing. Otherwise the hide request uses the view's application
            // window token.
            mInputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法软键盘
     * @param activity 当前界面
     */
    public static void  hideSoftKeyboard(Activity activity){
        // With no focused view there is no window token to hide from, so the method returns
        // without acting.
        View view = activity.getCurrentFocus();
        if(view==null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

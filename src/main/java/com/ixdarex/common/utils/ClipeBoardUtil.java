package com.ixdarex.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.clip.ClipBean;
import com.ixdarex.common.net.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * On return to the foreground, sends the clipboard text to the server to decode; a decoded
 * ClipBean (e.g. a hotel to switch to) is posted on the EventBus. The clip is cleared once read.
 */
public final class ClipeBoardUtil {

    private static ClipeBoardUtil sInstance;

    private final Context mContext;

    private ClipeBoardUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ClipeBoardUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClipeBoardUtil(context);
        }
        return sInstance;
    }

    public void dealClipContent() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("", ""));
        Map<String, Object> params = new HashMap<>();
        params.put("content", text.toString());
        RetrofitClient.create().getClipData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("dealClipContent", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResult<String, Errors> result) {
                        if (result.getCode() != 0) {
                            return;
                        }
                        ClipBean bean = JsonUtils.fromJson(result.getData(), ClipBean.class);
                        if (bean != null) {
                            EventBusUtils.postEvent(bean);
                        }
                    }
                });
    }
}

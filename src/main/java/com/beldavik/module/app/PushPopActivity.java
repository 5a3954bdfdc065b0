/*
 * Opened when a push notification is tapped. It shows the splash layout, then after 1.5 seconds
 * starts the home screen in a new task and closes. If the notification carried extras, they are
 * passed along as JSON in a bundle.
 */
package com.beldavik.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.ixdarex.common.utils.JsonUtils;
import com.ixdarex.common.utils.LogUtils;
import com.beldavik.R;
import com.beldavik.pms.home.activity.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PushPopActivity extends AndroidPopupActivity {

    private MyHandler mHandler;
    /**
     * Empty until onSysNoticeOpened fills it. The delayed task reads it when it runs, so extras
     * are sent only if that callback came first.
     */
    private String customContent = "";

    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so the handler does not keep a destroyed activity alive.
         */
        private final WeakReference<PushPopActivity> mAct;

        public MyHandler(PushPopActivity context) {
            mAct = new WeakReference<PushPopActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mHandler = new MyHandler(this);
        //展示停留1.5秒后跳转主页
        mHandler.postDelayed(() -> {
            //点击查看消息详情跳转Activity
            Intent intent = new Intent(this, HomeActivity.class);
            if (!TextUtils.isEmpty(customContent)) {
                Bundle bundle = new Bundle();
                bundle.putString("push_extra_args", customContent);
                intent.putExtra("push_extra_bundle", bundle);
            }
            // FLAG_ACTIVITY_NEW_TASK launches the home screen as a new task instead of adding it
            // to this activity's stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null clears every pending callback, so a destroy within 1.5 seconds cancels
            // the delayed launch.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    // 处理消息点击回调
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        if (extraMap != null) {
            // When extraMap is null, customContent keeps its previous value, which starts as an
            // empty string.
            customContent = JsonUtils.toJson(extraMap);
        }
        LogUtils.d("onSysNoticeOpened:" + customContent);
    }
}

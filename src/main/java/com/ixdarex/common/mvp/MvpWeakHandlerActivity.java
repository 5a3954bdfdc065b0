/*
 * Activity base that runs delayed tasks through one WeakHandler and clears every pending callback
 * in destroy and onDestroy. postDelay removes an earlier posting of the same Runnable first, so
 * reposting restarts its delay instead of queuing a second run.
 */
package com.ixdarex.common.mvp;

import android.os.Bundle;

import com.ixdarex.common.utils.SystemBarHelper;
import com.ixdarex.common.utils.WeakHandler;

public abstract class MvpWeakHandlerActivity extends MvpBaseActivity {

    private final WeakHandler mRootHandler = new WeakHandler();

    public final void postDelay(Runnable runnable, long delayMillis) {
        mRootHandler.removeCallbacks(runnable);
        mRootHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void destroy() {
        mRootHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        mRootHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
    }

}

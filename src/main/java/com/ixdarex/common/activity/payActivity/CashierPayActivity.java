/*
 * requestStatus replaces the parent's status check: it resets the shared pay flags, shows the
 * progress HUD and starts a poll on an IO thread. Each answer stores its state in mPayState and
 * bumps count; the repeat step either waits a second and asks again or ends the chain with an
 * error. onError on the main thread then hands off to dealCashierResult, which reads mPayState.
 * onDestroy cancels the poll.
 */
package com.ixdarex.common.activity.payActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarex.common.R;
import com.ixdarex.common.activity.PayWebActivity;
import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.event.PaySuccessEvent;
import com.ixdarex.common.net.RetrofitClient;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Cashier page opened from Flutter: the same pay page as PayWebActivity, but the result is read
 * from the cashier service by the cashier order number. State 2 is paid, 4 closed; any other
 * state after 10 polls counts as not paid.
 */
public class CashierPayActivity extends PayWebActivity {
    public static final String CASHIER_ORDER_NO = "CASHIER_ORDER_NO";
    private static final int STATE_PAID = 2;
    private static final int STATE_CLOSED = 4;

    private String mCashierOrderNo = "";
    /**
     * Written on the IO thread, read in the repeat step and on the main thread; null means no
     * answer yet.
     */
    private volatile Integer mPayState;
    private Subscription mStatusSubscription;

    public static void startActivity(Context context, String url, String cashierOrderNo, String resultRedirect, String sensorType) {
        Intent intent = new Intent(context, CashierPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(CASHIER_ORDER_NO, cashierOrderNo);
        bundle.putString(SENSOR_TITLE, sensorType);
        bundle.putString("RESULT_REDIRECT", resultRedirect);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mCashierOrderNo = bundle.getString(CASHIER_ORDER_NO, "");
    }

    /** Polls the cashier state once a second, at most 10 times, until it is paid or closed. */
    @Override
    protected void requestStatus() {
        // Cleared so a state left from an earlier round cannot end this one at once.
        mPayState = null;
        isOperatePay = false;
        showProgressHUD(0);
        count = 0;
        mStatusSubscription = RetrofitClient.create_Pay().getCashierPayDetail(mCashierOrderNo)
                .doOnNext(res -> {
                    mPayState = res.data;
                    count++;
                })
                .repeatWhen(completed -> completed.flatMap(aVoid -> {
                    // Checked after each finished request; returning an error is how the poll
                    // stops, so the result always reaches onError. Example: states 1, 1, 2 stop
                    // after the third request as paid; ten answers of state 1 stop after the
                    // tenth, about nine seconds in, as not paid.
                    if (count >= 10 || (mPayState != null && (mPayState == STATE_PAID || mPayState == STATE_CLOSED))) {
                        return Observable.<Object>error(new Throwable("轮询结束"));
                    }
                    return Observable.<Object>just(1).delay(1000, TimeUnit.MILLISECONDS);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Integer, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures land here too and are judged by whatever state was last
                        // stored.
                        LogUtils.e(e.toString());
                        dealCashierResult();
                    }

                    @Override
                    public void onNext(BaseResult<Integer, Errors> res) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a poll in flight from calling dealCashierResult after the page is gone.
        if (mStatusSubscription != null && !mStatusSubscription.isUnsubscribed()) {
            mStatusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void dealCashierResult() {
        dismissProgressHUD(0);
        // Null-checked first because comparing the boxed Integer to an int unboxes it.
        if (mPayState != null && mPayState == STATE_PAID) {
            EventBusUtils.postEvent(new PaySuccessEvent());
            finish();
        } else {
            ToastUtils.showShort(R.string.pay_fail_again);
            // Any state but paid, including closed or none, shows the fail toast and reloads the
            // pay page.
            mWebView.reload();
        }
    }
}

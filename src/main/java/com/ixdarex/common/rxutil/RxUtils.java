package com.ixdarex.common.rxutil;

import com.ixdarex.common.utils.LogUtils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Runs task.doInIOThread on the IO scheduler and hands its result to task.doInUIThread on the
     * main thread; an exception is logged and doInUIThread is skipped.
     */
    public static <T> Subscription executeAsyncTask(final RxAsyncTask<T> task) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return task.doInIOThread();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        task.doInUIThread(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("executeAsyncTask", throwable);
                    }
                });
    }
}

package com.ixdarex.common.rxutil;

/**
 * Work for RxUtils.executeAsyncTask: doInIOThread runs on the IO scheduler, then doInUIThread gets
 * its result on the main thread.
 */
public abstract class RxAsyncTask<T> {

    public abstract T doInIOThread();

    public abstract void doInUIThread(T t);
}

/*
 * Lets a delegate create, get and set the presenter and obtain the view.
 */
package com.ixdarex.common.mvp;

/**
 * 将被代理者的直接调用改为调用此接口以实现控制反转
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter> {
  P createPresenter();

  P getPresenter();

  void setPresenter(P presenter);

  V getMvpView();
}

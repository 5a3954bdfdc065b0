package com.ixdarex.common.mvp;

/**
 * Presenter基类接口
 */

public interface MvpPresenter<V extends MvpView> {

  /**
   * 绑定视图
   * @param view
   */
  void attachView(V view);

  /**
   * 解绑视图
   */
  void detachView();

    /**
     * 解绑Activtity 等
     */
  void destroy();
}

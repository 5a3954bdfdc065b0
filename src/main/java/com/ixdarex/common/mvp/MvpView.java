package com.ixdarex.common.mvp;

/**
 * 视图基类接口
 */

public interface MvpView {

  /**
   * 是否当前类的Presenter在执行逻辑(即请求数据阶段)
   * @param code
   */
  void showProgress(int code);

  /**
   * 结束
   */
  void onCompleted(int code);

  /**
   * 出错
   * @param throwable
   */
  void onError(Throwable throwable, int code);
}

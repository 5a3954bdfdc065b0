/*
 * View contract that adds one callback, which receives the version data the update presenter
 * fetched.
 */
package com.beldavik.module.app.update;

import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.mvp.MvpView;

public interface IAppUpdateView extends MvpView {

    void onGetAppVersion(AppUpdateBean appUpdateBean);

}

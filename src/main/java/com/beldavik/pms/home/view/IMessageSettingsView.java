/*
 * Callbacks the presenter uses to deliver the notice settings map and a switch result.
 */
package com.beldavik.pms.home.view;

import com.ixdarex.common.mvp.MvpView;

import java.util.Map;

public interface IMessageSettingsView extends MvpView {

    void onGetNoticeList(Map<String, String>  dataList, boolean all);
    void onGetNoticeSwitch(int code, String data);
}

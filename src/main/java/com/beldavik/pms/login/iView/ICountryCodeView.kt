/*
 * Declares the callback through which a view receives country codes as a list of lists.
 */
package com.beldavik.pms.login.iView

import com.ixdarex.common.mvp.MvpView
import com.beldavik.pms.login.bean.CountryCodeBean

interface ICountryCodeView : MvpView {
    /**
     * 获取国家区域码列表成功
     */
    fun onGetCountryCodeDatas(datas: List<List<CountryCodeBean>>)
}

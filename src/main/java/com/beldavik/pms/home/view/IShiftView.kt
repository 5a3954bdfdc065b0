package com.beldavik.pms.home.view

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.mvp.MvpView

interface IShiftView : MvpView {
    /**
     * The result's data and error types are untyped.
     */
    fun onSubmitShiftList(bean: BaseResult<Any, Any>)
    fun onSelectShiftList(bean: JobTimeBean)

}

/*
 * Shows a bottom-anchored dialog for choosing a four-level filter path: business department, war
 * region, operation region and hotel. Each time it starts, it loads the root tree from
 * DataFilterRepository, using the stored copy or a network request. It then fills DataFilterWidget
 * level by level, preselecting the ids held in the four m*Id fields. When a node with no children
 * is picked, its children are fetched and attached to that node, and the root is written back to
 * the repository. showView must run before display to seed the ids. The confirm button reports the
 * widget's current selection to OnSelectedListener.
 */
package com.ixdarex.common.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.ixdarex.common.R
import com.ixdarex.common.bean.crs.DataFilterBean
import com.ixdarex.common.repository.DataFilterRepository
import com.ixdarex.common.utils.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The context is force-unwrapped, so passing null throws before the dialog is built.
 */
class DataFilterDialog(context: Context?) : Dialog(context!!, R.style.TransDialogStyle),
    DataFilterWidget.DataFilterChangeListener {
    /**
     * These views are resolved lazily, so they must not be read before onCreate has called
     * setContentView.
     */
    private val tvReset: TextView by lazy { findViewById(R.id.tv_reset) }
    private val tvSure: TextView by lazy { findViewById(R.id.tv_sure) }
    private val widgetDataFilter: DataFilterWidget by lazy { findViewById(R.id.widget_data_filter) }
    private val groupBottom: Group by lazy { findViewById(R.id.group_bottom) }
    private val rlNoData: RelativeLayout by lazy { findViewById(R.id.rl_no_data) }
    private var mSelectedListener: OnSelectedListener? = null
    /**
     * Root node whose childList is the business-department list; getDataFilter replaces it on
     * every start.
     */
    var dataFilterBean: DataFilterBean? = null
    private val lavLayoutLoading: LottieAnimationView by lazy { findViewById(R.id.lav_layout_loading) }

    /**
     * Ids preselected when the tree is drawn. An empty string means no preselection, and "0" is
     * turned into empty in setDataFilterData.
     */
    private var mBusinessDepartmentId = ""
    private var mWarRegionId = ""
    private var mOperationRegionId = ""
    private var mHotelId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_filter_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // Pins the window to the bottom at full width and content height, with the slide animation
        // style.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.pop_bottom_anim)
        }
        initView()

    }

    /**
     * Loads in onStart rather than onCreate, so every show redraws the tree with the ids set by
     * the latest showView or reset.
     */
    override fun onStart() {
        super.onStart()
        getDataFilter()
    }

    private fun initView() {
        // Reset restores the ids the repository kept from showView and redraws the cached tree;
        // the listener is not told.
        tvReset.setOnClickListener {
            mBusinessDepartmentId = DataFilterRepository.BUSINESS_DEPARTMENT_ID
            mWarRegionId = DataFilterRepository.WAR_REGION_ID
            mOperationRegionId = DataFilterRepository.OPERATION_REGION_ID
            mHotelId = DataFilterRepository.HOTEL_ID
            updateUI(dataFilterBean?.childList)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Confirm reads the widget's live selection, not the m*Id fields, so levels picked by hand
        // since opening are what get reported.
        tvSure.setOnClickListener {
            val bundle = hashMapOf<String, String>()
            bundle["businessDepartmentId"] = widgetDataFilter.getBusinessDepartmentId()
            bundle["warRegionId"] = widgetDataFilter.getWarRegionId()
            bundle["operationRegionId"] = widgetDataFilter.getOperationRegionId()
            bundle["hotelId"] = widgetDataFilter.getHotelId()
            bundle["regionName"] = widgetDataFilter.getText()
            mSelectedListener?.onItemSelect(bundle)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        widgetDataFilter.setOnItemClickListener(this)
    }

    /**
     * A null or empty list shows the no-data panel and stops the loader here. The non-empty path
     * leaves the loader to its callers, which all hide it before calling.
     */
    private fun updateUI(data: List<DataFilterBean>?) {
        if (data.isNullOrEmpty()) {
            widgetDataFilter.visibility = View.INVISIBLE
            groupBottom.visibility = View.INVISIBLE
            rlNoData.visibility = View.VISIBLE
            hideLoading()
        } else {
            widgetDataFilter.visibility = View.VISIBLE
            groupBottom.visibility = View.VISIBLE
            rlNoData.visibility = View.GONE
            setDataFilterData(data)
        }
    }

    private fun setDataFilterData(data: List<DataFilterBean>?) {
        data?.let {
            // A "0" id is treated as no selection, so no node is looked up by that code.
            mBusinessDepartmentId = if ("0" == mBusinessDepartmentId) "" else mBusinessDepartmentId
            mWarRegionId = if ("0" == mWarRegionId) "" else mWarRegionId
            mOperationRegionId = if ("0" == mOperationRegionId) "" else mOperationRegionId
            mHotelId = if ("0" == mHotelId) "" else mHotelId
            // Cascades down the tree. Each initRv finds the node whose code matches the selected
            // id at its level, shows that node's children one level down with the next id
            // preselected, and returns those children. Example: if no department has code "d1",
            // then rvOne, rvTwo and rvThree each get null.
            widgetDataFilter.updateRoot(it, mBusinessDepartmentId)
            initRv(it, mBusinessDepartmentId) { dataList ->
                widgetDataFilter.updateRvOne(dataList, mWarRegionId, true)
            }.let { warRegionList ->
                initRv(warRegionList, mWarRegionId) { dataList ->
                    widgetDataFilter.updateRvTwo(dataList, mOperationRegionId, true)
                }.let { operationRegionList ->
                    initRv(operationRegionList, mOperationRegionId) { dataList ->
                        widgetDataFilter.updateRvThree(dataList, mHotelId, true)
                    }
                }
            }
        }
    }

    //更新子地区数据
    private fun initRv(
        data: List<DataFilterBean>?,
        code: String,
        callBack: (dataList: List<DataFilterBean>?) -> Unit
    ): List<DataFilterBean>? {
        // Only the first node with a matching code is used; null data or no match gives null to
        // both the callback and the caller.
        val bean = data?.find { it.code == code }
        callBack.invoke(bean?.childList)
        return bean?.childList
    }

    private fun setRvData(
        data: DataFilterBean,
        dataList: List<DataFilterBean>?,
        callBack: (List<DataFilterBean>?) -> Unit
    ) {
        // Attaches the children to the given node and then saves the whole root. They reach
        // storage only if data is a node inside dataFilterBean's tree.
        data.childList = dataList
        dataFilterBean?.let {
            DataFilterRepository.writeDataFilterData(it)
        }
        callBack.invoke(data.childList)
    }

    /**
     * Newly fetched children are shown with nothing preselected. The same holds for the two
     * setters below.
     */
    private fun setWarRegionData(data: DataFilterBean, dataList: List<DataFilterBean>?) {
        setRvData(data, dataList) {
            widgetDataFilter.updateRvOne(it, "")
        }
    }

    private fun setOperationRegionData(data: DataFilterBean, dataList: List<DataFilterBean>?) {
        setRvData(data, dataList) {
            widgetDataFilter.updateRvTwo(it, "")
        }
    }

    private fun setHotelData(data: DataFilterBean, dataList: List<DataFilterBean>?) {
        setRvData(data, dataList) {
            widgetDataFilter.updateRvThree(it, "")
        }
    }

    /**
     * A null map does nothing and the dialog is not shown. Each key that is present overwrites its
     * id, and a null value becomes "". A non-String value makes the cast throw. A repository id is
     * set only while it is empty, so it keeps the first value given: with HOTEL_ID "" and calls
     * passing "h1" then "h2", it stays "h1", and reset returns to "h1".
     */
    fun showView(argumentMap: Map<*, *>?) {
        if (argumentMap != null) {
            if (argumentMap.containsKey("businessDepartmentId")) {
                mBusinessDepartmentId = argumentMap["businessDepartmentId"] as String? ?: ""
                if (DataFilterRepository.BUSINESS_DEPARTMENT_ID.isEmpty())
                    DataFilterRepository.BUSINESS_DEPARTMENT_ID = mBusinessDepartmentId
            }
            if (argumentMap.containsKey("warRegionId")) {
                mWarRegionId = argumentMap["warRegionId"] as String? ?: ""
                if (DataFilterRepository.WAR_REGION_ID.isEmpty())
                    DataFilterRepository.WAR_REGION_ID = mWarRegionId
            }
            if (argumentMap.containsKey("operationRegionId")) {
                mOperationRegionId = argumentMap["operationRegionId"] as String? ?: ""
                if (DataFilterRepository.OPERATION_REGION_ID.isEmpty())
                    DataFilterRepository.OPERATION_REGION_ID = mOperationRegionId
            }
            if (argumentMap.containsKey("hotelId")) {
                mHotelId = argumentMap["hotelId"] as String? ?: ""
                if (DataFilterRepository.HOTEL_ID.isEmpty())
                    DataFilterRepository.HOTEL_ID = mHotelId
            }
            this.show()
        }
    }

    fun setOnSelectedListener(selectedListener: OnSelectedListener) {
        mSelectedListener = selectedListener
    }

    /**
     * onItemSelect receives the keys businessDepartmentId, warRegionId, operationRegionId, hotelId
     * and regionName.
     */
    interface OnSelectedListener {
        fun onItemSelect(data: MutableMap<String, String>)
        fun reset()
    }


    /**
     * The level is the list that was tapped (0, 1 or 2), and the list below it is refilled. An
     * empty code clears that list. Children already attached are reused, and otherwise they are
     * fetched with the parent ids currently chosen in the widget. Any other level is ignored.
     */
    override fun onChange(level: Int, data: DataFilterBean) {
        when (level) {
            0 -> {
                if (data.code.isNullOrEmpty()) {
                    widgetDataFilter.updateRvOne(null, "")
                } else if (!data.childList.isNullOrEmpty()) {
                    widgetDataFilter.updateRvOne(data.childList, "")
                } else {
                    getDataFilterWarRegion(widgetDataFilter.getBusinessDepartmentId(), data)
                }
            }
            1 -> {
                if (data.code.isNullOrEmpty()) {
                    widgetDataFilter.updateRvTwo(null, "")
                } else if (!data.childList.isNullOrEmpty()) {
                    widgetDataFilter.updateRvTwo(data.childList, "")
                } else {
                    getDataFilterOperationRegion(
                        widgetDataFilter.getBusinessDepartmentId(),
                        widgetDataFilter.getWarRegionId(),
                        data
                    )
                }

            }
            2 -> {
                if (data.code.isNullOrEmpty()) {
                    widgetDataFilter.updateRvThree(null, "")
                } else if (!data.childList.isNullOrEmpty()) {
                    widgetDataFilter.updateRvThree(data.childList, "")
                } else {
                    getDataFilterHotel(
                        widgetDataFilter.getBusinessDepartmentId(),
                        widgetDataFilter.getWarRegionId(),
                        widgetDataFilter.getOperationRegionId(),
                        data
                    )
                }

            }
        }
    }


    /**
     * The loader overlays the content while a request is pending.
     */
    private fun showLoading() {
        lavLayoutLoading.visibility = View.VISIBLE
        lavLayoutLoading.playAnimation()
    }

    private fun hideLoading() {
        lavLayoutLoading.visibility = View.GONE
        lavLayoutLoading.pauseAnimation()
    }

    /**
     * The stored tree is tried first, so a second open can show fetched children without any
     * network call.
     */
    private fun getDataFilter() {
        showLoading()
        dataFilterBean = DataFilterRepository.getDataFilterData()
        if (dataFilterBean == null) {
            // An empty root is set before the request so callBack has a node to attach the
            // children to.
            dataFilterBean = DataFilterBean()
            // Every callback checks isShowing, so a response arriving after dismiss is dropped.
            // The next start then repeats the lookup.
            DataFilterRepository.getDataFilter(
                completed = {
                    if (isShowing)
                        hideLoading()
                },
                onError = {
                    ToastUtils.showLong("请求失败!")
                },
                callBack = {
                    if (isShowing) {
                        hideLoading()
                        // The fetched departments become the root's children, which later fetched
                        // levels hang beneath.
                        dataFilterBean?.childList = it
                        updateUI(dataFilterBean?.childList)
                    }
                })
        } else {
            hideLoading()
            updateUI(dataFilterBean?.childList)
        }
    }


    /**
     * Fetches war regions for the department and attaches them to the tapped node data.
     */
    private fun getDataFilterWarRegion(businessDepartmentId: String, data: DataFilterBean) {
        showLoading()
        DataFilterRepository.getDataFilterWarRegion(
            businessDepartmentId, completed = {
                if (isShowing)
                    hideLoading()
            }, callBack = {
                if (isShowing) {
                    hideLoading()
                    setWarRegionData(data, it)
                }
            })
    }

    /**
     * Fetches operation regions under the chosen department and war region, then attaches them to
     * data.
     */
    private fun getDataFilterOperationRegion(
        businessDepartmentId: String, warRegionId: String, data: DataFilterBean
    ) {
        showLoading()
        DataFilterRepository.getDataFilterOperationRegion(
            businessDepartmentId,
            warRegionId,
            completed = {
                if (isShowing)
                    hideLoading()
            },
            callBack = {
                if (isShowing) {
                    hideLoading()
                    setOperationRegionData(data, it)
                }
            })
    }

    /**
     * Fetches hotels for the full three-id path and attaches them to data.
     */
    private fun getDataFilterHotel(
        businessDepartmentId: String,
        warRegionId: String,
        operationRegionId: String,
        data: DataFilterBean,
    ) {
        showLoading()
        DataFilterRepository.getDataFilterHotel(
            businessDepartmentId,
            warRegionId,
            operationRegionId,
            completed = {
                if (isShowing)
                    hideLoading()
            },
            callBack = {
                if (isShowing) {
                    hideLoading()
                    setHotelData(data, it)
                }
            })
    }


}

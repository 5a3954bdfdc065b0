/*
 * Shows a filter panel that builds one GroupFilterView per FilterGroupBean into a container and
 * tracks picks in two maps. mTempMap holds the working picks while the panel is open, and
 * mSelectMap holds the picks committed on OK. Each change, whether made inline or through
 * FilterRightMoreDialog, updates mTempMap, reports just that group to the listener through
 * mOperateUpdateMap, and recolors the clear control. notifyFilter rebuilds the groups from the
 * list given to setData and restores mTempMap from mSelectMap, dropping uncommitted picks. Each
 * child carries its FilterGroupBean as its tag, which is how the update, replace and remove
 * methods find it.
 */
package com.beldavik.pms.datareport.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.extensions.getDp
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean

@SuppressLint("CustomViewStyleable")
class FastFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var parentRl: RelativeLayout
    private lateinit var clearLl: LinearLayout
    private lateinit var backTv: TextView
    private lateinit var okTv: TextView
    private lateinit var filterSl: LinearLayout
    private lateinit var clearTv: TextView
    private lateinit var clearIv: ImageView

    /**
     * Committed selection, written by the OK handler as a copy of mTempMap and by setSelectList;
     * notifyFilter copies it back into mTempMap.
     */
    var mSelectMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()
    /**
     * Working selection; a group with nothing picked is removed rather than stored empty, so
     * isEmpty() decides the clear control's look.
     */
    var mTempMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()
    var mFilterMoreDialog: FilterRightMoreDialog? = null
    /**
     * Cleared before every change so it carries only the group just changed, with an empty set
     * meaning that group was cleared.
     */
    var mOperateUpdateMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()
    /**
     * Holds the very list passed to setData; OK clears it and refills it from the children's tags,
     * so the caller's list ends up in display order, including groups added later.
     */
    var mOriginalFilterList: MutableList<FilterGroupBean>? = null
    internal var mListener: OperateListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.datareport_popup_filter, this, true)
        parentRl = findViewById(R.id.parent_rl)
        clearLl = findViewById(R.id.clear_ll)
        backTv = findViewById(R.id.back_tv)
        okTv = findViewById(R.id.ok_tv)
        filterSl = findViewById(R.id.filter_sl) as LinearLayout
        clearTv = findViewById(R.id.clear_tv)
        clearIv = findViewById(R.id.clear_iv)
        // Three 84 spans plus four 12 gaps, each through getDp: 252 + 48 = 300 before conversion.
        val w: Int = (84f.getDp() * 3).plus(12f.getDp() * 4)
        val lp = LayoutParams(w, LayoutParams.MATCH_PARENT)
        parentRl.layoutParams = lp
        clearLl.setOnClickListener(this)
        backTv.setOnClickListener(this)
        okTv.setOnClickListener(this)
    }

    /**
     * Both maps are emptied first, so the clear control always starts in its empty look here.
     */
    fun setData(dataList: MutableList<FilterGroupBean>) {
        filterSl.removeAllViews()
        mSelectMap.clear()
        mTempMap.clear()
        mOriginalFilterList = dataList
        updateClearView(mTempMap.isEmpty())
        dataList.forEach {
            val groupFilterView = getGroupFilterView(it)
            filterSl.addView(groupFilterView)
        }
    }

    @SuppressLint("InflateParams")
    private fun getGroupFilterView(filterGroupBean: FilterGroupBean): GroupFilterView {
        val groupFilterView = GroupFilterView(context)
        // One set is reused for every single-select pick in this group; the same object goes into
        // mTempMap and mOperateUpdateMap, so clearing it on the next pick also empties the entry
        // already stored.
        val tempSet: MutableSet<FilterBean> = mutableSetOf()
        groupFilterView.setTitle(filterGroupBean.name ?: "")
        groupFilterView.setAllGroupSingle(false)
        groupFilterView.tag = filterGroupBean
        groupFilterView.setShowMoreTv(4)
        groupFilterView.setMultiple(filterGroupBean.isMultiple)
        groupFilterView.setMaxLine(3)
        // Throws if the group has no filterList.
        groupFilterView.setData(filterGroupBean.filterList!!)
        groupFilterView.setFilterListener(object : GroupFilterView.OperateFilterListener {
            override fun onSeeMore() {
                showMoreDialog(filterGroupBean)
            }

            // A null bean means the pick was undone: the group leaves mTempMap, but the empty set
            // is still reported so the listener learns it was cleared.
            override fun onOperate(filterBean: FilterBean?) {
                mOperateUpdateMap.clear()
                tempSet.clear()
                if (filterBean == null) {
                    mTempMap.remove(filterGroupBean)
                } else {
                    tempSet.add(filterBean)
                    mTempMap[filterGroupBean] = tempSet
                }
                mOperateUpdateMap[filterGroupBean] = tempSet
                // For this group code, onPayment fires before onOperateUpdate, with the picked
                // bean or null.
                if (filterGroupBean.code == "paymentClassifyCode") { //选择分类
                    mListener?.onPayment(filterBean)
                }
                mListener?.onOperateUpdate(mOperateUpdateMap)
                updateClearView(mTempMap.isEmpty())
            }

            // Multi-select path; the given set itself is stored, not a copy.
            override fun onOperateSet(filterBeanSet: MutableSet<FilterBean>) {
                mOperateUpdateMap.clear()
                if (filterBeanSet.isEmpty()) {
                    mTempMap.remove(filterGroupBean)
                } else {
                    mTempMap[filterGroupBean] = filterBeanSet
                }
                mOperateUpdateMap[filterGroupBean] = filterBeanSet
                mListener?.onOperateUpdate(mOperateUpdateMap)
                updateClearView(mTempMap.isEmpty())
            }
        })
        return groupFilterView
    }

    /**
     * 显示更多筛选dialog
     */
    private fun showMoreDialog(filterGroupBean: FilterGroupBean) {
        // The dialog is created once and reused; listeners are set again on each opening so they
        // capture this group and fresh flags.
        if (mFilterMoreDialog == null) {
            mFilterMoreDialog = FilterRightMoreDialog(context)
        }
        // Set when the dialog closes through back or confirm, so the dismiss listener skips
        // onDisMiss; only a dismissal any other way reports onDisMiss.
        var isOperateBack: Boolean = false
        var filterTempSet: Set<FilterBean>? = null
        mFilterMoreDialog?.setOperateListener(
            object : FilterRightMoreDialog.OperateMoreListener {
                override fun onBack() {
                    isOperateBack = true
                    mFilterMoreDialog?.dismiss()
                }

                // A null or empty result removes the group and reports a new empty set; otherwise
                // the dialog's set is stored and reported. updateView then syncs the inline group,
                // and for the payment group the first element the set yields goes to onPayment.
                override fun onOperate(filterSet: Set<FilterBean>?) {
                    mOperateUpdateMap.clear()
                    isOperateBack = true
                    if (!filterSet.isNullOrEmpty()) {
                        mTempMap[filterGroupBean] = filterSet
                        mOperateUpdateMap[filterGroupBean] = filterSet
                    } else {
                        mTempMap.remove(filterGroupBean)
                        filterTempSet = mutableSetOf()
                        mOperateUpdateMap[filterGroupBean] = filterTempSet!!
                    }
                    mListener?.onOperateUpdate(mOperateUpdateMap)
                    updateView(filterGroupBean)
                    if (filterGroupBean.code == "paymentClassifyCode") { //选择分类
                        if (!filterSet.isNullOrEmpty()) {
                            mListener?.onPayment(filterSet.iterator().next())
                        } else {
                            mListener?.onPayment(null)
                        }
                    }
                    mFilterMoreDialog?.dismiss()
                }
            })

        mFilterMoreDialog?.setOnDismissListener { dialog ->
            if (isOperateBack) {
                //自己处理了回退
            } else {
                mListener?.onDisMiss()
            }
        }

        // The whole working map is passed so the dialog can show the group's current picks.
        mFilterMoreDialog?.setData(filterGroupBean, mTempMap)
        mFilterMoreDialog?.show()
    }

    /**
     * Finds the child whose tag equals the group and pushes its mTempMap entry, null when nothing
     * is picked; stops at the first match.
     */
    internal fun updateView(filterGroupBean: FilterGroupBean) {
        for (i in 0 until filterSl.childCount) {
            val view = filterSl.getChildAt(i) as GroupFilterView
            if (filterGroupBean == view.tag) {
                val groupFilterView = view
                groupFilterView.updateFilter(mTempMap[filterGroupBean])
                break
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_ll -> {
                // Resets each group's single and multiple picks and empties mTempMap; mSelectMap
                // stays as it is and the listener is not told, so the committed selection holds
                // until OK.
                for (i in 0 until filterSl.childCount) {
                    val groupFilterView = filterSl.getChildAt(i) as GroupFilterView
                    groupFilterView.setSelectFilter(null)
                    groupFilterView.setClearMultipleFilter()
                }
                mTempMap.clear()
                updateClearView(mTempMap.isEmpty())
            }

            R.id.back_tv -> {
                mListener?.onDisMiss()
            }

            R.id.ok_tv -> {
                // Each set is copied into a new one so later changes to mTempMap sets, such as a
                // reused tempSet being cleared, do not reach the committed map. The listener then
                // gets onOperate followed by onDisMiss.
                mSelectMap.clear()
                mTempMap.forEach {
                    val tempSet = mutableSetOf<FilterBean>()
                    it.value.forEach { filterBean ->
                        tempSet.add(filterBean)
                    }
                    mSelectMap[it.key] = tempSet
                }
                mOriginalFilterList?.clear()
                for (i in 0 until filterSl.childCount) {
                    mOriginalFilterList?.add(filterSl.getChildAt(i).tag as FilterGroupBean)
                }
                mListener?.onOperate(mSelectMap)
                mListener?.onDisMiss()
            }
        }
    }

    fun setDismissListener(listener: OperateListener) {
        mListener = listener
    }

    /**
     * Copies each committed set into a new one, then rebuilds every child and shows its restored
     * picks; if setData was never called, the container is left empty.
     */
    fun notifyFilter() {
        mTempMap.clear()
        mSelectMap.forEach {
            val tempSet = mutableSetOf<FilterBean>()
            it.value.forEach { filterBean ->
                tempSet.add(filterBean)
            }
            mTempMap[it.key] = tempSet
        }
        updateClearView(mTempMap.isEmpty())
        filterSl.removeAllViews()
        mOriginalFilterList?.forEach {
            val groupFilterView = getGroupFilterView(it)
            filterSl.addView(groupFilterView)
            groupFilterView.updateFilter(mTempMap[it])
        }
    }

    private fun updateClearView(isClear: Boolean) {
        if (isClear) {
            clearTv.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
            clearIv.setBackgroundResource(R.drawable.ic_clear_all_gray)
        } else {
            clearTv.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            clearIv.setBackgroundResource(R.drawable.ic_clear_trash)
        }
    }

    /**
     * Replaces the first child whose code matches, at the same index, and drops its working picks;
     * with no match only the clear control is refreshed.
     */
    fun updateProject(filterGroupBean: FilterGroupBean) {
        for (i in 0 until filterSl.childCount) {
            val view: View = filterSl.getChildAt(i) as GroupFilterView
            val childView = view.tag as FilterGroupBean
            if (childView.code == filterGroupBean.code) {
                filterSl.removeView(view)
                mTempMap.remove(childView)
                filterSl.addView(getGroupFilterView(filterGroupBean), i)
                break
            }
        }
        updateClearView(mTempMap.isEmpty())
    }

    /**
     * 新增组
     */
    fun updateGroupList(groupList: List<FilterGroupBean>) {
        // A group whose code matches a child replaces it at the same index; removing then adding
        // at i keeps the child count, so the scan goes on safely. A group with no match is
        // appended.
        groupList.forEach { filterGroupBean ->
            var isExist = false
            for (i in 0 until filterSl.childCount) {
                val childView: GroupFilterView = filterSl.getChildAt(i) as GroupFilterView
                val childTag = childView.tag as FilterGroupBean
                if (childTag.code == filterGroupBean.code) {
                    isExist = true
                    filterSl.removeView(childView)
                    mTempMap.remove(childTag)
                    filterSl.addView(getGroupFilterView(filterGroupBean), i)
                }
            }
            if (!isExist) {
                filterSl.addView(getGroupFilterView(filterGroupBean))
            }
        }
        updateClearView(mTempMap.isEmpty())
    }

    /**
     * 删除组
     */
    fun removeGroupList(groupList: List<String>) {
        groupList.forEach { groupCode ->
            // iterate backwards so removing a child does not shift the unvisited ones
            for (i in filterSl.childCount - 1 downTo 0) {
                val childView: GroupFilterView = filterSl.getChildAt(i) as GroupFilterView
                val childTag = childView.tag as FilterGroupBean
                if (childTag.code == groupCode) {
                    filterSl.removeView(childView)
                    mTempMap.remove(childTag)
                }
            }
        }
        updateClearView(mTempMap.isEmpty())
    }

    /**
     * Matches filters by their code and writes only into mSelectMap, only for groups with at least
     * one match; mTempMap and the clear control are not touched.
     */
    fun setSelectList(defaultSelectList: MutableList<String>) {
        for (i in 0 until filterSl.childCount) {
            val groupFilterView: GroupFilterView = filterSl.getChildAt(i) as GroupFilterView
            val file = groupFilterView.tag as FilterGroupBean
            val set = mutableSetOf<FilterBean>()
            file.filterList?.forEach {
                if (defaultSelectList.contains(it.code)) {
                    set.add(it)
                }
            }
            if (set.isNotEmpty()) {
                mSelectMap[file] = set
                groupFilterView.updateFilter(mSelectMap[file])
            }

        }
    }

    /**
     * onOperateUpdate reports each single change, onOperate the committed map on OK, and onDisMiss
     * a close through back, OK, or a dialog dismissed another way.
     */
    interface OperateListener {
        fun onDisMiss()
        fun onOperate(selectMap: MutableMap<FilterGroupBean, Set<FilterBean>>)
        fun onOperateUpdate(updateMap: MutableMap<FilterGroupBean, Set<FilterBean>>)
        fun onPayment(filterBean: FilterBean?)
    }

    /**
     * Takes a View visibility constant for the clear control, unlike the Boolean overload, which
     * only recolors it.
     */
    fun updateClearView(visible: Int) {
        clearLl.visibility = visible
    }
}

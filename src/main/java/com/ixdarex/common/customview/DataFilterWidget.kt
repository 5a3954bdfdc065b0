/*
 * Shows four RecyclerView lists from one inflated layout, each backed by its own DataFilterAdapter
 * that is created on the first call to that level's update method. Callers fill a level through
 * its update method, and a non-first-load update on level one or two empties every deeper level,
 * so replacing a parent list clears its children. Clicks on the root, first and second lists reach
 * the registered DataFilterChangeListener tagged with level 0, 1 or 2, while the third list
 * forwards no clicks. The getters read back each level's code, and getText walks from the deepest
 * level up toward the root to find a label.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.R
import com.ixdarex.common.adapter.DataFilterAdapter
import com.ixdarex.common.bean.crs.DataFilterBean

/**
 * 构建具备4级数据筛选功能的下拉view
 */
class DataFilterWidget : ConstraintLayout {

    /**
     * Each adapter stays null until its update method first runs, so the getters and the text
     * lookups return empty strings before then.
     */
    private var rootAdapter: DataFilterAdapter? = null
    private var oneAdapter: DataFilterAdapter? = null
    private var twoAdapter: DataFilterAdapter? = null
    private var threeAdapter: DataFilterAdapter? = null

    /**
     * Looked up on first use, which comes only after the constructor has inflated the layout into
     * this view.
     */
    private val rvRoot by lazy { findViewById<RecyclerView>(R.id.rv_root) }
    private val rvOne by lazy { findViewById<RecyclerView>(R.id.rv_one) }
    private val rvTwo by lazy { findViewById<RecyclerView>(R.id.rv_two) }
    private val rvThree by lazy { findViewById<RecyclerView>(R.id.rv_three) }

    /**
     * Receives level-tagged click events; while it is null, clicks are dropped.
     */
    private var dataFilterChangeListener: DataFilterChangeListener?=null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating in the constructor puts the four lists in place before any update method can
        // reach them.
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.data_filter_layout, this)
    }

    /**
     * Fills the root level and marks the item whose code equals selectCode; with no match, -1 goes
     * to the adapter and no scroll happens. Unlike the deeper levels it always uses setData and
     * never clears children.
     */
    fun updateRoot(data: List<DataFilterBean>?, selectCode: String) {
        // Null or empty input becomes an empty list, so the adapter is always handed a non-null
        // list.
        val realData = if (data.isNullOrEmpty()) arrayListOf() else data
        var rootPosition = -1
        if (rootAdapter == null) {
            rootAdapter = DataFilterAdapter(context, false, true)
            rvRoot.layoutManager = LinearLayoutManager(context)
            rvRoot.adapter = rootAdapter
            rootAdapter?.setOnItemClickListener(object : DataFilterAdapter.OnItemClickListener {
                override fun onClick(data: DataFilterBean) {
                    dataFilterChangeListener?.onChange(0, data)
                }
            })
        }
        // Linear search for the first match: codes [A, B, C] with selectCode "C" give 2, and
        // duplicate codes resolve to the earliest index.
        if (realData.isNotEmpty()) {
            for ((index, dataFilterBean) in realData.withIndex()) {
                if (selectCode == dataFilterBean.code) {
                    rootPosition = index
                    break
                }
            }
        }

        rootAdapter?.setData(realData, rootPosition)
        scrollToPosition(rvRoot, rootPosition)
    }

    /**
     * With isFirstLoad the data and the found index go to setData; otherwise resetData gets only
     * the data, and the index is used just for scrolling.
     */
    fun updateRvOne(data: List<DataFilterBean>?, selectCode: String, isFirstLoad: Boolean = false) {
        val realData = if (data.isNullOrEmpty()) arrayListOf() else data

        if (oneAdapter == null) {
            oneAdapter = DataFilterAdapter(context)
            oneAdapter?.setOnItemClickListener(object : DataFilterAdapter.OnItemClickListener {
                override fun onClick(data: DataFilterBean) {
                    dataFilterChangeListener?.onChange(1, data)
                }
            })
            rvOne.adapter = oneAdapter
            rvOne.layoutManager = LinearLayoutManager(context)
        }

        // 判断是否有选中项
        var selectPosition = -1
        if (realData.isNotEmpty()) {
            for ((index, dataFilterBean) in realData.withIndex()) {
                if (selectCode == dataFilterBean.code) {
                    selectPosition = index
                    break
                }
            }
        }

        if (isFirstLoad) {
            oneAdapter?.setData(realData, selectPosition)
        } else {
            oneAdapter?.resetData(realData)
            // Clearing level two also clears level three through its own non-first-load path, so a
            // new level-one list leaves no stale deeper selection.
            updateRvTwo(null, "")
        }
        scrollToPosition(rvOne, selectPosition)
    }

    fun updateRvTwo(data: List<DataFilterBean>?, selectCode: String, isFirstLoad: Boolean = false) {
        val realData = if (data.isNullOrEmpty()) arrayListOf() else data

        if (twoAdapter == null) {
            twoAdapter = DataFilterAdapter(context)
            twoAdapter?.setOnItemClickListener(object : DataFilterAdapter.OnItemClickListener {
                override fun onClick(data: DataFilterBean) {
                    dataFilterChangeListener?.onChange(2, data)
                }
            })
            rvTwo.adapter = twoAdapter
            rvTwo.layoutManager = LinearLayoutManager(context)
        }

        // 判断是否有选中项
        var selectPosition = -1
        if (realData.isNotEmpty()) {
            for ((index, dataFilterBean) in realData.withIndex()) {
                if (selectCode == dataFilterBean.code) {
                    selectPosition = index
                    break
                }
            }
        }

        if (isFirstLoad) {
            twoAdapter?.setData(realData, selectPosition)
        } else {
            twoAdapter?.resetData(realData)
            // The same cascade one level down.
            updateRvThree(null, "")
        }
        scrollToPosition(rvTwo, selectPosition)
    }

    fun updateRvThree(data: List<DataFilterBean>?, selectCode: String, isFirstLoad: Boolean = false) {
        val realData = if (data.isNullOrEmpty()) arrayListOf() else data

        if (threeAdapter == null) {
            // This level gets no click listener, so its choice reaches callers only through
            // getHotelId and getText.
            threeAdapter = DataFilterAdapter(context, true)
            rvThree.adapter = threeAdapter
            rvThree.layoutManager = LinearLayoutManager(context)
        }

        var selectPosition = -1
        if (realData.isNotEmpty()) {
            for ((index, dataFilterBean) in realData.withIndex()) {
                if (selectCode == dataFilterBean.code) {
                    selectPosition = index
                    break
                }
            }
        }

        if (isFirstLoad) {
            threeAdapter?.setData(realData, selectPosition)
        } else {
            threeAdapter?.resetData(realData)
        }
        scrollToPosition(rvThree, selectPosition)
    }

    /**
     * Only positions above 0 scroll, so -1 (no match) and 0 are skipped; a match at index 5
     * scrolls 100 ms after the adapter has received its new data.
     */
    private fun scrollToPosition(rv: RecyclerView, position: Int) {
        if (position > 0) {
            rv.postDelayed({
                rv.scrollToPosition(position)
            }, 100)
        }
    }

    fun getBusinessDepartmentId(): String {
        // Empty string when the adapter has not been created yet or getData returns null.
        return rootAdapter?.getData()?.code ?: ""
    }

    fun getWarRegionId(): String {
        return oneAdapter?.getData()?.code ?: ""
    }

    fun getOperationRegionId(): String {
        return twoAdapter?.getData()?.code ?: ""
    }

    fun getHotelId(): String {
        return threeAdapter?.getData()?.code ?: ""
    }

    fun setOnItemClickListener(clickListener: DataFilterChangeListener?) {
        dataFilterChangeListener = clickListener
    }

    /**
     * Returns the label of the deepest level with a usable value, falling back one level at a time
     * toward the root, or an empty string if no level has one.
     */
    fun getText(): String {
        return getThreeText()
    }

    private fun getRootText(): String{
       val name = rootAdapter?.getData()?.name
        if (name.isNullOrEmpty()){
            return ""
        }
        return name
    }

    private fun getOneText(): String{
        val name = oneAdapter?.getData()?.name
        // Levels one and two also fall back when the code is empty, even if a name is set: a
        // level-one item with a name but code "" is skipped and the root name is shown.
        if (oneAdapter?.getData()?.code.isNullOrEmpty() || name.isNullOrEmpty()){
            return getRootText()
        }
        return name
    }

    private fun getTwoText():String{
        val name = twoAdapter?.getData()?.name
        if (twoAdapter?.getData()?.code.isNullOrEmpty() || name.isNullOrEmpty()){
            return getOneText()
        }
        return name
    }

    private fun getThreeText():String{
        val name = threeAdapter?.getData()?.name
        // Level three checks only the name, so a named item with an empty code is still shown.
        if (name.isNullOrEmpty()){
            return getTwoText()
        }
        return name
    }

    /**
     * The level passed is 0 for the root, 1 or 2; level three never reports changes.
     */
    interface DataFilterChangeListener {
        /**
         * 筛选项变换
         */
        fun onChange(level: Int, data: DataFilterBean)
    }


}

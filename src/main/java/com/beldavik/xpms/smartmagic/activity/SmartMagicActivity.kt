/*
 * Shows hotel review analytics in four sections: channel scores in a two-column grid, a stacked
 * bar chart of high, middle and low score counts per channel, a collapsible list of negative
 * comments, and a list of hotel comment info. doBusiness asks the presenter for data, and the
 * results arrive through the ISmartMagicView callbacks. Each callback replaces its list field, or
 * clears it on null or empty input, then rebuilds its section and toggles that section's no-data
 * text. The callbacks rely on the lateinit views bound in initView. Scrolling the page dismisses
 * the TopDetailPop that a long press on a truncated negative comment opens.
 */
package com.beldavik.xpms.smartmagic.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.ixdarex.common.bean.smartmagic.ChannelCommentProportionsBean
import com.ixdarex.common.bean.smartmagic.ChannelScoreBean
import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.bean.smartmagic.NegativeCommentBean
import com.ixdarex.common.customview.StackBarChart
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ScreenUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.adapter.ChannelScoreAdapter
import com.beldavik.xpms.smartmagic.adapter.HotelCommentInfoAdapter
import com.beldavik.xpms.smartmagic.presenter.SmartMagicPresenter
import com.beldavik.xpms.smartmagic.view.ISmartMagicView
import com.beldavik.xpms.smartmagic.widget.MyCustomMarkerView
import com.beldavik.xpms.smartmagic.widget.StringDataAxisValueFormatter
import com.beldavik.xpms.smartmagic.widget.TopDetailPop

class SmartMagicActivity :
    MvpBaseActivity<ISmartMagicView, SmartMagicPresenter>() ,
    ISmartMagicView {

    private var mCommentInfoList: MutableList<HotelCommentInfoBean> = mutableListOf()
    private var mNegativeCommentList: MutableList<NegativeCommentBean> = mutableListOf()
    private var mChannelScoreList: MutableList<ChannelScoreBean> = mutableListOf()
    /**
     * Stacked bar entries rebuilt from mCommentList by getBarChartData, one per channel.
     */
    var values: MutableList<BarEntry> = mutableListOf()
    /**
     * True while the negative comment list shows all rows rather than the first five.
     */
    var isExpand = false
    /**
     * Pixel width a single negative comment line may take before it is truncated.
     */
    var mAppraiseMaxWidth = 0
    var mCommentList: MutableList<ChannelCommentProportionsBean> = mutableListOf()
    private lateinit var mBarChart: StackBarChart
    private lateinit var mLowLayout: LinearLayout
    private lateinit var mAnimIv: ImageView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mBrandNoDataTv: TextView
    private lateinit var mBarNoDataTv: TextView
    private lateinit var mLowNoDataTv: TextView
    private lateinit var mForeignNoDataTv: TextView
    private lateinit var mSeeMoreLayout: LinearLayout
    lateinit var mCommentInfoAdapter: HotelCommentInfoAdapter
    private lateinit var mForeignRecyclerView: RecyclerView
    private lateinit var mBrandRecyclerView: RecyclerView
    lateinit var mChannelScoreAdapter: ChannelScoreAdapter

    override fun createPresenter(): SmartMagicPresenter {
        return SmartMagicPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.smart_magic_layout
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.smartmagic))
        // Screen width minus 48dp and 50dp of margins. For example, a 1080 px screen at density 3
        // leaves 1080 - 144 - 150 = 786 px.
        mAppraiseMaxWidth = ScreenUtils.getScreenWidth() - 48f.dp - 50f.dp
        mBrandRecyclerView = findView(R.id.brand_rlv)
        mSeeMoreLayout = findView(R.id.see_more_ll)
        mForeignRecyclerView = findView(R.id.foreign_rlv)
        mScrollView = findView(R.id.scrollview)
        mLowLayout = findView(R.id.low_ll)
        mAnimIv = findView(R.id.anim_iv)
        mBarChart = findView(R.id.barChart)
        mBrandNoDataTv = findView(R.id.brand_no_data_tv)
        mBarNoDataTv = findView(R.id.bar_no_data_tv)
        mLowNoDataTv = findView(R.id.low_no_data_tv)
        mForeignNoDataTv = findView(R.id.foreign_no_data_tv)

        // Two columns, so channel scores fill row by row in pairs.
        mBrandRecyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        mChannelScoreAdapter = ChannelScoreAdapter()
        mBrandRecyclerView.adapter = mChannelScoreAdapter

        mSeeMoreLayout.setOnClickListener(this)
        mForeignRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mCommentInfoAdapter = HotelCommentInfoAdapter()
        mForeignRecyclerView.adapter = mCommentInfoAdapter;

        //滚动时关闭评论详情弹窗
        mScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (Math.abs(scrollY - oldScrollY) > ViewConfiguration.get(mActivity).scaledTouchSlop / 2) {
                TopDetailPop.dismiss()
            }
        })

    }

    /**
     * Rebuilds one row per negative comment. With more than five rows, the list starts collapsed
     * to five rows of 53dp, and the arrow toggles between five rows and all rows.
     */
    private fun addLowView() {
        mLowLayout.removeAllViews()
        mAnimIv.setVisible(mNegativeCommentList.size > 5)
        for (bean in mNegativeCommentList) {
            addChildView(bean)
        }

        // Every new data set resets to the collapsed state, so 8 comments first show 5 * 53dp of
        // height.
        if(mAnimIv.visibility == View.VISIBLE){
            isExpand = false
            UIsUtils.smoothScroll(mLowLayout, 53f.dp * 5)
            mAnimIv.setImageResource(R.drawable.ic_show)
            mAnimIv.rotation = 0f
        }

        mAnimIv.setOnClickListener {
            // Centres the pivot so the 0/180 degree rotation flips the arrow in place.
            mAnimIv.pivotX = mAnimIv.width / 2f
            mAnimIv.pivotY = mAnimIv.height / 2f
            if (isExpand) {
                UIsUtils.smoothScroll(mLowLayout, 53f.dp * 5)
                mAnimIv.rotation = 0f
            } else {
                // Expands to the full height, for example 8 comments give 8 * 53dp = 424dp.
                UIsUtils.smoothScroll(mLowLayout, 53f.dp * mNegativeCommentList.size)
                mAnimIv.rotation = 180f
            }
            isExpand = !isExpand
        }
    }

    /**
     * Inflates one 53dp row showing the quoted comment, cut to mAppraiseMaxWidth, together with
     * its count.
     */
    private fun addChildView(negativeCommentBean: NegativeCommentBean) {
        val childView =
            LayoutInflater.from(mActivity).inflate(R.layout.item_appraise_layout, null)
        val contentTv = childView.findViewById<TextView>(R.id.content_tv)
        val contentNum = childView.findViewById<TextView>(R.id.score_tv)
        // Writes the quotes into the bean itself, so the stored list holds the quoted text as
        // well.
        negativeCommentBean.negativeComment = "\"" + negativeCommentBean.negativeComment + "\""
        var content =
            UIsUtils.getSubStringWidth(
                negativeCommentBean.negativeComment,
                14f.dp,
                mAppraiseMaxWidth
            )
        // A different string means the text was cut to fit the width. The last three characters
        // are replaced with an ellipsis and a closing quote; a returned "\"abcdefgh" becomes
        // "\"abcde...\"".
        if (content != negativeCommentBean.negativeComment) {
            content = content!!.substring(0, content.length - 3) + "...\""
            // Only truncated rows get a long press, which shows the full quoted comment in a
            // popup.
            contentTv?.apply {
                setOnLongClickListener {
                    TopDetailPop.showPopWindows(mActivity, this,
                        negativeCommentBean.negativeComment
                    )
                    true
                }
            }
        }
        contentNum.text = negativeCommentBean.num.toString()
        contentTv.text = content
        mLowLayout.addView(childView)
        // Fixed height matches the 53dp step that addLowView uses when scrolling.
        childView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 53f.dp)
    }

    /**
     * 根据渠道评论占比生成柱状图数据
     */
    private fun getBarChartData() {
        values.clear()
        for (i in mCommentList.indices) {
            values.add(
                BarEntry(
                    i.toFloat(), floatArrayOf(
                        mCommentList[i].highScoreCount.toFloat(),
                        mCommentList[i].middleScoreCount.toFloat(),
                        mCommentList[i].lowScoreCount.toFloat()
                    )
                )
            )
        }
    }

    /**
     * 设置X轴文字显示样式
     */
    private fun setXAxis(xAxis: XAxis) {
        xAxis.valueFormatter = object : StringDataAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var str = ""
                try {
                    str = mCommentList[value.toInt()].channel
                    if (str.length > 7) {
                        str = str.substring(0, 6) + "..."
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return str
            }
        }
        // The marker receives the same channel list, so the entries it is given are read against
        // that list.
        val mv = MyCustomMarkerView(mActivity, mCommentList, R.layout.mark_layout)
        mBarChart.setMarker(mv)
        // One label per channel, so every bar gets its name.
        xAxis.labelCount = mCommentList.size
    }

    override fun doBusiness() {
        presenter.getChannelComment()
        presenter.getCommentInfo()
    }

    /**
     * Only the see-more row is handled: it sets a view name property for tracking, then opens
     * OuterViewActivity.
     */
    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.see_more_ll -> {
                SensorsUtils.setViewNameProperties(view, "查看更多")
                OuterViewActivity.start(mActivity)
            }
        }
    }

    /**
     * On empty input only the field is cleared and the adapter keeps its last data, while
     * updateChannelScoreEmpty hides the grid. A non-empty list is held by reference, not copied.
     */
    override fun getChannelScores(channelScores: MutableList<ChannelScoreBean>?) {
        if (channelScores.isNullOrEmpty()) {
            mChannelScoreList.clear()
        } else {
            mChannelScoreList = channelScores
            mChannelScoreAdapter.setDataList(mChannelScoreList)
        }
        updateChannelScoreEmpty()
    }

    /**
     *获取渠道评论占比
     */
    override fun getCommentProportions(proportions: MutableList<ChannelCommentProportionsBean>?) {
        if (proportions.isNullOrEmpty()) {
            mCommentList.clear()
        } else {
            mCommentList = proportions
            getBarChartData()
            val xAxis = mBarChart.xAxis
            setXAxis(xAxis)
            mBarChart.setBarDataSet(values)
        }
        updateBarEmpty()
    }

    /**
     *获取负面评论
     */
    override fun getNegativeComments(negativeComments: MutableList<NegativeCommentBean>?) {
        if (negativeComments.isNullOrEmpty()) {
            mNegativeCommentList.clear()
        } else {
            mNegativeCommentList = negativeComments
            addLowView()
        }
        updateNegativeCommentEmpty()
    }

    /**
     *酒店点评信息
     */
    override fun getCommentInfoResults(commentInfoResults: MutableList<HotelCommentInfoBean>?) {
        if (commentInfoResults.isNullOrEmpty()) {
            mCommentInfoList.clear()
        } else {
            mCommentInfoList = commentInfoResults;
            mCommentInfoAdapter.setDataList(mCommentInfoList)
        }
        updateCommentInfoEmpty()
    }

    /**
     * The type argument is ignored, so every request shares the same base loading state.
     */
    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    /**
     * Passes the error to the base class whatever request type failed.
     */
    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    /**
     * Shows exactly one of the grid and its no-data text.
     */
    private fun updateChannelScoreEmpty() {
        mBrandNoDataTv.setVisible(mChannelScoreList.isNullOrEmpty())
        mBrandRecyclerView.setVisible(!mChannelScoreList.isNullOrEmpty())

    }

    /**
     * Shows exactly one of the chart and its no-data text.
     */
    private fun updateBarEmpty() {
        mBarChart.setVisible(!mCommentList.isNullOrEmpty())
        mBarNoDataTv.setVisible(mCommentList.isNullOrEmpty())

    }

    /**
     * The arrow appears only above five comments, the same threshold addLowView uses to collapse
     * the list.
     */
    private fun updateNegativeCommentEmpty() {
        val isEmpty = mNegativeCommentList.isNullOrEmpty();
        if(!isEmpty){
            mLowNoDataTv.visibility = View.GONE
            mLowLayout.visibility = View.VISIBLE
            if(mNegativeCommentList.size > 5){
                mAnimIv.visibility = View.VISIBLE
            } else{
                mAnimIv.visibility = View.GONE
            }
        }else{
            mLowNoDataTv.visibility = View.VISIBLE
            mLowLayout.visibility = View.GONE
            mAnimIv.visibility = View.GONE
        }
    }

    /**
     * Shows exactly one of the comment info list and its no-data text.
     */
    private fun updateCommentInfoEmpty() {
        val isEmpty = mCommentInfoList.isNullOrEmpty()
        if (!isEmpty) {
            mForeignRecyclerView.visibility = View.VISIBLE
            mForeignNoDataTv.visibility = View.GONE
        } else {

            mForeignRecyclerView.visibility = View.GONE
            mForeignNoDataTv.visibility = View.VISIBLE
        }

    }

}

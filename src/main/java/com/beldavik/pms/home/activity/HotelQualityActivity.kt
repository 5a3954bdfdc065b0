/*
 * Shows a hotel's quality score, group and brand rankings and a per-factor score list for one
 * date. The date comes in through the launching intent, is shown in time_tv and can be changed
 * with a date picker. doBusiness sends the presenter three requests keyed on that shown date, and
 * the presenter reports back through the IHotelQualityView callbacks, which fill the views and the
 * adapter. A date choice from the picker and a QualityUpdateBean event on the event bus both rerun
 * doBusiness.
 */
package com.beldavik.pms.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.bean.home.QualityUpdateBean
import com.ixdarex.common.bean.home.RankBean
import com.ixdarex.common.customview.SingleDatePickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.HotelQualityAdapter
import com.beldavik.pms.home.presenter.HotelQualityPresenter
import com.beldavik.pms.home.view.IHotelQualityView
import java.util.Date
import org.greenrobot.eventbus.Subscribe

class HotelQualityActivity : MvpBaseActivity<IHotelQualityView, HotelQualityPresenter>(), IHotelQualityView, OnTimeSelectListener {

    private lateinit var timeTv: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var qualityScoreTv: TextView
    private lateinit var noDataRl: RelativeLayout
    private lateinit var qualityRl: RelativeLayout
    private lateinit var rankTv: TextView
    private lateinit var rankUpTv: TextView
    private lateinit var rankBrandTv: TextView
    private lateinit var brandUpTv: TextView
    private lateinit var mSingleDatePickerView: SingleDatePickerView
    /**
     * The start date for the picker and the first text of time_tv. It is not updated when a new
     * date is picked; the queries read timeTv instead.
     */
    private var mTime: String = ""

    lateinit var mAdapter: HotelQualityAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_hotel_quality
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // If the bundle or the "TIME" key is missing, toString on the null result stores the text
        // "null".
        mTime = bundle?.getString("TIME").toString()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?, view: View) {
        // Registers this activity so the @Subscribe method updateScoreList receives events.
        // onDestroy unregisters it.
        EventBusUtils.register(this)
        timeTv = findViewById(R.id.time_tv)
        recyclerView = findViewById(R.id.recyclerview)
        qualityScoreTv = findViewById(R.id.quality_score_tv)
        noDataRl = findViewById(R.id.no_data_rl)
        qualityRl = findViewById(R.id.quality_rl)
        rankTv = findViewById(R.id.rank_tv)
        rankUpTv = findViewById(R.id.rank_up_tv)
        rankBrandTv = findViewById(R.id.rank_brand_tv)
        brandUpTv = findViewById(R.id.brand_up_tv)

        mCommonTitleBar.setCenterTextView(getString(R.string.home_quality))
        val imageView = ImageView(mActivity)
        // The logged-in hotel's id is captured here and passed to the score rules page in the help
        // icon's click handler.
        val hotelBean = UserCenter.getInstance(mActivity).loginHotelBean
        val hotelId = hotelBean.id
        imageView.setOnClickListener {
            // The rules page URL is built from the H5 base URL, the hotel id and the current
            // language type.
            PopProtocolActivity.startActivity(
                mActivity, LyConfig.BASE_URL_H5_DEVELOP + "/qualityScoreRules.html?id=" + hotelId + "&lang=" + MultiLanguageUtil.getInstance().languageType, getString(R.string.home_score_rule), "质量评分规则")
        }
        imageView.setImageResource(R.drawable.ic_help_white)
        imageView.setPadding(24f.dp, 10f.dp, 12f.dp, 10f.dp)
        mCommonTitleBar.setRightView(imageView)

        // The picker starts at mTime and reports choices back to this activity's onTimeSelect.
        mSingleDatePickerView = SingleDatePickerView(mActivity, mTime, this, "", 0)
        timeTv.text = mTime
        // The time_tv branch of onWidgetClick handles this click and toggles the picker.
        timeTv.setOnClickListener(this)
        mAdapter = HotelQualityAdapter(mActivity)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    /**
     * All three requests read the date from timeTv, so after onTimeSelect rewrites it they use the
     * newly picked date. Their results arrive in getHotelScore, getRankInfo and getScoreList.
     */
    override fun doBusiness() {
        presenter.getHotelScore(timeTv.text.toString())
        presenter.getRankInfo(timeTv.text.toString())
        presenter.getScoreList(timeTv.text.toString())
    }

    override fun onWidgetClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.time_tv -> {
                    // The same view both opens and closes the picker, depending on whether it is
                    // already showing.
                    if (mSingleDatePickerView.isShowing()){
                        mSingleDatePickerView.dismissTimePicker()
                    }else{
                        SensorsUtils.setViewNameProperties(it, "选择时间")
                        mSingleDatePickerView.showTimePicker()
                    }
                }
            }
        }
    }

    override fun createPresenter(): HotelQualityPresenter {
        return HotelQualityPresenter(mActivity)
    }

    @SuppressLint("SetTextI18n")
    override fun getHotelScore(score: Float) {
        qualityScoreTv.text = score.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun getRankInfo(rankBean: RankBean?) {
        // With no rank data, the panels keep whatever visibility they already had.
        if (rankBean == null) return
        // Hides the no-data panel and shows the ranking panel only once rank data has arrived.
        noDataRl.visibility = View.GONE
        qualityRl.visibility = View.VISIBLE
        rankTv.text = rankBean.groupRank.toString()
        // The exceed percent is formatted by changeRateDecimal and prefixed with the localized
        // home_over string. brandUpTv below is built the same way.
        rankUpTv.text = "${mActivity.getString(R.string.home_over)} ${CommonUtils.changeRateDecimal(rankBean.groupExceedPercent)}"
        rankBrandTv.text = rankBean.brandRank.toString()
        brandUpTv.text = "${mActivity.getString(R.string.home_over)} ${CommonUtils.changeRateDecimal(rankBean.brandExceedPercent)}"
    }

    override fun getScoreList(qualityFactoryScoreList: MutableList<QualityFactoryScoreBean>?) {
        mAdapter.setQualityList(qualityFactoryScoreList)
    }

    @Subscribe
    fun updateScoreList(bean: QualityUpdateBean) {
        // The event's content is not read; the page simply reloads everything for the date
        // currently shown.
        doBusiness()
    }

    /**
     * The type value is ignored, so each of the three requests triggers the same loading state.
     */
    override fun showProgress(type: Int) {
        loadNoData()
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadComplete()
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        // Writes the chosen date in YMR_FORMAT into timeTv, which doBusiness then reads for the
        // new queries.
        timeTv.text = TimeUtils.date2String(date, TimeUtils.YMR_FORMAT)
        doBusiness()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        /**
         * The "TIME" key must match the key that initData reads, or the page opens with the text
         * "null" as its date.
         */
        fun startActivity(context: Context?, date: String) {
            val intent = Intent(context, HotelQualityActivity::class.java)
            val bundle = Bundle()
            bundle.putString("TIME", date)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }
}

/*
 * A screen that lists the user's hotels page by page, filtered by a search key, and closes after
 * one is picked by posting a HotelChanneEvent. Search text changes, history taps, pull-to-refresh
 * and load-more all set mPn and isRefreshOrLoadMore before doBusiness asks the presenter for that
 * page. Results return through onHotelData, and onCompleted or onError then either dismiss the HUD
 * or stop the refresh layout. isRefreshOrLoadMore is the shared flag that picks between those two
 * progress styles, and it is cleared after every completion or error.
 */
package com.beldavik.pms.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.UserChooseHotelAdapter
import com.beldavik.pms.home.event.HotelChanneEvent
import com.beldavik.pms.home.presenter.HotelChoosePresenter
import com.beldavik.pms.home.view.IHotelChooseView
import com.beldavik.pms.home.widget.ChooseHotelHistoryWidget
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

/**
 *  选择门店
 */
class HotelChooseActivity : MvpBaseActivity<IHotelChooseView, HotelChoosePresenter>(), IHotelChooseView, OnRefreshLoadmoreListener {

    /**门店list*/
    private lateinit var chooseRlv: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**历史搜索*/
    private lateinit var historyView: ChooseHotelHistoryWidget

    /**门店搜索*/
    private lateinit var hotelSearch: ClearEditText

    /**
     * Created in initView and given the current key through setKey whenever a search restarts.
     */
    private lateinit var mChooseHotelAdapter: UserChooseHotelAdapter

    /**
     * One-based page number: reset to 1 by doSearch and onRefresh, raised by onLoadmore, and
     * lowered again by onError when a later page fails.
     */
    private var mPn = 1
    /**
     * Page size sent to the presenter. onHotelData also uses it to decide whether another page may
     * exist: 20 items enable load-more, 19 disable it.
     */
    private var mPs = 20
    private var mSearchKey = ""

    /** 是否是刷新或者加载更多 用于处理 加载更多不能显示dialog*/
    private var isRefreshOrLoadMore: Boolean = false
    /**当前登录门店*/
    private var mCurrentHotel: ChooseHotel? = null

    override fun bindLayout(): Int {
        return R.layout.activity_choose_hotel
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        refreshLayout = findViewById(R.id.refresh_layout)
        chooseRlv = findViewById(R.id.choose_rlv)
        historyView = findViewById(R.id.history_view)
        hotelSearch = findViewById(R.id.hotel_search)

        setWhiteBackGround()
        mCommonTitleBar.setCenterTextView(getString(R.string.home_choose_hotel))
        mCommonTitleBar.setLeftTextDrawable(R.drawable.icon_close)
        mCommonTitleBar.setLeftTextView("")
        refreshLayout.setOnRefreshLoadmoreListener(this)

        chooseRlv.layoutManager = LinearLayoutManager(mActivity)
        mChooseHotelAdapter = UserChooseHotelAdapter(mActivity)
        chooseRlv.adapter = mChooseHotelAdapter
        mChooseHotelAdapter.setItemClickListener(object : UserChooseHotelAdapter.OnItemClickListener {
            override fun onClick(bean: ChooseHotel) {
                // Stores the text that led to this choice so historyView can offer it again.
                historyView.addHistoryItem(hotelSearch.text.toString())
                UserCenter.getInstance(mActivity).jobTime = ""
                // The event carries the chosen hotel. The activity finishes right after, so
                // whoever receives the event does the actual switch.
                EventBusUtils.postEvent(HotelChanneEvent(bean,true))
                finish()
            }
        })

        //==============搜索框=====================================================
        historyView.setList()
        // Starts the screen with the first history key in both the search box and the adapter.
        mSearchKey = historyView.getFirstKey()
        if (!TextUtils.isEmpty(mSearchKey)){
            hotelSearch.setText(mSearchKey)
            hotelSearch.setSelection(mSearchKey.length)
            mChooseHotelAdapter.setKey(mSearchKey)
        }

        // The close button is shown only when a hotel is already logged in. This matches the
        // back-key rule in onKeyDown, so a user with no hotel must pick one.
        mCurrentHotel = UserCenter.getInstance(mActivity).loginHotelBean
        if (mCurrentHotel != null) {
            mCommonTitleBar.setLeftVisible(View.VISIBLE)
        } else {
            mCommonTitleBar.setLeftVisible(View.GONE)
        }

        hotelSearch.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(s: String?) {
                // Every edit restarts the search from page 1.
                mSearchKey = s.toString()
                doSearch()
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }

        })
        historyView.setClickListener(object : ChooseHotelHistoryWidget.IListener {
            override fun onPosition(key: String) {
                mSearchKey = key
                hotelSearch.setText(mSearchKey)
                // The cursor is moved to the end only when there is text to place it after.
                if (!TextUtils.isEmpty(mSearchKey)){
                    hotelSearch.setSelection(mSearchKey.length)
                }
                SensorsUtils.setViewNameProperties(historyView, "切换门店")
                doSearch()
            }

        })
    }

    /**
     * Treated like a refresh so no HUD dialog covers the list while the user types.
     */
    private fun doSearch() {
        isRefreshOrLoadMore = true
        mPn = 1
        mChooseHotelAdapter.setKey(mSearchKey)
        doBusiness()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and a toast is shown instead of closing, because no hotel would be
            // selected.
            if (mCurrentHotel == null){
                ToastUtils.showShort(R.string.home_page_select_hotel)
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        super.finish()
        // The exit animation pairs with the enter animation set in start.
        overridePendingTransition(0, R.anim.pop_exit_anim_350)
    }


    override fun onWidgetClick(view: View?) {
    }

    override fun doBusiness() {
        presenter.getUserHotels(mSearchKey, mPn, mPs)
    }

    override fun createPresenter(): HotelChoosePresenter {
        return HotelChoosePresenter(mActivity)
    }

    override fun onHotelData(dataList: List<ChooseHotel>?) {
        // A short or empty page means the list is exhausted, so load-more is turned off.
        if (dataList != null && dataList.isNotEmpty() && dataList.size >= mPs) {
            refreshLayout.setEnableLoadmore(true)
        } else {
            refreshLayout.setEnableLoadmore(false)
        }
        // Page 1 replaces the list, for example after a new search; later pages are appended.
        if (mPn == 1) {
            mChooseHotelAdapter.setDatas(dataList)
        } else {
            mChooseHotelAdapter.addDatas(dataList)
        }
    }

    override fun showProgress(type: Int) {
        // Refresh and load-more already show the refresh layout's own indicator.
        if (!isRefreshOrLoadMore) {
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (!isRefreshOrLoadMore) {
            dismissProgressHUD(type)
        } else {
            refreshLayout.finishLoadmore()
            refreshLayout.finishRefresh()
        }
        // Cleared so the next plain load shows the HUD again.
        isRefreshOrLoadMore = false
    }

    override fun onError(e: Throwable?, type: Int) {
        if (!isRefreshOrLoadMore) {
            loadError(e)
        } else {
            // Refresh and load-more failures show only a toast, leaving the current list in place
            // rather than going through loadError.
            ToastUtils.showShort(e?.message)
            // A failed load-more gives its page back so the next pull fetches it again.
            if (mPn > 1) {
                mPn--
            }
            refreshLayout.finishLoadmore()
            refreshLayout.finishRefresh()
        }
        isRefreshOrLoadMore = false
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        isRefreshOrLoadMore = true
        mPn = 1
        doBusiness()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        isRefreshOrLoadMore = true
        // The page advances before the fetch; onError steps it back if the fetch fails.
        mPn++
        doBusiness()
    }

    companion object{
        /**
         * The context must be an Activity, since it is cast to one to set the enter animation.
         */
        fun start(context: Context){
            context.startActivity(Intent(context,HotelChooseActivity::class.java))
            (context as Activity).overridePendingTransition(R.anim.pop_enter_anim_350, 0)
        }
    }
}

/*
 * Shows a searchable, paged list of groups that the presenter loads, and lets the user pick one,
 * which posts a GroupChangeEvent and closes the screen. The search key comes from typed text or
 * from a tapped history entry, and each new key restarts at page 1. The fields mPn, mSearchKey and
 * isRefreshOrLoadMore are shared between the request methods and the presenter callbacks.
 * isRefreshOrLoadMore decides whether a load shows a progress HUD or the refresh layout's
 * indicators. While no group is logged in, the close button is hidden and Back is blocked.
 */
package com.beldavik.pms.home.activity.crs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.adapter.UserChooseGroupAdapter
import com.beldavik.pms.home.event.GroupChangeEvent
import com.beldavik.pms.home.presenter.crs.GroupChoosePresenter
import com.beldavik.pms.home.view.crs.IGroupChooseView
import com.beldavik.pms.home.widget.ChooseGroupHistoryWidget
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.beldavik.pms.home.R

/**
 *  desc : 酒店/集团选择
 */
class GroupChooseActivity : MvpBaseActivity<IGroupChooseView, GroupChoosePresenter>(),
    IGroupChooseView, OnRefreshLoadmoreListener {
    /**
     * mPn is the 1-based page requested next and mPs the page size; onGroupData replaces the list
     * only when mPn is 1.
     */
    private var mPn = 1
    private val mPs = 20
    /**
     * Set true before refresh, load-more and search requests, so the progress callbacks drive the
     * refresh layout instead of a HUD; onCompleted and onError reset it.
     */
    private var isRefreshOrLoadMore = false

    /**
     * Sent to the presenter as the query and handed to the adapter through setKey.
     */
    private var mSearchKey: String = ""

    private lateinit var chooseRlv: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mChooseGroupAdapter: UserChooseGroupAdapter
    private lateinit var historyView: ChooseGroupHistoryWidget
    private lateinit var hotelSearch: ClearEditText
    /**
     * Read once in initView; it decides the close button's visibility and whether Back may leave.
     */
    private var mCurrentGroup: ChooseGroup? = null


    override fun bindLayout(): Int {
        return R.layout.activity_choose_group
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun initView(state: Bundle?, rootView: View?) {
        setWhiteBackGround()
        mCommonTitleBar.setCenterTextView(getString(R.string.home_choose_group))
        mCommonTitleBar.setLeftTextDrawable(R.drawable.icon_close)
        mCommonTitleBar.setLeftTextView("")//这里使用setLeftTextDrawable设置图片，使用setLeftTextView("")设置文字
        refreshLayout = findViewById(R.id.refresh_layout)
        chooseRlv = findViewById(R.id.choose_rlv)
        historyView = findViewById(R.id.history_view)
        hotelSearch = findViewById(R.id.hotel_search)

        refreshLayout.setOnRefreshLoadmoreListener(this)
        chooseRlv.layoutManager = LinearLayoutManager(mActivity)
        mChooseGroupAdapter = UserChooseGroupAdapter(mActivity)
        chooseRlv.adapter = mChooseGroupAdapter
        mChooseGroupAdapter.setItemClickListener(object :
            UserChooseGroupAdapter.OnItemClickListener {
            // Records the current search text in the history before posting the chosen bean, then
            // finishes with the exit animation.
            override fun onClick(bean: ChooseGroup) {
                historyView.addHistoryItem(hotelSearch.text.toString())
                EventBusUtils.postEvent(GroupChangeEvent(bean, true))
                finish()
            }
        })
        historyView.setList()
        // The text listener is registered further down, so this setText does not run doSearch; the
        // adapter key is set directly instead.
        mSearchKey = historyView.getFirstKey()
        if (!TextUtils.isEmpty(mSearchKey)) {
            hotelSearch.setText(mSearchKey)
            hotelSearch.setSelection(mSearchKey.length)
            mChooseGroupAdapter.setKey(mSearchKey)
        }
        mCurrentGroup = UserCenter.getInstance(mActivity).loginGroupBean
        // The close button shows only when a group is logged in and reports isNotEmpty().
        if (mCurrentGroup != null && mCurrentGroup?.isNotEmpty() == true) {
            mCommonTitleBar.setLeftVisible(View.VISIBLE)
        } else {
            mCommonTitleBar.setLeftVisible(View.GONE)
        }
        hotelSearch.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(charSequence: String?) {
                mSearchKey = charSequence.toString()
                doSearch()
            }

            override fun onFocusChange(hasFocus: Boolean) {

            }
        })
        historyView.setClickListener(object : ChooseGroupHistoryWidget.IListener {
            override fun onPosition(key: String) {
                // Updates the key, fills the field and puts the cursor at its end, then searches
                // at once.
                mSearchKey = key
                hotelSearch.setText(mSearchKey)
                if (!TextUtils.isEmpty(mSearchKey)) {
                    hotelSearch.setSelection(mSearchKey.length)
                }
                SensorsUtils.setViewNameProperties(historyView, "切换集团")
                doSearch()
            }
        })
    }

    /**
     * Starts a new query from page 1 without a HUD.
     */
    private fun doSearch() {
        isRefreshOrLoadMore = true
        mPn = 1
        mChooseGroupAdapter.setKey(mSearchKey)
        doBusiness()
    }
    /**
     * Back is swallowed with a toast while no group is logged in, so this screen cannot be left
     * without choosing one; otherwise it is passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
      if(keyCode==KeyEvent.KEYCODE_BACK){
          if (mCurrentGroup == null || mCurrentGroup?.isNotEmpty() != true) {
              ToastUtils.showShort(R.string.home_page_select_group)
              return true
          }
          return super.onKeyDown(keyCode, event)
      }
        return super.onKeyDown(keyCode, event)
    }


    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.pop_exit_anim_350)
    }

    /**
     * Each request sends the current key, page and page size, so those fields must be updated
     * before this is called.
     */
    override fun doBusiness() {
        presenter.getUserGroups(mSearchKey, mPn, mPs)
    }

    override fun createPresenter(): GroupChoosePresenter {
        return GroupChoosePresenter(mActivity)
    }

    override fun onGroupData(dataList: List<ChooseGroup>?) {
        // Load-more stays on only after a full page: 20 items with mPs 20 keeps it on, while 13
        // items, an empty list or null turn it off.
        refreshLayout.setEnableLoadmore(!(dataList == null || dataList.isEmpty() || dataList.size < mPs))
        if (mPn == 1) {
            mChooseGroupAdapter.setDatas(dataList)
        } else {
            mChooseGroupAdapter.addDatas(dataList)
        }
    }

    /**
     * The HUD appears only for loads that were not started by refresh, load-more or search.
     */
    override fun showProgress(progressType: Int) {
        if (!isRefreshOrLoadMore) {
            showProgressHUD(progressType)
        }
    }

    /**
     * Both indicators are finished because either one may have started the request.
     */
    override fun onCompleted(progressType: Int) {
        if (!isRefreshOrLoadMore) {
            dismissProgressHUD(progressType)
        } else {
            refreshLayout.finishLoadmore()
            refreshLayout.finishRefresh()
        }
        isRefreshOrLoadMore = false
    }

    /**
     * A failed load-more rolls the page back, so with mPn at 3 it returns to 2 and the next
     * onLoadmore asks for page 3 again; other failures go to loadError.
     */
    override fun onError(e: Throwable?, progressType: Int) {
        if (!isRefreshOrLoadMore) {
            loadError(e)
        } else {
            ToastUtils.showShort(e?.message)
            if (mPn > 1) {
                mPn--
            }
            refreshLayout.finishLoadmore()
            refreshLayout.finishRefresh()
        }
        isRefreshOrLoadMore = false
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshOrLoadMore = true
        mPn = 1
        doBusiness()
    }

    /**
     * Moves to the next page; onError undoes this step if the request fails.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        isRefreshOrLoadMore = true
        mPn++
        doBusiness()
    }

    /**
     * The context must be an Activity, because it is cast to apply the enter animation.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GroupChooseActivity::class.java))
            (context as Activity).overridePendingTransition(
                R.anim.pop_enter_anim_350,
                0
            )
        }
    }
}

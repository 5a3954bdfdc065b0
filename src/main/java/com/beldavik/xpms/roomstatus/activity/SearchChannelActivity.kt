/*
 * Lets the user pick a channel from a list passed in by the caller and filters that list as they
 * type. start packs the current channel and the channel list into extras. initData reads them, and
 * initView builds a SearchChannelFragment from the list, marks the current channel and shows the
 * fragment. Each text change goes to the fragment, and a picked channel comes back through
 * onChannelClick, which returns it as the result and closes the page.
 */
package com.beldavik.xpms.roomstatus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SoftKeyboardManager
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomChannelSelectAdapter
import com.beldavik.xpms.roomstatus.fragment.SearchChannelFragment
import com.beldavik.xpms.roomstatus.presenter.SearchPresenter
import com.beldavik.xpms.roomstatus.view.ISearchView
import java.util.ArrayList

/**
 * 渠道搜索页面
 */
class SearchChannelActivity : MvpBaseActivity<ISearchView, SearchPresenter>(),
        RoomChannelSelectAdapter.IChannelClickListener {

    private lateinit var mSearchEt: EditText
    private lateinit var mBackLayout: LinearLayout
    private lateinit var mSearchRoomFragment: SearchChannelFragment
    private var channel = ""
    /**
     * Replaced in initData by the Channels_TAG list. When a bundle exists, that list must be
     * present, or the non-null assertion throws.
     */
    private var mChannelSources = arrayListOf<ChannelTypeBean.ChannelSources>()


    override fun bindLayout(): Int = R.layout.activity_search_channel_select

    override fun createPresenter(): SearchPresenter = SearchPresenter(mActivity)

    override fun initData(bundle: Bundle?) {
        bundle?.run {
            // The literal key "CHANNEL" must stay identical to the one used in start. A missing
            // value becomes an empty string.
            channel = getString("CHANNEL", "")
            mChannelSources = getParcelableArrayList(Channels_TAG)!!
        }
    }

    override fun initTitleBar() {
        mCommonTitleBar.setListener { _, type, _ ->
            when (type) {
                1, 2 -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun doBusiness() {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.book_room_searchchannel_title))
        mBackLayout = findViewById(R.id.ll_back)
        mSearchEt = findViewById(R.id.et_search)

        mBackLayout.setOnClickListener(this)

        // The watcher calls mSearchRoomFragment, which is only assigned further down in this
        // method, so the fragment must exist before any text arrives.
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Input that is only whitespace counts as empty and resets the search. Otherwise
                // the untrimmed text is sent, so "  ab" searches for "  ab".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSearchRoomFragment.reStartSearch()
                } else {
                    mSearchRoomFragment.startSearch(mSearchEt.text.toString())
                }
            }
        })

        mSearchRoomFragment = SearchChannelFragment.getInstance(mChannelSources)
        // Registers this activity as the click target, so a picked channel reaches onChannelClick.
        mSearchRoomFragment.setItemClickListener(this)
        mSearchRoomFragment.setCurrentSelectChannel(channel)
        showFragment(R.id.report_fragment, mSearchRoomFragment, "searchChannel")
    }

    /**
     * Handles ll_back, which was given this activity as its click listener in initView.
     */
    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.ll_back -> {
                onBackPressed()
            }
        }
    }

    companion object {
        val Channels_TAG: String = "Channels_TAG"

        fun start(activity: Activity, channel: String, requestCode: Int, channelSources: ArrayList<ChannelTypeBean.ChannelSources>) {
            val intent = Intent(activity, SearchChannelActivity::class.java)
            intent.putExtra("CHANNEL", channel)
            intent.putParcelableArrayListExtra(Channels_TAG, channelSources)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onError(e: Throwable, type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun showProgress(type: Int) {
    }

    override fun onChannelClick(channelSource: ChannelTypeBean.ChannelSources) {
        val intent = Intent()
        // The cast selects the Parcelable overload of putExtra. The caller reads the picked
        // channel under CHANNEL_INFO.
        intent.putExtra("CHANNEL_INFO", channelSource as Parcelable)
        setResult(Activity.RESULT_OK, intent)

        val softKeyboardManager = SoftKeyboardManager.newInstance(this)
        softKeyboardManager.closeKeyboard(mSearchEt)

        // setResult was called first, so the chosen channel is delivered when onBackPressed ends
        // the page. The title bar and ll_back paths go back without setting a result here.
        onBackPressed()
    }
}

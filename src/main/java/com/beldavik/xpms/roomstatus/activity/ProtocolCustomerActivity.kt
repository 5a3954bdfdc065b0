/*
 * Screen where the user searches for a protocol customer and picks one to hand back to the
 * activity that opened it. The caller launches it through start, which puts the current selection,
 * hotel id and channel code into extras that initData reads back under the same keys. initView
 * builds a ProtocolCustomerFragment from those values and feeds it the search box text on every
 * change. The fragment reports a tapped entry through onChannelClick, which sets the result and
 * closes the screen. The back layout and title bar controls leave without setting a result.
 */
package com.beldavik.xpms.roomstatus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SoftKeyboardManager
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.ProtocolCustomerAdapter
import com.beldavik.xpms.roomstatus.fragment.ProtocolCustomerFragment
import com.beldavik.xpms.roomstatus.presenter.ProcotolCustomerPresenter
import com.beldavik.xpms.roomstatus.view.IProcotolCustomerView

class ProtocolCustomerActivity :
    MvpBaseActivity<IProcotolCustomerView, ProcotolCustomerPresenter>(),
    ProtocolCustomerAdapter.IProtocolCustomerClickListener {
    private lateinit var mSearchEt: ClearEditText
    private lateinit var mSearchProtocolTv: TextView
    /**
     * Current selection from the launching intent, passed to the fragment's
     * setCurrentSelectChannel; it stays empty when the bundle is null or lacks the key.
     */
    private var protocolCustomer: String = ""
    private var hotelId: Long = 0
    private var channelCode: String = ""
    private lateinit var mSearchRoomFragment: ProtocolCustomerFragment
    private lateinit var mBackLayout: LinearLayout
    override fun createPresenter(): ProcotolCustomerPresenter {
        return ProcotolCustomerPresenter(mActivity!!)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_search_protocal_select
    }

    override fun initData(bundle: Bundle?) {
        bundle?.let {
            protocolCustomer = bundle.getString("PROTOCOL_CUSTOMER", "")
            hotelId = bundle.getLong("HOTEL_ID")
            // The string template turns an absent extra into the text "null" rather than a null
            // reference, so channelCode is never null.
            channelCode = "${bundle.getString("CHANNEL_CODE")}"
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mBackLayout = findViewById(R.id.ll_back)
        mSearchEt = findViewById(R.id.et_search)
        mSearchProtocolTv = findViewById(R.id.search_protocal)
        mCommonTitleBar.setCenterTextView(getString(R.string.book_room_searchprotocal_title))
        mBackLayout.setOnClickListener(this)
        mSearchEt.hint = getString(R.string.input_protocol_customer)
        // The listener uses mSearchRoomFragment, which is only assigned further down in this
        // method, so it must not fire before that assignment.
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Whitespace-only input counts as empty. For example, "  " trims to "", so the
                // hint label is shown and the fragment is cleared. Otherwise the untrimmed text is
                // searched.
                if (!TextUtils.isEmpty(text.trim { it <= ' ' })) {
                    mSearchRoomFragment.startSearch(mSearchEt.text.toString())
                    mSearchProtocolTv.visibility = View.GONE
                } else {
                    mSearchProtocolTv.visibility = View.VISIBLE
                    mSearchRoomFragment.setEmptyData()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        mSearchRoomFragment = ProtocolCustomerFragment.getInstance(hotelId, channelCode)
        mSearchRoomFragment.setItemClickListener(this)
        mSearchRoomFragment.setCurrentSelectChannel(protocolCustomer)
        showFragment(
            R.id.report_fragment,
            mSearchRoomFragment,
            "searchChannel"
        )
        mSearchEt.requestFocus()
    }

    override fun onError(e: Throwable, type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun showProgress(type: Int) {

    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.ll_back -> {
                onBackPressed()
            }
        }
    }

    override fun doBusiness() {

    }

    /**
     * The result code -1 equals Activity.RESULT_OK. setResult has to come before onBackPressed, or
     * the caller would not receive the chosen entry. The keyboard is closed before leaving.
     */
    override fun onChannelClick(searchRecord: ChannelProtocalBean) {
        val intent = Intent()
        intent.putExtra("PROTOCOL_CUSTOMER_INFO", searchRecord)
        setResult(-1, intent)
        val softKeyboardManager = SoftKeyboardManager.newInstance(this)
        softKeyboardManager.closeKeyboard(mSearchEt)
        onBackPressed()
    }

    override fun initTitleBar() {
        mCommonTitleBar.setListener { _, action, _ ->
            // actions 1 and 2 are the left-side title bar controls
            when (action) {
                1, 2 -> {
                    onBackPressed()
                }

                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys here must match those read in initData. The caller gets the selection in
         * onActivityResult under requestCode.
         */
        fun start(
            activity: Activity,
            protocolCustomer: String, requestCode: Int,
            hotelId: Long,
            channelCode: String,
        ) {
            val intent = Intent(activity, ProtocolCustomerActivity::class.java)
            intent.putExtra("PROTOCOL_CUSTOMER", protocolCustomer)
            intent.putExtra("HOTEL_ID", hotelId)
            intent.putExtra("CHANNEL_CODE", channelCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

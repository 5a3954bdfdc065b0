/*
 * Lets the user pick a person's phone number for a hotel and hands it back to the calling activity
 * as a result. Typing in the search box drives a SearchPersonSelectFragment that lists matches,
 * and tapping a match returns that record with IS_EXIST true. Pressing the search button validates
 * the typed number and returns it as a "code-number" string with IS_EXIST false. The country code
 * prefix comes from a separate screen opened through the message bus and is read back in
 * onActivityResult. initView relies on hotelId and isCheckIn already being set by initData.
 */
package com.beldavik.xpms.roomstatus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SoftKeyboardManager
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.login.CountryCodeActivityConfig
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomPersonSelectAdapter
import com.beldavik.xpms.roomstatus.fragment.SearchPersonSelectFragment
import com.beldavik.xpms.roomstatus.presenter.SearchPersonSelectPresenter
import com.beldavik.xpms.roomstatus.view.ISearchPersonSelectView

class SearchPersonSelectActivity :
    MvpBaseActivity<ISearchPersonSelectView, SearchPersonSelectPresenter>(),
    RoomPersonSelectAdapter.IOperationListener {


    private lateinit var mCountryCodeLayout: RelativeLayout
    private lateinit var mCountryCodeTv: TextView
    private lateinit var mSearchEt: EditText
    private lateinit var mSearchTv: TextView
    private lateinit var mBackLayout: LinearLayout
    private lateinit var mSearchPersonTv: TextView


    /**
     * Read from the HOTEL_ID extra and passed to the fragment. Bundle.getLong gives 0 when the
     * extra is absent.
     */
    private var hotelId: Long = 0
    /**
     * Picks the title and tip texts in initView. It is false unless an IS_CHECK_IN extra is
     * present.
     */
    private var isCheckIn = false

    /**
     * Created in initView after the text watcher is attached. The watcher uses it on every edit to
     * search or clear results.
     */
    private lateinit var mSearchRoomFragment: SearchPersonSelectFragment


    override fun createPresenter(): SearchPersonSelectPresenter {
        return SearchPersonSelectPresenter(mActivity)
    }

    override fun initData(bundle: Bundle) {
        hotelId = bundle.getLong("HOTEL_ID")
        isCheckIn = bundle.getBoolean("IS_CHECK_IN")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_search_person_select
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        mSearchPersonTv = findViewById(R.id.search_person)
        mBackLayout = findViewById(R.id.ll_back)
        mSearchTv = findViewById(R.id.tv_search)
        mCountryCodeLayout = findViewById(R.id.country_code_rl)
        mCountryCodeTv = findViewById(R.id.country_code_tv)
        mSearchEt = findViewById(R.id.et_search)

        // Only the check-in branch replaces the tip text. The booking branch keeps whatever the
        // layout defines.
        if (isCheckIn) {
            mSearchPersonTv.text = getString(R.string.check_in_searchtel_tip)
            mCommonTitleBar.setCenterTextView(getString(R.string.check_in_searchtel_title))
            setTitle("\u5165\u4f4f\u4eba\u624b\u673a\u53f7")
        } else {
            mCommonTitleBar.setCenterTextView(getString(R.string.book_room_searchtel_title))
            setTitle("\u9884\u8ba2\u4eba\u624b\u673a\u53f7")
        }
        mBackLayout.setOnClickListener(this)
        mSearchTv.setOnClickListener(this)
        mCountryCodeLayout.setOnClickListener(this)

        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The trim predicate treats spaces and control characters alike. Whitespace-only
                // input therefore counts as empty and clears the result list.
                if (!TextUtils.isEmpty(s.toString().trim { it <= ' ' })) {
                    // A search runs only when the trimmed length is at least 7. For example,
                    // "1381234" (7) searches and "138123" (6) does not. Shorter non-empty input
                    // leaves the previous results on screen. The query passed on is the raw
                    // untrimmed text plus the country code label, including any "+".
                    if (s.toString().trim().length > 6)
                        mSearchRoomFragment.startSearch(mSearchEt.text.toString(), mCountryCodeTv.text.toString())
                }else{
                    mSearchRoomFragment.setEmptyView()
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        // The fragment gets the hotel id for its queries. It reports taps back through onItemClick
        // because this activity is registered as its listener.
        mSearchRoomFragment = SearchPersonSelectFragment.getInstance(hotelId)
        mSearchRoomFragment.setItemClickListener(this)
        super.showFragment(R.id.report_fragment, mSearchRoomFragment, "searchPerson")
        mSearchEt.requestFocus()
    }

    override fun doBusiness() {}

    override fun initTitleBar() {

        // actions 1 and 2 are the left-side title bar buttons
        mCommonTitleBar.setListener { _, i, _ ->
            when (i) {
                // Any other title bar action is ignored.
                1, 2 -> {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * desc:通用点击事件，
     *
     * @param v
     */
    override fun onWidgetClick(v: View) {
        when (v.id) {
            R.id.country_code_rl -> {
                LeMessageManager.getInstance()
                    .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, CountryCodeActivityConfig(mActivity)))
            }
            R.id.ll_back -> onBackPressed()
            R.id.tv_search -> {
                if (StringUtils.isEmpty(mSearchEt.text.toString())) {
                    ToastUtils.showLong(getString(R.string.phone_number_can_not_empty))
                    return
                } else if ("86" == mCountryCodeTv.text.toString().replace("+", "")) {
                    if (mSearchEt.text.toString().length != 11) {
                        ToastUtils.showLong(getString(R.string.roomstatus_phone_length))
                        return
                    }
                }
                val intent = Intent()
                intent.putExtra("IS_EXIST", false)
                // With the label "+86" and input "13812345678", PHONE_NUM becomes
                // "86-13812345678".
                val phoneNum = StringBuilder()
                if (mSearchEt.text != null) {
                    if (!TextUtils.isEmpty(mSearchEt.text.toString())) {
                        phoneNum.append(mCountryCodeTv.text.toString().replace("+", "")).append("-")
                        intent.putExtra("PHONE_NUM", phoneNum.append(mSearchEt.text.toString()).toString())
                    }
                }
                // The result is set before onBackPressed finishes the screen, so the caller
                // receives RESULT_OK with these extras.
                setResult(Activity.RESULT_OK, intent)
                val  softKeyboardManager = SoftKeyboardManager.newInstance(this)
                softKeyboardManager.closeKeyboard(mSearchEt)
                onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any returned intent with a country_code extra updates the
        // label. Null data or an empty code keeps the current label.
        val code = data?.getStringExtra("country_code")
        if (!StringUtils.isEmpty(code)) {
            mCountryCodeTv.text = code
        }
    }

    /**
     * Passing true hides the tip text and false shows it.
     */
    fun tipsShow(bool: Boolean) {
        if (bool) {
            mSearchPersonTv.visibility = View.GONE
        } else {
            mSearchPersonTv.visibility = View.VISIBLE
        }
    }

    /**
     * 联想列表点击
     */
    override fun onItemClick(mSearchRecord: RoomSelectPersonResult.PersonRecord) {
        // Here PHONE_NUM holds the whole person record rather than a string. The caller must use
        // IS_EXIST to tell the two result shapes apart.
        val intent = Intent()
        intent.putExtra("IS_EXIST", true)
        intent.putExtra("PHONE_NUM", mSearchRecord)
        setResult(Activity.RESULT_OK, intent)
        // The keyboard is closed before leaving so it does not stay open over the caller.
        val  softKeyboardManager = SoftKeyboardManager.newInstance(this)
        softKeyboardManager.closeKeyboard(mSearchEt)
        onBackPressed()
    }

    /**
     * The view callbacks for progress, completion and error do nothing on this screen.
     */
    override fun onCompleted(type: Int) {}
    override fun onError(e: Throwable, type: Int) {}
    override fun showProgress(type: Int) {}

    companion object {

        /**
         * Only HOTEL_ID is put, so isCheckIn stays false for screens opened this way. The chosen
         * number arrives in the caller's onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, hotelId: Long) {
            val intent = Intent(activity, SearchPersonSelectActivity::class.java)
            intent.putExtra("HOTEL_ID", hotelId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

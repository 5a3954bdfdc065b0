/*
 * Hosts a room search screen: a text field with a clear icon, a back area and a search button,
 * above a SearchRoomFragment that does the searching. initView looks up the views and registers
 * the activity itself as their click and focus listener, with onWidgetClick acting on the view id.
 * It also watches the text so the clear icon shows only for non-blank input, then attaches the
 * fragment. On search, an empty keyword gets a toast; otherwise the text goes to the fragment, the
 * icon is hidden, focus is dropped and the keyboard closes.
 */
package com.beldavik.xpms.roomstatus.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SoftKeyboardManager
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.fragment.SearchRoomFragment
import com.beldavik.xpms.roomstatus.presenter.SearchPresenter
import com.beldavik.xpms.roomstatus.view.ISearchView

/**
 * 房源搜索界面
 */
class SearchRoomActivity : MvpBaseActivity<ISearchView, SearchPresenter>(), View.OnFocusChangeListener {

    private lateinit var mClearIv: ImageView
    private lateinit var mBackLayout: LinearLayout
    private lateinit var mSearchEt: EditText
    private lateinit var mSearchTv: TextView
    /**
     * Set in initView; onWidgetClick's search branch relies on initView having run first.
     */
    private lateinit var mSearchRoomFragment: SearchRoomFragment

    override fun createPresenter() = SearchPresenter(mActivity)

    override fun bindLayout(): Int {
        return R.layout.activity_search_room
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mClearIv = findViewById(R.id.iv_clear)
        mBackLayout = findViewById(R.id.ll_back)
        mSearchTv = findViewById(R.id.tv_search)
        mSearchEt = findViewById(R.id.et_search)

        mClearIv.setOnClickListener(this)
        mBackLayout.setOnClickListener(this)
        mSearchTv.setOnClickListener(this)
        mSearchEt.onFocusChangeListener = this
        mSearchEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Trimming every char up to ' ' makes a field of only spaces count as empty: "  "
                // hides the icon, " a" shows it. INVISIBLE keeps the icon's layout space.
                val isEmpty: Boolean = TextUtils.isEmpty(s.toString().trim { it <= ' ' })
                if (!isEmpty) {
                    mClearIv.visibility = View.VISIBLE
                } else {
                    mClearIv.visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        mSearchRoomFragment = SearchRoomFragment.getInstance()
        // The fragment goes into the report_fragment container under the tag "searchRoom". Search
        // clicks call startSearch on this same instance.
        showFragment(R.id.report_fragment, mSearchRoomFragment, "searchRoom")
    }

    override fun doBusiness() {
    }

    /**
     * Brings the clear icon back when the field regains focus, since a search hides it while
     * leaving the text in place.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (!StringUtils.isEmpty(mSearchEt.text.toString())) {
                mClearIv.visibility = View.VISIBLE
            }
        }
    }

    override fun onWidgetClick(v: View) {
        when (v.id) {
            R.id.ll_back -> onBackPressed()
            R.id.iv_clear -> {
                // Clearing the text also fires the watcher, which hides the icon too. The explicit
                // INVISIBLE below states it directly.
                mSearchEt.setText("")
                mClearIv.visibility = View.INVISIBLE
            }
            R.id.tv_search -> {
                // The untrimmed text is checked, unlike the watcher's trimmed check.
                if (StringUtils.isEmpty(mSearchEt.text.toString())) {
                    ToastUtils.showLong(getText(R.string.search_keyword__can_not_empty))
                    return
                }
                mSearchRoomFragment.startSearch(mSearchEt.text.toString())
                mClearIv.visibility = View.INVISIBLE
                // Dropping focus before closing the keyboard stops the field from holding the
                // cursor after a search.
                mSearchEt.clearFocus()
                SoftKeyboardManager.newInstance(this).closeKeyboard(mSearchEt)
            }
        }
    }

    override fun showProgress(requestType: Int) {
    }

    override fun onCompleted(requestType: Int) {
    }

    override fun onError(e: Throwable, requestType: Int) {

    }

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchRoomActivity::class.java)
            context.startActivity(intent)
        }
    }

}

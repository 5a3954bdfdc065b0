/*
 * Shows the receive records of one batch, with a search box. startActivity passes the batch number
 * and the total count as extras, and initData reads them. initView puts the total in the title,
 * hooks the search box up and attaches the fragment made for the batch. Each text change resets
 * the fragment to page 1 and restarts its search with the current text. The fragment, not this
 * activity, loads and shows the records, so the view callbacks here are empty.
 */
package com.beldavik.xpms.ownermember.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.ixdarex.common.bean.ownwemember.CouponReceiveBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.fragment.ReceivingRecordFragment
import com.beldavik.xpms.ownermember.presenter.ReceivingRecordPresenter
import com.beldavik.xpms.ownermember.view.IReceivingRecordView

/**
 * 会员权益卡  领取记录
 */
class ReceivingRecordActivity : MvpBaseActivity<IReceivingRecordView, ReceivingRecordPresenter>(),
    IReceivingRecordView {

    companion object {
        fun startActivity(context: Context, batchNo: String, total: Int) {
            val intent = Intent(context, ReceivingRecordActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BATCH_NO", batchNo)
            bundle.putInt("TOTAL", total)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private lateinit var mSearchEt: EditText
    private lateinit var mSearchFragment: ReceivingRecordFragment
    var mBatchNo: String = ""
    private var mTotal: Int = 0

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Defaults to an empty string when the key is absent.
        mBatchNo = bundle?.getString("BATCH_NO", "").toString()
        // A missing TOTAL key gives 0 from getInt.
        mTotal = bundle?.getInt("TOTAL")!!
    }

    override fun bindLayout(): Int {
        return R.layout.activity_receiving_record
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setWhiteBackGround()
        // The title shows the count, e.g. a total of 12 gives the record label followed by "(12)".
        mCommonTitleBar.setCenterTextView(
            getString(R.string.receiving_record_str) + "(" + mTotal + ")"
        )
        mSearchEt = findView(R.id.search_et)
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Fires on every keystroke. The page goes back to 1 first, so each new query starts
            // from the first page.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                mSearchFragment.pn = 1
                mSearchFragment.startSearch(mSearchEt.text.toString())
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
        // The listener above reads this lateinit field. It must be set before any text change
        // reaches onTextChanged, which is why the fragment is created before focus is requested.
        mSearchFragment = ReceivingRecordFragment.getInstance(mBatchNo)
        // The fragment is placed in the record_fragment container under the tag "searchChannel".
        showFragment(R.id.record_fragment, mSearchFragment, "searchChannel")
        mSearchEt.requestFocus()
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): ReceivingRecordPresenter {
        return ReceivingRecordPresenter(mActivity)
    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun onGetCouponReceiveList(
        data: MutableList<CouponReceiveBean>?,
        total: Int
    ) {

    }

    override fun freezeSuccess() {

    }
}

/*
 * Searches the protocol customers of one hotel and one channel code by a typed key and lists them.
 * getInstance puts hotelId and channelCode into the arguments. initData2 reads them back, and
 * initView attaches the adapter to the RecyclerView. A caller passes the key to startSearch, which
 * stores it and runs doBusiness. A non-empty key sends a query map to the presenter, whose
 * onSearchRoomSuccess replaces the list, while an empty key only clears it.
 */
package com.beldavik.xpms.roomstatus.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.ProtocolCustomerAdapter
import com.beldavik.xpms.roomstatus.presenter.ProcotolCustomerPresenter
import com.beldavik.xpms.roomstatus.view.IProcotolCustomerView

class ProtocolCustomerFragment : MvpBaseFragment<IProcotolCustomerView,ProcotolCustomerPresenter>(), IProcotolCustomerView {

    private lateinit var mRoomSearchRv: RecyclerView
    /**
     * Created with the fragment, so setItemClickListener and setCurrentSelectChannel work even
     * before initView has run.
     */
    private val roomSearchAdapter = ProtocolCustomerAdapter()
    /**
     * Stays empty until startSearch is called; while empty, doBusiness clears the list and sends
     * no request.
     */
    private var searchKey = ""
    private var hotelId: Long = 0L
    private var channelCode = ""

    companion object {
        /**
         * Bundle keys shared by getInstance, which writes them, and initData2, which reads them.
         */
        var ProtocolCustomer_TAG = "ProtocolCustomer_TAG"
        var ProtocolCustomer_CODE = "ProtocolCustomer_CODE"
        fun getInstance(hotelId: Long, channelCode: String): ProtocolCustomerFragment {
            val fragment =
                ProtocolCustomerFragment()
            val bundle = Bundle()
            bundle.putLong(ProtocolCustomer_TAG, hotelId)
            bundle.putString(ProtocolCustomer_CODE, channelCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setItemClickListener(listener: ProtocolCustomerAdapter.IProtocolCustomerClickListener){
        roomSearchAdapter.setOnItemClickListener(listener)
    }


    fun setCurrentSelectChannel(selected: String){
        roomSearchAdapter.setCurrentSelected(selected)
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
        // The toast appears only when the error has a non-empty message; loadError runs in every
        // case.
        if (!TextUtils.isEmpty(e?.message)) {
            ToastUtils.showShort(e?.message)
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initData2(bundle: Bundle?) {
        if (bundle != null) {
            hotelId = bundle.getLong(ProtocolCustomer_TAG)
            // The template always gives a non-null String; a missing entry becomes the text null.
            channelCode = "${bundle.getString(ProtocolCustomer_CODE)}"
        }
        // getLong returns 0 when the key is absent, and hotelId also stays 0 when there is no
        // bundle; either case triggers the activity's back action.
        if (hotelId <= 0){
            activity?.onBackPressed()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search_person_select
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomSearchRv = view!!.findViewById(R.id.rv_room_search)
        mRoomSearchRv.layoutManager = LinearLayoutManager(context)
        mRoomSearchRv.adapter = roomSearchAdapter
    }

    private fun setRoomData(list: List<ChannelProtocalBean>) {
        roomSearchAdapter.getDataList().clear()
        roomSearchAdapter.getDataList().addAll(list)
        roomSearchAdapter.notifyDataSetChanged()
    }

    /**
     * Public so a caller can reset the list without sending a request; loading and loadComplete
     * run back to back.
     */
    fun setEmptyData() {
        roomSearchAdapter.getDataList().clear()
        roomSearchAdapter.notifyDataSetChanged()
        loading()
        loadComplete()
    }

    fun startSearch(key: String) {
        searchKey = key
        doBusiness()
    }

    override fun doBusiness() {
        if (!StringUtils.isEmpty(searchKey)) {
            val map = hashMapOf<String, String>()
            if (!StringUtils.isEmpty(searchKey)) {
                map["clientName"] = searchKey
            }
            if (hotelId > 0) {
                map["hotelId"] = "$hotelId"
            }
            // Sent on every request, even when it is empty.
            map["channelCodes"] = channelCode
            // Fixed values; nothing in this fragment asks for a different pn.
            map["ps"] = "1000"
            map["pn"] = "1"
            getPresenter().requestSearchRoom(map)
        }else{
            setEmptyData()
        }
    }

    override fun createPresenter(): ProcotolCustomerPresenter {
        return ProcotolCustomerPresenter(context!!)
    }

    override fun onSearchRoomSuccess(data: List<ChannelProtocalBean>?) {
        val list = data
        // A null or empty result shows the no-data state and leaves the earlier rows in the
        // adapter.
        if (list.isNullOrEmpty()) {
            loadNoData()
            return
        }
        setRoomData(list)
    }

    override fun onSearchRoomFail() {
    }

    override fun onWidgetClick(view: View?) {
    }
}

/*
 * Shows one direct-connect message in detail. start passes the message as a serializable extra,
 * and initData reads it back into mDirectConnectBean. initView then fills the time and title and
 * picks the body rows from the message type and the subtype in content_2. The other IMessageView
 * callbacks and the progress hooks do nothing on this screen.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.bean.message.MessageDirectConnectBean
import com.ixdarex.common.bean.message.MessageGuestRoomBean
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.bean.message.MessagePriceNewBean
import com.ixdarex.common.bean.message.MessageReminderThingBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.MessagePresenter
import com.beldavik.pms.home.view.IMessageView

class DirectConnectDetailActivity : MvpBaseActivity<IMessageView, MessagePresenter>(), IMessageView{

    /**
     * This stays null when the extra is absent, and initView depends on it being set by then.
     */
    private var mDirectConnectBean : MessageDirectConnectBean ?= null

    private lateinit var timeTv : TextView

    private lateinit var titleTv : TextView

    private lateinit var llContent1 : LinearLayout

    private lateinit var nameTv : TextView

    private lateinit var name1Tv : TextView

    private lateinit var contentTv : TextView

    private lateinit var content1Tv : TextView

    companion object {
        /**
         * The key "MSG_CONVERSATION_INFO" has to match the one initData reads.
         */
        fun start(context: Context, msgPriceMonitorBean: MessageDirectConnectBean) {
            val intent = Intent(context, DirectConnectDetailActivity::class.java)
            intent.putExtra("MSG_CONVERSATION_INFO", msgPriceMonitorBean)
            context.startActivity(intent)
        }
    }

    override fun onGetRemindThingMsg(datas: ArrayList<MessageReminderThingBean>) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_direct_detail
    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun showProgress(type: Int) {

    }

    override fun createPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        timeTv = findViewById(R.id.time_tv)
        titleTv = findViewById(R.id.title_tv)
        llContent1 = findViewById(R.id.ll_content1)
        nameTv = findViewById(R.id.name_tv)
        name1Tv = findViewById(R.id.name1_tv)
        contentTv = findViewById(R.id.content_tv)
        content1Tv = findViewById(R.id.content1_tv)

        mCommonTitleBar.setCenterTextView(getString(R.string.home_direct_connect))


        // Safe calls leave the time text empty when there is no message.
        timeTv.setText(mDirectConnectBean?.createTimeStr)
        // The non-null assertion makes a missing message fail here with a NullPointerException.
        titleTv.setText(mDirectConnectBean!!.title)


        mDirectConnectBean?.let {
            // When content_2 is null, only the time and title get filled and the body views keep
            // their layout defaults.
            it.content_2?.let { content ->
                when(it.type){
                    1 ->{
                        // Type 1 with subtype 1 shows the second row with the activity name and
                        // the registration window, joined as "start~end". Any other subtype hides
                        // that row and shows the synopsis under a fixed literal label.
                        if(content.msgSubType == 1){
                            llContent1.visibility = View.VISIBLE
                            nameTv.text = getString(R.string.home_activity_name)
                            name1Tv.text = getString(R.string.home_registration_time)
                            contentTv.setText(content.activityName)
                            content1Tv.setText(content.registrationDateStart +"~" + content.registrationDateEnd)
                        }else{
                            llContent1.visibility = View.GONE
                            nameTv.text = "促销活动"
                            contentTv.setText(content.synopsis)
                        }
                    }

                    // Type 6 shows msgContent, where the other cases show synopsis.
                    6 ->{
                        llContent1.visibility = View.GONE
                        nameTv.text = getString(R.string.home_content_tip)
                        contentTv.setText(content.msgContent)
                    }

                    else ->{
                        llContent1.visibility = View.GONE
                        nameTv.text = getString(R.string.home_content_tip)
                        contentTv.setText(content.synopsis)
                    }

                }
            }
        }

    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {
        bundle?.let {
            // The nullable cast gives null for a missing key, but an extra of another class throws
            // ClassCastException.
            mDirectConnectBean = it.getSerializable("MSG_CONVERSATION_INFO") as MessageDirectConnectBean?
        }
    }


    override fun onWidgetClick(view: View?) {

    }

    override fun onGetPriceNewData(datas: ArrayList<MessagePriceNewBean>) {

    }

    override fun onGetGuestRoomData(datas: ArrayList<MessageGuestRoomBean>) {

    }

    override fun onGetOrderMsg(datas: ArrayList<MessageOrderDynamicBean>) {

    }

    override fun onGetReminderMsg(data: MessageNumBean) {

    }

    override fun onGetSystemNoticeMsg(datas: ArrayList<MessageSystemNoticeBean>) {

    }

    override fun onGetDirectConnectData(datas: ArrayList<MessageDirectConnectBean>) {

    }
}

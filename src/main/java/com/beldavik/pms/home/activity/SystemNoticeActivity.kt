/*
 * Shows one system notice handed over in the launch intent. `start` stores the bean under
 * "MESSAGE_NOTICE", `initData` reads it back, and `initView` fills the title and renders the HTML
 * content with tappable links. None of the `IHomeView` callbacks has a body, so presenter results
 * never change this screen.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.bean.message.MessageSystemNoticeBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.HomePresenter
import com.beldavik.pms.home.view.IHomeView
import java.io.Serializable

class SystemNoticeActivity : MvpBaseActivity<IHomeView, HomePresenter>(), IHomeView {

    private var messageSystemNoticeBean: MessageSystemNoticeBean? = null

    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView

    override fun initData(bundle: Bundle?) {
        bundle?.run {
            // This expects the bean that `start` stored under the same key; if a bundle is
            // present, the key's value is cast straight to the bean type.
            messageSystemNoticeBean = getSerializable("MESSAGE_NOTICE") as MessageSystemNoticeBean
        }
    }

    override fun bindLayout() = R.layout.activity_system_notice

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.system_notice))
        titleTv = findViewById(R.id.tv_title)
        contentTv = findViewById(R.id.tv_content)
        // With no bean, both text views stay empty.
        messageSystemNoticeBean?.run {
            titleTv.setText(title)
            // With this mask set, every later text assignment lets `TextView` linkify plain URLs,
            // e-mail addresses and phone numbers on its own.
            contentTv.autoLinkMask = Linkify.ALL
            contentTv.setLinkTextColor(resources.getColor(R.color.cFF3A6DC4))
            // Without this movement method, link spans are drawn but taps on them do nothing.
            contentTv.movementMethod = LinkMovementMethod.getInstance()
            val html = Html.fromHtml(content)
            // Auto-linking drops every URLSpan in the text, so the HTML's own anchors are put back.
            val anchors = html.getSpans(0, html.length, URLSpan::class.java).map { Triple(it, html.getSpanStart(it), html.getSpanEnd(it)) }
            // Assigning the text runs auto-linking, so the anchor offsets had to be read from
            // `html` first. They stay valid because the characters themselves are not changed.
            contentTv.text = html
            // The cast holds because a `TextView` with an auto-link mask keeps its text as a
            // `Spannable`. Exclusive flags stop the restored link from growing when text is
            // inserted at its edges.
            anchors.forEach { (span, start, end) -> (contentTv.text as Spannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }

    override fun onWidgetClick(view: View) {

    }

    override fun doBusiness() {

    }

    override fun createPresenter() = HomePresenter(this)


    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun onDatas(datas: List<ChooseHotel>) {

    }

    override fun getLoginUserSuccess() {

    }

    override fun getStaffInfo(staffInfo: StaffInfoBean) {

    }

    override fun getAdvertiseInfo(advertiseListBean: AdvertiseListBean?) {

    }

    override fun getNightCheckState(bean: NightCheckBean) {

    }

    override fun onHotelData(data: ChooseHotel) {

    }

    override fun getHotelService(data: ChooseHotel?) {

    }

    override fun getSelfRenewalUrl(url: String) {

    }

    companion object {
        fun start(context: Context, msgSystemNotice: MessageSystemNoticeBean) {
            val intent = Intent(context, SystemNoticeActivity::class.java)
            // The cast selects the `Serializable` overload of `putExtra`, which pairs with
            // `getSerializable` in `initData`.
            intent.putExtra("MESSAGE_NOTICE", msgSystemNotice as Serializable)
            context.startActivity(intent)
        }
    }
}

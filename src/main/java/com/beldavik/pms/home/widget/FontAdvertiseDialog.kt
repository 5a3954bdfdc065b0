/*
 * A modal banner dialog for a list of advertisements. Back presses and outside touches cannot
 * close it, so only the close icon dismisses it. setAdvertise hides that icon, stores the list,
 * fills the "/N" counter, starts the banner and shows the dialog. The page listener reveals the
 * icon once the last page is selected. Tapping a page parses that ad's link as JSON, opens the
 * target and records a tracking name.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ixdarex.common.adapter.BannerImageLoader
import com.ixdarex.common.bean.advert.AdvertiseLinkBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.CommonJumpUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ScreenUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.youth.banner.Banner

/**
 * 前置广告弹框
 */
class FontAdvertiseDialog(mContext: Context) : Dialog(mContext, R.style.TransDialogStyle) {

    private val mContext: Context

    private var mBanner: Banner? = null

    private var mCloseIv:ImageView? = null
    private var mDotTv:TextView? = null
    private var mSizeTv:TextView? = null

    private var mAdvertiseList:List<AdvertiseListBean.Advertise>? = null

    /**
     * The Dialog super constructor runs before this block, so the context is already usable here.
     */
    init {
        this.mContext = mContext

        setContentView(R.layout.item_font_advertise)
        setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never dismisses the dialog.
        setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        initView()
    }

    private fun initView() {
        mBanner = findViewById(R.id.banner)

        val mRoundLayout = findViewById<RelativeLayout>(R.id.round_layout)
        // The width is the screen width minus 80dp. The height keeps a 295:320 ratio, so a width
        // of 590 gives a height of 640.
        val minWith = ScreenUtils.getScreenWidth() - 80f.dp
        mRoundLayout.layoutParams = LinearLayout.LayoutParams(
            minWith,
            (minWith * 320 * 1.0 / 295).toInt()
        )

        mCloseIv = findViewById(R.id.iv_close)
        mDotTv = findViewById(R.id.dot_tv)
        mSizeTv = findViewById(R.id.size_tv)

        mCloseIv?.setOnClickListener {
            // The icon stays INVISIBLE until the last page is reached, and a click only dismisses
            // once it is VISIBLE.
            if(mCloseIv!!.visibility == View.VISIBLE){
                dismiss()
            }
        }
    }

    private fun setBanner(imgList:MutableList<String>){
        // Autoplays the image URLs in list order with a 3000 delay per page.
        mBanner!!.isAutoPlay(true)
            .setImageLoader(BannerImageLoader())
            .setImages(imgList)
            .setDelayTime(3000)
        mBanner!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The label is one-based. Together with mSizeTv it reads, for example, "2/3".
                mDotTv!!.text = (position + 1).toString()
                // Relies on mAdvertiseList being assigned before setBanner is called, as
                // setAdvertise does.
                if (position == mAdvertiseList!!.size - 1) {
                    if (mCloseIv != null && mCloseIv!!.visibility == View.INVISIBLE) {
                        mCloseIv?.visibility = View.VISIBLE
                    }
                }
            }
        })
        mBanner!!.setOnBannerListener { position ->
            val advertise:AdvertiseListBean.Advertise? = if(mAdvertiseList != null){mAdvertiseList!![position]}else{
                null
            }
            if(advertise != null && !TextUtils.isEmpty(advertise.link)) {
                // A malformed link, or any error while navigating or tracking, is only logged, and
                // the dialog stays open.
                try {
                    val linkBean: AdvertiseLinkBean? =
                        JsonUtils.fromJson(advertise.link, AdvertiseLinkBean::class.java)
                    if (linkBean != null) {
                        CommonJumpUtils.gotoDetail(linkBean, mContext)
                        // 广告点击事件
                        SensorsUtils.setViewNameProperties(
                            mBanner as View,
                            "前置弹窗广告-" + linkBean.msgTitle
                        )
                    }
                }catch(e:Exception){
                    LogUtils.e("${e.message}")
                }
            }
        }
        mBanner!!.start()
    }

    /**
     * Returns without showing the dialog when the banner view is missing or the list is null or
     * empty.
     */
    fun setAdvertise(advertiseList:List<AdvertiseListBean.Advertise>?){
        if(mBanner == null){
            return
        }
        if(advertiseList == null || advertiseList.isEmpty()){
            return
        }

        // Hiding the close icon here makes the user reach the last page before they can dismiss
        // the dialog.
        mCloseIv?.visibility = View.INVISIBLE
        mAdvertiseList = advertiseList

        val urlList:MutableList<String> = mutableListOf()
        mAdvertiseList!!.forEach {
            urlList.add(it.imgUrl)
        }
        mSizeTv?.text = String.format("/%d",mAdvertiseList!!.size)
        setBanner(urlList)

        show()
    }
}

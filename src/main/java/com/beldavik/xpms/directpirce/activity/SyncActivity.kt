/*
 * Lets the user pick channels and push one year of either room status or room price to them. The
 * mode flag isStock is read from the launching intent in initData, and initView and doBusiness
 * both branch on it, so they rely on initData having run first. initView sets titles and labels
 * for the mode and wires a two-column channel grid, and doBusiness asks the presenter for
 * channels. The channels come back through getChannelList with an "all" entry added in front.
 * Confirm sends the selected codes, joined by commas, to the presenter; progress callbacks use the
 * page loading state for type 1 and a progress HUD otherwise.
 */
package com.beldavik.xpms.directpirce.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdarex.common.bean.direct.CmChannelBean
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ScreenUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.SyncActivityAdapter
import com.beldavik.xpms.directpirce.presenter.SyncPresenter
import com.beldavik.xpms.directpirce.view.ISyncView

/**
 * 同步
 */
class SyncActivity : MvpBaseActivity<ISyncView?, SyncPresenter?>(), ISyncView {
    private lateinit var mNameTv: TextView
    private lateinit var mConfirmTv: TextView
    private lateinit var mChannelRlv: MaxHeightRecyclerView

    var mChannelAdapter: SyncActivityAdapter? = null
    /**
     * Defaults to price mode until initData reads the extra.
     */
    var isStock = false//同步类型 是否是房态： true：房态  false：房价

    override fun bindLayout(): Int {
        return R.layout.activity_sync
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mNameTv = findViewById(R.id.name_tv)
        mConfirmTv = findViewById(R.id.confirm_tv)
        mChannelRlv = findViewById(R.id.channel_rlv)

        if (isStock) {
            mCommonTitleBar.setCenterTextView(resources.getString(R.string.sync_year_room_status))
            setTitle("同步1年房态")
            mNameTv.text = resources.getString(R.string.push_status_channel)
            mConfirmTv.text = resources.getString(R.string.sync_room_status)
        } else {
            mCommonTitleBar.setCenterTextView(resources.getString(R.string.sync_year_price))
            setTitle("同步1年房价")
            mNameTv.text = resources.getString(R.string.push_price_channel)
            mConfirmTv.text = resources.getString(R.string.sync_room_price)
        }

        mConfirmTv.setOnClickListener(this)
        mChannelRlv.layoutManager = GridLayoutManager(mActivity, 2)
        // Caps the grid height at screen height minus 260 dp, e.g. a 2000 px screen at density 3
        // loses 780 px and allows 1220 px.
        mChannelRlv.setMaxHeight(ScreenUtils.getScreenHeight() - getDp(260f))
        mChannelAdapter = SyncActivityAdapter()
        mChannelRlv.adapter = mChannelAdapter
        // The adapter gets the mode before any data is set on it.
        mChannelAdapter?.setStock(isStock)
        mChannelAdapter?.setClickListener(object : SyncActivityAdapter.IChannelClickListener {
            override fun operateClick() {
                // Only the look of the confirm button changes with the selection; the button stays
                // clickable, so onWidgetClick checks the selection again.
                if (!mChannelAdapter?.mSelectChannelList.isNullOrEmpty()) {
                    mConfirmTv.background = ContextCompat.getDrawable(
                        mActivity, R.drawable.shape_3a6dc4_corner_4
                    )
                } else {
                    mConfirmTv.background = ContextCompat.getDrawable(
                        mActivity, R.drawable.shape_ffd9ee8_f1f3f5_corner_4
                    )
                }
            }
        })
    }

    override fun doBusiness() {
        presenter?.getCmChannelList(isStock)
    }


    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.confirm_tv -> {//同步
                // Tapping confirm with nothing selected does nothing.
                if (!mChannelAdapter?.mSelectChannelList.isNullOrEmpty()) {
                    presenter?.pushRefresh(
                        getChannelCodes(), isStock
                    )
                }
            }
        }
    }

    /**
     * 获取渠道code
     */
    private fun getChannelCodes(): String {
        var channelCodes = ""
        if (!mChannelAdapter?.mSelectChannelList.isNullOrEmpty()) {
            for (data in mChannelAdapter?.mSelectChannelList as MutableList<CmChannelBean>) {
                // Skips the "all" entry added in getChannelList, so only real channel codes are
                // sent, e.g. selected [all_code, A, B] builds "A,B,".
                if (data.channelCode != "all_code") {//全部渠道code
                    channelCodes += data.channelCode + ","
                }
            }
            if (channelCodes.isNotEmpty()) {
                // Drops the trailing comma, turning "A,B," into "A,B".
                channelCodes = channelCodes.take(channelCodes.length - 1)
            }
        }
        return channelCodes
    }

    companion object {
        //开始同步界面
        fun startActivity(context: Context, isStock: Boolean) {
            val staySellIntent = Intent(context, SyncActivity::class.java)
            // The key must match the one read in initData.
            staySellIntent.putExtra("STOCK", isStock)
            context.startActivity(staySellIntent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The mode comes only from this extra and defaults to false, meaning price, when the key
        // is absent.
        isStock = bundle?.getBoolean("STOCK", false)!!
    }

    override fun createPresenter(): SyncPresenter? {
        return SyncPresenter(mActivity)
    }

    /**
     * 获取渠道列表
     */
    override fun getChannelList(list: MutableList<CmChannelBean>?) {
        if (!list.isNullOrEmpty()) {
            //加上全部渠道
            val cmChannelBean = CmChannelBean()
            cmChannelBean.channelCode = "all_code"
            cmChannelBean.multiLangDesc = getString(R.string.all_channel)
            // Puts the "all" entry at index 0 by changing the list the presenter passed in.
            list.add(0, cmChannelBean)

            mChannelAdapter?.setDataList(list)
        } else {//数据为空
            // A null or empty list shows the no-data state instead of the grid.
            loadNoData()
        }
    }

    override fun needFinish() {
        finish()
    }

    override fun showProgress(type: Int) {
        // Type 1 uses the full-page loading state; every other type goes to the progress HUD with
        // that type.
        if (type == 1) {
            loading()
        } else {
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 1) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }

    override fun onError(e: Throwable, type: Int) {
        // For non-page types, an error only dismisses the HUD and shows nothing else here.
        if (type == 1) {
            loadError(e)
        } else {
            dismissProgressHUD(type)
        }
    }
}

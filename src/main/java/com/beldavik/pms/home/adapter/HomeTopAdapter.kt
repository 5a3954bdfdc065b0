package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.WorkBenchActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import java.util.ArrayList

/**
 * Description 首页顶部banner区域 4个应用快捷方式
 */
class HomeTopAdapter(mContext: Context) : SimpleBaseAdapter(mContext) {
    /**
     * The last item in this list is drawn and handled as the "more" entry, not as a regular app.
     */
    private val mDataList: MutableList<AppMenuBean> = ArrayList()
    private var mResCode: String = ""

    fun setData(list: List<AppMenuBean>) {
        this.mDataList.clear()
        this.mDataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 更新红点，展示用
     */
    fun setRedPointData(list: MutableList<RedPointBean>?) {
        // Each menu bean takes the last red point whose resCode matches. Beans with no match keep
        // their previous one, and a null list changes nothing but still redraws.
        for (bean: AppMenuBean in mDataList) {
            list?.forEach {
                if (it.resCode == bean.appResCode) {
                    bean.redPointBean = it
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.home_item_layout
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = mDataList[position]
        var homeTopIv: ImageView? = holder?.getView(R.id.top_iv)
        var tvUnRead: View? = holder?.getView(R.id.tv_un_read)
        // Only redPoint == 1 shows the dot. No count is displayed in this row.
        var redPointBean = bean.redPointBean
        redPointBean?.let {
            if (redPointBean.redPoint == 1) {
                tvUnRead?.visibility = View.VISIBLE
            } else {
                tvUnRead?.visibility = View.GONE
            }
        } ?: run {
            //数据为空数据，隐藏红点
            tvUnRead?.visibility = View.GONE
        }
        /**
         * 1.位置 == 数据长度-1  ，出更多入口
         * 2.位置 != 数据长度-1 ，显示常用应用数据
         */
        if (position == mDataList.size - 1) {
            // The last slot passes no URL and uses bean.resourceId as its image.
            GlideUtils.load("", homeTopIv, bean.resourceId)
            holder?.setText(R.id.top_name_tv, mContext.getString(R.string.more))
        } else {
            GlideUtils.load(bean.resFrequentlyIconUrl, homeTopIv, R.drawable.shape_0f000000_radius_8)
            holder?.setText(R.id.top_name_tv, bean.appResName)
        }
        var rootLl: LinearLayout? = holder?.getView(R.id.top_root_ll)
        rootLl?.setOnClickListener {
            if (!CommonUtils.isFastClick()) {
                // The last slot opens WorkBenchActivity with the code from setResCode, which stays
                // empty until set.
                if (position == mDataList.size - 1) {
                    WorkBenchActivity.start(mContext, mResCode)
                } else {
                    SensorsUtils.setViewNameProperties(it, bean.appResNameCn)
                    // The event is posted before navigation whenever a red point is attached,
                    // whatever its redPoint value.
                    bean.redPointBean?.let { bean ->
                        EventBusUtils.postEvent(bean)
                    }
                    bean.gotoWorkBeanchDetail(mContext)
                }
            }
        }
    }

    override fun getItem(position: Int): Any {
        return mDataList[position]
    }

    override fun getContentItemCount(): Int {
        return mDataList.size
    }

    fun setResCode(resCode: String) {
        this.mResCode = resCode
    }

}

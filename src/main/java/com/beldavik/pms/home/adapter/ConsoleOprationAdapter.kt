package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.widget.UnReadTextView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import java.util.ArrayList

/**
 * Description 控制台应用
 */
class ConsoleOprationAdapter(val context: Context) : SimpleBaseAdapter(context) {
    /**
     * datas is a private copy refilled by setDatas, while redPointList holds whatever list
     * updateRedPoint was given.
     */
    private val datas = ArrayList<AppMenuBean>()
    private var redPointList: MutableList<RedPointBean> = ArrayList()

    fun setDatas(list: List<AppMenuBean>) {
        this.datas.clear()
        this.datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_home_page_console_opration
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as AppMenuBean
        holder?.setText(R.id.name, bean.appResName)
        var item_tv_un_read_num: UnReadTextView? = holder?.getView(R.id.tv_un_read_num)
        var item_tv_un_read: View? = holder?.getView(R.id.tv_un_read)
        GlideUtils.load(bean.appIconUrl, holder?.getView(R.id.icon), R.drawable.shape_f5f5f5_corner_4)
        /**
         * 红点边状态处理
         * --->如果数量大于0，那么展示数量，隐藏小圆点
         * --->如果数量等于0，那么隐藏数量，显示小圆点
         * --->未获取到信息则全部隐藏
         */
        var redPointBean = redPointList.findLast { it.resCode == bean.appResCode && it.redPoint == 1 }
        // If several entries share the code, the last one with redPoint == 1 wins. Entries with
        // any other redPoint value are ignored, so their item shows no mark.
        redPointBean?.let {
            // A count of zero or below falls to the plain dot branch.
            if (redPointBean.redPointNum > 0) {
                item_tv_un_read_num?.setNum(redPointBean.redPointNum)
                item_tv_un_read?.visibility = View.GONE
            } else {
                item_tv_un_read?.visibility = View.VISIBLE
                item_tv_un_read_num?.visibility = View.GONE
            }
        } ?: run {
            item_tv_un_read_num?.visibility = View.GONE
            item_tv_un_read?.visibility = View.GONE
        }

        if (holder != null) {
            // A repeat within the fast-click window is dropped. The red point event is posted
            // after navigation, and only for items whose dot is active.
            holder.setOnClickListener(R.id.root) {
                if (!CommonUtils.isFastClick()) {
                    SensorsUtils.setViewNameProperties(it, bean.appResNameCn)
                    bean.gotoWorkBeanchDetail(context)
                    redPointBean?.let { redPoint ->
                        EventBusUtils.postEvent(redPoint)
                    }
                }
            }
        }
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

    /**
     * Null clears the stored list; otherwise the caller's list is kept as is. Nothing is redrawn
     * here, so rows change on the next bind or notify.
     */
    fun updateRedPoint(data: MutableList<RedPointBean>?) {
        if (data == null) {
            redPointList.clear()
            return
        }
        redPointList = data
    }
}

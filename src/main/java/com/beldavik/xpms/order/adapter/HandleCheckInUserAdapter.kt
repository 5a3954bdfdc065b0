/*
 * Shows the check-in guests kept in mDatas, with name, certificate type, certificate number and
 * hobby text on each row. Rows are appended with addDate. Tapping a row records its position in
 * mOprationPosition and opens AddOrEditCheckInPeopleActivity with request code 273. updataDate
 * then writes the edited guest back to that recorded position. The delete icon removes that guest
 * from the list and refreshes the view.
 */
package com.beldavik.xpms.order.adapter

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.AddOrEditCheckInPeopleActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class HandleCheckInUserAdapter(context: Context) : SimpleBaseAdapter(context) {

    private val mDatas: ArrayList<CheckInPeopleBean> = arrayListOf()
    /**
     * Position of the last tapped row; stays -1 until a row is tapped.
     */
    private var mOprationPosition=-1
    var context: Context = context

    fun addDate(date: CheckInPeopleBean){
        mDatas.add(date)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so any change a caller makes alters what the adapter shows.
     */
    fun getDateList(): ArrayList<CheckInPeopleBean> {
        return mDatas
    }

    fun updataDate(date: CheckInPeopleBean){
        // If no row has been tapped yet, nothing is replaced and the list is only refreshed.
        if(mOprationPosition>=0){
            mDatas[mOprationPosition] = date
        }
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any): Int {
        return R.layout.item_handel_check_in_user
    }

    override fun getContentItemCount(): Int {
        return mDatas.size
    }

    override fun convert(holder: BaseViewHolder, item: Any, position: Int) {
        val bean: CheckInPeopleBean = item as CheckInPeopleBean
        holder.setText(R.id.tv_name, bean.customerName)
        holder.setText(R.id.tv_id_no, bean.certificateNo)


        val tv_id_no_hint = holder.getView(R.id.tv_id_no_hint) as TextView
        val tv_name_hint = holder.getView(R.id.tv_name_hint) as TextView
        tv_id_no_hint.text =bean.certificateName
        var params_id_no = tv_id_no_hint.layoutParams
        var params_name_hint = tv_name_hint.layoutParams
        // Label columns are 60dp wide for zh-CN and 100dp for any other language.
        if(!("zh-CN".equals(MultiLanguageUtil.getInstance().getLanguageType()))){
            params_id_no.width = SizeUtils.dp2px(100f)
            params_name_hint.width = SizeUtils.dp2px(100f)

        }else{
            params_id_no.width = SizeUtils.dp2px(60f)
            params_name_hint.width = SizeUtils.dp2px(60f)
        }

        tv_id_no_hint.setLayoutParams(params_id_no)
        tv_name_hint.setLayoutParams(params_name_hint)

        holder.setOnClickListener(R.id.iv_delete,{v ->
            mDatas.remove(bean)
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        })

        holder.setOnClickListener(R.id.root_layout,{v ->
            mOprationPosition=position
            // context must be an Activity for this cast; the last argument is false only for the
            // first row.
            AddOrEditCheckInPeopleActivity.startActivity(context as Activity, bean, 273, position > 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        })

        holder.setText(R.id.hobby_value, bean.hobbyTypesDes)
    }

    override fun getItem(position: Int): Any {
        return mDatas.get(position)
    }

}

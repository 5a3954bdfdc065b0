/*
 * Shows one clickable statistics tile: a daily room count, an hourly room count and a name taken
 * from an OrderStatisticsBean. The init block inflates the layout, wires the click listener and
 * applies a bold asset font to both number fields. setData stores the bean and fills the texts. A
 * tap reads whatever bean is stored at that moment, tags the view for Sensors analytics and
 * dispatches a message asking to open GuestListStateActivityConfig for that bean's guestListState.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QuickItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    private var mOrderStatisticsBean: OrderStatisticsBean? = null
    private lateinit var quickItemView: LinearLayout
    private lateinit var dayNumTv: TextView
    private lateinit var nightNumTv: TextView
    private lateinit var nameTv: TextView

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_quick_item, this, true)
        quickItemView = findViewById(R.id.quick_item_view)
        dayNumTv = findViewById(R.id.day_num_tv)
        nightNumTv = findViewById(R.id.night_num_tv)
        nameTv = findViewById(R.id.name_tv)

        // The bean is read at click time, so a tap always uses the latest setData. Before any
        // setData, the analytics name falls back to "-" and a null guestListState is sent in the
        // message.
        quickItemView.setOnClickListener {
            SensorsUtils.setViewNameProperties(it, mOrderStatisticsBean?.nameCn ?: "-")

            // Navigation goes through the message bus as a MSG_ACTION_GO_ACTIVITY message, not
            // through a direct startActivity call.
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    GuestListStateActivityConfig(
                        context, mOrderStatisticsBean?.guestListState, true
                    )
                )
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The font is loaded from assets every time a tile is constructed.
        // Typeface.createFromAsset throws if the asset file is missing, so that would make
        // construction fail.
        val typeFace = Typeface.createFromAsset(mContext.assets, "fonts/TG-TYPE-Bold.otf")
        dayNumTv.typeface = typeFace
        nightNumTv.typeface = typeFace
    }

    fun setData(bean: OrderStatisticsBean) {
        mOrderStatisticsBean = bean
        // Both counts are shown with plain toString, with no grouping or padding, so 12 shows as
        // "12".
        dayNumTv.text = bean.dailyRoomCount.toString()
        nightNumTv.text = bean.hourRoomCount.toString()
        nameTv.text = bean.name
    }
}

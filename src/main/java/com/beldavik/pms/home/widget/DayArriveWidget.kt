/*
 * Fills a daily hotel-metrics card from one DayManagerMonitorBean. The constructor inflates the
 * layout and binds every TextView, so setData can be called at any time after construction. A null
 * bean hides the card. Otherwise the card is shown with the login group's currency symbol and the
 * bean's figures, each passed through a CommonUtils formatter.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.crs.DayManagerMonitorBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.home.R

class DayArriveWidget : RelativeLayout {

    /**
     * These lateinit views are assigned in initView, which the constructor runs before any setData
     * call can reach them.
     */
    private lateinit var adrSymbolTv:TextView
    private lateinit var revparSymbolTv:TextView
    private lateinit var roomSymbolTv:TextView
    private lateinit var dayTimeTv:TextView
    private lateinit var canSoldNum:TextView
    private lateinit var hadSoldNum:TextView
    private lateinit var occNumTv:TextView
    private lateinit var adrTv:TextView
    private lateinit var revparTv:TextView
    private lateinit var roomTv:TextView

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.day_arrive_layout, this)
        adrSymbolTv = findViewById(R.id.adr_symbol_tv)
        revparSymbolTv = findViewById(R.id.revpar_symbol_tv)
        roomSymbolTv = findViewById(R.id.room_symbol_tv)
        dayTimeTv = findViewById(R.id.day_time_tv)
        canSoldNum = findViewById(R.id.can_sold_num)
        hadSoldNum = findViewById(R.id.had_sold_num)
        occNumTv = findViewById(R.id.occ_num_tv)
        adrTv = findViewById(R.id.adr_tv)
        revparTv = findViewById(R.id.revpar_tv)
        roomTv = findViewById(R.id.room_tv)
    }

    fun setData(data: DayManagerMonitorBean?) {
        // A null bean hides the whole card instead of leaving stale figures visible.
        data ?: kotlin.run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The currency symbol is the login group's when the figures come, as the group is stored
        // only after the home page is built.
        val symbol = UserCenter.getInstance(context).loginGroupBean.symbol
        // The same symbol labels the ADR, RevPAR and room-income values.
        adrSymbolTv.text = symbol
        revparSymbolTv.text = symbol
        roomSymbolTv.text = symbol
        data.run {

            dayTimeTv.text = updateTime

            // Room counts and the rate use CommonUtils number formatters, while the three money
            // figures use formatMoneyNum.
            canSoldNum.text = CommonUtils.changeDoubleTwo(roomAmount)

            hadSoldNum.text = CommonUtils.changeDoubleTwo(roomNightsTotal)

            occNumTv.text = CommonUtils.changeMoneyToDouble(rentalRate)

            adrTv.text = CommonUtils.formatMoneyNum(adr)

            revparTv.text = CommonUtils.formatMoneyNum(revpar)
            roomTv.text = CommonUtils.formatMoneyNum(roomIncome)
        }
    }
}

package com.beldavik.xpms.lychannelorder.utils

import android.content.res.Resources
import com.ixdarex.common.R
import com.ixdarex.common.utils.ActivityUtils
import com.beldavik.xpms.lychannelorder.bean.ChannelOperationBean
import com.beldavik.xpms.lychannelorder.bean.RefuseBean

class ChannelManager {
    companion object{
        /**
         * Read once, when the companion is first used. It throws NullPointerException if no
         * activity is on top at that moment, and every later lookup keeps using these Resources.
         */
        val resources: Resources = ActivityUtils.getTopActivity()!!.resources
        /**
         * Maps status codes 1 to 10 to their text. Any other code returns an empty string.
         */
        fun getStatusDesc(code:Int):String{
            var statusDesc: String = ""
            when (code) {
                1 -> statusDesc = resources!!.getString(R.string.channel_tobe_confirmed)
                2 -> statusDesc = resources!!.getString(R.string.channel_confirmed)
                3 -> statusDesc = resources!!.getString(R.string.channel_cancel)
                4 -> statusDesc = resources!!.getString(R.string.channel_rejection)
                5 -> statusDesc = resources!!.getString(R.string.channel_booking_not_arrived)
                6 -> statusDesc = resources!!.getString(R.string.channel_change_pending_confirm)
                7 -> statusDesc = resources!!.getString(R.string.channel_change_confirm)
                8 -> statusDesc = resources!!.getString(R.string.channel_check_in)
                9 -> statusDesc = resources!!.getString(R.string.channel_has_left_store)
                10 -> statusDesc = resources!!.getString(R.string.channel_no_match_order)
            }
            return statusDesc
        }
        /**
         * Only types 1 to 6 and 101 have text. Every other type returns an empty string.
         */
        fun getCMStr(type:Int):String{
            var str = ""
            str = when(type){
                1 ->{
                    resources!!.getString(R.string.cm_today_tejia)
                }
                2 ->{ resources!!.getString(R.string.cm_new_room)}
                3 ->{ resources!!.getString(R.string.cm_shuaiwei)}
                4 ->{ resources!!.getString(R.string.cm_zaoniao)}
                5 ->{ resources!!.getString(R.string.cm_lianzhu)}
                6 ->{ resources!!.getString(R.string.cm_zuxiao)}
                101 ->{ resources!!.getString(R.string.cm_newyear)}
                else -> ""
            }
            return str
        }
        /**
         * Returns a color resource id, not an ARGB value, so resolve it before painting. Unknown
         * types fall back to the same blue as type 2.
         */
        fun getColorByType(type: Int):Int{
            var color =  R.color.cFF457FDF // 蓝色
            color = when(type){
                1, 6 -> R.color.cFFF98F42//橙色
                2 -> R.color.cFF457FDF//蓝色
                3,9 -> R.color.cff5d6572//灰色
                4,5,10 ->  R.color.cFFFF6543//红色
                7 ->  R.color.cFF30BD82//绿色
                8 ->  R.color.cFFFDB626//黄色
                else -> R.color.cFF457FDF//蓝色
            }
            return color
        }

         /**
          * Codes 1, 2 and -1 each have their own text. Anything else, including 0, returns an
          * empty string.
          */
         fun getGuatantee(guaranteeType: Int): String {
            var str =""
            str = when(guaranteeType){
                1->{
                    resources!!.getString(R.string.non_guaranteed_type)
                }
                2->{
                    resources!!.getString(R.string.guaranteed_type)
                }
                -1->{
                    resources!!.getString(R.string.un_guaranteed_type)
                }
                else ->{""}
            }
            return  str
        }

         /**
          * Pay types 0 and 2 share the same label. Any value other than 0, 1 or 2 returns an empty
          * string.
          */
         fun getPayTypeStr(payType: Int):String{
            var str = ""
            str = when(payType){
                1->{
                    resources!!.getString(R.string.booking_paynow)
                }
                0->{
                    resources!!.getString(R.string.booking_payearly)
                }
                2->{
                    resources!!.getString(R.string.booking_payearly)
                }
                else ->{""}
            }
            return str
        }

        /**
         * The text depends on payType alone. For example, payType 2 shows the same label as 0.
         */
        fun  getShowTvByType(payType: Int, guaranteeType: Int): String {
            var str = ""

            if (payType == 0){
                str = getPayTypeStr(payType)
            }else{
                str = getPayTypeStr(payType)
            }

            return  str
        }

        /**
         * codeStr must match a key exactly, and an unmatched code yields an empty list. In each
         * group the entry flagged high is added last. The type values 1 to 5 identify the action
         * taken.
         */
        fun getChannelOperateList(codeStr: String):MutableList<ChannelOperationBean>{
            val operationList = mutableListOf<ChannelOperationBean>()
            when (codeStr) {
                "Hd7q79J51ktfhFT3" -> {
                    val denyBean = ChannelOperationBean()
                    denyBean.name = resources!!.getString(R.string.channelorder_denied)
                    denyBean.nameZh = "拒单"
                    denyBean.type = 1// 拒单
                    operationList.add(denyBean)
                    val acceptBean = ChannelOperationBean()
                    acceptBean.name = resources!!.getString(R.string.channelorder_accept)
                    acceptBean.nameZh = "确认接单"
                    acceptBean.type = 2// 确认接单
                    acceptBean.high = true
                    operationList.add(acceptBean)
                }

                "Hd7q79J57Ec7j3vQ" -> {
                    val checkPmsBean = ChannelOperationBean()
                    checkPmsBean.name = resources!!.getString(R.string.channelorder_check_pms)
                    checkPmsBean.nameZh = "查看本地PMS订单详情"
                    checkPmsBean.type = 3// 查看本地PMS订单详情
                    checkPmsBean.high = true
                    operationList.add(checkPmsBean)
                }
                "Hd7q79J5Atk22z98hfzTCWia" -> {
                    val refuseCancelBean = ChannelOperationBean()
                    refuseCancelBean.name = resources!!.getString(R.string.channelorder_ctrip_refuse_cancel)
                    refuseCancelBean.nameZh = "拒绝取消"
                    refuseCancelBean.type = 4// 拒绝取消
                    operationList.add(refuseCancelBean)
                    val acceptCancelBean = ChannelOperationBean()
                    acceptCancelBean.name = resources!!.getString(R.string.channelorder_ctrip_accept_cancel)
                    acceptCancelBean.nameZh = "同意取消"
                    acceptCancelBean.type = 5// 同意取消
                    acceptCancelBean.high = true
                    operationList.add(acceptCancelBean)
                }

            }
            return  operationList
        }
         /**
          * The second argument is the reason code, and the codes are not in list order. 20 and 24
          * come before 9, which keeps the "other" reason at the end.
          */
         fun getRefuseList():MutableList<RefuseBean>{
            val refuseList = mutableListOf<RefuseBean>()
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_all_room),3))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_time_later),4))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_price),5))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_need_danbao),6))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_not_need),7))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_repeat),8))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_hotel_stop),20))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_part_room ),24))
            refuseList.add(RefuseBean(resources!!.getString(R.string.channelorder_other),9))
             return  refuseList
        }
    }
}

/*
 * Holds one order's detail data and builds display text from it. getChannelRemark parses notesJson
 * with Gson into the inner BoteBean and joins its remark, its tips and the text from
 * getImportantTip. getImportantTip only produces text for the AIRBNB and tujia channels: it parses
 * a second JSON string from the note and formats that channel's prices, each after the price
 * symbol. getCMStr turns a tujia activity type into a string resource. Any exception thrown while
 * the remark is built is swallowed, and the remark is then an empty string.
 */
package com.ixdarex.common.bean.order;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdarex.common.R;
import com.ixdarex.common.bean.channelorder.ChannelOrderBean;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.SymbolUtils;

/**
 *  订单中心 订单详情
 */
public class OrderResultBean {

    public String orderNo;   //订单ID
    public long arCustomerId;  //挂账单位ID
    public int arCustomerLevel; //客户等级
    public String arCustomerName; //挂账单位名称
    public String contactorName; //联系人名称
    public String contactorTelNo; //联系人电话
    public String remark; //订单备注
    public int payType; //结算方式
    public String channel;//渠道
    public String channelCode;  //渠道CODE
    public String channelOrderNo; //各渠道订单号
    public double arCustomerDiscount; //挂账单位折扣
    public String promotionMethod; //优惠方式
    public int flashFlag; //增量标记 1 新增 2 修改 0 无
    public int vipId;
    public String vipName;
    public int arSettleType;


    public String label; //标签

    /**
     * Colon-separated string; getHobbyNames reads only its third segment.
     */
    public String hobby;
    public String notesJson; //订单备注和爱好 json

    /**
     * Needs more than three segments: "a:b:c:d" gives "c", but "a:b:c" has exactly three and gives
     * "".
     */
    public String getHobbyNames(){
        if(hobby==null) return "";
        // String.split drops trailing empty strings, so "a:b:c::" also yields only three segments
        // and returns "".
        String[] hobbys = hobby.split(":");
        if(hobbys.length>3) return hobbys[2];
        return "";
    }

    public String getChannelRemark(Context context) {
        if (!TextUtils.isEmpty(notesJson)) {
            Gson gson = new Gson();
            // The try also covers getImportantTip, so a null nested price or contact object there
            // ends in "" as well, not only a malformed notesJson.
            try {
                BoteBean boteBean = gson.fromJson(notesJson,BoteBean.class);
                if(boteBean != null){
                    // Null remark or tips become "" so the literal text "null" is never
                    // concatenated; the important tip always comes last.
                    return (boteBean.remark == null ? "" : boteBean.remark) + (boteBean.tips == null ? "" : boteBean.tips) + getImportantTip(context, boteBean.importantTips);
                }
            }catch (Exception e){

            }
        }
        return "";
    }

    /**
     * Returns "" unless importantTips is non-empty and the channel is AIRBNB or tujia; channelCode
     * must be non-null whenever importantTips is non-empty, since equals is called on it.
     */
    private String getImportantTip(Context context, String importantTips) {
        String tips = "";
        if (!TextUtils.isEmpty(importantTips) &&(channelCode.equals("AIRBNB")||channelCode.equals("tujia"))) {
            String pricesymbol = SymbolUtils.getPriceSymbol(context);
            ChannelOrderBean.ImportantTip importantTip = GsonUtil.parseJsonWithGson(importantTips, ChannelOrderBean.ImportantTip.class);
            if (importantTip != null) {
                if (channelCode.equals("AIRBNB")) {
                    // AIRBNB text: pay amount, service fee and order amount, comma separated, each
                    // with the price symbol, then a semicolon and the contact phone number.
                    tips = context.getResources().getString(R.string.channel_pay_money) + pricesymbol + " " +
                            CommonUtils.changeMoneyToDouble(importantTip.getAirbnbPriceInfo().getTotalPrice()) + "," +
                            context.getResources().getString(R.string.channel_service) + pricesymbol + " " +
                            CommonUtils.changeMoneyToDouble(importantTip.getAirbnbPriceInfo().getFeeAccurate()) + "," +
                            context.getResources().getString(R.string.channel_order_money) + pricesymbol + " " +
                            CommonUtils.changeMoneyToDouble(importantTip.getAirbnbPriceInfo().getOrderPrice()) + ";" +
                            context.getResources().getString(R.string.channel_call_phone) + importantTip.getAirbnbContactorInfo().getContactorPhoneNum();
                } else {
                    // The activity label is resolved first so it can be appended after the two
                    // tujia amounts.
                    String cm = getCMStr(context, importantTip.getTujiaPriceInfo().getCmActivityType());
                    tips = context.getResources().getString(R.string.channel_jiesuan_money) + pricesymbol + " " +
                            CommonUtils.changeMoneyToDouble(importantTip.getTujiaPriceInfo().getTotalPrice()) + "," +
                            context.getResources().getString(R.string.channel_youhui_money) + pricesymbol + " " +
                            CommonUtils.changeMoneyToDouble(importantTip.getTujiaPriceInfo().getDiscountPrice());
                    // An unknown activity type maps to "", so no empty parentheses are added.
                    if (!TextUtils.isEmpty(cm)) {
                        tips += "(" + cm + ")";
                    }
                }
            }
        }
        return tips;
    }

    /**
     * Type 101 maps to the cm_newyear string, types 1 to 6 map to their own strings, and any other
     * value returns "".
     */
    public String getCMStr(Context context, int cmType) {
        String cmStr = "";
        if (cmType != 101) {
            switch (cmType) {
                case 1:
                    cmStr = context.getResources().getString(R.string.cm_today_tejia);
                    break;
                case 2:
                    cmStr = context.getResources().getString(R.string.cm_new_room);
                    break;
                case 3:
                    cmStr = context.getResources().getString(R.string.cm_shuaiwei);
                    break;
                case 4:
                    cmStr = context.getResources().getString(R.string.cm_zaoniao);
                    break;
                case 5:
                    cmStr = context.getResources().getString(R.string.cm_lianzhu);
                    break;
                case 6:
                    cmStr = context.getResources().getString(R.string.cm_zuxiao);
                    break;
            }
        } else {
            cmStr = context.getResources().getString(R.string.cm_newyear);
        }
        return cmStr;
    }

    /**
     * Field names must match the keys inside notesJson for Gson to fill them; importantTips is
     * itself a JSON string that is parsed again.
     */
    class BoteBean {
        public String remark; //备注
        public String importantTips; //重要提示 json
        public String tips; //下单备注
    }
}

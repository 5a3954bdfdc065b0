/*
 * Holds a coupon's amounts, total quantity, validity and usable date ranges, usable weekdays,
 * excluded dates and remark, and turns them into a request parameter map. getRequestMap puts the
 * hotel id, the two amounts, the count and the four date strings on every call. It adds weekdays,
 * excluded dates and remark only when they are present, and the excluded dates go in as a single
 * JSON string built with Gson. equals compares only the two amounts, the remark, the excluded-date
 * list and the weekday set, so beans that differ only in hotel, count or dates still compare
 * equal.
 */
package com.ixdarex.common.bean.ownwemember;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CouponDetailInfoBaseBean {

    public long hotelId;
    /**
     * 满足金额
     */
    public long reachAmount;
    /**
     * 优惠金额
     */
    public long discountAmount;
    /**
     * 优惠券总量
     */
    public int applyNum;
    /**
     * 优惠券有效时间段 格式YYYY-MM-dd
     */
    public String validStartDate;
    public String validEndDate;
    /**
     * 优惠券可用时间段
     */
    public String availableStartDate;
    public String availableEndDate;
    /**
     * 可用星期 用英文逗号分隔 取值范围 1，2，3，4，5，6，7
     */
    public String availableWeek;
    public List<CouponTimeBean> unavailableDate;
    /**
     * 备注
     */
    public String remark;

    public Map<String, Object> getRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("hotelId", hotelId);
        requestMap.put("reachAmount", reachAmount);
        requestMap.put("discountAmount", discountAmount);
        requestMap.put("applyNum", applyNum);
        requestMap.put("validStartDate", validStartDate);
        requestMap.put("validEndDate", validEndDate);
        requestMap.put("availableStartDate", availableStartDate);
        requestMap.put("availableEndDate", availableEndDate);
        // Weekdays are left out of the map entirely, rather than sent as null or empty, when the
        // string is unset.
        if (!TextUtils.isEmpty(availableWeek)) {
            requestMap.put("availableWeek", availableWeek);
        }
        // The key is spelled unAvailableDates, unlike the field name, and the whole list is sent
        // as one JSON string rather than as nested objects.
        if (unavailableDate != null && !unavailableDate.isEmpty()) {
            requestMap.put("unAvailableDates", new Gson().toJson(unavailableDate));
        }
        if (!TextUtils.isEmpty(remark)) {
            requestMap.put("remark", remark);
        }
        return requestMap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CouponDetailInfoBaseBean that = (CouponDetailInfoBaseBean) obj;
        // Weekday strings are compared as sets of digits through isEqualStr, so "1,3" and "3,1"
        // count as the same.
        return !(reachAmount != that.reachAmount || discountAmount != that.discountAmount
                || !Objects.equals(remark, that.remark) || !Objects.equals(unavailableDate, that.unavailableDate) || !isEqualStr(that.availableWeek, availableWeek));
    }

    /**
     * Two weekday strings match when both are null or empty, or when both are non-empty and
     * contain the same subset of the digits 1 to 7; order, separators and repeats are ignored. For
     * example, "1,2,7" and "7,2,1" match, while "1,2" and "1,2,3" fail at digit 3. One empty
     * string and one non-empty string never match.
     */
    private boolean isEqualStr(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        } else if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            boolean isEqual = true;
            //循环判断相同
            for (int i = 1; i <= 7; i++) {
                // A digit found in only one of the strings marks them different; the loop keeps
                // running, but the result stays false.
                if (str1.contains(String.valueOf(i)) || str2.contains(String.valueOf(i))) {
                    if (str1.contains(String.valueOf(i)) && str2.contains(String.valueOf(i))) {
                        continue;
                    } else {
                        isEqual = false;
                    }
                }
            }
            return isEqual;
        } else {
            return false;
        }
    }
}

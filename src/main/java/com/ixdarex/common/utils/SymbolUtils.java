package com.ixdarex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.db.UserCenter;

public class SymbolUtils {
    public static String getPriceSymbol(Context context) {
        ChooseHotel chooseHotel = UserCenter.getInstance(context)
                .getLoginHotelBean();
        if (chooseHotel == null) {
            return "¥";
        }
        // A null or empty symbol also falls back to "¥", so callers never get a blank prefix.
        if (TextUtils.isEmpty(chooseHotel.symbol)) {
            return "¥";
        }
        return chooseHotel.symbol;
    }

    public static String getMoneyHint(Context context) {
        // For example "¥ 0.00" when no hotel is logged in.
        return getPriceSymbol(context) + " 0.00";
    }

    public static String appendMoney(Context context, String price) {
        return getPriceSymbol(context) + " " + price;
    }
}

package com.ixdarex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.common.activity.PopProtocolActivity;
import com.ixdarex.common.bean.advert.AdvertiseLinkBean;

/**
 * Opens what an advert or information link points to: its url in the in-app web page, titled
 * with the link's title. A link without a url opens nothing.
 */
public final class CommonJumpUtils {

    private CommonJumpUtils() {
    }

    public static void gotoDetail(AdvertiseLinkBean bean, Context context) {
        if (bean == null || context == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        PopProtocolActivity.startActivity(context, bean.getUrl(), bean.getMsgTitle(), bean.getMsgTitle());
    }
}

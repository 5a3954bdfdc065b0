package com.beldavik.xpms.client.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.beldavik.testing.AppDriver;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat pay entry: WeChat (a host that can't be had) sends its pay result intent, the page takes it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** The intent the WeChat app sends back: the response bundle, its token and checksum. */
    private Intent fromWeChat(Class<?> entry, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(app.app, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
    }

    @Test
    public void payResultClosesTheEntry() {
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, 0)).setup().get().isFinishing());
    }
}

// Stands in for the WeWork API's WWAPIFactory (no WeWork SDK here): sending works only where the
// WeWork app is installed, by handing it the message's text or link as a share.
package com.tencent.wework.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaText;

public class WWAPIFactory {
    private static final String PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public boolean isWWAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendMessage(BaseMessage message) {
                if (!isWWAppInstalled()) return false;
                String text = message instanceof WWMediaText ? ((WWMediaText) message).text
                        : message instanceof WWMediaLink ? ((WWMediaLink) message).webpageUrl : null;
                if (text == null) return false;
                Intent share = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
                return true;
            }
        };
    }
}

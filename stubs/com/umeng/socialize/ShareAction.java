// Stands in for Umeng share's ShareAction (no Umeng SDK here): hands the page's title and link to
// the platform's app as a text share; the listener hears onError when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (listener != null) listener.onError(platform, new IllegalStateException(platform + " is not installed"));
            return;
        }
        String text = web == null ? "" : (web.getTitle() == null ? "" : web.getTitle() + "\n") + web.toUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(send);
            if (listener != null) listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}

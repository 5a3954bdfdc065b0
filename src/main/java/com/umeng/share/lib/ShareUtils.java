/*
 * Both entry points build a UMWeb (a UMMin is passed as one), fill in its title, description and
 * thumbnail, then call share. share starts a ShareAction for a single platform. Umeng's callbacks
 * are mapped onto IShareListener: a result counts as success, while an error and a cancel are both
 * reported as onShareCancel. This class never calls onSaveImageSuccess.
 */
package com.umeng.share.lib;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page or a WeChat mini program page through Umeng. The thumbnail is imageUrl when
 * given, else the drawable imageId.
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String webUrl, String title, String description,
                                String imageUrl, int imageId, SHARE_MEDIA platform, IShareListener listener) {
        UMWeb web = new UMWeb(webUrl);
        fill(activity, web, title, description, imageUrl, imageId);
        share(activity, web, platform, listener);
    }

    public static void shareMiniProgram(Activity activity, String webUrl, String title, String description,
                                        String imageUrl, int imageId, SHARE_MEDIA platform, String path,
                                        IShareListener listener) {
        UMMin min = new UMMin(webUrl);
        fill(activity, min, title, description, imageUrl, imageId);
        // The path is set after fill, on the UMMin only; the web page fields are shared with
        // shareWeb.
        min.setPath(path);
        share(activity, min, platform, listener);
    }

    private static void fill(Activity activity, UMWeb web, String title, String description, String imageUrl, int imageId) {
        web.setTitle(title);
        web.setDescription(description);
        // TextUtils.isEmpty treats null and "" alike, so either one selects the drawable imageId
        // as the thumbnail.
        web.setThumb(TextUtils.isEmpty(imageUrl) ? new UMImage(activity, imageId) : new UMImage(activity, imageUrl));
    }

    private static void share(Activity activity, UMWeb web, SHARE_MEDIA platform, final IShareListener listener) {
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            // onStart is ignored, so the listener hears only about the outcome.
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // A null listener is allowed; each callback simply does nothing.
                if (listener != null) listener.onShareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                // Errors reach the listener the same way as cancellation, so callers cannot tell
                // the two apart.
                if (listener != null) listener.onShareCancel();
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (listener != null) listener.onShareCancel();
            }
        }).share();
    }
}

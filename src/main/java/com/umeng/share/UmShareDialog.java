/*
 * Bottom-sheet share dialog that sends a web page to WeChat friends or Moments, or copies its URL
 * to the clipboard. setShareInfo supplies the activity and content. Each action runs only when an
 * activity is set and a shared 500 ms debounce lets the tap through, and only then does the dialog
 * close. The static showToast is also used by ShareCouponDialog.
 */
package com.umeng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.share.lib.IShareListener;
import com.umeng.share.lib.R;
import com.umeng.share.lib.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享dialog
 */
public class UmShareDialog extends Dialog {

    private Activity mActivity;
    private String mWebUrl;
    private int mImageId;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    /**
     * Forwarded to ShareUtils.shareWeb. This class never calls it itself, so the cancel button and
     * clipboard copy send no callback.
     */
    IShareListener mShareListener;
    private String mPagePath;
    
    public UmShareDialog(Context context) {
        this(context, null);
    }

    public UmShareDialog(Context context, IShareListener listener) {
        super(context,R.style.TransDialogStyle);
        this.mShareListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_window_share);
        Window mWindow = getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
        // Unlike the coupon dialog, a tap outside the sheet dismisses it here.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmShareDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享--微信好友
                if(null != mActivity && !isFastClick()) {
                    UMShareAPI mShareAPI;
                    mShareAPI = UMShareAPI.get(mActivity);
                    if(mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        ShareUtils.shareWeb(mActivity, mWebUrl, mTitle,
                                mDescription, mImageUrl, mImageId, SHARE_MEDIA.WEIXIN, mShareListener);
                    } else {
                        showToast(mActivity, mActivity.getString(R.string.weixin_not_install));
                    }
                    UmShareDialog.this.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享--朋友圈
                if(null != mActivity && !isFastClick()) {
                    UMShareAPI mShareAPI;
                    mShareAPI = UMShareAPI.get(mActivity);
                    // Moments is checked against WEIXIN too, since it is reached through the same
                    // WeChat app; only the media passed to shareWeb differs.
                    if(mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        ShareUtils.shareWeb(mActivity, mWebUrl, mTitle, mDescription,mImageUrl,
                                mImageId, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
                    } else {
                        showToast(mActivity, mActivity.getString(R.string.weixin_not_install));
                    }
                    UmShareDialog.this.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //粘贴板
                if(null != mActivity && !isFastClick()) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                    // Copies mWebUrl as plain text under the label "Label". No WeChat check is
                    // needed for this.
                    cm.setPrimaryClip(ClipData.newPlainText("Label", mWebUrl));
                    showToast(mActivity, mActivity.getString(R.string.copy_to_clip_board));
                    UmShareDialog.this.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
    }

    
    /**
     * Does not set mImageId or mPagePath.
     */
    public void setShareInfo(Activity activity, String url, String title, String description, String imageUrl) {
        this.mActivity = activity;
        this.mWebUrl = url;
        this.mTitle = title;
        this.mDescription = description;
        this.mImageUrl = imageUrl;
    }

    /**
     * Shows a short toast centred on screen and shifted 30 px down. It is static so the coupon
     * dialog can reuse it.
     */
    public static void showToast(Context mContext, String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,30);
        toast.show();
    }


    /**
     * Static, so a single timestamp is shared by every instance and by all three share actions.
     */
    private static long lastClick = 0;
    /**
     * A tap counts as fast when it comes within 500 ms of the last accepted one, and only accepted
     * taps move lastClick. Example: taps at 1000, 1300 and 1600 ms give false, true, false,
     * because 1300−1000 is 300 and 1600−1000 is 600.
     */
    private static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if(now - lastClick >= 500) {
            lastClick = now;
            return false;
        }
        return true;
    }
}

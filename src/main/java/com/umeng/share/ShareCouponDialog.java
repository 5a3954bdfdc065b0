/*
 * Shows a bottom-sheet coupon poster with the hotel name, the discount and the minimum spend, and
 * lets the user share it to WeChat as a mini program card, save the poster as an image, or cancel.
 * setShareInfo has to run before the dialog is first shown, because onCreate reads those fields
 * once to fill the text and start the image download. The poster image is fetched on a worker
 * thread and passed through the handler, which sets it on ivMiniPic. Results go to the optional
 * IShareListener as onShareCancel or onSaveImageSuccess.
 */
package com.umeng.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.share.lib.IShareListener;
import com.umeng.share.lib.R;
import com.umeng.share.lib.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 分享优惠券
 */
public class ShareCouponDialog extends Dialog {

    /**
     * Comes from the constructor and is used for UMShareAPI.get in the WeChat click and for saving
     * the bitmap. The install checks, permissions and toasts use mActivity from setShareInfo
     * instead, so both must be set.
     */
    private Context mContext;
    private IShareListener mShareListener;
    private Activity mActivity;
    /**
     * Assigned in onCreate before the download thread starts, so it is already set when the
     * handler receives the bitmap.
     */
    private ImageView ivMiniPic;
    private String mShareUrl;
    private String mProductId;
    private String miniPath;
    /**
     * mMoney and mCut are amounts in cents, since changeMoneyNoSymbol divides them by 100. mMoney
     * is shown as the minimum spend and mCut as the coupon value.
     */
    private long mMoney;
    private long mCut;
    private String mHotelName;
    private String mDescription;
    private String mImageUrl;
    /**
     * Passed as the name to BitmapUtil.saveBitmapSuccess, so every save of this poster uses the
     * same name.
     */
    private String mPosterName = "coupon_poster";

    public ShareCouponDialog(Context context) {
        this(context, null);
    }

    /**
     * The listener may be null, and every callback site checks it before calling.
     */
    public ShareCouponDialog(@NonNull Context context, IShareListener listener) {
        super(context, R.style.TransDialogStyle);
        this.mShareListener = listener;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_coupon);
        Window mWindow = getWindow();
        // Zero decor padding together with a MATCH_PARENT width makes the sheet span the full
        // screen width at the bottom.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
        // Touches outside the sheet do not close it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        TextView tvHotelName = findViewById(R.id.tv_share_hotel_name);
        TextView tvPrice = findViewById(R.id.tv_share_coupon_price);
        TextView tvCutPrice =  findViewById(R.id.tv_share_coupon_cut);
        // Fields are read only here, so calling setShareInfo after the first show does not refresh
        // the text.
        tvHotelName.setText(mHotelName);
        // Example: mCut 500 shows "5", and mMoney 10000 shows "满¥100使用".
        tvPrice.setText(changeMoneyNoSymbol(mCut) + "");
        tvCutPrice.setText("满¥" + changeMoneyNoSymbol(mMoney) + "使用");
        ivMiniPic = findViewById(R.id.iv_share_mini_pic);

        // The download starts only when a URL was given; otherwise the image view keeps what the
        // layout sets.
        if (!TextUtils.isEmpty(mImageUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    // The network fetch runs off the main thread. Its result, which is null on any
                    // failure, is posted to the handler so the view is updated on the handler's
                    // thread.
                    msg.obj = getImageBitmap(mImageUrl);
                    handler.sendMessage(msg);
                }
            }).start();
        }

        // Captured by the save listener, which renders this layout as it looks at tap time,
        // including the downloaded image if it has already arrived.
        ConstraintLayout clPoster = findViewById(R.id.cl_poster);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareListener != null) {
                    mShareListener.onShareCancel();
                }
                ShareCouponDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI mShareAPI;
                mShareAPI = UMShareAPI.get(mContext);
                if(mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    // Both values are rebuilt on every tap: a fixed web URL, and a mini program
                    // path that carries the product id as the coupon code with type=1.
                    mShareUrl = "https://m.travel-share.example/hotelDetail/";
                    miniPath = "pages/coupon/coupon?code=" + mProductId + "&type=1";
                    ShareUtils.shareMiniProgram(mActivity, mShareUrl, "悦途出行 | 送你一个专属优惠券！快来领取吧",
                            mDescription, "", R.drawable.bg_share_coupon_img, SHARE_MEDIA.WEIXIN,
                            miniPath, mShareListener);

                } else {
                    UmShareDialog.showToast(mActivity, mActivity.getString(R.string.weixin_not_install));
                    // Nothing was shared; reported as a cancel, like a failed share.
                    if (mShareListener != null) {
                        mShareListener.onShareCancel();
                    }
                }
                // The dialog closes after either branch, whether or not WeChat was found.
                ShareCouponDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ll_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is missing, the request uses code 1 and its result goes to the
                // activity's onRequestPermissionsResult. The dialog stays open, so the user taps
                // again after granting.
                if (ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 若不允许则请求权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        UmShareDialog.showToast(mActivity,"请在设置中打开App读写权限");
                    } else {
                        ActivityCompat.requestPermissions(mActivity, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1);
                    }
                } else {
                    if (null != mActivity) {
                        UMShareAPI mShareAPI;
                        mShareAPI = UMShareAPI.get(mActivity);
                        // Saving is also gated on WeChat being installed. Without it only a toast
                        // is shown and nothing is saved, but the dialog still closes.
                        if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                            // The bitmap is rendered from the live view, so this relies on the
                            // dialog being shown and laid out.
                            Bitmap bp = BitmapUtil.getViewBp(clPoster);//获得图片
                            if (BitmapUtil.saveBitmapSuccess(mContext, bp,  mPosterName)) {
                                if (mShareListener != null) {
                                    mShareListener.onSaveImageSuccess();
                                }
                                UmShareDialog.showToast(mActivity, "保存成功");
                            } else {
                                // A failed save is reported to the listener as onShareCancel.
                                if (mShareListener != null) {
                                    mShareListener.onShareCancel();
                                }
                                UmShareDialog.showToast(mActivity, "保存失败");
                            }
                        } else {
                            UmShareDialog.showToast(mActivity, mActivity.getString(R.string.weixin_not_install));
                        }
                        ShareCouponDialog.this.dismiss();
                    }
                }
                // Tracking runs on every path, including both permission branches where the dialog
                // stays open.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog,
     * because field initializers run during construction. So the dialog must be built on the main
     * thread for the image to be set there. A null bitmap from a failed download clears the image.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            ivMiniPic.setImageBitmap(bitmap);
        }
    };

    /**
     * Converts cents to yuan without a currency sign, using comma grouping and up to two decimals.
     * Example: 123456 becomes 1234.56 and formats as "1,234.56"; 1000 gives "10"; -250 gives
     * "-2.5".
     */
    public  String changeMoneyNoSymbol(long price) {
        if (price != 0) {
            // The magnitude is formatted first and the minus sign is added back afterwards.
            double p = Double.valueOf(Math.abs(price)) / 100;
            DecimalFormat df = new DecimalFormat();
            String style = "##,###.##";
            df.applyPattern(style);// 将格式应用于格式化器
            String priceStr = df.format(p);
            if (price > 0) {
                return priceStr;
            } else {
                return "-" + priceStr;
            }
        }

        // Zero skips formatting and returns "0".
        return "0";
    }
    /**
     * A blocking HTTP GET that decodes the response body. Android rejects network calls on the
     * main thread, so this is only called from the worker thread. It returns null on any exception
     * or on data BitmapFactory cannot decode.
     */
    public Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // The stream is closed and the connection dropped whether decoding succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Only stores the values; onCreate and the click listeners read them later.
     */
    public void setShareInfo(Activity activity, String productId, long money, long cut, String hotelName, String description, String imageUrl) {
        this.mActivity = activity;
        this.mProductId = productId;
        this.mMoney = money;
        this.mCut = cut;
        this.mHotelName = hotelName;
        this.mDescription = description;
        this.mImageUrl = imageUrl;
    }

}

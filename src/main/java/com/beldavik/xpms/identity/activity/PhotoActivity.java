/*
 * Lets the user pick a gallery photo, shows it in a box sized to ID card proportions, and sends
 * the framed view for recognition. initView sizes the box and opens the picker at once.
 * onActivityResult loads the chosen image into MyImageView, or finishes on cancel or read failure.
 * Confirming captures ll_pic_container as a bitmap, encodes it to Base64 and sends it to the
 * presenter. Its callbacks show either a failure dialog or a result dialog whose right button
 * saves the result, by event bus or through the presenter.
 */
package com.beldavik.xpms.identity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdarex.common.bean.idcard.IdInfoBean;
import com.ixdarex.common.customview.CardDescDialog;
import com.ixdarex.common.customview.CardInfoDialog;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.ToastUtils;
import com.ixdarex.common.utils.UIsUtils;
import com.beldavik.xpms.identity.R;
import com.beldavik.xpms.identity.presenter.IdentityRecognizePresenter;
import com.beldavik.xpms.identity.utils.BitmapUtils;
import com.beldavik.xpms.identity.view.IIdentityView;
import com.beldavik.xpms.identity.widget.MyImageView;

import java.io.IOException;

/**
 * desc   : 展示框按身份证比例显示
 */
public class PhotoActivity extends MvpBaseActivity<IIdentityView, IdentityRecognizePresenter> implements IIdentityView {

    private MyImageView mPhotoView;
    private RelativeLayout mScanModuleRl;
    private RelativeLayout.LayoutParams mParams;
    private boolean isNeedResult = false;
    /**
     * Set in onGetCardInfoSuccess, even to null or a failed result, and read later by
     * saveCardInfo.
     */
    private IdInfoBean mIdInfoBean;
    public static void startActivity(Context activity,boolean isNeedResult) {
        Intent intent =  new Intent(activity, PhotoActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in initData.
        bundle.putBoolean("need_result", isNeedResult);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Defaults to false, so the save goes through the presenter unless a caller asks for a
        // result.
        isNeedResult = bundle.getBoolean("need_result", false);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public IdentityRecognizePresenter createPresenter() {
        return new IdentityRecognizePresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mPhotoView = findViewById(R.id.iv_photo);
        findViewById(R.id.tv_photo_sure).setOnClickListener(this);

        mScanModuleRl = contentView.findViewById(R.id.rl_photos_content);
        mParams = (RelativeLayout.LayoutParams) mScanModuleRl.getLayoutParams();
        //展示框按 312:210 的比例设置宽高
        mParams.width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(48);
        mParams.height = mParams.width * 210 / 312;
        mScanModuleRl.setLayoutParams(mParams);

        //打开相册
        startPhotoGallery();
    }

    /**
     * 打开相册
     */
    void startPhotoGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 101 is checked in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void showProgress(int requestCode) {
        showProgressHUD(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        dismissProgressHUD(requestCode);
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        dismissProgressHUD(requestCode);
        // A toast is shown only when the error has a non-empty message.
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mCommonTitleBar.setCenterTextView(getResources().getString(R.string.identity_id_card_face));
        mCommonTitleBar.setLeftTextView(getResources().getString(R.string.str_back));
        mCommonTitleBar.hideBottomLine();
        View viewRight = LayoutInflater.from(this).inflate(R.layout.view_right_card, null, false);
        viewRight.findViewById(R.id.iv_question).setOnClickListener(this);
        mCommonTitleBar.setRightView(viewRight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including backing out of the picker, closes this screen.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 101) {
                Bitmap bitmap;
                try {
                    // getBitmap decodes the whole image at full resolution on the main thread.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
                    mPhotoView.setmDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private void showCardDescDialog(int type) {
        CardDescDialog cardDescDialog = new CardDescDialog(this, type);
        // Both listener callbacks are empty, so the dialog's buttons do nothing further here.
        cardDescDialog.setOnCardDescOptClickListener(new CardDescDialog.OnCardDescOptClickListener() {
            @Override
            public void onClickClose() {
            }

            @Override
            public void onClickRepeat() {
            }
        });
        cardDescDialog.show();
    }

    /**
     * 将图片转为 Base64 后提交识别
     */
    private void sendIdCard(Bitmap bitmap) {
        String base64 = BitmapUtils.bitmapToBase64(bitmap);
        // The bitmap is recycled right after encoding and must not be used again.
        bitmap.recycle();
        // The id comes from the logged-in hotel in UserCenter.
        String hotelId = String.valueOf(UserCenter.getInstance(this).getLoginHotelBean().id);
        getPresenter().sendIdCard(hotelId,base64);
    }


    private void showCardInfoDialog(String name, String num) {
        CardInfoDialog cardInfoDialog = new CardInfoDialog(this);
        cardInfoDialog.setOnCardInfoOptClickListener(new CardInfoDialog.OnCardInfoOptClickListener() {
            @Override
            public void onClickLeft() {
            }

            @Override
            public void onClickRight() {
                saveCardInfo();
            }
        });

        cardInfoDialog.setData(name, num);
        cardInfoDialog.show();
    }

    private void saveCardInfo() {
        if (isNeedResult) {//需要回传数据时，发送识别结果并关闭识别页面
            // Posts the result to listeners and closes both the recognition screen and this one.
            EventBusUtils.postEvent(mIdInfoBean);
            ActivityUtils.finishActivity(IdentityRecognizeActivity.class);
            ActivityUtils.finishActivity(PhotoActivity.class);
        } else {
            String hotelId = String.valueOf(UserCenter.getInstance(this).getLoginHotelBean().id);
            String userId = String.valueOf(UserCenter.getInstance(this).getUserInfoBean().id);
            // The screen stays open until onSaveInfoState reports back and calls finish.
            getPresenter().saveCardInfo(hotelId, userId, mIdInfoBean);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.tv_photo_sure) {
            // The bitmap is the container view as drawn on screen, not the original gallery file.
            Bitmap bitmap = BitmapUtils.getViewBp(findViewById(R.id.ll_pic_container));
            sendIdCard(bitmap);
        } else if (view.getId() == R.id.iv_question) {
            showCardDescDialog(1);
        }
    }


    @Override
    public void onGetCardInfoSuccess(IdInfoBean bean) {
        mIdInfoBean = bean;
        //隐藏加载框
        onCompleted(2);

        // success is compared as the string "false"; any other value, including null, counts as
        // success.
        if (bean == null || "false".equals(bean.success)) {//识别结果为失败
            showCardDescDialog(2);
        } else {
            showCardInfoDialog(mIdInfoBean.name, mIdInfoBean.num);
        }
    }

    /**
     * 获取识别信息的接口失败
     */
    @Override
    public void onGetFailInfo() {
        onCompleted(2);
        showCardDescDialog(2);
    }

    /**
     * 保存证件信息成功或失败
     */
    @Override
    public void onSaveInfoState(int code) {
        // Only code 1 counts as success; either way the screen finishes after the toast.
        if (code == 1) {
            ToastUtils.showShort(getResources().getString(R.string.operation_success));
        } else {
            ToastUtils.showShort(getResources().getString(R.string.operation_fail));
        }
        finish();
    }

}

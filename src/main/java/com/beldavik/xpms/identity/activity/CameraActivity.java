/*
 * Hosts CameraFragment for taking an ID card photo inside the MVP base activity. startActivity
 * puts the Need_Result flag into the intent extras; initData reads it back and initView passes it
 * to the fragment. The fragment gets the real value only if the base class calls initData before
 * initView. The title bar adds a question icon whose click, routed through onWidgetClick, opens
 * CardDescDialog with type 1. The view callbacks (showProgress, onCompleted, onError) are left
 * empty.
 */
package com.beldavik.xpms.identity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdarex.common.customview.CardDescDialog;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.beldavik.xpms.identity.R;
import com.beldavik.xpms.identity.presenter.IdentityRecognizePresenter;
import com.beldavik.xpms.identity.view.IIdentityView;

/**
 * desc   : 自定义相机页面
 */

public class CameraActivity extends MvpBaseActivity<IIdentityView, IdentityRecognizePresenter> {

    /**
     * Stays false when the extra is missing, because getBoolean defaults to false.
     */
    private boolean isNeedResult = false;

    public static void startActivity(Context activity,boolean needResult) {
        Intent intent =  new Intent(activity, CameraActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one initData reads; PhotoActivity uses the lower-case key
        // "need_result", so the two screens' extras are not interchangeable.
        bundle.putBoolean("Need_Result",needResult);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public IdentityRecognizePresenter createPresenter() {
        return new IdentityRecognizePresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        //启动相机
        CameraFragment cameraFragment = CameraFragment.newInstance();
        cameraFragment.setNeedResult(isNeedResult);
        // replace leaves this fragment as the only one in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, cameraFragment)
                .commit();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        isNeedResult = bundle.getBoolean("Need_Result");
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mCommonTitleBar.setCenterTextView(getResources().getString(R.string.identity_id_card_face));
        mCommonTitleBar.setLeftTextView(getResources().getString(R.string.str_back));
        mCommonTitleBar.hideBottomLine();
        // Inflating with a null parent ignores the layout params on the root of view_right_card.
        View viewRight = LayoutInflater.from(this).inflate(R.layout.view_right_card, null, false);
        // The activity is the listener; the base class routes the click to onWidgetClick.
        viewRight.findViewById(R.id.iv_question).setOnClickListener(this);
        mCommonTitleBar.setRightView(viewRight);
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.iv_question) {
            showCardDescDialog();
        }
    }

    private void showCardDescDialog() {
        // Type 1 matches the dialog PhotoActivity shows from the same question icon.
        CardDescDialog cardDescDialog = new CardDescDialog(this, 1);
        cardDescDialog.show();
    }

}

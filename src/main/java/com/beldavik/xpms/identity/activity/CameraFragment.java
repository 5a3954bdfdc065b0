package com.beldavik.xpms.identity.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixdarex.common.bean.idcard.IdInfoBean;
import com.ixdarex.common.customview.CardDescDialog;
import com.ixdarex.common.customview.CardInfoDialog;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.ToastUtils;
import com.beldavik.xpms.identity.R;
import com.beldavik.xpms.identity.presenter.IdentityRecognizePresenter;
import com.beldavik.xpms.identity.view.IIdentityView;

import java.io.IOException;

/**
 * desc   : 相机预览, 拍下身份证正面后提交识别, 识别结果确认后保存或回传 (同 PhotoActivity)
 */
public class CameraFragment extends Fragment implements IIdentityView, SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA = 102;

    private boolean isNeedResult = false;
    private boolean isPermissionRequested = false;
    private boolean isTakingPicture = false;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private IdentityRecognizePresenter mPresenter;
    private IdInfoBean mIdInfoBean;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    public void setNeedResult(boolean needResult) {
        isNeedResult = needResult;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.surface_view);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> takePicture());
        mPresenter = new IdentityRecognizePresenter(requireContext());
        mPresenter.attachView(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!isPermissionRequested) {
            isPermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.showShort(getString(R.string.identity_open_camera_setting));
            }
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            ToastUtils.showShort(getString(R.string.identity_open_camera_fail));
            return;
        }
        startPreview();
    }

    private void startPreview() {
        isTakingPicture = false;
        if (mCamera == null || mHolder.getSurface() == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            ToastUtils.showShort(getString(R.string.identity_open_camera_fail));
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            openCamera();
            return;
        }
        if (isTakingPicture) {
            return;
        }
        isTakingPicture = true;
        // The JPEG the camera hands back is sent as it is, Base64-encoded.
        mCamera.takePicture(null, null, (data, camera) -> {
            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
            String hotelId = String.valueOf(UserCenter.getInstance(requireContext()).getLoginHotelBean().id);
            mPresenter.sendIdCard(hotelId, base64);
        });
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void showProgress(int code) {
        ((CameraActivity) requireActivity()).showProgressHUD(code);
    }

    @Override
    public void onCompleted(int code) {
        ((CameraActivity) requireActivity()).dismissProgressHUD(code);
    }

    @Override
    public void onError(Throwable e, int code) {
        onCompleted(code);
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
        startPreview();
    }

    @Override
    public void onGetCardInfoSuccess(IdInfoBean cardInfo) {
        mIdInfoBean = cardInfo;
        onCompleted(2);
        if (cardInfo == null || "false".equals(cardInfo.success)) {
            showCardDescDialog();
        } else {
            CardInfoDialog cardInfoDialog = new CardInfoDialog(requireContext());
            cardInfoDialog.setOnCardInfoOptClickListener(new CardInfoDialog.OnCardInfoOptClickListener() {
                @Override
                public void onClickLeft() {
                    startPreview();
                }

                @Override
                public void onClickRight() {
                    saveCardInfo();
                }
            });
            cardInfoDialog.setData(cardInfo.name, cardInfo.num);
            cardInfoDialog.show();
        }
    }

    @Override
    public void onGetFailInfo() {
        onCompleted(2);
        showCardDescDialog();
    }

    @Override
    public void onSaveInfoState(int code) {
        if (code == 1) {
            ToastUtils.showShort(getString(R.string.operation_success));
        } else {
            ToastUtils.showShort(getString(R.string.operation_fail));
        }
        requireActivity().finish();
    }

    private void showCardDescDialog() {
        CardDescDialog cardDescDialog = new CardDescDialog(requireContext(), 2);
        cardDescDialog.setOnCardDescOptClickListener(new CardDescDialog.OnCardDescOptClickListener() {
            @Override
            public void onClickClose() {
            }

            @Override
            public void onClickRepeat() {
                startPreview();
            }
        });
        cardDescDialog.show();
    }

    private void saveCardInfo() {
        if (isNeedResult) {//需要回传数据时，发送识别结果并关闭识别页面
            EventBusUtils.postEvent(mIdInfoBean);
            ActivityUtils.finishActivity(IdentityRecognizeActivity.class);
            ActivityUtils.finishActivity(CameraActivity.class);
        } else {
            String hotelId = String.valueOf(UserCenter.getInstance(requireContext()).getLoginHotelBean().id);
            String userId = String.valueOf(UserCenter.getInstance(requireContext()).getUserInfoBean().id);
            mPresenter.saveCardInfo(hotelId, userId, mIdInfoBean);
        }
    }
}

package com.huantansheng.easyphotos.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.ad.AdListener;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.adapter.AlbumItemsAdapter;
import com.huantansheng.easyphotos.ui.adapter.PhotosAdapter;
import com.huantansheng.easyphotos.ui.widget.ConfirmTipDialog;
import com.huantansheng.easyphotos.utils.Color.ColorUtils;
import com.huantansheng.easyphotos.utils.String.StringUtils;
import com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.huantansheng.easyphotos.utils.media.MediaUtils;
import com.huantansheng.easyphotos.utils.media.UriUtils;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.huantansheng.easyphotos.utils.settings.SettingsUtils;
import com.huantansheng.easyphotos.utils.system.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EasyPhotosNewActivity extends AppCompatActivity implements AlbumItemsAdapter.OnClickListener, PhotosAdapter.OnClickListener,
        AdListener, View.OnClickListener {


    /**
     * Launchers for an Activity, a platform Fragment and an AndroidX Fragment; the picked photos
     * come back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosNewActivity.class), requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), EasyPhotosNewActivity.class), requestCode);
    }

    public static void start(androidx.fragment.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), EasyPhotosNewActivity.class), requestCode);
    }

    private RecyclerView rvPhotos;
    private RecyclerView rvAlbumItems;

    private RelativeLayout rootViewAlbumItems;
    private AnimatorSet setShow, setHide;


    private GridLayoutManager gridLayoutManager;
    private AlbumItemsAdapter albumItemsAdapter;
    private PhotosAdapter photosAdapter;
    private ArrayList<Object> photoList = new ArrayList<>();
    private ArrayList<Object> albumItemList = new ArrayList<>();
    private AlbumModel albumModel;


    private RelativeLayout permissionView;
    private TextView completeTv, previewTv, cancelTv, tvPermission;
    private LinearLayout galleryLl;
    private TextView galleryNameTv;
    private ImageView galleryPicIv;
    private ConfirmTipDialog confirmTipDialog;
    private File mTempImageFile;
    private String mTempPath;
    private ArrayList<Photo> resultList = new ArrayList<>();


    private int currAlbumItemIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content view is inflated.
        hideStatusBar();
        setContentView(R.layout.activity_easy_photos_new);

        hideActionBar();
        adaptationStatusBar();
        // Album browsing needs an image engine; only camera-only mode may start without one.
        if (!Setting.onlyStartCamera && Setting.imageEngine == null) {
            this.finish();
            return;
        }

        initSomeViews();

        // When permissions are still missing they are requested here, and
        // onRequestPermissionsResult continues the flow.
        if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
            hasPermissions();
        }


    }

    private void adaptationStatusBar() {
        int uiColor = getWindow().getStatusBarColor();
        // A status bar colour of 0 falls back to colorPrimaryDark; on a white bar the status icons
        // are made dark so they stay visible.
        if (uiColor == 0) {
            uiColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        }
        if (ColorUtils.isWhiteColor(uiColor)) {
            SystemUtils.getInstance().setStatusDark(this, true);
        }
    }


    private void initSomeViews() {
        permissionView = findViewById(R.id.rl_permissions_view);
        tvPermission = findViewById(R.id.tv_permission);
        completeTv = findViewById(R.id.complete_tv);
        previewTv = findViewById(R.id.preview_tv);
        galleryLl = findViewById(R.id.gallery_ll);
        galleryNameTv = findViewById(R.id.gallery_name_tv);
        galleryPicIv = findViewById(R.id.gallery_iv);
        rootViewAlbumItems = findViewById(R.id.root_view_album_items);
        rvAlbumItems = findViewById(R.id.rv_album_items);
        cancelTv = findViewById(R.id.cancel_tv);

        setClick(galleryLl, cancelTv, completeTv, previewTv);
    }

    private void hasPermissions() {
        // Camera-only mode skips the album scan and opens the camera at once.
        if (Setting.onlyStartCamera) {
            launchCamera(11);
            return;
        }
        permissionView.setVisibility(View.GONE);

        // Clears the previous model so a new scan is started; the scan callback is posted to the
        // UI thread because initView touches views.
        AlbumModel.clear();
        albumModel = AlbumModel.getInstance(EasyPhotosNewActivity.this, new AlbumModel.CallBack() {
            @Override
            public void onAlbumWorkedCallBack() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAlbumWorkedDo();
                    }
                });
            }
        });
    }


    /**
     * Protected so a subclass can change the requested permissions; camera and both storage
     * permissions are asked for together.
     */
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                hasPermissions();
            }

            @Override
            public void onShouldShow() {
                tvPermission.setText(R.string.permissions_again_easy_photos);
                permissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionUtil.checkAndRequestPermissionsInActivity(EasyPhotosNewActivity.this, getNeedPermissions())) {
                            hasPermissions();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void onFailed() {
                tvPermission.setText(R.string.permissions_die_easy_photos);
                permissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsUtils.startMyApplicationDetailsForResult(EasyPhotosNewActivity.this, getPackageName());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }


    private void launchCamera(int requestCode) {
        if (TextUtils.isEmpty(Setting.fileProviderAuthority)) {
            throw new RuntimeException("AlbumBuilder : 请执行 setFileProviderAuthority()方法");
        }

        if (!cameraIsCanUse()) {
            permissionView.setVisibility(View.VISIBLE);
            tvPermission.setText(R.string.permissions_die_easy_photos);
            permissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsUtils.startMyApplicationDetailsForResult(EasyPhotosNewActivity.this, getPackageName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        toAndroidCamera(requestCode);
    }


    private void toAndroidCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {


            Uri imageUri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                createCameraTempImageFile();
                if (mTempImageFile != null && mTempImageFile.exists()) {

                    // From N on: API 24 and up get a content URI from FileProvider,
                    // API 23 and below a file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // This authority is taken from Setting.fileProviderAuthority; the
                        // manifest provider must declare this exact name.
                        String authority = Setting.fileProviderAuthority;
                        imageUri = FileProvider.getUriForFile(this, authority, mTempImageFile);
                    } else {
                        imageUri = Uri.fromFile(mTempImageFile);
                    }
                } else {
                    Toast.makeText(this, R.string.camera_temp_file_error_easy_photos, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                imageUri = MediaUtils.createImageUri(getApplicationContext());
                if (imageUri == null) {
                    Toast.makeText(this, R.string.camera_temp_file_error_easy_photos, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resolving the MediaStore URI back to a path keeps mTempImageFile set on API 29+
                // too, so the existence check, rename and Photo creation after capture work the
                // same on both branches.
                final String imageFilePath = UriUtils.getPathByUri(this, Uri.parse(imageUri.toString()));
                mTempImageFile = new File(imageFilePath);
            }
            // Kept separately from mTempImageFile, which the rename in onCameraResult may replace;
            // onDestroy passes this path to MediaUtils.deleteImage.
            mTempPath = mTempImageFile.getAbsolutePath();


            // Lets the camera app use the output URI that is passed with the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, requestCode);
        } else {

            Toast.makeText(this, R.string.msg_no_camera_easy_photos, Toast.LENGTH_SHORT).show();
        }
    }

    private void createCameraTempImageFile() {
        // Prefers DCIM/Camera, then falls back in order to the app's external files folder, its
        // internal files folder and finally its data cache folder.
        File tempImageFolder = new File(Environment.getExternalStorageDirectory(),
                File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator);
        if (!tempImageFolder.exists() || !tempImageFolder.isDirectory()) {
            if (!tempImageFolder.mkdirs()) {
                tempImageFolder = getExternalFilesDir(null);
                if (tempImageFolder == null || !tempImageFolder.exists()) {
                    tempImageFolder = getFilesDir();
                    if (tempImageFolder == null || !tempImageFolder.exists()) {
                        tempImageFolder = new File(File.separator
                                + "data" + File.separator
                                + "data" + File.separator
                                + getPackageName() + File.separator + "cache" + File.separator);
                        if (!tempImageFolder.exists()) {
                            tempImageFolder.mkdirs();
                        }
                    }
                }
            }
        }
        try {
            // On failure the field is set to null, which makes toAndroidCamera show the temp-file
            // error and return.
            mTempImageFile = File.createTempFile("IMG", ".jpg", tempImageFolder);
        } catch (IOException e) {
            e.printStackTrace();
            mTempImageFile = null;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled before resultCode is looked at, so the permission check reruns whatever result
        // comes back.
        if (requestCode == 14) {
            if (PermissionUtil.checkAndRequestPermissionsInActivity(this, getNeedPermissions())) {
                hasPermissions();
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (11 == requestCode) {
                if (mTempImageFile != null && mTempImageFile.exists()) {
                    onCameraResult();
                } else {
                    throw new RuntimeException("EasyPhotos拍照保存的图片不存在");
                }
            } else if (13 == requestCode) {
                // True when the user finished in preview; otherwise the selection may have changed
                // there and the grid and done label are refreshed.
                boolean clickDone = data.getBooleanExtra("keyOfPreviewClickDone", false);
                if (clickDone) {
                    done();
                } else {
                    photosAdapter.change();
                    processOriginalMenu();
                    shouldShowMenuDone();
                }
            } else if (16 == requestCode) {
                // A single Photo returned under keyOfEasyPhotosResult is added the same way as a
                // camera capture.
                Photo newPhoto = data.getParcelableExtra("keyOfEasyPhotosResult");
                addNewPhoto(newPhoto);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (11 == requestCode) {
                // Repeats the delete until it succeeds; the field is cleared only on a successful
                // delete, which ends the loop.
                while (mTempImageFile != null && mTempImageFile.exists()) {
                    boolean result = mTempImageFile.delete();
                    if (result) {
                        mTempImageFile = null;
                    }
                }

                // In camera-only mode cancelling the camera also closes this screen.
                if (Setting.onlyStartCamera) {
                    finish();
                }
            } else if (13 == requestCode) {
                processOriginalMenu();
            }
        }
    }

    private void addNewPhoto(Photo newPhoto) {
        MediaScannerConnectionUtils.refresh(this, newPhoto.path);
        newPhoto.selectedOriginal = Setting.selectedOriginal;
        if (Setting.onlyStartCamera || albumModel.getAlbumItems().isEmpty()) {
            Result.addPhoto(newPhoto);
            done();
            return;
        }

        String allName = getString(R.string.selector_folder_all_easy_photos);
        // The new photo is put first both in the all-photos album and in its own folder album,
        // which addAlbumItem creates when the folder is not yet known.
        albumModel.album.getAlbumItem(allName).addImageItem(0, newPhoto);
        String folderFilePath = new File(newPhoto.path).getParentFile().getAbsolutePath();
        String folderName = StringUtils.getLastPathSegment(folderFilePath);
        albumModel.album.addAlbumItem(folderName, folderFilePath, newPhoto.path);
        albumModel.album.getAlbumItem(folderName).addImageItem(0, newPhoto);

        albumItemList.clear();
        albumItemList.addAll(albumModel.getAlbumItems());
        if (Setting.hasAlbumItemsAd()) {
            // With fewer than three folders the ad goes before the last folder (2 folders gives
            // index 1); with three or more it always sits at index 2.
            int adIndex = (albumItemList.size() < 3) ? albumItemList.size() - 1 : 2;
            albumItemList.add(adIndex, Setting.albumItemsAdView);
        }
        albumItemsAdapter.notifyDataSetChanged();

        // A single-pick setting replaces the selection with the new photo. At the limit the dialog
        // is shown and the photo is not selected, though it was still added to the albums above.
        if (Setting.count == 1) {
            Result.clear();
            Result.addPhoto(newPhoto);
        } else if (Result.count() >= Setting.count) {
            showConfirmNumDialog();
        } else {
            Result.addPhoto(newPhoto);
        }


        rvAlbumItems.scrollToPosition(0);
        albumItemsAdapter.setSelectedPosition(0);
        updatePhotos(0);
        galleryNameTv.setText(albumModel.getAlbumItems().get(0).name);
        shouldShowMenuDone();
    }


    private void showConfirmNumDialog() {
        confirmTipDialog = new ConfirmTipDialog(this);
        confirmTipDialog.setTitle(getResources().getString(R.string.selector_reach_max_image_hint_easy_photos, Setting.count));
        confirmTipDialog.show();
    }


    private void onCameraResult() {
        // Gives the capture a timestamped name of the form IMG_yyyyMMdd_HHmmss.jpg in the temp
        // file's folder.
        String newFileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date()));
        File file = new File(mTempImageFile.getParentFile(), newFileName);
        // If that name is already taken, as with two captures in the same second, or the rename
        // fails, the temp name is kept.
        if (!file.exists()) {
            boolean success = mTempImageFile.renameTo(file);
            if (success) {
                mTempImageFile = file;
            }
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size and MIME type from the file header; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);

        Photo newPhoto = new Photo(mTempImageFile.getName(), mTempImageFile.getAbsolutePath(),
                mTempImageFile.lastModified() / 1000, options.outWidth, options.outHeight, mTempImageFile.length(), options.outMimeType);
        mTempPath = null;
        addNewPhoto(newPhoto);


    }


    private void onAlbumWorkedDo() {
        initView();

    }


    private void initView() {
        // With no albums the picker cannot show anything; it opens the camera if that is enabled
        // and otherwise closes.
        if (albumModel.getAlbumItems().isEmpty()) {
            Toast.makeText(this, R.string.no_photos_easy_photos, Toast.LENGTH_LONG).show();
            if (Setting.isShowCamera) {
                launchCamera(11);
            } else {
                this.finish();
            }
            return;
        }

        EasyPhotos.setAdListener(this);
        rvPhotos = findViewById(R.id.recyclerview);
        ((SimpleItemAnimator) rvPhotos.getItemAnimator()).setSupportsChangeAnimations(false);
        photoList.clear();
        photoList.addAll(albumModel.getCurrAlbumItemPhotos(0));
        // Position 0 of the photo list always holds Setting.photosAdView, so photos start at
        // position 1.
        photoList.add(0, Setting.photosAdView);
        photosAdapter = new PhotosAdapter(this, photoList, this);
        photosAdapter.setOnOptCameraListener(new PhotosAdapter.OnOptCameraListener() {
            @Override
            public void onClickCamera() {
                if (Result.count() >= Setting.count) {
                    showConfirmNumDialog();
                } else {
                    launchCamera(11);
                }
            }
        });
        // Four columns in the photo grid.
        gridLayoutManager = new GridLayoutManager(this, 4);
        rvPhotos.setLayoutManager(gridLayoutManager);
        rvPhotos.setAdapter(photosAdapter);


        initAlbumItems();
        shouldShowMenuDone();
        // currAlbumItemIndex is 0 here unless it was changed earlier, so the first album's name is
        // shown.
        galleryNameTv.setText(albumModel.getAlbumItems().get(currAlbumItemIndex).name);


    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    private void initAlbumItems() {
        albumItemList.clear();
        albumItemList.addAll(albumModel.getAlbumItems());
        albumItemsAdapter = new AlbumItemsAdapter(this, albumItemList, 0, this);
        rvAlbumItems.setLayoutManager(new LinearLayoutManager(this));
        rvAlbumItems.setAdapter(albumItemsAdapter);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.gallery_ll == viewId) {
            if (rootViewAlbumItems.getVisibility() == View.GONE) {
                showAlbumItems(true);
            } else {
                showAlbumItems(false);
            }
        } else if (R.id.cancel_tv == viewId) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (R.id.complete_tv == viewId) {
            done();
        } else if (R.id.preview_tv == viewId) {
            // Preview opens only with at least one selected photo.
            if (!Result.isEmpty())
                PreviewNewActivity.start(this, -1, 0);
            else {
                Toast.makeText(this, getString(R.string.photo_result_is_null), Toast.LENGTH_SHORT).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void done() {
        Intent intent = new Intent();
        // An empty selection returns without setting a result or finishing.
        Result.processOriginal();
        resultList.addAll(Result.photos);
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        // The result is delivered three ways: Photo objects, plain paths, and the original-image
        // flag.
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resultList);
        ArrayList<String> resultPaths = new ArrayList<>();
        for (Photo photo : resultList) {
            resultPaths.add(photo.path);
        }
        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", resultPaths);
        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", Setting.selectedOriginal);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showAlbumItems(boolean show) {
        // Animators are created on first use.
        if (setShow == null || setHide == null) {
            newAnimators();
        }
        if (show) {
            // Made visible before the fade-in starts so the alpha change can be seen.
            rootViewAlbumItems.setVisibility(View.VISIBLE);
            galleryPicIv.setImageResource(R.mipmap.arrow_up);
            galleryPicIv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.easy_FF457FDF)));
            setShow.start();
        } else {
            setHide.start();
        }
    }

    private void newAnimators() {
        newHideAnim();
        newShowAnim();
    }

    private void newShowAnim() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rootViewAlbumItems, "alpha", 0f, 1f);
        setShow = new AnimatorSet();
        setShow.setDuration(300);
        setShow.setInterpolator(new AccelerateDecelerateInterpolator());
        setShow.play(fadeIn);
    }

    private void newHideAnim() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rootViewAlbumItems, "alpha", 1f, 0f);
        setHide = new AnimatorSet();
        setHide.setDuration(200);
        setHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only when the fade-out ends; until then the list counts as visible, so
                // another tap on the gallery header starts the hide again.
                rootViewAlbumItems.setVisibility(View.GONE);
                galleryPicIv.setImageResource(R.mipmap.arrow_down);
                galleryPicIv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(EasyPhotosNewActivity.this, R.color.easy_FF457FDF)));
            }
        });
        setHide.setInterpolator(new AccelerateInterpolator());
        setHide.play(fadeOut);
    }


    @Override
    public void onAlbumItemClick(int position, int albumItemIndex) {
        updatePhotos(albumItemIndex);
        showAlbumItems(false);
        galleryNameTv.setText(albumModel.getAlbumItems().get(albumItemIndex).name);
    }


    private void updatePhotos(int position) {
        // Stored so that onPhotoClick can tell the preview which album the photo index belongs to.
        currAlbumItemIndex = position;
        photoList.clear();
        photoList.addAll(albumModel.getCurrAlbumItemPhotos(position));
        // Keeps the ad at position 0 after switching albums, as in initView.
        photoList.add(0, Setting.photosAdView);
        photosAdapter.change();
        rvPhotos.scrollToPosition(0);
    }


    private void shouldShowMenuDone() {
        // With nothing selected the done button shows its plain label at half opacity; otherwise
        // it shows the selected count against Setting.count.
        if (Result.isEmpty()) {
            completeTv.setText(getString(R.string.photo_complete));
            completeTv.setAlpha(0.5f);
        } else {
            completeTv.setText(
                    getString(R.string.selector_action_done_easy_photos, Result.count(), Setting.count));
            completeTv.setAlpha(1f);
        }
    }


    @Override
    public void onPhotoClick(int position, int photoIndex) {
        PreviewNewActivity.start(this, currAlbumItemIndex, photoIndex);

    }


    @Override
    public void onSelectorOutOfMax() {
        showConfirmNumDialog();
    }

    @Override
    public void onSelectorChanged() {
        shouldShowMenuDone();
    }

    public void processSecondMenu() {

    }

    private void processOriginalMenu() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmTipDialog != null && confirmTipDialog.isShowing()) {
            confirmTipDialog.dismiss();
            confirmTipDialog = null;
        }

        MediaUtils.deleteImage(getApplicationContext(), mTempPath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 广告加载成功，并刷新UI
     */
    @Override
    public void onPhotosAdLoaded() {
        // Ad callbacks are posted to the UI thread before the adapter is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photosAdapter.change();
            }
        });
    }

    @Override
    public void onAlbumItemsAdLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    private void setClick(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void setClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    public boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Probes the default camera by opening it and round-tripping its parameters; any
            // exception means it is unusable. Without a back-facing camera open() returns null,
            // the following call throws, and the result is false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // Release only runs when open() succeeded; the result already recorded is returned even if
        // release throws.
        if (mCamera == null) {
            return canUse;
        }
        try {
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
            return canUse;
        }
        return canUse;
    }

}

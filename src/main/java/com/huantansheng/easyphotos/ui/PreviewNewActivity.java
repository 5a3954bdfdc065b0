/*
 * Shows a full-screen horizontal pager of photos, either the current selection or one album's
 * photos, and lets the user select or deselect the photo in view. On creation it reads an album
 * index and a start page from the launching intent and fills a local photo list. It then builds a
 * RecyclerView paged by a PagerSnapHelper. A scroll listener keeps lastPosition on the settled
 * page, and the selector badge, the selection toggle and the done counter all read that index.
 * Selection changes go straight into the shared Result store, capped at Setting.count, with a
 * separate path when only one photo may be chosen. The activity finishes with a result intent
 * whose done flag tells the caller whether the user confirmed or just left.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.adapter.PreviewPhotosAdapter;
import com.huantansheng.easyphotos.ui.widget.ConfirmTipDialog;
import com.huantansheng.easyphotos.utils.Color.ColorUtils;
import com.huantansheng.easyphotos.utils.system.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PreviewNewActivity extends AppCompatActivity implements PreviewPhotosAdapter.OnClickListener, View.OnClickListener, PreviewFragment.OnPreviewFragmentClickListener {
    private static final int UI_ANIMATION_DELAY = 300;
    private RecyclerView rvPhotos;
    private PreviewPhotosAdapter adapter;
    private LinearLayout selectLl;
    private TextView selectTv;
    private TextView completeTv;
    private ImageView backIv;
    private ConfirmTipDialog confirmTipDialog;
    /**
     * 首次点击的图片索引
     */
    private int index;
    private LinearLayoutManager lm;
    private PagerSnapHelper snapHelper;
    View decorView;
    private boolean mVisible;
    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Removal of status and navigation bar
            SystemUtils.getInstance().systemUiHide(PreviewNewActivity.this, decorView);
        }
    };

    /**
     * Pager contents that adapter positions index into; addAll stores the same Photo references
     * the album or Result hold, so flipping selected here is seen through those too.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Handed back on back press; stays 0 (RESULT_CANCELED) until the selector is touched, after
     * which it is RESULT_OK so the caller knows the selection may have changed.
     */
    private int resultCode = 0;
    /**
     * Adapter position of the page currently at rest; the selector reads and writes the photo at
     * this index.
     */
    private int lastPosition = 0;
    /**
     * Both initialisers run once, when the activity is constructed; afterwards updateSelector
     * keeps unable in step as photos are added or removed.
     */
    private boolean isSingle = (Setting.count == 1);
    private boolean unable = Result.count() == Setting.count;

    /**
     * Opens the preview for a result with request code 13; an albumItemIndex of -1 previews
     * Result.photos instead of an album, and photoIndex is the page to open on.
     */
    public static void start(Activity act, int albumItemIndex, int photoIndex) {
        Intent intent = new Intent(act, PreviewNewActivity.class);
        intent.putExtra("keyOfPreviewAlbumItemIndex", albumItemIndex);
        intent.putExtra("keyOfPreviewPhotoIndex", photoIndex);
        act.startActivityForResult(intent, 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideStatusBar();
        setContentView(R.layout.activity_preview_new);
        hideActionBar();

        adaptationStatusBar();

        // Without the album model there is nothing to page through, so the activity closes before
        // initData dereferences AlbumModel.instance.
        if (AlbumModel.instance == null) {
            finish();
            return;
        }
        initData();
        initView();
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
    }

    private void hideStatusBar() {
        Window windows = getWindow();
        windows.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A reported status bar color of 0 falls back to the theme's colorPrimaryDark; if the
     * resulting color counts as white, the status bar icons switch to dark so they stay visible.
     */
    private void adaptationStatusBar() {
        Window windows = getWindow();
        int statusBarColor = windows.getStatusBarColor();
        if (statusBarColor == 0) {
            statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        }
        if (ColorUtils.isWhiteColor(statusBarColor)) {
            SystemUtils.getInstance().setStatusDark(this, true);
        }
    }

    private void initData() {
        Intent intentData = getIntent();
        int albumItemIndex = intentData.getIntExtra("keyOfPreviewAlbumItemIndex", 0);
        photos.clear();
        if (albumItemIndex == -1) {
            photos.addAll(Result.photos);//预览Result.photos里的图片
        } else {
            photos.addAll(AlbumModel.instance.getCurrAlbumItemPhotos(albumItemIndex));//预览当前相册的图片
        }
        //首次点击预览的图片
        index = intentData.getIntExtra("keyOfPreviewPhotoIndex", 0);
        // Starting lastPosition at the opening page lets the toggleSelector call during view setup
        // show that photo's state.
        lastPosition = index;
        mVisible = true;
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Leaving this way never confirms: the done flag is false, and the code is 0 unless the
     * selector was used.
     */
    private void doBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("keyOfPreviewClickDone", false);
        setResult(resultCode, returnIntent);
        finish();
    }

    @Override
    public void onPreviewPhotoClick(int position) {

    }

    @Override
    public void onPhotoClick() {

    }

    @Override
    public void onPhotoScaleChanged() {

    }

    private void initView() {
        selectTv = findViewById(R.id.tv_selector);
        completeTv = findViewById(R.id.complete_tv);
        selectLl = findViewById(R.id.ll_selector);
        backIv = findViewById(R.id.back_iv);

        selectLl.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // initRecyclerView calls toggleSelector, which writes selectTv and completeTv, so those
        // views must be looked up first.
        initRecyclerView();

        shouldShowMenuDone();
    }

    private void initRecyclerView() {
        rvPhotos = findViewById(R.id.rv_photos);

        adapter = new PreviewPhotosAdapter(this, photos, this);
        lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvPhotos.setLayoutManager(lm);
        rvPhotos.setAdapter(adapter);
        rvPhotos.scrollToPosition(index);

        toggleSelector();

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPhotos);

        rvPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int half = rvPhotos.getHeight() / 2;
                        // snap targets for two forward flings; equal once the pager has come to rest
                        int p1 = snapHelper.findTargetSnapPosition(lm, 1, half);
                        int p2 = snapHelper.findTargetSnapPosition(lm, rvPhotos.getWidth() - 1, half);

                        if (p1 == p2) {
                            // A forward fling targets the page after the settled one, so
                            // subtracting 1 gives the page in view; resting on page 4, both probes
                            // return 5 and newPosition is 4.
                            int newPosition = p1 - 1;
                            // Settling back onto the same page leaves the badge and the zoom
                            // untouched.
                            if (lastPosition == newPosition) {
                                break;
                            }
                            lastPosition = newPosition;
                            View v = snapHelper.findSnapView(lm);
                            // The badge and counter are refreshed before the snap view is checked,
                            // so the early return below still leaves them matching the new page.
                            toggleSelector();

                            if (v == null) {
                                return;
                            }
                            PreviewPhotosAdapter.PreviewPhotosViewHolder vh = (PreviewPhotosAdapter.PreviewPhotosViewHolder) rvPhotos.getChildViewHolder(v);
                            if (vh != null) {
                                // If the page now in view was left zoomed, it is animated back to
                                // scale 1.0.
                                if (null != vh.ivPhoto && vh.ivPhoto.getScale() != 1.0f) {
                                    vh.ivPhoto.setScale(1.0f, true);
                                }
                            }


                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirming returns RESULT_OK with the done flag true, whatever resultCode holds.
        if (R.id.complete_tv == v.getId()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("keyOfPreviewClickDone", true);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else if (R.id.back_iv == v.getId()) {
            doBack();
        } else if (R.id.ll_selector == v.getId()) {
            updateSelector();
        }
        if (R.id.iv_back == v.getId()) {
            doBack();
        } else if (R.id.tv_selector == v.getId()) {
            updateSelector();
        } else if (R.id.iv_selector == v.getId()) {
            updateSelector();
        } else if (R.id.tv_original == v.getId()) {
            // When the original-size option is disabled, the configured hint is shown and the
            // click is tracked here, because the return skips the tracking call at the end.
            if (!Setting.originalMenuUsable) {
                Toast.makeText(PreviewNewActivity.this, Setting.originalMenuUnusableHint, Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Setting.selectedOriginal = !Setting.selectedOriginal;
            processOriginalMenu();
        } else if (R.id.tv_done == v.getId()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("keyOfPreviewClickDone", true);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void processOriginalMenu() {

    }

    /**
     * A selected photo gets a filled badge with its selection number from Result; an unselected
     * one gets the empty badge and no text.
     */
    private void toggleSelector() {
        // photos must contain lastPosition; an empty list or an out-of-range start index throws
        // here.
        if (photos.get(lastPosition).selected) {
            String selectorText = Result.getSelectorNumber(photos.get(lastPosition));
            selectTv.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            selectTv.setText(selectorText);
        } else {
            selectTv.setBackgroundResource(R.drawable.unselected);
            selectTv.setText(null);
        }
        shouldShowMenuDone();
    }

    private void updateSelector() {
        // Any touch on the selector marks the result as changed, even one that ends in the
        // max-count dialog.
        resultCode = RESULT_OK;
        Photo selectPhoto = photos.get(lastPosition);
        if (isSingle) {
            singleSelector(selectPhoto);
            return;
        }
        // unable means the selection is full, so only removal is allowed. With Setting.count 3 and
        // 3 chosen, tapping a chosen photo removes it and reopens selection, while tapping an
        // unchosen one shows the dialog.
        if (unable) {// 已达到最大选择数的状态
            if (selectPhoto.selected) {
                Result.removePhoto(selectPhoto);
                if (unable) {
                    unable = false;
                }
                toggleSelector();
            } else {
                showConfirmNumDialog();
            }
        } else {
            // Below the limit the flag flips first and Result follows it; an add that brings
            // Result.count() up to Setting.count sets unable, so the next tap on an unselected
            // photo hits the dialog.
            selectPhoto.selected = !selectPhoto.selected;
            if (selectPhoto.selected) {
                Result.addPhoto(selectPhoto);
                if (Result.count() == Setting.count) {
                    unable = true;
                }
            } else {
                Result.removePhoto(selectPhoto);
                if (unable) {
                    unable = false;
                }
            }
            toggleSelector();
        }
    }

    /**
     * Single mode keeps at most one photo in Result: tapping the chosen photo clears it, and
     * tapping another removes the one at index 0 and adds the new one.
     */
    private void singleSelector(Photo photo) {
        if (!Result.isEmpty()) {
            // Photos are matched by path, not by object identity.
            if (Result.getPhotoPath(0).equals(photo.path)) {// 取消单选选中图片
                Result.removePhoto(photo);
                toggleSelector();
            } else {// 取消已选中的单选，选中另一张
                Result.removePhoto(0);
                Result.addPhoto(photo);
                toggleSelector();
            }
        } else {// 首次选择图片
            Result.addPhoto(photo);
            toggleSelector();
        }
    }

    /**
     * An empty selection shows the plain label at half alpha; otherwise the label carries the
     * count, so 2 selected formats photo_complete_num with "2" at full alpha.
     */
    private void shouldShowMenuDone() {
        if (Result.isEmpty()) {
            completeTv.setText(getString(R.string.photo_complete));
            completeTv.setAlpha(0.5F);
        } else {
            completeTv.setText(getString(R.string.photo_complete_num, String.valueOf(Result.count())));
            completeTv.setAlpha(1.0F);
        }
    }

    private void setClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each call builds a new dialog; the title must be set before show() because the dialog copies
     * it into its view in onCreate, which runs on the first show.
     */
    private void showConfirmNumDialog() {
        confirmTipDialog = new ConfirmTipDialog(this);
        confirmTipDialog.setTitle(getResources().getString(R.string.selector_reach_max_image_hint_easy_photos, Setting.count));
        confirmTipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (confirmTipDialog != null && confirmTipDialog.isShowing()) {
            confirmTipDialog.dismiss();
            confirmTipDialog = null;
        }
    }
}

/*
 * Base activity that builds each screen in a fixed order. It creates the loading dialog, passes
 * intent extras to initData, attaches the presenter from createPresenter with this activity as its
 * view, wraps the bindLayout layout and title bar in a PublicLoadLayout, and then runs initView
 * and doBusiness. The wrapper also holds the loading, empty, network-error and server-error
 * states, which loading, loadComplete, loadError and loadNoData switch between. Clicks pass a
 * fast-click filter before onWidgetClick and are tracked either way. On destroy the dialog is
 * dropped and the presenter is detached and destroyed; permission and activity results with codes
 * 100 and 101 drive the app update flow.
 */
package com.ixdarex.common.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixdarex.common.R;
import com.ixdarex.common.aspect.permission.PermissionHelper;
import com.ixdarex.common.customview.AppUpdateManager;
import com.ixdarex.common.customview.DetailsLoadingDialog;
import com.ixdarex.common.customview.PublicLoadLayout;
import com.ixdarex.common.customview.titlebar.CommonTitleBar;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.ClipeBoardUtil;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.HomeUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.StatusBarUtil;
import com.ixdarex.common.utils.SystemBarHelper;
import com.ixdarex.common.utils.ToastUtils;
import com.ixdarex.core.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @desc: mvp Activity基类
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends AppCompatActivity implements IBaseView, MvpDelegateCallback<V, P>, MvpView {
    private static final String TAG = "MvpBaseActivity";
    /**
     * 加载
     */
    public DetailsLoadingDialog detailsLoadingDialog;
    protected MvpBaseActivity mActivity;
    /**
     * Null until onCreate, and it stays null when createPresenter returns null; every use below
     * checks it for null first.
     */
    protected P presenter;
    protected CommonTitleBar mCommonTitleBar;
    /**
     * When true, isFastClick() returns false, so every click reaches onWidgetClick without
     * throttling.
     */
    protected boolean isFastClick;
    private long lastClick = 0;
    /**
     * Root wrapper built in setBaseView; until then findView throws and the load-state methods do
     * nothing.
     */
    private PublicLoadLayout mRootView;

    @Override
    public P getPresenter() {
        return presenter;
    }

    protected boolean hasPageOne = false;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Created first so that initData, initView and doBusiness can already show the dialog.
        initKProgressHUD();
        // initData is skipped entirely when the intent has no extras, so subclasses cannot rely on
        // it for defaults.
        if (getIntent().getExtras() != null) {
            initData(getIntent().getExtras());
        }
        // The presenter is created and attached before setBaseView, so during attachView the root
        // layout and title bar are still null.
        createViewIdAndCreatePresenter();
        setBaseView();
        // initView receives the PublicLoadLayout wrapper, not the raw bound layout.
        initView(savedInstanceState, mRootView);
        doBusiness();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.getInstance().attachBaseContext(newBase));
    }

    private void createViewIdAndCreatePresenter() {
        // A null presenter is accepted; the activity then runs without one.
        P presenter = createPresenter();
        if (presenter != null) {
            setPresenter(presenter);
            getPresenter().attachView(getMvpView());
        }
    }

    /**
     * 设置根布局
     */
    protected void setBaseView() {
        // The layout from bindLayout is wrapped so the load-state views can be shown in its place.
        mRootView = PublicLoadLayout.createPage(this, bindLayout());
        mRootView.setBackgroundColor(getResources().getColor(R.color.cFFFFFF));
        // When needRefresh is true (the default), the wrapper's retry action runs reloadData and
        // then doBusiness; returning false removes the retry action.
        if (needRefresh()) {
            mRootView.setRefreshData(() -> {
                reloadData();
                doBusiness();
            });
        } else {
            mRootView.setRefreshData(null);
        }
        // Looked up by R.id.titlebar inside the wrapper; it must exist, because hideBottomUIMenu
        // and initTitleBar use it without a null check.
        mCommonTitleBar = mRootView.findViewById(R.id.titlebar);
        setContentView(mRootView);
        hideBottomUIMenu();
        initTitleBar();
        loadComplete();
    }

    protected void initTitleBar() {
        mCommonTitleBar.setListener((view, action, extra) -> {
            // The left text and the left button are both handled as back.
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                onBackPressed();
            }
        });
    }


    /**
     * Returns false without asking CommonUtils when the isFastClick field is set; otherwise a true
     * result from CommonUtils.isFastClick makes onClick drop the click.
     */
    protected boolean isFastClick() {
        if (isFastClick)
            return false;
        return CommonUtils.isFastClick();
    }

    @Override
    public void onClick(View view) {
        // The click is still tracked for analytics when the fast-click filter drops it.
        if (!isFastClick()) {
            onWidgetClick(view);
        }
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is released first, then the presenter is detached before it is destroyed.
        destroyProgressHUD();
        if (getPresenter() != null) {
            getPresenter().detachView();
            getPresenter().destroy();
        }
        HomeUtils.fixInputMethodManagerLeak(getApp());
    }


    @Override
    public V getMvpView() {
        // Unchecked cast; if a subclass does not implement V, the ClassCastException appears at
        // the place where the result is used as V.
        return (V) this;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    public BaseApplication getApp() {
        // Casts the application, so the app's Application class must extend BaseApplication.
        return (BaseApplication) getApplication();
    }

    public <T extends View> T findView(@IdRes int resId) {
        // Searches only inside the wrapper; calling it before setBaseView, for example from
        // initData, throws because mRootView is still null.
        return mRootView.findViewById(resId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * 创建一个对话框
     */
    protected void initKProgressHUD() {
        detailsLoadingDialog = new DetailsLoadingDialog(this);
    }

    public void showProgressHUD(int type) {
        // Does nothing once onDestroy has released the dialog, or while it is already showing, so
        // repeated calls show it once.
        if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.showDialog(type);
        }
    }

    /**
     * The type argument is ignored here; any showing dialog is dismissed.
     */
    public void dismissProgressHUD(int type) {
        if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.dismiss();
        }
    }

    private void destroyProgressHUD() {
        if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.dismiss();
        }
        // Nulling the field turns later show and dismiss calls into no-ops.
        detailsLoadingDialog = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //后台进入前台后进行处理
        if (getApp().isBackGround) {
            getApp().isBackGround = false;
            LogUtils.e("=======从后台进入前台");
            ClipeBoardUtil.getInstance(mActivity).dealClipContent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 隐藏底部导航栏
     */
    protected void hideBottomUIMenu() {
        // Colours the title bar and the status bar from the colour resource id saved under
        // STATUS_COLOR, falling back to R.color.cFF457FDF, and makes the root fit system windows.
        int STATUS_COLOR = SPUtils.getInstance().getInt("STATUS_COLOR", R.color.cFF457FDF);
        mCommonTitleBar.setBackgroundColor(getResources().getColor(STATUS_COLOR));
        setStatusBar(STATUS_COLOR);
        mRootView.setFitsSystemWindows(true);

    }

    protected void showFragment(int layoutResId, Fragment fragment, String tag) {
        // Null fragments are ignored; commitNowAllowingStateLoss runs the transaction at once even
        // after state is saved, and any Throwable is printed and swallowed.
        if (fragment == null) return;
        try {
            if (fragment.isAdded()) {
                // A fragment that is already added is only made visible; otherwise it is added
                // into layoutResId under tag.
                getSupportFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(layoutResId, fragment, tag).commitNowAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void hideFragment(Fragment fragment) {
        // Only fragments that are already added are hidden; others are left alone.
        if (fragment == null) return;
        try {
            if (fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void addFragment(int layoutResId, Fragment fragment, String tag) {
        if (fragment == null) return;
        try {
            // Unlike showFragment, an already added fragment is left untouched here, even when it
            // is hidden.
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(layoutResId, fragment, tag).commitNowAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment == null) return;
        try {
            // Removes only added fragments; null or unadded fragments cause no transaction.
            if (fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*蓝色背景 白色字体*/
    protected void setStatusBar() {
        // Applies the blue status bar colour, makes the bar immersive and saves that colour id
        // under STATUS_COLOR, which hideBottomUIMenu reads when later pages build their layout.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cFF3A6DC4));
        SystemBarHelper.immersiveStatusBar(this);
        SPUtils.getInstance().put("STATUS_COLOR", R.color.cFF3A6DC4);


    }

    /**
     * 动态设置statusBar背景颜色
     *
     * @param color 颜色值
     */
    protected void setStatusBar(int color) {
        // color is a resource id and is resolved here to a colour int for StatusBarUtil and
        // SystemBarHelper.
        int colorInt = getResources().getColor(color);
        StatusBarUtil.setColor(this, colorInt);
        SystemBarHelper.updateStatusColor(colorInt);
        SystemBarHelper.immersiveStatusBar(this);
        SPUtils.getInstance().put("STATUS_COLOR", R.color.cFF3A6DC4);

    }

    /*白色背景 黑色字体*/
    protected void setWhiteBackGround() {
        // Needs mCommonTitleBar, so call it after setBaseView, for example from initView.
        mCommonTitleBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mCommonTitleBar.setCenterTextViewColor(ContextCompat.getColor(mActivity, R.color.cFF333333));
        mCommonTitleBar.setLeftTextViewColor(ContextCompat.getColor(mActivity, R.color.cFF333333));
        mCommonTitleBar.setLeftTextDrawable(R.drawable.ic_back_black);
        mCommonTitleBar.setRightTextViewColor(ContextCompat.getColor(mActivity, R.color.cFF333333));
        setStatusBar(R.color.colorWhite);
        SPUtils.getInstance().put("STATUS_COLOR", R.color.cFF3A6DC4);
        //状态栏使用深色字体
        SystemBarHelper.setStatusBarDarkMode(this);

    }

    /**
     * 加载
     */
    public void loading() {
        // Each load-state method below does nothing before setBaseView, because mRootView is still
        // null.
        if (mRootView != null) {
            mRootView.loading(false);
        }
    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        if (mRootView != null) {
            mRootView.finish();
        }
    }

    /**
     * 加载错误
     */
    public void loadError(Throwable throwable) {
        if (mRootView != null) {
            // Picks the error view by the throwable's message. A message equal to
            // MvpBasePresenter.sServerErrorMsg shows the server-error view, and one equal to the
            // home_page_link_manager string shows the no_quanxian custom view. Anything else,
            // including a null throwable or message, shows the network-error view.
            if (throwable != null && MvpBasePresenter.sServerErrorMsg.equals(throwable.getMessage())) {
                mRootView.showServerErrorView(R.drawable.img_server_error, throwable.getMessage());
            } else if (throwable != null && getResources().getString(R.string.home_page_link_manager).equals(throwable.getMessage())) {
                loadShowCustomView(R.drawable.no_quanxian, throwable.getMessage());
            } else {
                mRootView.netError(false);
            }
        }
    }

    //没有数据
    public void loadNoData() {
        if (mRootView != null) {
            mRootView.dataError(false);
        }
    }

    /**
     * 加载错误，不显示错误图片
     *
     * @param throwable
     */
    public void loadErrorNoImage(Throwable throwable) {
        if (mRootView != null) {
            if (throwable != null && MvpBasePresenter.sServerErrorMsg.equals(throwable.getMessage())) {
                mRootView.showServerErrorView(R.drawable.img_server_error, throwable.getMessage());
                // The image is hidden after the error view is shown, so net_error_iv must exist in
                // the wrapper in both branches.
                mRootView.findViewById(R.id.net_error_iv).setVisibility(View.GONE);

            } else {
                mRootView.netError(false);
                mRootView.findViewById(R.id.net_error_iv).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 自定义showCustomView
     *
     * @param resId
     * @param content
     */
    public void loadShowCustomView(int resId, String content) {
        if (mRootView != null) {
            mRootView.showCustomView(resId, content);
        }
    }

    /**
     * Read only once in setBaseView, so changing the result later does not change the retry
     * action.
     */
    public boolean needRefresh() {
        return true;
    }

    @Override
    public abstract P createPresenter();

    /**
     * Called before doBusiness when the user retries; empty by default.
     */
    protected void reloadData() {
    }

    @Override
    public Resources getResources() {//设置字体不随系统变化
        // Each call re-applies a default Configuration to the shared Resources before returning
        // them, so every resource lookup in this activity does this update.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 restarts the app update on the top activity; every result, including
        // 100, is then passed on to PermissionHelper.
        if (requestCode == 100) {
            AppUpdateManager.getInstance(ActivityUtils.getTopActivity()).updateApp();
        }
        PermissionHelper.requestPermissionsResult(mActivity, requestCode, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 calls installApk when the result is RESULT_OK and otherwise shows a
        // toast; other codes are left to super.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                AppUpdateManager.getInstance(ActivityUtils.getTopActivity()).installApk();
            } else {
                ToastUtils.showShort("权限被拒接，无法安装应用");
            }
        }
    }

    /**
     * 点击空白区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
        // keyboard never consumes a touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus view fails the instanceof test in isShouldHideKeyboard, so v is never
            // dereferenced when nothing has focus.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 焦点在输入框且触摸点落在输入框之外时返回true
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // Example: an EditText at window position (10, 100) sized 200x50 gives left 10, right
            // 210, top 100, bottom 150. A touch at (50, 120) is inside and returns false, and one
            // at (50, 160) fails y < 150 and returns true. A touch exactly on an edge counts as
            // outside because the bounds are strict.
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    protected void hideKeyboard(IBinder token) {
        // A null token, as from a view not attached to a window, leaves the keyboard as it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

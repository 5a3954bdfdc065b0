/*
 * Base fragment that mirrors MvpBaseActivity for screens hosted in one: it inflates the bindLayout
 * layout, wraps it in a PublicLoadLayout and replaces the presenter each time the view is created.
 * Once the view exists it attaches the presenter and runs initData2, creates the dialog, and runs
 * initView and then initData; doBusiness follows in onActivityCreated. The instance is retained
 * across recreation, so the presenter is detached in onDestroyView but destroyed only when it is
 * replaced or in onDestroy. The fragment also saves and restores its hidden state, reports
 * visibility changes to onVisibilityChangedToUser, and forwards lifecycle events to the Sensors
 * Data tracking helpers.
 */
package com.ixdarex.common.mvp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.common.R;
import com.ixdarex.common.aspect.permission.PermissionHelper;
import com.ixdarex.common.customview.DetailsLoadingDialog;
import com.ixdarex.common.customview.PublicLoadLayout;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.HomeUtils;
import com.ixdarex.core.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class MvpBaseFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends Fragment implements IBaseView, MvpDelegateCallback<V, P>, MvpView {

    private static final String TAG = "MvpBaseFragment";
    /**
     * Key under which onSaveInstanceState stores isHidden, so that onCreate can reapply it.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    public DetailsLoadingDialog detailsLoadingDialog;
    /**
     * The inflated bindLayout view before it is wrapped into mRoot.
     */
    View mContainerView;
    protected P presenter;
    RecyclerView.Adapter adapter;
    /**
     * The wrapper returned from onCreateView; it is rebuilt on every call, so it always belongs to
     * the current view.
     */
    protected PublicLoadLayout mRoot;

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }
    /**
     * 为true时不拦截快速点击
     */
    protected boolean isFastClick;
    /**
     * Set from the host in onAttach and again in onActivityCreated; the host must be an
     * MvpBaseActivity, or the cast throws.
     */
    protected MvpBaseActivity mActivity;
    private long lastClick = 0;
    public boolean haspullToRefresh = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MvpBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved hidden flag is reapplied, so a fragment that was hidden when
        // state was saved comes back hidden; the change is queued with commit rather than applied
        // at once.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    private void createViewIdAndCreatePresenter() {
        // setRetainInstance keeps this object across recreation, so the presenter from the
        // previous view is destroyed before a fresh one from createPresenter takes its place.
        P old = getPresenter();
        if (old != null) {
            old.destroy();
        }
        setPresenter(createPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // Inflating with a null parent drops the XML layout params of the layout root, which is
        // why MATCH_PARENT params are set on it below.
        mContainerView = inflater.inflate(bindLayout(), null);
        createViewIdAndCreatePresenter();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerView.setLayoutParams(params);
        mRoot = PublicLoadLayout.createPage(getActivity(), mContainerView);
        mRoot.setBackgroundColor(Color.TRANSPARENT);

        // Unlike in the activity, the retry action always runs only doBusiness; there is no
        // needRefresh or reloadData hook here.
        mRoot.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                doBusiness();
            }
        });
        loadComplete();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        P presenter = getPresenter();
        if (presenter != null) {
            // The presenter is attached here, after the view exists, and detached again in
            // onDestroyView; a null createPresenter result is tolerated.
            presenter.attachView(getMvpView());
        }
        // The bundle is whatever getArguments returns and can be null; initData runs after
        // initView here, the reverse of the activity's order.
        Bundle bundle = getArguments();
        initData2(bundle);
        initKProgressHUD();
        initView(savedInstanceState, mRoot);
        initData(bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MvpBaseActivity) getActivity();
        // Runs once the host activity is created, after onViewCreated has set up the views and the
        // presenter.
        doBusiness();
    }

    private boolean isFastClick() {
        // Same filter as the activity: a set isFastClick field lets every click through.
        if (isFastClick)
            return false;
        return CommonUtils.isFastClick();
    }

    @Override
    public void onClick(View view) {
        // The click is tracked for analytics even when it is filtered out.
        if (!isFastClick()) {
            onWidgetClick(view);
        }
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyProgressHUD();
        if (getPresenter() != null) {
            // The view is detached here; the presenter is destroyed in onDestroy or when the view is recreated.
            getPresenter().detachView();
        }
        // Takes the old wrapper out of its parent container; the next onCreateView builds a new
        // one.
        if (mRoot != null && mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyProgressHUD already ran in onDestroyView, so this call finds the field null and
        // does nothing.
        destroyProgressHUD();
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate when the fragment is recreated.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    public BaseApplication getApp() {
        // Needs an attached fragment; getActivity() returns null otherwise and this throws.
        return (BaseApplication) getActivity().getApplication();
    }

    public <T extends View> T findView(@IdRes int resId) {
        return mRoot.findViewById(resId);
    }

    /*创建一个对话框*/
    protected void initKProgressHUD() {
        // Recreated on every onViewCreated, because onDestroyView nulls it.
        detailsLoadingDialog = new DetailsLoadingDialog(getActivity());
    }

    public void showProgressHUD(int type) {
        // Only type 2 shows the dialog here; other types are ignored, and type 1 goes through
        // showDetailProgressHUD.
        if (type == 2) {
            if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.showDialog(type);
            }
        }
    }

    public void dismissProgressHUD(int type) {
        // Only type 2 dismisses here; type 1 is handled by dismissDetailProgressHUD.
        if (type == 2) {
            if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.dismiss();
            }
        }
    }

    public void showDetailProgressHUD(int type) {
        // Only type 1 shows the dialog here; it shares the single detailsLoadingDialog with the
        // type 2 methods.
        if (type == 1) {
            if (detailsLoadingDialog != null && !detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.showDialog(type);
            }
        }
    }

    public void dismissDetailProgressHUD(int type) {
        if (type == 1) {
            if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
                detailsLoadingDialog.dismiss();
            }
        }
    }

    private void destroyProgressHUD() {
        if (detailsLoadingDialog != null && detailsLoadingDialog.isShowing()) {
            detailsLoadingDialog.dismiss();
        }
        detailsLoadingDialog = null;
    }

    protected View getContentView() {
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is reported only when the user-visible hint is set, with false as the second
        // argument to mark the lifecycle path.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed nothing is reported here; onResume reports it later if
        // the hint is still set.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 加载
     */
    public void loading() {
        if (mRoot != null) {
            mRoot.loading(false);
        }
    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        if (mRoot != null) {
            mRoot.finish();
        }
    }

    /**
     * 加载错误
     */
    public void loadError(Throwable throwable) {
        if (mRoot != null) {
            if (throwable != null && MvpBasePresenter.sServerErrorMsg.equals(throwable.getMessage())) {
                mRoot.showServerErrorView(R.drawable.img_server_error, throwable.getMessage());
            } else if (throwable != null && getContext().getResources().getString(R.string.home_page_link_manager).equals(throwable.getMessage())) {
                loadShowCustomView(R.drawable.no_quanxian, throwable.getMessage());
            } else {
                mRoot.netError(false);
            }
        }
    }

    /**
     * 加载错误，不显示错误图片
     *
     * @param throwable
     */
    public void loadErrorNoImage(Throwable throwable) {
        if (mRoot != null) {
            if (throwable != null && MvpBasePresenter.sServerErrorMsg.equals(throwable.getMessage())) {
                mRoot.showServerErrorView(R.drawable.img_server_error, throwable.getMessage());
                mRoot.findViewById(R.id.net_error_iv).setVisibility(View.GONE);
            } else {
                mRoot.netError(false);
                mRoot.findViewById(R.id.net_error_iv).setVisibility(View.GONE);
            }
        }
    }


    //没有数据
    public void loadNoData() {
        if (mRoot != null) {
            mRoot.dataError(false);
        }
    }

    //隐藏没有数据
    public void hideNoData() {
        if (mRoot != null) {
            mRoot.hideNoData();
        }
    }

    /**
     * 自定义showCustomView
     *
     * @param resId
     * @param content
     */
    public void loadShowCustomView(int resId, String content) {
        if (mRoot != null) {
            mRoot.showCustomView(resId, content);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.requestPermissionsResult(this, requestCode, permissions);
    }

    @Override
    public abstract P createPresenter();

    @Override
    public V getMvpView() {
        return (V) this;
    }

    public void initData2(Bundle bundle) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Empty hook; the second argument is true when the change came from setUserVisibleHint and
     * false when it came from onResume or onPause.
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHint) {
    }
}

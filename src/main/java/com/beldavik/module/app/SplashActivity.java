/*
 * Launch screen that first checks a stored agreement flag and, if it is unset, shows a consent
 * dialog whose message has clickable agreement and service links. Once agreement is given, it
 * initialises third-party libraries and goes either to the guide screen or, after a short
 * countdown, to login or the main screen, depending on whether user info is stored. The main
 * screen is chosen by a stored "SYSTEM" preference, and any push bundle on the launching intent is
 * passed on to it. A separate advert path picks a fully downloaded image not yet shown today,
 * shows it with a skip countdown, and sends taps to StartJumpUtils. Pending handler posts, the
 * timer and the countdown are all cancelled in onDestroy.
 */
package com.beldavik.module.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.activity.PopProtocolActivity;
import com.ixdarex.common.bean.advert.AdvertiseLinkBean;
import com.ixdarex.common.bean.dbbean.AdvertiseListBean;
import com.ixdarex.common.constant.PreferenceConstants;
import com.ixdarex.common.customview.ConfirmDialog;
import com.ixdarex.common.db.AdvertiseDao;
import com.ixdarex.common.db.DownloadDao;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.download.DownloadEntity;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.CommSharedPreferencesUtil;
import com.ixdarex.common.utils.GlideUtils;
import com.ixdarex.common.utils.JsonUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.LyLogEventUtil;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.SensorsUtils;
import com.ixdarex.common.utils.TimeUtils;
import com.ixdarex.core.messagebus.manager.LeMessageManager;
import com.ixdarex.core.messagebus.message.LeMessage;
import com.ixdarex.core.messagebus.config.LeMessageIds;
import com.ixdarex.core.protocol.login.LoginActivityConfig;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.activity.crs.CRSMainActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页启动界面
 */
@SensorsDataIgnoreTrackAppViewScreen
public class SplashActivity extends Activity implements View.OnClickListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Delay in milliseconds before the guide screen is opened on a first launch.
     */
    private final int SPLASH_DISPLAY_LENGHT = 500;

    /**
     * Fires once, 200 ms after start (the 100 ms ticks do nothing). onFinish then routes on stored
     * user info: non-empty info goes to checkPermission, and empty info opens login and closes the
     * splash.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(200, 100) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (!TextUtils.isEmpty(UserCenter.getInstance(SplashActivity.this).getUserInfo())) {
                checkPermission();
            } else {
                mCountDownTimer.cancel();
                // Login is opened through a message on the message bus rather than a direct
                // intent. finish() keeps the splash out of the back stack.
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, new LoginActivityConfig(SplashActivity.this)));
                finish();
            }
        }
    };

    private void startClock() {
        mCountDownTimer.start();
    }

    /**
     * Goes straight to the main screen; no other work is done here.
     */
    private void checkPermission() {
        gotoMainActivity();
    }

    /**
     * 显示开屏广告或者跳转至主页面
     */
    private void gotoLoginOrMainActivity() {
        // Cancelling the countdown first stops its onFinish from starting a second navigation.
        mCountDownTimer.cancel();
        try {
            String currentDay = TimeUtils.getCurrentDay();
            List<AdvertiseListBean.Advertise> advertises = AdvertiseDao.getImpl().queryByParentType("A0000001001");
            if (advertises != null && !advertises.isEmpty()) {
                for (AdvertiseListBean.Advertise advertise : advertises) {
                    if (TextUtils.isEmpty(advertise.imgUrl)) {
                        continue;
                    }
                    // An advert is offered at most once per day, because lastShowTime holds the
                    // TimeUtils day string. For example, an advert whose lastShowTime equals
                    // today's string is skipped, while a null value makes it a candidate.
                    if (advertise.lastShowTime == null || !advertise.lastShowTime.equals(currentDay)) {
                        DownloadEntity entity = DownloadDao.getImpl().queryById(advertise.imgUrl);
                        if (entity != null) {
                            // Only a complete download counts: the file must exist, its length
                            // must equal totalLength, and its status must be COMPLETED. The first
                            // match is stamped with today and saved before it is shown, so later
                            // launches today skip it; break keeps only that one.
                            if (new File(entity.filePath).exists() && new File(entity.filePath).length() == entity.totalLength && entity.status == DownloadEntity.Status.COMPLETED) {
                                advertise.lastShowTime = currentDay;
                                AdvertiseDao.getImpl().newOrUpdate(advertise);
                                mPlayAdvertise = advertise;
                                mPlayAdvertise.localPath = entity.filePath;
                                isNeedPlayAd = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isNeedPlayAd) {
                goToAdvertisePage();
            } else {
                gotoMainActivity();
            }
        } catch (Exception e) {
            LogUtils.e("----" + e.getMessage());
            gotoMainActivity();
        }
    }

    private void gotoMainActivity() {
        Intent intent;
        // The default "SYSTEM_PMS" means a missing preference opens HomeActivity; any other stored
        // value opens CRSMainActivity.
        if (SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS").equals("SYSTEM_PMS")) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, CRSMainActivity.class);
        }
        // Passes the push payload from the launching intent on to the main screen.
        if (getIntent().getBundleExtra("push_extra_bundle") != null) {
            intent.putExtra("push_extra_bundle", getIntent().getBundleExtra("push_extra_bundle"));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animation resources remove the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through MultiLanguageUtil so resources in this activity resolve
        // with that configuration.
        super.attachBaseContext(MultiLanguageUtil.getInstance().attachBaseContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback drops pending posts (guide launch, advert display,
        // mToMainRunnable) so none of them runs after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 从后台被带到前台启动时直接关闭当前页面
     */
    private void initSet() {
        // The return is the last statement; onCreate checks isFinishing() afterwards to skip the
        // agreement flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    private ImageView mAdvertiseIv;
    private TextView mTimeTv;
    private Handler mHandler;
    /**
     * Advert chosen by gotoLoginOrMainActivity, with localPath set to its downloaded file. It
     * stays null when none is chosen, which onClick checks.
     */
    private AdvertiseListBean.Advertise mPlayAdvertise;
    private boolean isNeedPlayAd;
    /**
     * Seconds shown on the skip label. It starts at 3 to match the initial "跳过 3" text and drops
     * by one on each timer tick.
     */
    private int mTimes = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        // initData must run before dealAgreement because the welcome and advert paths post to
        // mHandler.
        initSet();
        if (!isFinishing()) {
            dealAgreement();
        }
    }

    /**
     * 显示广告图
     */
    private void goToAdvertisePage() {
        try {
            // The image appears 2000 ms later, unless the activity is finishing by then. After
            // that, the timer ticks at 1 s and then every 1 s, and mToMainRunnable is posted 2000
            // ms after the image appears.
            mHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                GlideUtils.loadLocal(SplashActivity.this, mAdvertiseIv, new File(mPlayAdvertise.localPath));
                mTimeTv.setVisibility(View.VISIBLE);
                mTimeTv.setText("跳过 3");
                mTimer.schedule(mTask, 1000, 1000);
                mHandler.postDelayed(mToMainRunnable, 2000);
            }, 2000);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            gotoMainActivity();
        }
    }

    /**
     * Kept as a field so onClick can cancel this exact instance with removeCallbacks.
     */
    Runnable mToMainRunnable = this::gotoMainActivity;
    /**
     * Timer runs mTask on its own background thread, which is why the task hops to the UI thread
     * before touching views.
     */
    private Timer mTimer = new Timer();
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                // UI thread 在这里执行 ui 逻辑
                mTimes--;
                mTimeTv.setText("跳过 " + mTimes);
                // On the third tick mTimes goes from 1 to 0, so the timer is cancelled and the
                // label hidden.
                if (mTimes < 1) {
                    if (null != mTimer) mTimer.cancel();
                    mTimeTv.setVisibility(View.GONE);
                }
            });
        }
    };

    private void initData() {
        // The skip label and the advert image both route clicks to onClick.
        mTimeTv = (TextView) findViewById(R.id.tv_times);
        mTimeTv.setOnClickListener(this);
        mAdvertiseIv = (ImageView) findViewById(R.id.iv_advertise);
        mAdvertiseIv.setOnClickListener(this);
        mHandler = new Handler();
    }

    /**
     * On either agreement dialog, the back key closes the dialog and every activity, and returning
     * true consumes the key. Other keys return false and are handled normally.
     */
    private DialogInterface.OnKeyListener mListener = (dialogInterface, keyCode, keyEvent) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            ActivityUtils.finishAllActivities();
            return true;
        }
        return false;
    };

    /**
     * 处理协议弹窗
     */
    private void dealAgreement() {

        // Once the flag is true, later launches skip the dialog entirely.
        boolean isAgreeAgreement = CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean(PreferenceConstants.IS_AGREE_AGREEMENT, false);
        if (isAgreeAgreement) {
            startWelcomePage();
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.agreement_title));
        // The agreement and service titles inside the message become coloured links through
        // getSpannableString.
        confirmDialog.setMessageSpan(getSpannableString(getString(R.string.user_agreement_splash_member)));
        confirmDialog.setNoColor(R.color.cFF3A6DC4);
        // The "no" button slot carries the agree action, which stores the flag and continues,
        // while the "yes" slot carries disagree.
        confirmDialog.setNoOnclickListener(getString(R.string.agreement_agree), () -> {
            CommSharedPreferencesUtil.getInstance(this).putBoolean(PreferenceConstants.IS_AGREE_AGREEMENT, true);
            startWelcomePage();
        });
        // Disagreeing opens a second dialog: one choice stores agreement and continues the same
        // way, and the other closes every activity.
        confirmDialog.setYesOnclickListener(getString(R.string.agreement_disagree), () -> {
            ConfirmDialog disagreeConfirmDialog = new ConfirmDialog(this);
            disagreeConfirmDialog.setMessageSpan(getSpannableString(getString(R.string.user_agreement_splash_privacy)));
            disagreeConfirmDialog.setNoColor(R.color.cFF3A6DC4);
            disagreeConfirmDialog.setNoOnclickListener(getString(R.string.agreement_goto), () -> {
                CommSharedPreferencesUtil.getInstance(this).putBoolean(PreferenceConstants.IS_AGREE_AGREEMENT, true);
                startWelcomePage();
            });
            disagreeConfirmDialog.setYesOnclickListener(getString(R.string.agreement_exit), () -> {
                disagreeConfirmDialog.dismiss();
                ActivityUtils.finishAllActivities();
            });
            disagreeConfirmDialog.setOnKeyListener(mListener);
            disagreeConfirmDialog.show();

        });
        confirmDialog.setOnKeyListener(mListener);
        confirmDialog.show();
    }

    /**
     * In this file it is called only once the agreement flag is already true or has just been set.
     * Third-party libraries are therefore initialised only after that point.
     */
    void startWelcomePage() {
        // 初始化第三方库
        LyApp.getInstance().initThirdParty();

        // first_open is read here with a default of false, so when it is unset the guide screen
        // opens after 500 ms. Otherwise the 200 ms user-info countdown starts.
        boolean isFirstOpen = CommSharedPreferencesUtil.getInstance(this).getBoolean("first_open", false);
        if (!isFirstOpen) {
            final Intent intent = new Intent(this, GuideActivity.class);
            mHandler.postDelayed(() -> {
                startActivity(intent);
                finish();
            }, SPLASH_DISPLAY_LENGHT);
        } else {
            startClock();
        }
        LyLogEventUtil.getInstance().reportLogFilter();

        LyApp.getInstance().initUmeng();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls, such as the push-bundle forwarding in
        // gotoMainActivity, see the newest intent.
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Links the first occurrence of each title only when both are found and non-empty; start !=
     * end rules out an empty title. For example, a title of length 4 found at index 10 gets
     * clickable and colour spans over 10 to 14. Otherwise the text comes back unstyled, and
     * exceptions are logged.
     */
    private SpannableString getSpannableString(String content) {
        String agreement = getResources().getString(R.string.agreement_title);
        String service = getResources().getString(R.string.service_title);

        SpannableString spannableString = new SpannableString(content);
        try {
            int start = content.indexOf(agreement);
            int end = start + agreement.length();

            int serviceStart = content.indexOf(service);
            int serviceEnd = serviceStart + service.length();

            if (start != -1 && start != end && serviceStart != -1 && serviceStart != serviceEnd) {
                //设置第一个关键字样式
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PopProtocolActivity.startActivity(SplashActivity.this, LyConfig.BASE_AGREEMENT_URL, " " , "隐私政策" );
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A6DC4")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置第二个关键字样式
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PopProtocolActivity.startActivity(SplashActivity.this, LyConfig.BASE_SERVICE_URL, " ", "服务协议");
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A6DC4")), serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return spannableString;
    }


    @Override
    public void onClick(View v) {
        // Tapping the skip label opens the main screen at once and stops the countdown. Tapping
        // the advert is ignored without a link; otherwise the JSON link is parsed and followed.
        switch (v.getId()) {
            case R.id.tv_times:
                gotoMainActivity();
                if (mTimer != null) mTimer.cancel();
                break;
            case R.id.iv_advertise:
                if (mPlayAdvertise == null || TextUtils.isEmpty(mPlayAdvertise.link)) {
                    break;
                }
                try {
                    if (!TextUtils.isEmpty(mPlayAdvertise.link)) {
                        AdvertiseLinkBean advertiseLinkBean = JsonUtils.fromJson(mPlayAdvertise.link, AdvertiseLinkBean.class);
                        if (advertiseLinkBean != null) {
                            StartJumpUtils.gotoDetail(advertiseLinkBean, this);
                            SensorsUtils.setViewNameProperties(v, "启动图广告" + "-" + advertiseLinkBean.getMsgTitle());
                        }
                    }
                    if (mHandler != null) {
                        // Removing the scheduled main-screen runnable stops it from firing after
                        // the advert target has been opened.
                        mHandler.removeCallbacks(mToMainRunnable);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reports every click to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows a dialog that offers a newer app version, downloads the APK with a progress bar, and hands
 * the file to the system installer. getInstance keeps one shared instance in the static
 * alertDialog and rebuilds it when its Activity is finishing or destroyed. builder inflates the
 * layout once and routes every button to onClick. show decides whether to prompt, using the
 * status, the forced flag, a once-a-day value in SPUtils and the last version name. The confirm
 * button leads to updateApp, whose download callbacks drive the progress views and end in
 * installApk, after an install-permission check on Android O and later.
 */
package com.ixdarex.common.customview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ixdarex.common.R;
import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.DownLoadUtils;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.PermissionUtils;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.TimeUtils;
import com.ixdarex.common.utils.ToastUtils;
import com.ixdarex.common.utils.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;

public class AppUpdateManager implements View.OnClickListener {

    private Dialog dialog;

    /**
     * Download URL copied from the bean in show; onClick treats empty or null as no URL and closes
     * the dialog instead of downloading.
     */
    private String mUrl = "";
    /**
     * Version name of the last bean that passed show's checks; an automatic check with the same
     * name returns early, and the dismiss listener clears it.
     */
    private String mVersion = "";
    /**
     * APK delivered by the download callback; installApk does nothing while it is null, and the
     * file is kept after the dialog closes so installApk can run later.
     */
    private File mFile;
    private String apkName = "";
    /**
     * Date string taken once in builder, so a long-lived instance keeps the day it was built; it
     * is joined with the version code to form the stored upgrade_times value.
     */
    private String mCurrentDay = "";

    private Context mContext;
    private TextView mVersionCode;
    private TextView mVersionSize;
    private RelativeLayout mRlBg;

    private RelativeLayout btnRl;

    private ProgressBar mProgressBar;

    private TextView mProgressTv;
    private TextView mUpdateNowTv1;
    private LinearLayout mSayLaterLl;
    /**
     * Shared instance handed out by getInstance; set back to null when the user picks later or the
     * URL is missing, so the next call builds a new dialog with the context passed then.
     */
    public static AppUpdateManager alertDialog = null;

    private AppUpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 单例 双重验证锁
     */
    public static AppUpdateManager getInstance(Context mContext) {
        // A cached instance whose Activity is finishing or destroyed is dropped, because its
        // dialog belongs to that Activity's window; a context that is not an Activity is kept.
        if (alertDialog != null && alertDialog.mContext instanceof Activity
                && (((Activity) alertDialog.mContext).isFinishing() || ((Activity) alertDialog.mContext).isDestroyed())) {
            alertDialog = null;
        }
        if (alertDialog == null) {
            synchronized (AppUpdateManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two instances.
                if (null == alertDialog) {
                    alertDialog = new AppUpdateManager(mContext).builder();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Inflates the layout, creates the dialog, finds the views that show and onClick toggle, and
     * sizes the card; it returns this so getInstance can chain it onto the constructor.
     */
    private AppUpdateManager builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_update_layout, null);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.TransDialogStyle);
        // The dialog closes only through its buttons or the download code, not by back press or an
        // outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 取消
        TextView cancelTv = view.findViewById(R.id.say_later_tv);
        // Holds the later and update pair for optional updates; show hides it and shows the single
        // update1_now_tv button when the update is forced.
        mSayLaterLl = view.findViewById(R.id.say_later_ll);

        // 确定
        TextView mUpdateNowTv = view.findViewById(R.id.update_now_tv);
        mUpdateNowTv1 = view.findViewById(R.id.update1_now_tv);

        cancelTv.setOnClickListener(this);
        mUpdateNowTv.setOnClickListener(this);
        mUpdateNowTv1.setOnClickListener(this);


        // 版本号
        mVersionCode = view.findViewById(R.id.version_code);
        // 版本大小
        mVersionSize = view.findViewById(R.id.version_size);

        mRlBg = view.findViewById(R.id.rl_bg);

        btnRl = view.findViewById(R.id.btn_rl);

        mProgressTv = view.findViewById(R.id.progress_tv);

        mProgressBar = view.findViewById(R.id.progress_bar);
        // A maximum of 100 lets the percentage from the download callback go straight into
        // setProgress.
        mProgressBar.setMax(100);

        dialog.setContentView(view);
        double dialogWidth = UIsUtils.getScreenWidth() * 0.8;
        // The card is 80% of the screen width with a 270:228 aspect; on a 1080 px screen, width is
        // 864 and height is 228 * 864 / 270 = 729.6, cast to 729.
        FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams((int) dialogWidth, (int) (228 * dialogWidth / 270));
        mRlBg.setLayoutParams(bgLayoutParams);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing these lets a later automatic show with the same version name get past
                // the duplicate check.
                mVersion = "";
                mUrl = "";
            }
        });
        mCurrentDay = TimeUtils.getYYMMDD(Calendar.getInstance().getTime());
        return this;
    }

    /**
     * showToastWhenNoNeedUpdate marks a manual check: it bypasses the once-a-day and same-version
     * checks and shows a toast when the installed build is current. Any exception, such as a
     * version code that is not a number, is logged and leaves mUrl null.
     */
    public void show(AppUpdateBean appUpdateBean,
                     boolean showToastWhenNoNeedUpdate) {
        try {
            if (appUpdateBean.getStatus() == 2) {
                return;
            }

            if (appUpdateBean.isUpgradeForced() == 1) {
                mUpdateNowTv1.setVisibility(View.VISIBLE);
                mSayLaterLl.setVisibility(View.GONE);
            } else {
                mSayLaterLl.setVisibility(View.VISIBLE);
                mUpdateNowTv1.setVisibility(View.GONE);
            }
            String upgradeTimes = SPUtils.getInstance().getString("upgrade_times");
            int installedVersionCode = CommonUtils.getVersionCode(mContext);
            // A null version throws from requireNonNull and text throws NumberFormatException;
            // both end in the catch below.
            int newVersionCode = Integer.parseInt(Objects.requireNonNull(appUpdateBean.getVersion()));
            //不是手动检测升级&&不是强制升级&&当前日期的版本号写入过缓存
            if (!showToastWhenNoNeedUpdate && appUpdateBean.isUpgradeForced() != 1) {
                if (upgradeTimes.equals(mCurrentDay + '@' + newVersionCode)) {
                    return;
                }
            }
            //不是手动检测升级&&新版本信息是否一样
            if (!showToastWhenNoNeedUpdate && mVersion.equals(appUpdateBean.getVersionName())) {
                return;
            }
            mUrl = appUpdateBean.getUrl();
            mVersion = appUpdateBean.getVersionName();

            // Only a strictly higher code prompts: installed 120 with 125 offered shows the
            // dialog, while installed 125 with 125 offered does not.
            if (installedVersionCode < newVersionCode) {
                this.mVersionCode.setText(mContext.getString(R.string.version_name) + mVersion);
                mVersionSize.setText(mContext.getString(R.string.version_size) + appUpdateBean.getSize());

                // 有新版本并显示弹出更新框
                btnRl.setVisibility(View.VISIBLE);
                // Puts the buttons back and hides the progress views, since an earlier download
                // may have left the progress showing.
                mProgressTv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                // The daily value is written only when the dialog actually opens, so a prompt that
                // is skipped or already visible does not mark the day.
                if (!dialog.isShowing()) {
                    SPUtils.getInstance().put("upgrade_times", mCurrentDay + '@' + newVersionCode);
                    dialog.show();
                }
            } else {
                if (showToastWhenNoNeedUpdate) {
                    // 已经是最新版本
                    ToastUtils.showShort(R.string.has_new_version);
                }
            }

        } catch (Exception e) {
            // With a null URL, a later confirm click shows the URL failure toast instead of
            // downloading.
            mUrl = null;
            LogUtils.e(e.getMessage());
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The later button closes the dialog and drops the shared instance; both update buttons start
     * the download once a URL exists and storage permission is held.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.say_later_tv) {
            dialog.dismiss();
            alertDialog = null;
        } else {
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtils.showShort(R.string.get_url_fail);
                dialog.dismiss();
                alertDialog = null;
                // Tracked here as well, because the early return skips the tracking call at the
                // end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Switches to the progress display before the download; on a permission request the
            // progress views stay up until updateApp runs.
            btnRl.setVisibility(View.GONE);
            mProgressTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (isGranted()) {
                updateApp();
            } else {
                // Asks through the top Activity with request code 100; nothing here resumes the
                // download after the answer, so updateApp must be called again, and it re-checks
                // the grant itself.
                ActivityCompat.requestPermissions(Objects.requireNonNull(ActivityUtils.getTopActivity()), PERMISSIONS_STORAGE, 100);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public boolean isGranted() {
        return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Without storage permission it restores the buttons and shows a toast; otherwise it downloads
     * mUrl into the public Downloads directory.
     */
    public void updateApp() {
        if (!isGranted()) {
            btnRl.setVisibility(View.VISIBLE);
            mProgressTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            ToastUtils.showShort("请授予存储权限进行安装");
            return;
        }
        // For example, package com.example.app and version 2.1.0 give com.example.app_v2.1.0.apk,
        // so each version gets its own file.
        apkName = mContext.getPackageName() + "_v" + mVersion + ".apk";
        DownLoadUtils.get().download(mUrl, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS, apkName, new DownLoadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                mFile = file;
                dialog.dismiss();

                // From Android O the app needs the install-unknown-apps grant; without it the
                // settings screen opens and installation waits, with mFile kept for a later
                // installApk call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission;
                    //android8.0需要安装应用权限
                    haveInstallPermission = isHasInstallPermissionWithO();
                    if (!haveInstallPermission) {
                        startInstallPermissionSettingActivity();
                        return;
                    } else {
                        //安装应用
                        installApk();
                    }
                } else {
                    installApk();
                }
            }

            @Override
            public void onDownloading(int progress) {
                // Views are updated on the top Activity's UI thread; progress 45 shows as the
                // update_text string followed by 45%.
                Objects.requireNonNull(ActivityUtils.getTopActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(progress);
                        mProgressTv.setText(mContext.getString(R.string.update_text) + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                ToastUtils.showShort("下载失败");
                // Posting through btnRl runs the reset on the UI thread and brings the buttons
                // back so the user can retry.
                btnRl.post(new Runnable() {
                    @Override
                    public void run() {
                        btnRl.setVisibility(View.VISIBLE);
                        mProgressTv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    public void installApk() {
        if (mFile == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = FileProvider.getUriForFile(mContext, "com.beldavik.xpms.client.fileProvider", mFile);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(install);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO() {
        return mContext.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Opens the unknown-sources setting for this package with request code 101; the result is
        // not handled in this class.
        Objects.requireNonNull(ActivityUtils.getTopActivity()).startActivityForResult(intent, 101);
    }
}

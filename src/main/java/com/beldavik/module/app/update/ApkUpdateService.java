/*
 * Downloads an update APK on a background thread into the public Downloads directory, then hands
 * the saved file to the system installer. Progress and outcome reach the caller's Handler as
 * messages whose what field is one of the constants below, and progress values travel in a Bundle
 * under the key "progress". A busy flag turns away a second download while one runs. A volatile
 * cancel flag, checked once per read chunk, lets another thread stop the download. update()
 * rebuilds the same file name, so it expects the file that downFile wrote.
 */
package com.beldavik.module.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.ixdarex.common.bean.home.AppUpdateBean;
import com.ixdarex.common.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkUpdateService {
    /**
     * 开始下载apk
     */
    public static final int MSG_DOWN_APK_BEGIN = 0x1;
    /**
     * 更新下载进度
     */
    public static final int MSG_UPDATE_DOWN_PROGRESS = 0x2;
    /**
     * 下载失败
     */
    public static final int MSG_DOWN_APK_ERROR = 0x3;
    /**
     * 下载完成
     */
    public static final int MSG_DOWN_APK_FINISH = 0x4;
    /**
     * 取消更新APK
     **/
    public static final int MSG_DOWN_APK_CANCEL = 0x5;

    private Context context;
    Handler handler;
    String packageName;
    /**
     * Written from another thread through setCancelUpdateApk. It is volatile so the download
     * thread sees the change at its next chunk.
     */
    private volatile boolean cancelUpdateApk = false;
    /**
     * Set before the worker thread starts and cleared by that thread when the download finishes,
     * is cancelled or fails.
     */
    private boolean isRuning = false;
    AppUpdateBean appUpgradeBean;


    public ApkUpdateService(Context context, Handler handler, String packageName, AppUpdateBean appUpgradeBean) {
        this.context = context;
        this.handler = handler;
        this.packageName = packageName;
        this.appUpgradeBean = appUpgradeBean;
    }

    public void setCancelUpdateApk(boolean cancelUpdateApk) {
        this.cancelUpdateApk = cancelUpdateApk;
    }

    /**
     * 下载文件
     *
     * @param url
     */
    public void downFile(final String url) {
        // A second call while a download runs only shows a toast, and its url is ignored.
        if (isRuning) {
            ToastUtils.showShort("新版下载中。。。");
            return;
        }
        isRuning = true;
        new Thread() {
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_DOWN_APK_BEGIN);
                }
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                // Asking for identity encoding keeps the body uncompressed, so Content-Length
                // matches the bytes actually read and the percentage stays meaningful.
                get.setHeader("Accept-Encoding", "identity");
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // This is negative when the server sends no length. The percentage computed
                    // below is then negative too, so no progress messages are sent.
                    long length = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        // The name is the package name followed by the version, e.g. "pkg" and
                        // "2.1" give pkg2.1.apk; update() must build the identical path.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                packageName + appUpgradeBean.getAppversion() + ".apk");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int bytesRead = -1;
                        int count = 0;
                        int lastProgress = 0;
                        while ((bytesRead = is.read(buf)) != -1) {
                            // Cancellation takes effect at the next 1024-byte read. The partial
                            // file is deleted and MSG_DOWN_APK_CANCEL is sent instead of the
                            // finish message.
                            if (cancelUpdateApk) {
                                closeQuietly(fileOutputStream);
                                closeQuietly(is);
                                file.delete();
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_DOWN_APK_CANCEL);
                                }
                                isRuning = false;
                                return;
                            }
                            fileOutputStream.write(buf, 0, bytesRead);
                            count += bytesRead;
                            //获取下载进度
                            int progress = (int) (((double) count / length) * 100);
                            // A progress message goes out only when the percentage has risen by at
                            // least one point since the last one sent, which lastProgress records.
                            if ((lastProgress + 1) <= progress) {
                                Message message = Message.obtain();
                                message.what = MSG_UPDATE_DOWN_PROGRESS;
                                Bundle bundle = new Bundle();
                                bundle.putInt("progress", progress);
                                message.setData(bundle);
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                                lastProgress = progress;
                            } else {
                                if (progress == 100) {
                                    Message message = Message.obtain();
                                    message.what = MSG_UPDATE_DOWN_PROGRESS;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("progress", progress);
                                    message.setData(bundle);
                                    if (handler != null) {
                                        handler.sendMessage(message);
                                    }
                                }
                            }

                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_DOWN_APK_FINISH);
                    }
                    isRuning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(fileOutputStream);
                    closeQuietly(is);
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_DOWN_APK_ERROR);
                    }
                    isRuning = false;
                }
            }
        }.start();
    }

    /**
     * Closes a stream and swallows any IOException, so cleanup in the cancel and error paths
     * cannot throw; a null stream is skipped.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 安装下载好的APK
     */
    public void update() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                packageName + appUpgradeBean.getAppversion() + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider the app declares, and that provider must cover
        // the Downloads directory, otherwise getUriForFile throws IllegalArgumentException.
        Uri apkUri = FileProvider.getUriForFile(context, "com.beldavik.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

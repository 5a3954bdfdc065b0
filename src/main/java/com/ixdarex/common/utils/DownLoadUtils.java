/*
 * Fetches one url with OkHttp and streams the response body into saveDir/fileName, reporting
 * progress and the outcome through an OnDownloadListener. download builds the request and enqueues
 * it on the single client held by the lazily created shared instance. The callback then copies the
 * body in 8 KB chunks and sends a percent update only when the whole percent changes. A bad url, a
 * connection error, a non-success status or a failed copy all reach onDownloadFailed.
 */
package com.ixdarex.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url to a file with OkHttp, reporting progress in percent; callbacks run on the
 * download thread.
 */
public final class DownLoadUtils {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static DownLoadUtils sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    private DownLoadUtils() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance, and therefore one
     * OkHttpClient and its connection pool.
     */
    public static synchronized DownLoadUtils get() {
        if (sInstance == null) {
            sInstance = new DownLoadUtils();
        }
        return sInstance;
    }

    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // A malformed url makes Request.Builder throw IllegalArgumentException, which is
            // reported through the listener instead of being thrown to the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as a failure. The response is closed
                // here because the try-with-resources below is never reached.
                if (!response.isSuccessful() || body == null) {
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length; in that case no progress is
                // reported, only success or failure.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    int lastProgress = -1;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps whole-percent precision, and the
                            // long product cannot overflow for real sizes; for example, 40960 of
                            // 102400 bytes gives 40.
                            int progress = (int) (sum * 100 / total);
                            // Only changes are reported, so the listener gets at most one call per
                            // whole percent instead of one per chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    out.flush();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing the response frees the connection whatever the copy did, including
                    // when a listener call throws.
                    response.close();
                }
            }
        });
    }
}

/*
 * Process-wide downloader: initializeDownloader builds the single instance from a DownloadConfig
 * and getImpl returns it. download fills in the target path, saves the entity as WAITING and
 * queues a task. On a pool thread, fetch streams the URL into the file with OkHttp and saves each
 * status change to DownloadDao. The entity passed in is changed in place from the pool thread.
 */
package com.ixdarex.common.download;

import com.ixdarex.common.db.DownloadDao;
import com.ixdarex.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Queues DownloadEntity downloads on a pool of DownloadConfig's size and records each one's
 * progress and status through DownloadDao.
 */
public final class Downloader {

    private static Downloader sInstance;

    private final DownloadConfig mConfigs;
    private final ExecutorService mExecutor;
    private final OkHttpClient mClient = new OkHttpClient();

    private Downloader(DownloadConfig configs) {
        mConfigs = configs;
        // Pool size is the smaller of the two limits but at least 1: 3 threads and 5 tasks give 3,
        // and 0 gives 1. Further downloads wait in the pool's queue.
        int size = Math.max(1, Math.min(configs.getMaxDownloadThreads(), configs.getMaxDownloadTasks()));
        mExecutor = Executors.newFixedThreadPool(size);
    }

    public static synchronized void initializeDownloader(DownloadConfig configs) {
        // Later calls keep the first instance and ignore their config.
        if (sInstance == null) {
            sInstance = new Downloader(configs);
        }
    }

    /**
     * The downloader made by initializeDownloader.
     */
    public static synchronized Downloader getImpl() {
        if (sInstance == null) {
            throw new IllegalStateException("Downloader.initializeDownloader has not been called");
        }
        return sInstance;
    }

    public DownloadConfig getConfigs() {
        return mConfigs;
    }

    public void download(final DownloadEntity entity) {
        if (entity.filePath == null) {
            // The default path is the download folder plus the entity's name; a filePath set by
            // the caller is kept.
            entity.filePath = new File(mConfigs.getDownloadDir(), entity.name).getAbsolutePath();
        }
        entity.status = DownloadEntity.Status.WAITING;
        DownloadDao.getImpl().newOrUpdate(entity);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With retry on and the default count of 3 this makes 4 tries. The task stops at
                // the first one that completes; if all fail, the last failure's ERROR status
                // stays.
                int attempts = mConfigs.isOpenRetry() ? mConfigs.getMaxRetryCount() + 1 : 1;
                for (int i = 0; i < attempts; i++) {
                    if (fetch(entity)) {
                        return;
                    }
                }
            }
        });
    }

    private boolean fetch(DownloadEntity entity) {
        entity.status = DownloadEntity.Status.DOWNLOADING;
        // Each try starts from zero because FileOutputStream truncates the file and rewrites it
        // from the start.
        entity.currentLength = 0;
        DownloadDao.getImpl().newOrUpdate(entity);
        try (Response response = mClient.newCall(new Request.Builder().url(entity.url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A failed status or a missing body goes to the catch below, which records ERROR.
                throw new IOException("HTTP " + response.code());
            }
            File file = new File(entity.filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    // Progress is counted only on the in-memory entity; the store receives it with
                    // the final status.
                    entity.currentLength += len;
                }
            }
            // contentLength is -1 when the length is unknown, and the bytes read then become the
            // total, so the download counts as complete. Otherwise a short body gives ERROR and,
            // with retry on, another try.
            entity.totalLength = body.contentLength() > 0 ? body.contentLength() : entity.currentLength;
            entity.status = entity.currentLength == entity.totalLength
                    ? DownloadEntity.Status.COMPLETED : DownloadEntity.Status.ERROR;
            DownloadDao.getImpl().newOrUpdate(entity);
            return entity.status == DownloadEntity.Status.COMPLETED;
        } catch (Exception e) {
            LogUtils.e("download " + entity.url, e.getMessage());
            entity.status = DownloadEntity.Status.ERROR;
            DownloadDao.getImpl().newOrUpdate(entity);
            return false;
        }
    }

    /**
     * Forgets the download record with this id (the file stays).
     */
    public void deleteById(String id) {
        DownloadDao.getImpl().deleteById(id);
    }

    /**
     * Deletes the file of this name from the download folder.
     */
    public void deleteFileByName(String name) {
        // getDownloadDir creates the folder if it is absent; a name not found there is ignored.
        File file = new File(mConfigs.getDownloadDir(), name);
        if (file.exists()) {
            file.delete();
        }
    }
}

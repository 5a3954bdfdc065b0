/*
 * Plain settings holder read by Downloader. It holds the thread and task limits (3 each), whether
 * failed downloads are retried (off by default), the retry count (3) and the target folder.
 */
package com.ixdarex.common.download;

import android.content.Context;

import java.io.File;

/**
 * Settings for Downloader: how many downloads run at once, whether a failed one is retried, and
 * the folder files go to (the app's files dir "download" by default).
 */
public class DownloadConfig {

    private int maxDownloadThreads = 3;
    private int maxDownloadTasks = 3;
    private boolean openRetry;
    private int maxRetryCount = 3;
    private File downloadDir;

    public DownloadConfig(Context context) {
        // External app storage is preferred. getExternalFilesDir returns null when shared storage
        // is unavailable, and then the internal files dir is used.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        downloadDir = new File(base, "download");
    }

    public int getMaxDownloadThreads() {
        return maxDownloadThreads;
    }

    public void setMaxDownloadThreads(int maxDownloadThreads) {
        this.maxDownloadThreads = maxDownloadThreads;
    }

    public int getMaxDownloadTasks() {
        return maxDownloadTasks;
    }

    public void setMaxDownloadTasks(int maxDownloadTasks) {
        this.maxDownloadTasks = maxDownloadTasks;
    }

    public boolean isOpenRetry() {
        return openRetry;
    }

    public void setOpenRetry(boolean openRetry) {
        this.openRetry = openRetry;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public File getDownloadDir() {
        // The folder is created on demand at each call, so a deleted or newly set folder exists
        // again before use.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }
}

/*
 * Stand-in for the DownloadRequest of the com.coolerfall.download library, which no registry
 * serves: what to fetch, where to write it and whom to tell.
 */
package com.coolerfall.download;

public class DownloadRequest {
    int retryTime;
    int downloadId;
    String url;
    String destFilePath;
    DownloadListener listener;

    /**
     * Milliseconds to wait before the one retry of a download whose connection failed.
     */
    public DownloadRequest setRetryTime(int retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    public DownloadRequest setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}

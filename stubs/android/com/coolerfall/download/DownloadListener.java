/*
 * Stand-in for the DownloadListener of the com.coolerfall.download library, which no registry
 * serves: the calls a DownloadManager makes about one request, on the main thread.
 */
package com.coolerfall.download;

public interface DownloadListener {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}

/*
 * Stand-in for the DownloadManager of the com.coolerfall.download library, which no registry
 * serves. It really downloads: each request is fetched over HTTP on a background thread into its
 * file (its folder is created), and the listener hears of it on the main thread.
 */
package com.coolerfall.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public int add(final DownloadRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(request, true);
            }
        }, "download-" + request.downloadId).start();
        return request.downloadId;
    }

    private void download(final DownloadRequest request, boolean mayRetry) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                post(new Runnable() {
                    public void run() {
                        request.listener.onFailure(request.downloadId, status, "HTTP " + status);
                    }
                });
                return;
            }
            final long total = connection.getContentLengthLong();
            post(new Runnable() {
                public void run() {
                    request.listener.onStart(request.downloadId, total);
                }
            });

            File file = new File(request.destFilePath);
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long written = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                final long soFar = written;
                post(new Runnable() {
                    public void run() {
                        request.listener.onProgress(request.downloadId, soFar, total);
                    }
                });
            }
            out.close();
            in.close();
            post(new Runnable() {
                public void run() {
                    request.listener.onSuccess(request.downloadId, request.destFilePath);
                }
            });
        } catch (final IOException e) {
            if (mayRetry) {
                post(new Runnable() {
                    public void run() {
                        request.listener.onRetry(request.downloadId);
                    }
                });
                try {
                    Thread.sleep(request.retryTime);
                } catch (InterruptedException ignored) {
                }
                download(request, false);
            } else {
                post(new Runnable() {
                    public void run() {
                        request.listener.onFailure(request.downloadId, -1, e.toString());
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mainThread.post(runnable);
    }
}

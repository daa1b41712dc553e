/*
 * Downloads one book's PDF to EATLBOOKS/<bookID>.pdf on external storage and then opens it.
 * Download_PDF_FromURL queues a request whose listener creates a progress dialog on start and
 * updates it in percent. On success it dismisses the dialog, reports the download to the server
 * through SendDownloadCount, and starts BookPdfViewerActivity with the id and name. On failure it
 * shows a toast. The constructor only stores the activity, URL, id and name, which these callbacks
 * read later.
 */
package com.alvemex.bookstore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.coolerfall.download.DownloadListener;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.alvemex.appstore.InfoActivity;
import com.alvemex.appstore.JsonLinks;
import com.alvemex.appstore.JsonPostClient;

import org.json.JSONObject;

public class Download_PDF_HelperClass {
    Activity context;
    TextView tv;
    ProgressDialog progressDialog;
    String uRL;
    String bookID;
    String bbookID;
    String bBookname;
    /**
     * Set in the background by SendDownloadCount before it is sent.
     */
    String device_id;

    Download_PDF_HelperClass(Activity context, String uRL, String bookID, String bBookname) {
        this.context = context;
        this.uRL = uRL;
        this.bookID = bookID;
        this.bBookname = bBookname;

    }

    public void Download_PDF_FromURL() {
        // Copies the id for onSuccess, which reads bbookID once the download completes.
        bbookID = bookID;
        DownloadManager downloadManager = new DownloadManager();
        String destPath = Environment.getExternalStorageDirectory()
                .toString() + "/EATLBOOKS/" + bookID + ".pdf";
        // The book id doubles as the download id, so it must be an integer string such as "42";
        // otherwise parseInt throws before the request is queued.
        DownloadRequest downloadRequest = new DownloadRequest()
                .setRetryTime(1000)
                .setDownloadId(Integer.parseInt(bookID))
                .setUrl(uRL)
                .setDestFilePath(destPath)
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {

                        // The dialog is created only once the download starts. It cannot be
                        // cancelled by the user, so it stays up until onSuccess or onFailure
                        // cancels it.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Downloading PDF . Please wait...");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                        // Float math keeps the fraction before the int cast, so 512 of 2048 bytes
                        // gives 25. The dialog exists only if onStart ran first.
                        int result = (int) (bytesWritten * 100F / totalBytes);

                        if (result == 100) {
                            result = 0;
                        }
                        progressDialog.setProgress(result);

                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        progressDialog.cancel();
                        //pdf downloaded and saved to filePath
                        SendDownloadNotification();
                        Intent goto_pdfViewer = new Intent(context, BookPdfViewerActivity.class);
                        goto_pdfViewer.putExtra("BookID", bbookID);
                        goto_pdfViewer.putExtra("BookName", bBookname);
                        context.startActivity(goto_pdfViewer);

                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        // The null check covers a failure that arrives before onStart has created
                        // the dialog.
                        if (progressDialog != null) progressDialog.cancel();
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
        downloadManager.add(downloadRequest);
    }

    private void SendDownloadNotification() {
        SendDownloadCount sendDownloadCount = new SendDownloadCount();
        sendDownloadCount.execute();
    }

    /**
     * Posts the user id, book id and a device identifier to the download-count URL, then shows the
     * server's success value in a toast.
     */
    public class SendDownloadCount extends AsyncTask<String, String, String> {
        JSONObject jsonput, jsonsend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // no response when the request failed
                        if (jsonsend != null) {
                            // optInt gives 0 when success is missing or not numeric, so the toast
                            // then shows 0.
                            Toast.makeText(context, "" + jsonsend.optInt("success"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception c) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                device_id = null;
                if (tm != null) {
                    device_id = tm.getDeviceId();
                }
                // Falls back to ANDROID_ID when the telephony id is null or empty, for example
                // when no telephony service is available.
                if (device_id == null || device_id.length() == 0) {
                    device_id = Settings.Secure.getString(context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                }
                jsonput = new JSONObject();
                jsonput.put("UserId", InfoActivity.userid);
                jsonput.put("a_id", bookID);
                jsonput.put("ime", device_id);

                // Any exception in this block, including one from the post, leaves jsonsend null,
                // and onPostExecute checks for that.
                jsonsend = JsonPostClient.SendHttpPost(JsonLinks.DownloadCountURL, jsonput);
            } catch (Exception ee) {
            }
            return null;
        }
    }
}

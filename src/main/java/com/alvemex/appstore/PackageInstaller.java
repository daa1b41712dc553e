/*
 * Installs an APK named by a URI. A file or scheme-less URI goes straight to the system installer
 * from a background thread. An http, https or ftp URI is first downloaded to a hidden file in
 * external storage and then opened in the installer. After a successful download, addtocart posts
 * the app id, user id and a device identifier to a counter endpoint, and shows a toast when the
 * server reports success. installApplication must run before downloadApp or DownloadFileAsync,
 * because both download from the static URI string it stores and both name the file from
 * broadcast.fname.
 */
package com.alvemex.appstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.coolerfall.download.DownloadListener;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageInstaller {
    /**
     * Shared by the download callbacks, DownloadFileAsync and the local-install thread; it stays
     * null until a download creates it.
     */
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    /**
     * addtocart and DownloadFileAsync cast this back to Activity, so it must stay an Activity like
     * the one the constructor takes.
     */
    public Context m_context=null;
    String device_id;
    private long enqueue;
    /**
     * Static, so all instances share the URI from the latest installApplication call.
     */
    private static URI m_uri=null;
    private static String m_uriStr=null;
    private Object m_lock = new Object();

    public PackageInstaller(Activity m_ctx)
    {
        m_context = m_ctx;
    }
    /**
     * Acts only when broadcast.fname is set. A missing scheme counts as file, and schemes other
     * than file, http, https and ftp are ignored. The result is true in every case, so it tells
     * the caller neither which path ran nor whether it worked.
     */
    @SuppressLint("NewApi")
    public boolean installApplication(URI uri)
            throws HttpException, JSONException {
        m_uri = uri;
        m_uriStr = m_uri.toString();
        String protocol = m_uri.getScheme();
        String fname =broadcast.fname;
        if (fname != null) {

            if (protocol == null || protocol.equals("file")) {
                // The caller returns before the installer opens, and the lock makes overlapping
                // calls launch one at a time.
                Thread t = new Thread(new Runnable() {

                    public void run() {
                        try {
                            synchronized (m_lock) {
                                // no progress dialog exists when nothing was downloaded first
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                                String filePath = m_uri.getPath();
                                File fileAPK = new File(filePath);

                                Uri uriAPK = Uri.fromFile(fileAPK);
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The package-archive MIME type routes this ACTION_VIEW intent to
                                // the system installer.
                                installIntent.setDataAndType(uriAPK, "application/vnd.android.package-archive");

                                m_context.startActivity(installIntent);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();
            } else if (protocol.equals("http") || protocol.equals("https") || protocol.equals("ftp")) {
                downloadApp();
            }
        }


        return true;
    }



    public void downloadApp() {
        DownloadManager downloadManager = new DownloadManager();
        File sd = Environment.getExternalStorageDirectory();
        File folder = new File(sd.getAbsolutePath()+"/");
        if(!folder.exists())
            folder.mkdirs();

        // The destination is "." + broadcast.fname + ".apk" at the storage root, so the name app
        // gives the hidden file .app.apk.
        File localFile = new File(Environment.getExternalStorageDirectory()+"/." + broadcast.fname +".apk");
        DownloadRequest downloadRequest = new DownloadRequest()
                .setRetryTime(1000)
                .setDownloadId(Integer.valueOf(broadcast.appid))
                .setUrl(m_uriStr)
                .setDestFilePath(localFile.getPath())
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                        // The dialog is not cancelable, so it stays up until success or failure
                        // closes it.
                        pDialog = new ProgressDialog(m_context);
                        pDialog.setMessage("Downloading App Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setMax(100);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten,
                                           long totalBytes) {
                        // For 300 of 1200 bytes the result is 300*100.0/1200 = 25; a result of
                        // exactly 100 is shown as 0.
                        int progress = (int) (bytesWritten * 100.0F / totalBytes);
                        if (progress == 100){
                            progress = 0;
                        }
                        pDialog.setProgress(progress);
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        pDialog.cancel();
                        // Reports the download in the background while the installer opens; its
                        // result only decides a toast.
                        new addtocart().execute();

                        File fileAPK = new File(""+ Environment.getExternalStorageDirectory()+"/." + broadcast.fname +".apk");
                        Uri uriAPK = Uri.fromFile(fileAPK);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(uriAPK, "application/vnd.android.package-archive");
                        m_context.startActivity(installIntent);




                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode,
                                          String errMsg) {
                        if (pDialog != null) pDialog.cancel();
                        Toast.makeText(m_context.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                });
        downloadManager.add(downloadRequest);
    }

    /**
     * Runs after each successful download. doInBackground posts the JSON body and keeps the reply
     * in jsonReceive, and onPostExecute shows "Added to my apps" only when the reply's success
     * field is 1.
     */
    class addtocart extends AsyncTask<String, String, String> {
        int success;
        int userId;

        private static final String TAG_SUCCESS = "success";
        JSONObject json;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject jsonSend;
        JSONObject jsonReceive;

        @Override
        protected String doInBackground(String... args) {


            TelephonyManager tm
                    = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reset on each run; ANDROID_ID is used when telephony gives no id or an empty one.
            device_id = null;
            if (tm != null)
                device_id = tm.getDeviceId();
            if (device_id == null || device_id.length() == 0) {
                device_id = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            jsonSend = new JSONObject();
            try {
                jsonSend.put("a_id", broadcast.appid);
                jsonSend.put("UserId",InfoActivity.userid);
                jsonSend.put("price", "0");
                jsonSend.put("TrxID", "0");
                jsonSend.put("Payment", "0");
                jsonSend.put("ime",device_id);
                jsonSend.put("payment_id","0");

                // A JSONException while filling the body skips this post and leaves jsonReceive
                // unset.
                jsonReceive = JsonPostClient.SendHttpPost(JsonLinks.downloadCounter, jsonSend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            try {
                ((Activity) m_context).runOnUiThread(new Runnable() {
                    public void run() {
                        // optInt gives 0 for a missing field, so only an explicit 1 shows the
                        // toast.
                        success = jsonReceive.optInt("success");
                        if (success == 1)
                        Toast.makeText(m_context.getApplicationContext(), "Added to my apps", Toast.LENGTH_SHORT).show();


                    }
                });


            } catch (Exception e) {

            }


        }
    }

    /**
     * Downloads m_uriStr through a plain URL stream into the same hidden APK file. doInBackground
     * returns null on success and the exception text on failure, and onPostExecute uses that as
     * its only error signal.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(m_context);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel stops the copy, deletes the partial file and finishes the activity. A
                    // cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
                    // installer is not opened.
                    File file = new File(Environment.getExternalStorageDirectory() + "/." + broadcast.fname + ".apk");
                    cancel(true);
                    file.delete();
                    dialog.dismiss();
                    ((Activity) m_context).finish();
                }
            });
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {


            File sd = Environment.getExternalStorageDirectory();
            File folder = new File(sd.getAbsolutePath()+"/");
            if(!folder.exists())
                folder.mkdirs();


            File file = new File(Environment.getExternalStorageDirectory()+"/." +broadcast.fname  +".apk");

            try {
                URL url = new URL(m_uriStr);
                URLConnection conexion = url.openConnection();
                // This connection supplies only the length; the bytes come through a second stream
                // from url.openStream().
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conexion.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // isCancelled is checked before every read, so Cancel takes effect within one 1 KB
                // chunk.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                return e.toString();
            }
            return null;

        }
        protected void onProgressUpdate(String... progress) {
            // The string always holds an int, since doInBackground publishes only formatted
            // percentages.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String error) {
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(m_context.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }

            try{
                ((Activity) m_context).runOnUiThread(new Runnable() {
                    public void run() {

                        new addtocart().execute();

                        File fileAPK = new File(""+ Environment.getExternalStorageDirectory()+"/." + broadcast.fname +".apk");
                        Uri uriAPK = Uri.fromFile(fileAPK);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(uriAPK, "application/vnd.android.package-archive");
                        m_context.startActivity(installIntent);


                    }
                });


            }catch(Exception e){
                Toast.makeText(m_context.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }



        }
    }

}

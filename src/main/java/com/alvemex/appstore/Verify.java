/*
 * Acts as an entry screen that checks whether the device already has a server user id. With a
 * stored "userId" it goes straight to InfoActivity. Otherwise it obtains a GCM registration id, in
 * the background when none is cached, and LogCheck posts that id with the device identity to the
 * server. The reply's userId then picks the next screen, and a non-zero id is saved so that later
 * launches skip the check.
 */
package com.alvemex.appstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify extends AppCompatActivity {
    GoogleCloudMessaging gcm;
    Context context;
    ProgressDialog pDialog;
    /**
     * Last userId read from the server reply; 0 sends the user to newold instead of InfoActivity.
     */
    int userId;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
   /**
    * Static, so a registration id obtained earlier in the same process is reused by registerGCM
    * instead of registering again.
    */
   public static String regId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    loginPreferences = getSharedPreferences("eatlapps",  Context.MODE_PRIVATE);
     loginPrefsEditor = loginPreferences.edit();
     getIntent();

        try{
             String user_id = loginPreferences.getString("userId","");
             // When no id is stored, getString returns the very "" literal passed as its default,
             // so this reference comparison holds and registration starts.
             if(user_id == ""){
                 registerGCM();
             }else {
                 Intent succ = new Intent(Verify.this, InfoActivity.class);
                 succ.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 // A stored value that is not a decimal integer makes parseInt throw
                 // NumberFormatException, which the catch below does not take.
                 succ.putExtra("key", Integer.parseInt(user_id));
                 startActivity(succ);
                 finish();
             }
         }catch (NullPointerException e){
             
         }
        
      
    }
    /**
     * Returns regId as it stands at call time; when registration has to run in the background,
     * this is still the old, empty value and not the new id.
     */
    public String registerGCM() {

       gcm = GoogleCloudMessaging.getInstance(this);
        if (TextUtils.isEmpty(regId)) {

            registerInBackground();

        } else {
            new LogCheck().execute(regId);
        }

        return regId;
    }

    /**
     * Reads this app's versionCode; if its own package is not found, the error is turned into a
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously,
     * then checks the device with the server.
     */


    private String registerInBackground() {


        // Runs the registration off the main thread. onPostExecute starts LogCheck whether or not
        // register succeeded, so after an IOException it sends whatever regId held before,
        // possibly null. The enclosing method returns before the task finishes.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {

                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // Blocks until the GCM servers answer; on success the id is kept in the static
                    // regId.
                    regId = gcm.register("YOUR_GCM_SENDER_ID");
                    Log.d("RegisterActivity", "registerInBackground - regId received");
                    msg = "Device registered";
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    Log.d("RegisterActivity", "Error: " + msg);

                }
                Log.d("RegisterActivity", "AsyncTask completed: " + msg);
                return null;
            }

            @Override
            protected void onPostExecute(String msg) {
                new LogCheck().execute(regId);
            }
        }.execute(null, null, null);

        return regId;

    }

    class LogCheck extends AsyncTask<String, String, String> {

        JSONObject jsonObjSend = new JSONObject();
        JSONObject jsonObjRecv;

        String device_id;


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a non-cancelable spinner that stays until onPostExecute dismisses it, so the
            // user waits for the server reply.
            pDialog = new ProgressDialog(Verify.this, R.style.CustomDialog);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Loading Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Sends the device identity to the server
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // The request carries the telephony device id as IMEI1, the registration id passed
                // to execute as deviceid, and the model name.
                device_id = tm.getDeviceId();
                jsonObjSend.put("IMEI1", device_id);
                jsonObjSend.put("deviceid", args[0]);

                jsonObjSend.put("model", GetPhoneIdentity.getDeviceName());


                JSONObject header = new JSONObject();
                header.put("deviceType", "Android");
                header.put("deviceVersion", "2.0");
                header.put("language", "es-es");

            } catch (JSONException e) {
            }
            // Sent even when a put above threw JSONException, carrying only the keys added before
            // the failure; the result of SendHttpPost lands in jsonObjRecv.
            jsonObjRecv = JsonPostClient.SendHttpPost("http://appstore.example/apiinfo/imeicheck2", jsonObjSend);
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // dismiss the dialog once done
            pDialog.dismiss();

            try {
                // onPostExecute already runs on the main thread, so runOnUiThread runs this at
                // once.
                Verify.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            try {
                                userId = jsonObjRecv.getInt("userId");

                                // Same as userId != 0. Example: a reply of {"userId": 42} stores
                                // "42" with updated set to false and opens InfoActivity with key
                                // 42, while {"userId": 0} opens newold.
                                if (!Integer.toString(userId).equals("0")) {
                                    loginPrefsEditor.putString("userId", Integer.toString(userId));
                                    loginPrefsEditor.putBoolean("updated",false);
                                    loginPrefsEditor.commit();
                                    Intent in = new Intent(Verify.this, InfoActivity.class);
                                    in.putExtra("key", userId);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();

                                } else {
                                    Intent in = new Intent(Verify.this, newold.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(in);
                                    finish();
                                }
                            } catch (JSONException e) {
                                // Reached when the reply has no int userId; this is handled like a
                                // zero id.
                                e.printStackTrace();
                                Intent in = new Intent(Verify.this, newold.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                            }
                        } catch (NullPointerException s) {
                            // Reached when jsonObjRecv is null: InfoActivity opens with deviceID
                            // "none", and nothing is saved.
                            s.printStackTrace();
                            Intent in = new Intent(Verify.this, InfoActivity.class);
                            in.putExtra("deviceID", "none");
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(in);
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Decides where the user goes at startup, based on an intent extra and a device check against a
 * server. A "phone" extra of "1" goes straight to getnumber. Any other non-null value runs
 * LogCheck, which posts device identifiers and, when the reply's status is "1" or "2", saves the
 * returned userId in shared preferences and opens InfoActivity. If the extra is missing, the
 * NullPointerException is swallowed and this activity stays open doing nothing.
 */
package com.alvemex.appstore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Check extends Activity {
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog theme depends on the API level: device-default from 14, Holo from 11, and the
        // base dialog theme before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light_Dialog);
        }

        else{
            setTheme(android.R.style.Theme_Dialog);
        }


        // This private preferences file holds the userId saved after a successful check.
        loginPreferences=getSharedPreferences("eatlapps", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        Intent intent=getIntent();
        try{
            String phone=intent.getStringExtra("phone");
            if(phone.equals("1")){
                Intent in=new Intent(Check.this, getnumber.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
            else
                new LogCheck().execute();
        }

        catch(NullPointerException e){

        }


    }

    /**
     * Shows a non-cancelable spinner, posts the device data in the background, then routes on the
     * reply.
     */
    class LogCheck extends AsyncTask<String, String, String> {
        int userId;
        JSONObject jsonObjRecv,jsonObjSend = new JSONObject();
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Check.this, R.style.CustomDialog);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Loading Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try{

                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String device_id = tm.getDeviceId();

                // A JSONException from any put is swallowed, so the request is still sent with
                // whatever fields were already added.
                jsonObjSend.put("IMEI1", device_id);
                jsonObjSend.put("deviceid", Verify.regId);
                jsonObjSend.put("model", GetPhoneIdentity.getDeviceName());

                JSONObject header = new JSONObject();
                header.put("deviceType", "Android");
                header.put("deviceVersion", "2.0");
                header.put("language", "es-es");
            }catch(JSONException e){

            }

            // Called outside the try block, so the post is made even when building the body
            // failed; the reply is read in onPostExecute.
            jsonObjRecv = JsonPostClient.SendHttpPost("http://api-host.example/apiinfo/imeiauth2",
                    jsonObjSend);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            try {
                // Because onPostExecute runs on the UI thread, runOnUiThread executes this routing
                // immediately.
                Check.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            userId = jsonObjRecv.getInt("userId");
                            status = jsonObjRecv.getString("user_status");
                            // Status "1" also shows a toast. Both "1" and "2" store the userId as
                            // a string, pass it as "key", clear any activities above InfoActivity
                            // and finish this one.
                            if(status.equals("1")){
                                loginPrefsEditor.putString("userId", Integer.toString(userId));
                                loginPrefsEditor.commit();
                                Toast.makeText(getApplicationContext(), "Enter other creditals", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(Check.this, InfoActivity.class);
                                in.putExtra("key", userId);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                            }
                            else if(status.equals("2")){
                                Intent in = new Intent(Check.this, InfoActivity.class);
                                loginPrefsEditor.putString("userId", Integer.toString(userId));
                                loginPrefsEditor.commit();
                                in.putExtra("key", userId);
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                finish();
                            }
                            else{
                                Toast.makeText(getApplicationContext(),"Not working",Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException npe){
                            npe.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"Something went wrong!!!",Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Lets a signed-in user submit new account details. The register button validates the name, email,
 * password, password confirmation and agreement checkbox, then hands the values to the adddetails
 * task. That task reads the stored userId from the "eatlapps" preferences and posts the details as
 * JSON off the main thread. Back on the main thread it reads the "success" flag, records an
 * "updated" preference on success and shows a toast, closing the screen when the update went
 * through.
 */
package com.alvemex.appstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class updatedetails extends AppCompatActivity {
    EditText na, email,pas, conf,Mobile;
    TextView error;
    String temp, mobile;
    private Boolean agree;
    CheckBox agreeCheckBox;
    UserInfoCompontent userInfoCompontent;
    public String getconf;
    /**
     * Key of the status field in the server's reply; onPostExecute treats "1" as success and "0"
     * as failure.
     */
    private static final String TAG_SUCCESS="success";
    private ProgressDialog pDialog;

    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    Button reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedetails);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.waterDark)));
        na = (EditText) findViewById(R.id.registerName);
        email = (EditText) findViewById(R.id.registerEmail);
        pas = (EditText) findViewById(R.id.registerPassword);
        conf = (EditText) findViewById(R.id.conf);
        Mobile=(EditText)findViewById(R.id.mobile);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        reg = (Button) findViewById(R.id.btnRegister);
        error = (TextView) findViewById(R.id.register_error);

        reg.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String p1 = pas.getText().toString();
                String p2 = conf.getText().toString();

                    // Checks run in order and only the first failure is shown. Blank means empty
                    // after trimming, so "   " counts as missing; the mobile field is optional and
                    // never checked.
                    if (na.getText().toString().trim().length() <= 0 || email.getText().toString().trim().length() <= 0 || pas.getText().toString().trim().length() <= 0 || conf.getText().toString().trim().length() <= 0) {
                        error.setText("Please enter all fields");
                    }

                    else if(!(email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")))
                    {
                        error.setText("invalid email");
                    }

                    else if (p1.equals(p2) != true)
                    {
                        error.setText("Password does not match");
                    } else if (agreeCheckBox.isChecked() == false) {
                        error.setText("Please tick in the check box in order to continue");

                    }

                    else {
                    try {

                        // Name, email and mobile go into userInfoCompontent, which doInBackground
                        // reads; the password travels separately as the task's first argument.
                        userInfoCompontent=new UserInfoCompontent(na.getText().toString(),email.getText().toString().replaceAll("%20",""),Mobile.getText().toString());
                        new adddetails().execute(p1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just the up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
    class adddetails extends AsyncTask<String, String, String>
    {
        /**
         * These shadow the activity's fields of the same names; doInBackground opens them and
         * onPostExecute commits through this editor, so the two methods share one editor.
         */
        private SharedPreferences loginPreferences;
        private SharedPreferences.Editor loginPrefsEditor;
        String userId,status;
        JSONObject jsonObjSend=new JSONObject(), jsonObjRecv,json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the activity field and cannot be dismissed by the user;
            // onPostExecute dismisses it once the request has finished.
            pDialog = new ProgressDialog(updatedetails.this);
            pDialog.setMessage(" Please wait...");

            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            loginPreferences = getSharedPreferences("eatlapps", Context.MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            // Falls back to an empty string when no userId was saved, and that value is still
            // sent.
            userId=loginPreferences.getString("userId","");
            //update details

            try {
                // A JSONException is swallowed, so the request is still sent with whatever keys
                // were put before the failure.
                jsonObjSend.put("UserID", userId);
                jsonObjSend.put("Name", userInfoCompontent.getName());
                jsonObjSend.put("Email", userInfoCompontent.getEmail());
                jsonObjSend.put("Password", args[0]);
                jsonObjSend.put("Mobile", userInfoCompontent.getMobileNo());

                JSONObject head=new JSONObject();
                head.put("deviceType", "Android");
                head.put("deviceVersion","2.0");
                head.put("language","es-es");

            } catch (JSONException e) {

            }

            // Runs on the worker thread; the reply is kept in jsonObjRecv for onPostExecute, and
            // the task's own result is always null.
            jsonObjRecv= JsonPostClient.SendHttpPost(JsonLinks.addUserDetais,jsonObjSend);

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();

            try {
                // onPostExecute already runs on the main thread, where runOnUiThread executes the
                // Runnable at once, so the code below runs before onPostExecute returns.
                updatedetails.this.runOnUiThread(new Runnable() {
                    public void run() {

                        try {

                            try {

                                // A blank mobile field is recorded in the activity's mobile field
                                // as "Not avaiable"; otherwise the typed text is kept.
                                if(Mobile.getText().toString().trim().length()<=0)
                                {
                                    mobile="Not avaiable";
                                }
                                else{
                                    mobile=Mobile.getText().toString();
                                }


                                // A null response surfaces as NullPointerException, which shows
                                // "Something went wrong!!!", and a missing "success" key as
                                // JSONException, which shows nothing.
                                status = jsonObjRecv.getString(TAG_SUCCESS);

                                // The "updated" flag is saved when the update succeeded.
                                if (status.equals("1")) loginPrefsEditor.putBoolean("updated",true);
                                // Commit runs for every reply that has a status, and it writes
                                // nothing new unless the flag was put above.
                                loginPrefsEditor.commit();

                                // Only "1" and "0" produce a message; any other status leaves the
                                // screen open without feedback.
                                if (status.equals("1")) {

                                    Toast.makeText(getApplicationContext(), "CHECK MAIL TO VERIFY YOUR ACCOUNT", Toast.LENGTH_LONG).show();
                                    finish();
                                } else if(status.equals("0")){
                                    Toast.makeText(getApplicationContext(), "Failed To update information", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (NullPointerException s) {
                            s.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while posting the Runnable; errors inside it are
                // handled by its own catches.
                Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();
            }


        }


    }

}

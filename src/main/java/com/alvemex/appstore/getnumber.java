/*
 * Fetches a text value from the JsonLinks.getMSISDN URL and exchanges it for a stored user id.
 * onCreate starts RequestTask, which does a GET and keeps the body only on 200 OK. If a body came
 * back, RequestTask then starts clickit with it. clickit posts that text as "Mobile1", with the
 * telephony device id, to the mobileNoAUTH endpoint and reads userId and user_status from the
 * reply. For status "1" or "2" the id is saved under "userId" in the "eatlapps" preferences, and
 * InfoActivity opens with it under "key".
 */
package com.alvemex.appstore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class getnumber extends Activity {
		private SharedPreferences loginPreferences;
		private SharedPreferences.Editor loginPrefsEditor;
		/**
		 * Same theme chain as detect: device-default light dialog from API 14, Holo light dialog
		 * from 11, and the plain dialog theme before that.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setTheme(android.R.style.Theme_Holo_Light_Dialog);
			} else {
				setTheme(android.R.style.Theme_Dialog);
			}
			loginPreferences = getSharedPreferences("eatlapps", MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
				new RequestTask().execute(JsonLinks.getMSISDN);
	}

		class RequestTask extends AsyncTask<String, String, String> {
			ProgressDialog pDialog;
			/**
			 * Stays null unless the server answered 200 OK; onPostExecute tests this field, which
			 * holds the same value as its result parameter.
			 */
			String responseString = null;
			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				pDialog = new ProgressDialog(getnumber.this);
				pDialog.setMessage("Verifying");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			@Override
			protected String doInBackground(String... uri) {
				HttpClient httpclient = new DefaultHttpClient();
				try {
					// A non-200 reply closes the entity stream and throws an IOException with the
					// reason phrase. The catches below swallow this and any NullPointerException,
					// so every failure leaves responseString null and leads to the "Not working"
					// toast.
					HttpResponse response = httpclient.execute(new HttpGet(uri[0]));
					StatusLine statusLine = response.getStatusLine();
					if(statusLine.getStatusCode() == HttpStatus.SC_OK){
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						response.getEntity().writeTo(out);
						out.close();
						responseString = out.toString();
					} else{
						//Closes the connection.
						response.getEntity().getContent().close();
						throw new IOException(statusLine.getReasonPhrase());
					}
					}catch (ClientProtocolException e) {
					}catch (IOException | NullPointerException e) {

					}
				// Releases the client's connections; it runs on success and on failure because
				// none of the catches return.
				httpclient.getConnectionManager().shutdown();
				return responseString;
			}
			@Override
			protected void onPostExecute(String result) {
				pDialog.dismiss();
				if (responseString == null) {
					Toast.makeText(getApplicationContext(), "Not working", Toast.LENGTH_LONG).show();
					return;
				}
				getnumber.this.runOnUiThread(new Runnable() {
					public void run() {
						// clickit is started from the UI thread after RequestTask's dialog has
						// been dismissed, so only one progress dialog shows at a time.
						new clickit().execute(responseString);
					}
				});
			}
			/**
			 * Shows a non-cancelable spinner while posting, so the user waits for the reply before
			 * anything else happens.
			 */
			class clickit extends AsyncTask<String, String, String> {
				ProgressDialog pDialog;
				JSONObject jsonObjSend = new JSONObject();
				JSONObject jsonObjRecv;
				String status;
				int userId;
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					pDialog = new ProgressDialog(getnumber.this,R.style.CustomDialog);
					pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pDialog.setMessage("Loading Please wait.");
					pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();

				}
				@Override
				protected String doInBackground(String... args) {
					JSONObject headerObjSend;
					try {
						// A JSONException skips the remaining puts, but the POST still runs with
						// whatever fields were set.
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						String device_id = tm.getDeviceId();
						jsonObjSend.put("IMEI1", device_id);
						jsonObjSend.put("Mobile1", args[0]);
						headerObjSend = new JSONObject();
						headerObjSend.put("deviceType", "Android");
						headerObjSend.put("deviceVersion", "2.0");
						headerObjSend.put("language", "es-es");

					} catch (JSONException e) {
					}
					jsonObjRecv = JsonPostClient.SendHttpPost(JsonLinks.mobileNoAUTH, jsonObjSend);
					return null;
				}
				@Override
				protected void onPostExecute(final String file_url) {
					pDialog.dismiss();
					try {
						getnumber.this.runOnUiThread(new Runnable() {
							public void run() {
								try {
									try {
										// getInt and getString throw JSONException for a missing
										// key, and a null reply throws NullPointerException; both
										// are printed, and the activity stays open with no
										// message. Status "1" and "2" store and forward the same
										// way; only "1" also shows a toast.
										userId = jsonObjRecv.getInt("userId");
										status = jsonObjRecv.getString("user_status");
										if (status.equals("1")) {
											loginPrefsEditor.putString("userId",Integer.toString(userId));
											loginPrefsEditor.commit();
											Toast.makeText(getApplicationContext(), "Enter other creditals", Toast.LENGTH_LONG).show();
											Intent in = new Intent(getnumber.this, InfoActivity.class);
											in.putExtra("key",userId);
											// CLEAR_TOP drops activities above an existing
											// InfoActivity, and finish removes this screen from
											// the back stack.
											in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(in);
											finish();
										} else if(status.equals("2")) {
											Intent in = new Intent(getnumber.this,InfoActivity.class);
											loginPrefsEditor.putString("userId",Integer.toString(userId));
											loginPrefsEditor.commit();
											in.putExtra("key",userId);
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
								}catch (NullPointerException s)
								{
									s.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
		}
}

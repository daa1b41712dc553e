/*
 * Shows the login screen, checks the typed email and password, optionally remembers them in shared
 * preferences, and posts them with the device ID as JSON to the email login endpoint. The button
 * handler copies the fields into em and pas, saves or clears preferences, then starts
 * checkaccount; its background step builds and sends the request and keeps the reply.
 * onPostExecute reads success and userId from that reply, then either stores userId and opens
 * InfoActivity or shows an error dialog. The progress dialog is shared through the pDialog field.
 */
package com.alvemex.appstore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
	EditText loge,logp;
	public String em,pas;
	private CheckBox saveLoginCheckBox;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	/**
	 * Response keys read in onPostExecute: success must equal 1 for a login to pass, and userId is
	 * then stored and forwarded.
	 */
	private static final String TAG_USERID="userId";
	private static final String TAG_SUCCESS="success";
	/**
	 * Set in checkaccount when putting the device ID into the request throws JSONException;
	 * nothing resets it, so once set it stays true for this activity instance.
	 */
	boolean imeiless;
	public String email,pass;
	private ProgressDialog pDialog;
	TextView loginErrorMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the layout inflates with this theme.
		setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
		setContentView(R.layout.login);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable colorDrawable = new ColorDrawable(
				getResources().getColor(R.color.waterDark));

		getSupportActionBar()
				.setBackgroundDrawable(colorDrawable);

		loge = (EditText) findViewById(R.id.loginEmail);
		logp = (EditText) findViewById(R.id.loginPassword);
		final Button b = (Button) findViewById(R.id.btnLogin);
		Button exit = (Button) findViewById(R.id.ab);

		Button btnregis = (Button) findViewById(R.id.btnLinkToRegisterScreen);

		saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);

		// Read before the saved credentials below are filled in, so these keep the fields'
		// starting text; the click handler reads the fields afresh into em and pas.
		email = loge.getText().toString();

		pass = logp.getText().toString();
		loginErrorMsg = (TextView) findViewById(R.id.login_error);

		saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);
		loginPreferences = getSharedPreferences("eatlapps", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		// Decides whether the fields start filled from the saved email and password and locked;
		// defaults to false when nothing was saved.
		saveLogin = loginPreferences.getBoolean("saveLogin", false);

		if (saveLogin) {
			loge.setText(loginPreferences.getString("email", ""));
			logp.setText(loginPreferences.getString("password", ""));
			// setChecked runs before the listener is attached below, so it does not fire it; the
			// fields are therefore disabled explicitly.
			saveLoginCheckBox.setChecked(true);
			loge.setEnabled(false);
			logp.setEnabled(false);
		}

		saveLoginCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {

						// Checking the box locks both fields so the values to be remembered stay
						// as typed; unchecking unlocks them for editing.
						if (isChecked) {

							loge.setEnabled(false);
							logp.setEnabled(false);
						} else {

							loge.setEnabled(true);
							logp.setEnabled(true);
						}

					}
				});


		btnregis.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent reg = new Intent(Login.this, registration.class);
				// If a registration screen is already in the task, the activities above it are
				// cleared instead of stacking a new one.
				reg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(reg);


			}

		});


		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						/*
						 * -----------get data---------------------------
						 */

				if (v == b) {

					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before any dialog or error text appears.
					imm.hideSoftInputFromWindow(loge.getWindowToken(), 0);
					em = loge.getText().toString();
					pas = logp.getText().toString();
					// Preferences are written before any validation, so a checked box saves the
					// credentials even when the checks below reject them, while an unchecked box
					// wipes the whole preferences file, including a stored userId.
					if (saveLoginCheckBox.isChecked()) {
						loginPrefsEditor.putBoolean("saveLogin", true);
						loginPrefsEditor.putString("email", em);
						loginPrefsEditor.putString("password", pas);

						loginPrefsEditor.commit();
					} else {
						loginPrefsEditor.clear();
						loginPrefsEditor.commit();
					}
					// A trimmed email length is never negative, so this branch runs exactly when
					// the trimmed password is empty; for example "  " trims to length 0.
					if (loge.getText().toString().trim().length() >= 0
							&& logp.getText().toString().trim().length() <= 0) {
						loginErrorMsg.setText("Please enter username and password");
					} else if (!loge
							.getText()
							.toString()
							.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

						loginErrorMsg.setText("invalid email");

					} else if (logp.getText().toString()
							.contains("$")
							|| logp.getText().toString().contains("#")
							|| logp.getText().toString().contains("?")
							|| logp.getText().toString().contains("!")
							|| logp.getText().toString().contains("*")
							|| logp.getText().toString().contains("^")
							|| logp.getText().toString().contains("(")
							|| logp.getText().toString().contains(")")
							|| logp.getText().toString().contains(",")
							|| logp.getText().toString().contains("|")
							|| logp.getText().toString().contains("+")
							|| logp.getText().toString().contains(",")

							|| logp.getText().toString().contains("=")
							) {
						// A password containing any of $ # ? ! * ^ ( ) , | + = is rejected here
						// and no request is sent.
						AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
								Login.this);

						// Setting Dialog Title
						alertDialog1.setTitle("Error");

						// Setting Dialog Message
						alertDialog1
								.setMessage("Special characters not allowed in password");

						// Setting Negative "Ok" Button
						alertDialog1.setNegativeButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
									}
								});

						// Showing Alert Message
						alertDialog1.show();
					} else {

						try {
							// Reached only when both checks pass; doInBackground reads em and pas,
							// which were set above before this call.
							new checkaccount().execute();
						} catch (Exception e) {

							e.printStackTrace();

						}

					}

				}
			}
		});

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				// The action bar Up arrow closes this screen, the same as the exit button.
				finish();
				break;
			default:
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Runs the login request off the UI thread; the fields below carry the request and reply
	 * between the background step and onPostExecute.
	 */
	class checkaccount extends AsyncTask<String, String, String> {
		int success = 0, userId=0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Intent in = getIntent();
		String status;
		String deviceid;
		JSONObject json;
		JSONObject jsonObjSend = new JSONObject();
		JSONObject jsonObjRecv;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage(" Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected String doInBackground(String... arg0) {

			try {
				// The device ID is sent as IMEI1; if this put throws JSONException, imeiless makes
				// the next block send a fixed placeholder under the same key.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				deviceid = tm.getDeviceId();
				jsonObjSend.put("IMEI1", deviceid);

			} catch (JSONException e1) {
				imeiless = true;
			}

			try {
				// Email and Password come from em and pas, set on the UI thread before execute.
				jsonObjSend.put("Email", em);
				jsonObjSend.put("Password", pas);
				if (imeiless)
					jsonObjSend.put("IMEI1", "iemilessdevice");
				JSONObject jsonObjSendHeader = new JSONObject();
				jsonObjSendHeader.put("deviceType", "Android");
				jsonObjSendHeader.put("deviceVersion", "2.0");
				jsonObjSendHeader.put("language", "es-es");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The reply is kept in jsonObjRecv for onPostExecute, which runs on the UI thread; the
			// return value is always null.
			jsonObjRecv = JsonPostClient.SendHttpPost(JsonLinks.loginUSINGEMAIL,
					jsonObjSend);

			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();


			try {
				// If the reply is null or lacks success, the exception is caught and success keeps
				// its initial 0, which leads to the error branch.
				success = jsonObjRecv.getInt(TAG_SUCCESS);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException NPE) {
				NPE.printStackTrace();
			}

			if (success == 1) {
				 try {
					 // A missing userId leaves it at 0, and that 0 is still stored and passed on.
					 userId = jsonObjRecv.getInt(TAG_USERID);
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
				// A login that is to be remembered keeps what the tap saved.
				if (!saveLoginCheckBox.isChecked()) loginPrefsEditor.clear();
				loginErrorMsg.setText("");
				// Editor.clear is applied before the puts on commit, so with the box unchecked
				// only userId and updated remain in the file afterwards.
				loginPrefsEditor.putString("userId", Integer.toString(userId));
				loginPrefsEditor.putBoolean("updated", true);
				loginPrefsEditor.commit();
				// The user ID travels to InfoActivity as the int extra "key", and finish removes
				// this screen from the back stack.
				Intent succ = new Intent(Login.this, InfoActivity.class);
				succ.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				succ.putExtra("key", userId);
				startActivity(succ);

				finish();


			} else {
				// Any reply other than success 1, including no reply at all, shows this dialog and
				// also sets the same text inline.
				AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
						Login.this);
				// Setting Dialog Title
				alertDialog1.setTitle("Error");
				alertDialog1
						.setMessage("Wrong username/password or account not actiavted yet");
				alertDialog1.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
							}
						});

				// Showing Alert Message
				alertDialog1.show();
				loginErrorMsg.setText("Wrong username/password or account not actiaved yet");
			}

		}
	}
}

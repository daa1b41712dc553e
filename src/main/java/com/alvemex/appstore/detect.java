/*
 * Acts as the launch gate: on first run it broadcasts a home-screen shortcut request and stores a
 * flag so the request is not sent again, then checks connectivity through ConnectionDetector. With
 * a connection on API 23 and above, it asks at runtime for external-storage write and phone-state
 * access. It moves on to Verify when both are already held, or, through
 * onRequestPermissionsResult, once the last requested one is granted. Below API 23 it goes
 * straight to Verify. Without a connection it shows a dialog whose only button closes the
 * activity.
 */
package com.alvemex.appstore;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class detect extends AppCompatActivity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same "eatlapps" preferences file is opened by getnumber; here only the "short" flag
		// is read and written.
		loginPreferences = getSharedPreferences("eatlapps", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		// A missing key reads as false, so the shortcut is requested on first launch only; commit
		// writes synchronously, so the flag is stored before onCreate goes on.
		if(loginPreferences.getBoolean("short", false)==false)
		{
			addShortcut();
			loginPrefsEditor.putBoolean("short", true);
			loginPrefsEditor.commit();
		}
		// The title feature is requested before any content is set. The theme is picked by API
		// level so the activity shows as a light dialog on each platform generation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_Dialog);
		} else {
			setTheme(android.R.style.Theme_Dialog);
		}
		cd = new ConnectionDetector(detect.this);
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Runtime permissions apply from API 23; below that they are granted at install, so
			// the else branch forwards to Verify directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				int hasWRITE = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int hasPhoneSATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

				// Only permissions not yet granted are collected, so the dialog asks for exactly
				// what is missing; request code 1 is matched in onRequestPermissionsResult.
				List<String> permissions = new ArrayList<String>();
				if (hasWRITE != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				if (hasPhoneSATE != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.READ_PHONE_STATE);
				}
					if (!permissions.isEmpty()) {
						requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
					}
				// When both were already granted no request was made, so this forwards at once.
				// CLEAR_TOP drops activities above an existing Verify, and finish removes this
				// gate from the back stack.
				if (hasWRITE == PackageManager.PERMISSION_GRANTED && hasPhoneSATE == PackageManager.PERMISSION_GRANTED) {
					Intent in = new Intent(detect.this, Verify.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				} else if(hasWRITE != PackageManager.PERMISSION_GRANTED && hasPhoneSATE != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					permissions.add(Manifest.permission.READ_PHONE_STATE);
					}
				else if(hasWRITE != PackageManager.PERMISSION_GRANTED){
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			else if(hasPhoneSATE != PackageManager.PERMISSION_GRANTED){
					permissions.add(Manifest.permission.READ_PHONE_STATE);
				}
			}
			else{
			Intent in = new Intent(detect.this,Verify.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}
		} else {
			showAlertDialog(detect.this, "No Internet Connection",
							"You are not connected to the internet.", false);
			}
		}
	/**
	 * The dialog has one button, and it finishes this activity, so with no connection there is no
	 * path on to Verify.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		alertDialog.setButton("Exit", (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}));
		alertDialog.show();
	}
	/**
	 * The inner intent reopens this activity with ACTION_MAIN; it is wrapped with a label and the
	 * launcher icon under the INSTALL_SHORTCUT action. sendBroadcast returns nothing, so the toast
	 * shows whether or not a launcher acts on it.
	 */
	private void addShortcut() {

		Intent shortcutIntent = new Intent(getApplicationContext(), detect.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent addIntent = new Intent();
		addIntent
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "EATLApps Play");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.mipmap.ic_launcher));

		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
		Toast.makeText(getApplicationContext(),
				"Shortcut created for:" + "\"" + "EATL Apps" + "\"",
				Toast.LENGTH_LONG).show();

	}
	/**
	 * Results come in the order of the requested array. Each granted entry before the last is
	 * skipped by continue, so Verify opens only when the final entry is granted. Any denial shows
	 * a toast, finishes and relaunches this activity, which asks again for what is still missing.
	 * Example: [WRITE granted, PHONE denied] logs and continues at i=0, then relaunches at i=1.
	 * Empty arrays skip the loop, and the activity stays as it is.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1: {

				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						Log.d("Permissions", "Permission Granted: " + permissions[i]);
						if (i < permissions.length - 1) continue;
					Intent in = new Intent(detect.this,Verify.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						Log.d("Permissions", "Permission Denied: " + permissions[i]);
						Toast.makeText(getApplicationContext(), "You must allow to proceed further", Toast.LENGTH_LONG).show();
						finish();
						Intent in = new Intent(detect.this,detect.class);
						startActivity(in);
						return;
					}
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}

	}
}

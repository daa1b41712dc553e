/*
 * Downloads one APK through the system DownloadManager and then opens the package installer on it.
 * onCreate copies the app id, link, title, version and user id from the starting intent into
 * static fields. It then enqueues the request into a hidden file under the public "eatl" folder
 * and registers a receiver for download-complete broadcasts. After a successful completion the
 * receiver runs addtocart, which posts the app id, a user id and a device identifier to the
 * download-counter endpoint. The back key and a finishing onDestroy both cancel the enqueued
 * download and delete its file.
 */
package com.alvemex.appstore;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class downloader extends Activity {
	String device_id;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_DLINK = "apps_url";
	static final String KEY_VERSION = "version";
	BroadcastReceiver receiver;
	/**
	 * Static, so each new download overwrites the values left by the previous one.
	 */
	public static String file_url,fname,appid;
	private DownloadManager dm;
	/**
	 * Id returned by enqueue; it is used to query this download's status and to remove it on
	 * cancel.
	 */
	private long enqueue;
	public static int userid;
	public static String version;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		appid = in.getStringExtra(KEY_ID);
		// Spaces become %20 so Uri.parse gets a usable URL. The link extra is required: when it is
		// absent, replaceAll is called on null and throws a NullPointerException.
		file_url = in.getStringExtra(KEY_DLINK).replaceAll(" ", "%20");
		String title = in.getStringExtra(KEY_TITLE);
		// Only the last path segment of the title is kept. For example, title "x/y" gives fname
		// "y", and the file is saved as ".y.apk"; the leading dot makes it a hidden file.
		fname = title == null ? null : new File(title).getName();
		version = in.getStringExtra(KEY_VERSION);
		// Read from the int extra "key", giving 0 when that key is absent.
		userid = getIntent().getExtras().getInt("key");
		// The folder is created first because setDestinationInExternalPublicDir writes into this
		// same "eatl" folder.
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root.getAbsolutePath() + "/eatl");
		if (!dir.exists()) {
			dir.mkdirs(); // create folders where write files
		}
		dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_url));
		// Wi-Fi and mobile data are allowed but roaming is not. The notification title uses the
		// full title plus ".apk", while the file uses fname.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(getIntent().getStringExtra(KEY_TITLE) + ".apk")
				.setDestinationInExternalPublicDir("/eatl", "." + fname + ".apk");
		enqueue = dm.enqueue(request);
		// Runs for each broadcast matching the filter registered at the end of onCreate, which
		// lists only ACTION_DOWNLOAD_COMPLETE.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
				intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
				intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
				intentFilter.addDataScheme("package");
				intentFilter.addAction("com.example.ACTION_TERMINATE");
				String action = intent.getAction();
				getProgressPercentage(dm, enqueue);
				DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				if (query != null) {
					query.setFilterByStatus(DownloadManager.STATUS_FAILED
							| DownloadManager.STATUS_PAUSED
							| DownloadManager.STATUS_PENDING
							| DownloadManager.STATUS_RUNNING
							| DownloadManager.STATUS_SUCCESSFUL);
					Cursor c = downloadManager.query(query);
					// The first query filters only by status, OR-ing all five flags, so its first
					// row can belong to any download, not only this one.
					if (c.moveToFirst()) {
						int status = c.getInt(c
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
						switch (status) {
							case DownloadManager.STATUS_PENDING:
								final int bytes_downloaded = c.getInt(c
										.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
								final int bytes_total = c
										.getInt(c
												.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
								// Integer percentage: 512 of 2048 bytes gives 512*100/2048 = 25.
								final int dl_progress = bytes_downloaded * 100 / bytes_total;

								break;
							default:
								break;
						}
					}
				// The completion branch re-queries by this activity's own enqueue id. addtocart
				// runs only for STATUS_SUCCESSFUL, but the installer intent is sent after every
				// completion broadcast.
				if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					c.close();
					c = downloadManager.query(query.setFilterById(enqueue));

					if(c.moveToFirst()) {
						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if(DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
							new addtocart().execute();
						}
					}
					c.close();

					// This path matches the destination given to the request: external storage,
					// then /eatl/, then "." + fname + ".apk".
					File fileAPK = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
					Uri uriAPK = Uri.fromFile(fileAPK);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uriAPK, "application/vnd.android.package-archive");
					startActivity(installIntent);
				}
					// Each package-action branch deletes the downloaded file and finishes the
					// activity; the terminate branch finishes without deleting here.
					if (action.equals(Intent.ACTION_PACKAGE_ADDED))
					{
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					}
					else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					} else if (action.equals(Intent.ACTION_PACKAGE_INSTALL)) {
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					}
					else if("ACTION_PACKAGE_INSTALL".equals(intent.getAction())) {
						File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
						file.delete();
						onDestroy();
						finish();
					}
					else if("com.example.ACTION_TERMINATE".equals(intent.getAction())) {
						onDestroy();
						finish();
					}
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	/**
	 * Unregisters the receiver from onCreate. Only when the activity is finishing, not when it is
	 * recreated, is the download removed from DownloadManager and its file deleted.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (isFinishing()&& receiver!=null) {
			dm.remove(enqueue);
			File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
			file.delete();
		}
	}
	/**
	 * Back cancels the download: it is removed and its file deleted before finishing, and
	 * returning true consumes the key so the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
			dm.remove(enqueue);
			File file = new File(Environment.getExternalStorageDirectory() + "/eatl/."+fname+".apk");
			file.delete();
			finish();
			return true;

		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Reads bytes so far and total bytes for one download id and returns the integer percentage;
	 * for example, 300 of 1200 gives 25. When no row matches, both stay 0, so the division throws
	 * ArithmeticException, which is caught and printed, and the method returns 0.
	 */
	private int getProgressPercentage(DownloadManager dm, long downloadId) {

		int DOWNLOADED_BYTES_SO_FAR_INT = 0;
		int TOTAL_BYTES_INT = 0;
		int PERCENTAGE = 0;
		try {
			Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c.moveToFirst()) {
				DOWNLOADED_BYTES_SO_FAR_INT = (int) c
						.getLong(c.
								getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				TOTAL_BYTES_INT = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

			}
			c.close();
			System.out.println("PERCEN ------" + DOWNLOADED_BYTES_SO_FAR_INT
					+ " ------ " + TOTAL_BYTES_INT + "****" + PERCENTAGE);
			PERCENTAGE = DOWNLOADED_BYTES_SO_FAR_INT * 100 / TOTAL_BYTES_INT;
			System.out.println("PERCENTAGE % "
					+ (DOWNLOADED_BYTES_SO_FAR_INT * 100
					/ TOTAL_BYTES_INT));
		} catch (Exception e) {

			e.printStackTrace();

		}

		return PERCENTAGE;
	}

	/**
	 * Posts a zero-price record for the downloaded app to the download-counter endpoint off the UI
	 * thread, then toasts when the reply's "success" is 1.
	 */
	class addtocart extends AsyncTask<String, String, String> {
		JSONObject jsonSend, jsonReceive,json;
		final static String TAG_SUCCESS = "success";
		int userId, success;
		List<NameValuePair> params = new ArrayList<>();
		@Override
		protected String doInBackground(String... args) {
			// The telephony device id is preferred; when the TelephonyManager is missing or
			// returns null or an empty string, ANDROID_ID from secure settings is used instead.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			device_id = null;
			if (tm != null) {
				device_id = tm.getDeviceId();
			}
			if (device_id == null || device_id.length() == 0) {
				device_id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			jsonSend = new JSONObject();
			try {
				jsonSend.put("a_id", getIntent().getStringExtra(KEY_ID));
				// The user id sent is InfoActivity.userid, not this class's userid field.
				jsonSend.put("UserId", InfoActivity.userid);
				jsonSend.put("price", "0");
				jsonSend.put("TrxID","0");
				jsonSend.put("Payment","0");
				jsonSend.put("ime",device_id);
				jsonSend.put("payment_id","0");
				jsonReceive = JsonPostClient.SendHttpPost(JsonLinks.downloadCounter, jsonSend);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(final String url) {
			try {
				// onPostExecute already runs on the UI thread, so the body runs at once. A null
				// reply's NullPointerException therefore reaches the empty catch, and no toast
				// appears.
				downloader.this.runOnUiThread(new Runnable() {
					public void run() {
						success = jsonReceive.optInt(TAG_SUCCESS);
						if (success == 1)
							Toast.makeText(getApplicationContext(),"Added to my apps", Toast.LENGTH_SHORT).show();

					}
				});
			} catch (Exception e) {
			}

		}
	}
}

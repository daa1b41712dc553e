/*
 * Turns incoming push messages into notifications for an app store. onHandleIntent checks the
 * message type, waits for ordinary messages, then passes the extras to sendNotification.
 * sendNotification reads a numeric "type" field and picks an action: offer a self-update, open a
 * Play Store page or an in-app details screen, or start a download at once. The shared fields
 * app_id, app_name and app_url are filled there and read later by onDestroy and by the addtocart
 * task, so those depend on sendNotification having run first.
 */
package com.alvemex.gcm;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alvemex.appstore.App_Details;
import com.alvemex.appstore.InfoActivity;
import com.alvemex.appstore.JsonLinks;
import com.alvemex.appstore.JsonPostClient;
import com.alvemex.appstore.R;
import com.alvemex.appstore.downloader;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {
	private NotificationManager mNotificationManager;
	/**
	 * Set from the last handled message by sendNotification and read by onDestroy and addtocart;
	 * device_id is filled only inside addtocart.
	 */
	String app_id, app_name, app_url, device_id;
	private DownloadManager dm;
	private long enqueue;
	/**
	 * The download cleanup in onDestroy runs only when this is non-null.
	 */
	BroadcastReceiver receiver;
	private int type;

	public GCMNotificationIntentService() {
		super("GcmIntentService");
	}

	public static final String TAG = "GCMNotificationIntentService";

	/**
	 * Runs on the IntentService worker thread, so the sleeps and the network fetch in
	 * sendNotification do not block the UI.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// An intent with no extras skips every branch but still reaches the completion call below.
		if (!extras.isEmpty()) {
			if ("MAIN_THREAD"
					.equals(messageType)) {

				sendNotification(extras);
			} else if ("SERVICE_NOT_AVAILABLE"
					.equals(messageType)) {

				sendNotification(extras);
			}

			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// wait before showing the notification
				for(int max=0;max<3;max++){
					try {
						Thread.sleep(5000);
					}   
					catch (InterruptedException e) {}
				} 
				sendNotification(extras);
			}
		}
		// Called after every branch so the receiver's wakeful handling ends for each intent,
		// whatever its outcome.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * The builder is set up in full, including the large icon download, before the switch, so
	 * cases 1 and 2 only add a content intent and post it.
	 */
	private void sendNotification(Bundle msg) {
		Log.d(TAG, "Preparing to send notification...: " + msg);

		// Selects the switch case: 1 is a self-update, 2 is an app page, 4 is an immediate
		// download; any other value posts nothing.
		type=Integer.valueOf(msg.getString("type"));


		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContentTitle(msg.getString("message"))
		.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("message")))
		.setContentText("Touch to show details")
		.setPriority(NotificationCompat.PRIORITY_HIGH)
		.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
		.setLights(Color.MAGENTA, 1, 1)
		.setLargeIcon(getBitmapFromURL(msg.getString("image_path").replaceAll(" ","%20")))
		.setAutoCancel(true)
		.setSmallIcon(R.mipmap.ic_launcher);

		app_id = msg.getString("apps_id");
		app_name = msg.getString("message");
		app_url = msg.getString("apps_url");

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PackageInfo pInfo;
		switch (type) {

		case 1:
			try {
				pInfo = this.getPackageManager().getPackageInfo(
						"com.alvemex.appstore",
						PackageManager.GET_META_DATA);

				// Compared with the pushed "version"; with an installed versionCode of 5 and
				// "version" "6", 5 < 6 and the update notification is posted, while "5" or lower
				// posts nothing.
				int i = pInfo.versionCode;

				if (i < Integer.parseInt(msg.getString("version"))) {

					Intent contentIntent = new Intent(GCMNotificationIntentService.this,downloader.class);
					contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contentIntent.putExtra("id", app_id);
					contentIntent.putExtra("apps_url", app_url);
					contentIntent.putExtra("title",app_name);
					contentIntent.putExtra("version", "1");

					// The current time, cut to an int, serves as the request code and, below, as
					// the notification id, so each message gets its own PendingIntent and
					// notification instead of replacing the last one.
					PendingIntent pi = PendingIntent.getActivity(this,(int) System.currentTimeMillis(),	contentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

					mBuilder.setContentIntent(pi);
					mNotificationManager.notify((int) System.currentTimeMillis(),mBuilder.build());
				} 

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;	

		case 2:
			// A "google_play_link" of "0" means the app is not on Play, so the else branch opens
			// the in-app details screen instead.
			if(!msg.getString("google_play_link").equals("0")){
				try {
					// The market: scheme opens the Play Store app for the given package; the catch
					// builds the same target as a web URL.
					PendingIntent pi = PendingIntent.getActivity(this,(int) System.currentTimeMillis(),new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ msg.getString("package_name"))),Intent.FLAG_ACTIVITY_NEW_TASK);
					mBuilder.setContentIntent(pi);
					mNotificationManager.notify((int) System.currentTimeMillis(),mBuilder.build());
				} catch (ActivityNotFoundException anfe) {
					PendingIntent pi = PendingIntent.getActivity(this,(int) System.currentTimeMillis(),new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ msg.getString("package_name"))),Intent.FLAG_ACTIVITY_NEW_TASK);
					mBuilder.setContentIntent(pi);
					mNotificationManager.notify((int) System.currentTimeMillis(),mBuilder.build());
				}

			} else {
				Intent intent = new Intent(this, App_Details.class);
				intent.putExtra("apps_name", msg.getString("apps_name"));
				intent.putExtra("apps_url",msg.getString("apps_url").replaceAll(" ","%20"));
				intent.putExtra("image_path",	msg.getString("image_path").replaceAll(" ","%20"));
				intent.putExtra("full_description",msg.getString("full_description"));					
				intent.putExtra("rating",msg.getString("rating"));
				// Screenshot extras are grouped so that a missing ssN field stops the rest of the
				// group without losing the fields set after it.
				try{
					intent.putExtra("screenshotcount",msg.getString("screenshotcount"));							
					intent.putExtra("ss1",msg.getString("ss1").replaceAll(" ","%20"));
					intent.putExtra("ss2",msg.getString("ss2").replaceAll(" ","%20"));
					intent.putExtra("ss3",msg.getString("ss3").replaceAll(" ","%20"));
					intent.putExtra("ss4",msg.getString("ss4").replaceAll(" ","%20"));
					intent.putExtra("ss5",msg.getString("ss5").replaceAll(" ","%20"));
				} catch(Exception e){}		

				intent.putExtra("version", msg.getString("version"));	
				intent.putExtra("apk_size", msg.getString("apk_size"));
				intent.putExtra("id", msg.getString("id"));
				intent.putExtra("key", InfoActivity.userid);
				intent.putExtra("gplay", msg.getString("google_play_link"));



				PendingIntent pi = PendingIntent.getActivity(this,(int) System.currentTimeMillis(),intent,Intent.FLAG_ACTIVITY_NEW_TASK);
				mBuilder.setContentIntent(pi);
				mNotificationManager.notify((int) System.currentTimeMillis(),mBuilder.build());
			}
			break;

			// Unlike the other cases, this opens the downloader screen at once and posts no
			// notification.
			case 4: 
				Intent contentIntent = new Intent(GCMNotificationIntentService.this,downloader.class);
				contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contentIntent.putExtra("id", app_id);
				contentIntent.putExtra("apps_url", app_url);
				contentIntent.putExtra("title",app_name);
				contentIntent.putExtra("version", "1");
                startActivity(contentIntent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the enqueued download, deletes the partial file, for example "<external
		// storage>/eatl/.Chess.apk" when app_name is "Chess", and unregisters the receiver.
		if(receiver!=null){

			dm.remove(enqueue);
			File file=new File(Environment.getExternalStorageDirectory()+"/eatl/."+app_name+".apk");
			file.delete();
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Returns null when the connection or stream fails, so the notification is then built without
	 * a downloaded image.
	 */
	public Bitmap getBitmapFromURL(String strURL) {
		Bitmap bitmap = null ;
		try {
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		return bitmap;
	}


	/**
	 * Posts a zero-price "purchase" record for app_id to the download counter link, then shows a
	 * toast on the main thread.
	 */
	class addtocart extends AsyncTask<String, String, String> {
		private static final String TAG_SUCCESS = "success";
		int success;

		JSONObject json, jsonSend,jsonReceive;
		int userId;
		List<NameValuePair> params = new ArrayList<NameValuePair>();


		@Override
		protected String doInBackground(String... args) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


			device_id = null;

			if (tm != null)
				device_id = tm.getDeviceId();

			// Falls back to ANDROID_ID when the telephony service is missing or gives no id.
			if (device_id == null || device_id.length() == 0) {
				device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			}

			jsonSend = new JSONObject();

			try {
				jsonSend.put("a_id", app_id);

				jsonSend.put("UserId", InfoActivity.userid);
				jsonSend.put("price", "0");
				jsonSend.put("TrxID", "0");
				jsonSend.put("Payment", "0");
				jsonSend.put("ime", device_id);
				jsonSend.put("payment_id", "0");

				jsonReceive=JsonPostClient.SendHttpPost(JsonLinks.downloadCounter, jsonSend);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// If no response was stored, optInt throws and the catch skips the toast.
			try{
				success = jsonReceive.optInt(TAG_SUCCESS);
				Toast.makeText(getApplicationContext(), "Added to my apps",Toast.LENGTH_SHORT).show();

			} catch(Exception e){

			}

		}
	}
}

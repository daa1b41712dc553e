/*
 * Loads the signed-in user's profile from the server and sends the user to one of two screens
 * depending on the reply. onCreate starts the background task at once. The task reads the stored
 * user id, posts it, and then acts on the reply on the UI thread. When success is "1" it opens the
 * details screen with name, email and mobile; when success is "0" it opens the update screen. A
 * non-cancelable progress dialog covers the screen while the request runs.
 */
package com.alvemex.appstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

public class getuserdetails extends AppCompatActivity {

	/**
	 * Shared by the task: onPreExecute creates and shows it, and onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.waterDark)));
		new getdetails().execute();

	}

	/**
	 * Runs the profile request off the UI thread and keeps the reply in jsonObjRecv for
	 * onPostExecute to read.
	 */
	class getdetails extends AsyncTask<String, String, String> {
		private SharedPreferences loginPreferences;
		private SharedPreferences.Editor loginPrefsEditor;
		UserInfoCompontent userInfoCompontent;
		JSONObject jsonObjSend = new JSONObject();	
		JSONObject jsonObjRecv;
		 JSONObject json;
		 String status;
		 String userId;
			
			
			 protected void onPreExecute() {
			        super.onPreExecute();
			        pDialog = new ProgressDialog(getuserdetails.this);
			        pDialog.setMessage(" Please wait...");
			        pDialog.setIndeterminate(false);
			        // Not cancelable, so the user cannot dismiss it and move on before the reply
			        // arrives.
			        pDialog.setCancelable(false);
			        pDialog.show();	        
			    }
			 
			 

				@Override
				protected String doInBackground(String... urls)
				{
					
					loginPreferences = getSharedPreferences("eatlapps", MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					// If no id was ever saved, this yields the empty string, which is still sent
					// as UserID.
					userId=loginPreferences.getString("userId", "");
				try {
			    	jsonObjSend.put("UserID", userId);
					JSONObject head=new JSONObject();
				    head.put("deviceType", "Android");
				    head.put("deviceVersion","2.0");
				    head.put("language","es-es");
				} catch (JSONException e) {}			
		    	// Blocks this worker thread until the POST returns. The result reaches
		    	// onPostExecute through jsonObjRecv, not through the return value.
		    	jsonObjRecv = JsonPostClient.SendHttpPost(JsonLinks.getuserDetails,jsonObjSend);
		    	return null;
				
				}

				protected void onPostExecute(String file_url) {	
					  pDialog.dismiss();
					  
				    getuserdetails.this.runOnUiThread(new Runnable() {
				        public void run(){
				        	
				        	
				        	try	{
				 			try {
				 				status=jsonObjRecv.getString("success");
				 				if(status.equals("1")) {
				 					userInfoCompontent = new UserInfoCompontent(jsonObjRecv.getString("Name"),jsonObjRecv.getString("Email"),jsonObjRecv.getString("Mobile"));			
				 					Intent in = new Intent(getuserdetails.this,showuserdedtails.class);
				 					// With CLEAR_TOP, an existing instance of the target closes
				 					// the screens above it; finish() also removes this screen from
				 					// the back stack.
				 					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 					in.putExtra("Name", userInfoCompontent.getName());			 					
				 					in.putExtra("Email", userInfoCompontent.getEmail());			 					
				 					in.putExtra("Mobile", userInfoCompontent.getMobileNo());
				 					startActivity(in);
				 					finish();
				 				}
				 				else if(status.equals("0")) {
				 					// Status "0" opens the update screen. Any other value matches
				 					// neither branch, so the screen stays as it is.
				 					Intent in = new Intent(getuserdetails.this,updatedetails.class);
				 					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 					startActivity(in);
				 					finish();
				 				}
				 			} catch (JSONException e)
				 			{e.printStackTrace();}
				        	} 	catch (NullPointerException s)
				 			{s.printStackTrace();}
				    }
				    });	
					}	 
		}  
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Any menu item, including Up, closes this screen
	            finish();

	        return super.onOptionsItemSelected(item);
	    }
}

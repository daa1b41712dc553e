/*
 * Lets the user rate an app with an optional comment and posts both to the server. The starting
 * star value comes from the "rating" extra, and the bar's listener keeps frat current. OK refuses
 * a zero rating; otherwise it stores the comment and starts the upload task. On any parsed reply
 * the task shows the server's message and closes the screen.
 */
package com.alvemex.appstore;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public  class rating extends AppCompatActivity implements RatingBar.OnRatingBarChangeListener {

	/**
	 * Current rating. It is set from the intent at start and by each bar change, and read by the
	 * OK check and by the upload task.
	 */
	float frat;
	/**
	 * Static, so it keeps the last comment across instances; the upload task reads it when
	 * building the request.
	 */
	static String cUFT;
	ProgressDialog pDialog;
	static String comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ratewindow);
		RatingBar ratenow = (RatingBar) findViewById(R.id.ratenow);
		Button ok = (Button) findViewById(R.id.ok);
		Button cancel = (Button) findViewById(R.id.cancel);
		// Whole-star steps keep the value a whole number such as 3.0.
		ratenow.setStepSize(1f);
		final EditText comments=(EditText)findViewById(R.id.comments);
		// The caller must pass "rating" as a numeric string such as "3"; parseFloat throws on null
		// or non-numeric text.
		frat=Float.parseFloat(getIntent().getStringExtra("rating"));
		ratenow.setRating(frat);
		ratenow.setOnRatingBarChangeListener(rating.this);		
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				comment=comments.getText().toString();				
				byte[] sba = comment.getBytes(Charset.forName("UTF-8"));		
				try
				{cUFT = new String (sba, "UTF-8");}
				catch (UnsupportedEncodingException e) {e.printStackTrace();}				
				// Zero means no star is selected, so no request is sent and the user is told to
				// rate.
				if(frat == 0) {	
					Toast.makeText(getApplicationContext(), "You must rate to proceed", Toast.LENGTH_LONG).show();
				}

				else {					
					new ratenow().execute();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	class ratenow extends AsyncTask<String, String, String> {
		String message;
		JSONObject jsonObjSend = new JSONObject();	
		JSONObject jsonObjRecv;
		int userId;
		String appid;
		String status;

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(com.alvemex.appstore.rating.this,R.style.CustomDialog);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
			pDialog.setMessage("Loading Please wait.");
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {	
			// The id of the app being rated comes from the "id" extra of the intent that opened
			// this screen.
			appid=getIntent().getStringExtra("id");			
			try {
				// Turns the float into the string the server receives, so 4.0 becomes "4".
				String rating1=Float.toString(frat).replaceAll(".0", "");							
				jsonObjSend.put("User_id", InfoActivity.userid);
				jsonObjSend.put("A_id", appid);
				jsonObjSend.put("Review", cUFT);
				jsonObjSend.put("Rating", rating1);
				JSONObject head=new JSONObject();				
				head.put("deviceType", "Android");
				head.put("deviceVersion","2.0");
				head.put("encoding","UTF-8");
			} catch (JSONException e) {e.printStackTrace();}
			catch (NullPointerException e)
			{e.printStackTrace();}
			// Any failure of the request is swallowed here, which leaves jsonObjRecv null for
			// onPostExecute.
			try {
				jsonObjRecv = JsonPostClient.SendHttpPost(JsonLinks.addRating, jsonObjSend);			
			}catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String file_url) {	
			pDialog.dismiss();
			com.alvemex.appstore.rating.this.runOnUiThread(new Runnable() {
				public void run(){
					try	{
						try {
							status=jsonObjRecv.getString("success");
							message=jsonObjRecv.getString("message");
							// Success and failure are handled the same way: the server's message
							// is shown and the screen closes.
							if(status.equals("1")) {				
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
								finish();
							}			
							else {
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
								finish();
							}
						} catch (JSONException e)
						{e.printStackTrace();}
						catch (NullPointerException s)
						{s.printStackTrace();
						// A null reply from a failed request reaches this catch, so the user sees
						// a generic message and the screen stays open.
						Toast.makeText(getApplicationContext(), "Something went wrong!!!", Toast.LENGTH_LONG).show();}				 					
					} 	catch (NullPointerException s)
					{s.printStackTrace();}	 	
				}
			});	
		}}

	/**
	 * Keeps frat in step with the bar, whether the change came from the user or from setRating in
	 * onCreate.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser)
	{
		frat=rating;
	}




}

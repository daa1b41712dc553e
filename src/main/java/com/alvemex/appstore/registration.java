/*
 * Collects a name, email, password and agreement flag, checks them locally, and registers the
 * account with a GET request. The click handler runs its checks in order: empty fields, email
 * format, matching passwords, then forbidden characters. It reports only the first failure. When
 * every check passes, it copies the values into fields and starts the task. The task builds the
 * URL from those fields and reads the numeric success code. onPostExecute then turns codes 0 to 3
 * into dialogs and error-line text.
 */
package com.alvemex.appstore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class registration extends AppCompatActivity {

	EditText na,email,pas,conf;
	CheckBox agreeCheckBox;
	Button reg,areg;
	TextView error;
	private ProgressDialog pDialog;
	String temp;
	/**
	 * Copies of the form taken at click time; the background task reads these, not the views.
	 */
	public String agr,getna,getemail,getpass,getconf;
	private Boolean agree;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;	

	// JSON Node names
	private static final String TAG_SUCCESS = "success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
		setContentView(R.layout.register);
		na=(EditText)findViewById(R.id.registerName);
		email=(EditText)findViewById(R.id.registerEmail);
		pas=(EditText)findViewById(R.id.registerPassword);
		conf=(EditText)findViewById(R.id.conf);
		agreeCheckBox=(CheckBox)findViewById(R.id.checkBox1);
		reg=(Button)findViewById(R.id.btnRegister);
		areg=(Button)findViewById(R.id.btnLinkToLoginScreen);
		error=(TextView)findViewById(R.id.register_error);


		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				String p1=pas.getText().toString();
				String p2=conf.getText().toString();
				// Each field is trimmed first, so a field holding only spaces counts as empty.
				if(na.getText().toString().trim().length() <= 0 || email.getText().toString().trim().length() <= 0 || pas.getText().toString().trim().length() <= 0 || conf.getText().toString().trim().length() <= 0)
				{
					error.setText("Please enter all fields");

				}
				else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
				{
					error.setText("invalid email");
				}
				else if(!(p1.equals(p2)))
				{
					// The comparison is exact and untrimmed, so a trailing space in one field
					// counts as a mismatch.
					error.setText("Password does not match");

				}
				else if(pas.getText().toString().contains("$")||pas.getText().toString().contains("#")||pas.getText().toString().contains("?")||pas.getText().toString().contains("@")||pas.getText().toString().contains("!")|| pas.getText().toString().contains("*")|| pas.getText().toString().contains("^")|| pas.getText().toString().contains("(")|| pas.getText().toString().contains(")") || pas.getText().toString().contains(",") || pas.getText().toString().contains("|") || pas.getText().toString().contains("+") || pas.getText().toString().contains(",") || pas.getText().toString().contains("="))
				{
					// Reached when the password contains any of $ # ? @ ! * ^ ( ) , | + =. This
					// error appears as a dialog, not on the error line.
					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(registration.this);				 
					// Setting Dialog Title
					alertDialog2.setTitle("Error");	
					// Setting Dialog Message
					alertDialog2.setMessage("Special characters not allowed in password");
					alertDialog2.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alertDialog2.show();
				}
				else
				{										 
					try
					{getemail=email.getText().toString();
					getna=na.getText().toString();
					getpass=pas.getText().toString();
					getconf=conf.getText().toString();
					// The agreement is sent as "1" or "0"; the code 3 branch in onPostExecute
					// shows the must-agree dialog.
					if(agreeCheckBox.isChecked())
					{agr="1";}
					else
					{agr="0";}
					new register().execute();
					}
					catch(Exception e) 
					{e.printStackTrace();}
				}
			}
		});

		// The login link replaces this screen instead of stacking on top of it.
		areg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{Intent reg=new Intent(registration.this, Login.class);
			reg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(reg);

			finish();}        	
		});
	}
	/**
	 * Registers the account off the UI thread and leaves the reply code in success for
	 * onPostExecute.
	 */
	class register extends AsyncTask<String, String, String>
	{	
		JSONObject json;
		/**
		 * Defaults to 0, so if building the URL, the download or the parsing throws, the code 0
		 * failure dialog is shown.
		 */
		int success;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		protected void onPreExecute() {		
			super.onPreExecute();
			pDialog = new ProgressDialog(registration.this);
			pDialog.setMessage(" Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();	        
		}

		protected String doInBackground(String... urls)
		{	
			String l=getemail.replaceFirst("@", "_");
			String l2=l.replaceAll(" ","");		
			try
			{temp=JsonLinks.userRegistration + encodeSegment(getna)+"/"+l2+"/"+encodeSegment(getpass)+"/"+agr;
			json=new JSONObject(GetContentRequest.downloadUrl(temp));
			success = json.getInt(TAG_SUCCESS);
			}
			catch(Exception e)
			{e.printStackTrace();}

			return null;  
		}

		private String encodeSegment(String value) throws UnsupportedEncodingException
		{
			// Form encoding writes a space as "+", so it is swapped for "%20" to suit a path,
			// turning "Ana Ruiz" into "Ana%20Ruiz". A literal plus is already "%2B" at this point,
			// so the swap leaves it alone.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}

		protected void onPostExecute(String url) {       			
			pDialog.dismiss();
			// Code 1 means the account was created; the form stays open and the dialog asks the
			// user to confirm by mail.
			if(success==1)
			{                    			

				error.setText("");
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(registration.this);				 
				// Setting Dialog Title
				alertDialog2.setTitle("Registration Successfull!!");	
				// Setting Dialog Message
				alertDialog2.setMessage("Please check you mail to activate you account");
				alertDialog2.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog2.show();


			}
			else if(success==2)
			{
				// Code 2 means the email is already registered.
				error.setText("Email already exist!!");
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(registration.this);				 
				// Setting Dialog Title
				alertDialog2.setTitle("Email already exist!!");	
				// Setting Dialog Message
				alertDialog2.setMessage("Use another Email address to proceed");
				alertDialog2.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog2.show();
			}
			else if(success==0)
			{
				// Code 0 covers a server-side failure and any local exception in doInBackground.
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(registration.this);				 
				// Setting Dialog Title
				alertDialog2.setTitle("Registration Failed");	
				// Setting Dialog Message
				alertDialog2.setMessage("Please try again later");
				alertDialog2.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog2.show();
				error.setText("Failed,please try again :(");

			}               
			else if(success==3)
			{
				// Code 3 means the agreement was not given. Any other code does nothing beyond
				// dismissing the progress dialog.
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(registration.this);				 
				// Setting Dialog Title
				alertDialog2.setTitle("Please Check agree");	
				// Setting Dialog Message
				alertDialog2.setMessage("You must agree in order to proceed");
				alertDialog2.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog2.show();
				error.setText("You must agree in order to proceed.");	  

			}	
		}
	}}

/*
 * Shows the name, email and mobile number passed as the "Name", "Email" and "Mobile" extras. They
 * appear in three fields that cannot take focus, so the values can be read but not edited. The Up
 * button or any menu item closes the screen.
 */
package com.alvemex.appstore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;

public class showuserdedtails extends AppCompatActivity {
	
	UserInfoCompontent userInfoCompontent;
	EditText na, em,mobile;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent in=getIntent();
		// Any of the three extras missing from the intent comes through as null.
		userInfoCompontent = new UserInfoCompontent(in.getStringExtra("Name"),in.getStringExtra("Email"),in.getStringExtra("Mobile"));			
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.waterDark)));	
		// The views are looked up only after setContentView, since findViewById searches the
		// inflated layout.
		setContentView(R.layout.userdetails);
		na=(EditText)findViewById(R.id.name);
		em=(EditText)findViewById(R.id.email);
		mobile=(EditText)findViewById(R.id.mobile);
		na.setFocusable(false);  
		em.setFocusable(false);  
		mobile.setFocusable(false);  
		na.setText(userInfoCompontent.getName());
		em.setText(userInfoCompontent.getEmail());
		mobile.setText(userInfoCompontent.getMobileNo());
		
		}
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Any menu item, including Up, closes this screen
	            finish();
	        return super.onOptionsItemSelected(item);
	    }
	  	

}

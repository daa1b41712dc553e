/*
 * First screen that asks whether the user is new or existing. The existing-user button goes
 * straight to login. The new-user button checks connectivity and opens the check screen, passing
 * "0" for a Wi-Fi link and "1" for a mobile link.
 */
package com.alvemex.appstore;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class newold extends AppCompatActivity {
	Button newuser,exuser;
	NetworkInfo wifi,mobile;
	ConnectivityManager connec ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newold);
		newuser=(Button)findViewById(R.id.newuser);
		exuser=(Button)findViewById(R.id.existing);
		 // Fetched once here and reused on every click, while the network state itself is read
		 // again at each click.
		 connec = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		 
		 
		 exuser.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					Intent in = new Intent(newold.this,Login.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
		 
		 
		 newuser.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {					
					wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// Wi-Fi is tested first, so when both links are up the extra is "0".
					if (wifi.isConnected()) {
						Intent in = new Intent(newold.this,Check.class);
						in.putExtra("phone", "0");//0 for wifi
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
					else if (mobile != null && mobile.isConnected()) {
						Intent in = new Intent(newold.this,Check.class);
						in.putExtra("phone", "1");//1 for mobile
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				}
			});
	}}

package com.alvemex.gcm;

public interface Config {
	// used to share GCM regId with application server - using php app server
	static final String APP_SERVER_URL = "http://appstore.example/gcm/register.php";

	// Google Project Number
	static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	static final String MESSAGE_KEY = "message";

}

/*
 * Shows the detail screen for one store app. Nearly every shown value comes from the launching
 * intent's extras; only reviews, the download count and developer info are fetched over the
 * network. onCreate hides the data-driven views, stores the user id, app id and store link, and
 * starts loadPage. loadPage's background step copies the extras and looks up views; its post step
 * fills and reveals them, wires the download button and, when online, starts allreview. allreview
 * downloads the review JSON for the static appid and passes the parsed entries to
 * PopuLateCommentList, which builds one row per review. Choosing a star value in the input bar
 * opens a separate rating screen.
 */
package com.alvemex.appstore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the rating listener so that inputRatingBar can report the user's star choice to
 * onRatingChanged.
 */
public class App_Details extends AppCompatActivity implements	RatingBar.OnRatingBarChangeListener {
	TextView appTitleTv, priceValue, lblName, lblDesc,
			developerDetails, ddet;
	TextView versionLabel, ratingCount, rateitLabeTv, ratereviewTitle, appSize,
            noreview;
	TextView descriptionLabel, developerLabel, scrTitle;
	TextView downCount;
	ImageView img, img1, img2, img3, img4, img5;
	TextView appVersion, screenshotLabel;
	RatingBar rating, inputRatingBar;
	Button downloadButton;
	/**
	 * Store link from the "gplay" extra. Because it is static, each onCreate overwrites it for all
	 * instances; the download click reads it.
	 */
	static String gplay;
	/**
	 * App id from the "id" extra. It is static and is read by allreview when that task is
	 * constructed, so it must be set before the review load starts.
	 */
	static String appid;
	/**
	 * Becomes true only when starting allreview throws on the UI thread. Network and parse errors
	 * inside allreview's background step are caught there and leave it false.
	 */
	boolean ratingFailed = false;
	LinearLayout mother;
    LinearLayout child_one, child_two,child_two_two,child_two_zeo,child_two_one;
	/**
	 * Read from the "key" extra; getInt yields 0 when the key is absent. It is forwarded to the
	 * broadcast screen on download.
	 */
	public static int userID;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	ProgressDialog progressDialog;
	ProgressBar bar;
	ConnectionDetector connectionDetector;
	/**
	 * A snapshot taken once in onCreate. The download click tests this value, while the review
	 * load makes a fresh check.
	 */
	Boolean isInternetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);

		connectionDetector = new ConnectionDetector(this);
		isInternetPresent = connectionDetector.isConnectingToInternet();

		// Pressing the up arrow reaches onOptionsItemSelected, which finishes the screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.waterDark)));

		descriptionLabel = (TextView) findViewById(R.id.descriptionLabelTv);

		versionLabel = (TextView) findViewById(R.id.versionLabelTv);

		screenshotLabel = (TextView) findViewById(R.id.ScreenshotLabel);

		ddet = (TextView) findViewById(R.id.compatDetailsLabelTv);
		ddet.setVisibility(View.GONE);

        developerLabel = (TextView) findViewById(R.id.developerLabelTv);
        developerLabel.setVisibility(View.GONE);

		rating = (RatingBar) findViewById(R.id.appRatingBar);
		downloadButton = (Button) findViewById(R.id.downloadButton);

		inputRatingBar = (RatingBar) findViewById(R.id.inputRatingBar);
		rateitLabeTv = (TextView) findViewById(R.id.rateitLabeTv);
		bar = (ProgressBar) findViewById(R.id.reviewProgressBar);
		noreview = (TextView) findViewById(R.id.noreview);
		priceValue = (TextView) findViewById(R.id.priceValue);
		ratingCount = (TextView) findViewById(R.id.ratingCount);
		ratereviewTitle = (TextView) findViewById(R.id.allreview);
        downCount = (TextView) findViewById(R.id.downloadCount);
        developerDetails=(TextView)findViewById(R.id.devDetails);
        developerDetails.setVisibility(View.GONE) ;

        appSize = (TextView) findViewById(R.id.appSizeTv);
        appSize.setVisibility(View.GONE);

        // Everything that depends on loaded data starts hidden. loadPage's onPostExecute reveals
        // most of it, sets developerLabel and ddet to INVISIBLE, and leaves developerDetails GONE.
        downCount.setVisibility(View.GONE);
		ratereviewTitle.setVisibility(View.GONE);
		priceValue.setVisibility(View.GONE);
		ratingCount.setVisibility(View.GONE);

		appTitleTv = (TextView) findViewById(R.id.compatDetailsTv);
        appTitleTv.setVisibility(View.GONE);
        descriptionLabel.setVisibility(View.GONE);
        versionLabel.setVisibility(View.GONE);
        rating.setVisibility(View.GONE);
        screenshotLabel.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        developerLabel.setVisibility(View.GONE);
        ddet.setVisibility(View.GONE);
        rateitLabeTv.setVisibility(View.GONE);
        inputRatingBar.setVisibility(View.GONE);

		// A step of 1 means user choices arrive as whole values from 1.0 to 5.0, which the ".0"
		// stripping in onRatingChanged depends on.
		inputRatingBar.setStepSize(1.0f);
		Intent intent = getIntent();
		// Requires the intent to carry an extras bundle; a missing "key" gives 0.
		userID = intent.getExtras().getInt("key");
		appid = intent.getStringExtra("id");
		gplay = intent.getStringExtra("gplay");

		// Runs asynchronously; the views stay hidden until its onPostExecute fills them.
		new loadPage().execute();
		inputRatingBar.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

		Intent get = getIntent();
		String rat = Float.toString(rating);
		// Resets the bar so the same star can be chosen again. Any callback carrying zero fails
		// the check below, so it starts nothing.
		inputRatingBar.setRating(0);
		// Float.toString(3f) gives "3.0". The regex removes the match ".0", leaving "3" for
		// parseInt.
		int checkrat = Integer.parseInt(rat.replaceAll(".0", ""));

		if (checkrat > 0) {
			Intent in = new Intent(App_Details.this, rating.class);
			// The user id passed here comes from InfoActivity's static field, not from the userID
			// read in onCreate.
			in.putExtra("key", InfoActivity.userid);
			in.putExtra("rating", rat);
			in.putExtra("id", appid);
			startActivity(in);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly instead of using the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Started once from onCreate. Its appid field shadows the outer static one within this class.
	 */
	public class loadPage extends AsyncTask<String, Integer, Void> {
		String name, appid, description,screenshot1Url,screenshot2Url,screenshot3Url,screenshot4Url,screenshot5Url,
				imagePath, sizeText, downloadUrl, ratingValue,size,versionName,scrCount;
		float sizeValue;
		private ProgressDialog pdia;
        /**
         * Both typefaces load from assets when the task is constructed, which happens on the UI
         * thread before execute.
         */
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "light.ttf");
        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "bold.ttf");
		StringBuilder builder = new StringBuilder();
		ArrayList<String> results = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable spinner blocks the screen until onPostExecute dismisses it.
			pdia = new ProgressDialog(App_Details.this,R.style.CustomDialog);
			pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdia.setMessage("Loading Please wait.");
			pdia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pdia.setIndeterminate(false);
			pdia.setCancelable(false);
			pdia.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// Collects the OS release, the device model, and the name and value of the
			// VERSION_CODES constant equal to SDK_INT. On API level 19, for example, this appends
			// " : KITKAT : " and " \nsdk=19".
			builder.append("Android os version : " + Build.VERSION.RELEASE);
			builder.append("\nPhone Model: " + android.os.Build.MODEL);
			Field[] fields = Build.VERSION_CODES.class.getFields();
			for (Field field : fields) {

				String fieldName = field.getName();
				int fieldValue = -1;

				try {
					// VERSION_CODES fields are static, so the object argument is ignored. A failed
					// read leaves -1, which matches no SDK level.
					fieldValue = field.getInt(new Object());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
                } catch (IllegalAccessException e) {
					e.printStackTrace();
                }catch (NullPointerException e) {
					e.printStackTrace();
                }

				if (fieldValue == Build.VERSION.SDK_INT) {
					builder.append(" : " + fieldName + " : ");
					builder.append(" \nsdk=" + fieldValue);

				}

			}
			Intent in = getIntent();
			name = in.getStringExtra("apps_name");
			appid = in.getStringExtra("id");
			description = in.getStringExtra("full_description");
			imagePath = in.getStringExtra("image_path");
			downloadUrl = in.getStringExtra("apps_url");
			ratingValue = in.getStringExtra("rating");
            screenshot1Url =in.getStringExtra("ss1");
            screenshot2Url =in.getStringExtra("ss2");
            screenshot3Url =in.getStringExtra("ss3");
            screenshot4Url =in.getStringExtra("ss4");
            screenshot5Url =in.getStringExtra("ss5");
            versionName =in.getStringExtra("version");
            size=in.getStringExtra("apk_size");
            scrCount=in.getStringExtra("screenshotcount");
            // apk_size is treated as megabytes; onPostExecute converts values below 1 to
            // kilobytes.
            sizeValue = Float.parseFloat(size);
			// Views are only looked up here; every change to them happens in onPostExecute.
			appVersion = (TextView) findViewById(R.id.versionValueTv);
			lblName = (TextView) findViewById(R.id.appTitleTv);
			lblDesc = (TextView) findViewById(R.id.appDescriptionTv);
			img = (ImageView) findViewById(R.id.appicon);
			img1 = (ImageView) findViewById(R.id.scrImgView1);
			img2 = (ImageView) findViewById(R.id.scrImgView2);
			img3 = (ImageView) findViewById(R.id.scrImgView3);
			img4 = (ImageView) findViewById(R.id.scrImgView4);
			img5 = (ImageView) findViewById(R.id.scrImgView5);

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			pdia.dismiss();
			// Display data in UI Thread Here
			try {
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this body at
				// once. Exceptions thrown inside it therefore reach the outer catch, which shows a
				// toast.
				runOnUiThread(new Runnable() {
					public void run() {
						// Guesses the package name from the display name, so "My App" becomes
						// "myapp". If that package exists, the button is disabled and relabelled.
						if (isPackageInstalled(name.toLowerCase().replaceAll(" ", ""),
							getApplicationContext())) {
							downloadButton.setEnabled(false);
							downloadButton.setText("Installed");
                            }
						// Worked values: 0.5 becomes "512.0 KB"; 12.3 stays "12.3 MB".
						if (sizeValue<1) {
                            sizeValue=sizeValue*1024;
                            sizeText = sizeValue + " KB";
                            appSize.setText(sizeText);
                            appSize.setTextSize(12.0f);
						} else {
							sizeText = sizeValue + " MB";
							appSize.setText(sizeText);
                            appSize.setTextSize(12.0f);
						}
						ratereviewTitle.setVisibility(View.VISIBLE);
                        ratereviewTitle.setTypeface(robotoBold);


						appSize.setVisibility(View.VISIBLE);

						lblName.setSelected(true);
						descriptionLabel.setVisibility(View.VISIBLE);
						descriptionLabel.setTypeface(robotoBold);
						versionLabel.setVisibility(View.VISIBLE);
						rating.setVisibility(View.VISIBLE);
						screenshotLabel.setVisibility(View.VISIBLE);
                        screenshotLabel.setTypeface(robotoBold);

						downloadButton.setVisibility(View.VISIBLE);

                        developerLabel.setVisibility(View.INVISIBLE);
                        developerLabel.setTypeface(robotoBold);
                        ddet.setVisibility(View.INVISIBLE);
                        ddet.setTypeface(robotoBold);
						rateitLabeTv.setVisibility(View.VISIBLE);
                        rateitLabeTv.setTypeface(robotoBold);
                        inputRatingBar.setVisibility(View.VISIBLE);

                        appVersion.setText(versionName);
						appVersion.setTypeface(robotoLight);

                        // GINGERBREAD_MR1 is API level 10. Only this lower bound is compared to
                        // pick the compatibility text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

                            appTitleTv.setText("This app is compitable with your device    \nSupported OS: (2.3-4.4)");
                        } else {
                            appTitleTv.setText("Your device may not support this app    \nSupported OS: (2.3-4.4)");
                        }
						appTitleTv.setTypeface(robotoLight);
						try {
							Picasso.with(App_Details.this).load(imagePath)
									.into(img);


                            // The count decides how many screenshot URLs load, in order. img4 and
                            // img5 are made visible only for counts 4 and 5, and any other number
                            // loads no screenshots. A non-numeric count throws into the empty
                            // catch after the icon has already been requested.
                            switch (Integer.parseInt(scrCount)) {
                                case 1:
                                    Picasso.with(App_Details.this).load(screenshot1Url).into(img1);

                                    break;
                                case 2:
                                    Picasso.with(App_Details.this).load(screenshot1Url).into(img1);
                                    Picasso.with(App_Details.this).load(screenshot2Url).into(img2);

                                    break;
                                case 3:
                                    Picasso.with(App_Details.this).load(screenshot1Url).into(img1);
                                    Picasso.with(App_Details.this).load(screenshot2Url).into(img2);
                                    Picasso.with(App_Details.this).load(screenshot3Url).into(img3);

                                    break;
                                case 4:
                                    Picasso.with(App_Details.this).load(screenshot1Url).into(img1);
                                    Picasso.with(App_Details.this).load(screenshot2Url).into(img2);
                                    Picasso.with(App_Details.this).load(screenshot3Url).into(img3);
                                    Picasso.with(App_Details.this).load(screenshot4Url).into(img4);
                                    img4.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    Picasso.with(App_Details.this).load(screenshot1Url).into(img1);
                                    Picasso.with(App_Details.this).load(screenshot2Url).into(img2);
                                    Picasso.with(App_Details.this).load(screenshot3Url).into(img3);
                                    Picasso.with(App_Details.this).load(screenshot4Url).into(img4);
                                    Picasso.with(App_Details.this).load(screenshot5Url).into(img5);
                                    img4.setVisibility(View.VISIBLE);
                                    img5.setVisibility(View.VISIBLE);
                                    break;
                            }

                        } catch (Exception e) {
                        }
						try {
							// A missing or non-numeric rating leaves the bar at its default.
							rating.setRating(Float.parseFloat(ratingValue));
						} catch (Exception e) {
						}

						lblName.setText(name);
						lblName.setTypeface(robotoBold);
						// The description is rendered as HTML markup rather than plain text.
						lblDesc.setText(Html.fromHtml(description));
						lblDesc.setTypeface(robotoLight);

						downloadButton.setOnClickListener(new View.OnClickListener() {

							public void onClick(View arg0) {

								// Tests the connectivity snapshot from onCreate, not the current
								// state.
								if (isInternetPresent) {
									if (gplay.contains("market://details?id=")) {
										String linkp = getPackageName();
										try {
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(gplay)));
										} catch (ActivityNotFoundException anfe) {
											startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://play.google.com/store/apps/details?id="
															+ gplay
																	.replace(
																			"market://details?id=",
																			""))));
										}
									} else {
										// Other apps are handed to the broadcast screen with
										// spaces in the URL encoded, so "my app.apk" becomes
										// "my%20app.apk". The button is then disabled, so a second
										// tap cannot start another download.
										Intent download = new Intent(
												App_Details.this,
												broadcast.class);
										download.putExtra("id", appid);
										download.putExtra("apps_url",
												downloadUrl.replaceAll(" ",
														"%20"));
										download.putExtra("apps_name", name);
										download.putExtra("version", versionName);
										download.putExtra("key", userID);
										download.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(download);
										downloadButton.setEnabled(false);
									}
								} else {

									Toast.makeText(getApplicationContext(),"Please Connct internet to downoad", Toast.LENGTH_LONG).show();
								}
							}
						});

						// Rechecks connectivity now. Reviews load only when online; offline, a
						// dialog appears whose ok button closes the screen.
						if (connectionDetector.isConnectingToInternet()) {
							try {
								new allreview().execute();
								ratingFailed = false;

							} catch (Exception e) {
								ratingFailed = true;
							}
						} else {

							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									App_Details.this);
							alertDialog.setTitle("Internet Connection Lost");
							alertDialog.setPositiveButton("ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											App_Details.this.finish();
										}
									});
							alertDialog.show();
						}
						// Checked straight after execute, so it reflects only a failure to start
						// the task.
						if (ratingFailed) {
							Toast.makeText(getApplicationContext(),
									"Rating Can't be fectched at this moment",
									Toast.LENGTH_LONG).show();
						}

					}
				});
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Something went wrong!!!", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Fetches reviews plus download and developer data for the current app and shows them once
	 * done.
	 */
	class allreview extends AsyncTask<String, String, String> {
		int version;
		JSONObject jsonObjSend = new JSONObject();
		/**
		 * Built when the task is constructed, from the outer static appid.
		 */
		String URL = JsonLinks.reviewApps + appid;

		/**
		 * Gets one map per review, in response order; the other two lists are not filled here.
		 */
		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> men = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> me = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json;
		ProgressDialog pdialog;
		String developerINFO,dCount;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The inline spinner stays visible until onPostExecute hides it.
			bar.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... args) {
			try {
				// The response must be a JSON object with an "item" array of reviews and a
				// "common" array whose first object holds devInfo and downloadcount.
				String json1 = GetContentRequest.downloadUrl(URL);

				json = new JSONObject(json1);
				// optJSONArray returns null when "item" is missing, so item.length() throws. The
				// catch below then leaves menuItems empty.
				JSONArray item = json.optJSONArray("item");
				for (int i = 0; i < item.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject itemobject = item.getJSONObject(i);
					// optString yields "" for missing keys, so every map holds all three keys with
					// non-null values.
					map.put("Name", itemobject.optString("Name"));
					map.put("Rating", itemobject.optString("Rating"));
					map.put("Review", itemobject.optString("Review"));
					menuItems.add(map);
				}
				// Read after the reviews, so a failure here keeps the reviews already parsed and
				// leaves dCount and developerINFO unset.
				JSONObject other=json.optJSONArray("common").getJSONObject(0);

                developerINFO=other.optString("devInfo");
                dCount=other.optString("downloadcount");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			// Hidden whether or not the fetch succeeded.
			bar.setVisibility(View.GONE);
			try {

				runOnUiThread(new Runnable() {
					public void run() {

						PopuLateCommentList(menuItems);
						downCount.setVisibility(View.VISIBLE);
                        downCount.setText("Download : " + dCount);
                        // Each comma starts a new line with an Email label, so "Name,mail" becomes
                        // " Name \n Email:mail".
                        developerDetails.setText((" " + developerINFO).replace(",", " \n Email:"));
                        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "light.ttf");
                        developerDetails.setTypeface(robotoLight);


                        priceValue.setVisibility(View.VISIBLE);
						ratingCount.setVisibility(View.VISIBLE);
						// The count is the number of review entries parsed from this response, none
						// when the first is the "0" entry that stands for no reviews.
						ratingCount.setText("(" + (noReviews(menuItems) ? 0 : menuItems.size()) + ")");



					}
				});
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

    /** An empty list or a first entry whose Name is "0" both mean there are no reviews. */
    private static boolean noReviews(ArrayList<HashMap<String, String>> menuItems) {
        // Name is never null here because every map gets its Name from optString.
        return menuItems.isEmpty() || menuItems.get(0).get("Name").equals("0");
    }

    /**
     * Adds one row per review to the container without clearing it, so each call appends. An empty
     * list, or a "0" first entry, shows the "Rating Not available" text instead.
     */
    private void PopuLateCommentList(ArrayList<HashMap<String, String>> menuItems) {
        mother = (LinearLayout) findViewById(R.id.container);

        if (noReviews(menuItems)) {
            noreview.setVisibility(View.VISIBLE);
            noreview.setText("Rating Not available");
            noreview.setGravity(Gravity.LEFT);
        } else {
            for (int i = 0; i < menuItems.size(); i++) {
                try {

                    // Each row is horizontal: an avatar column on the left and a vertical column
                    // stacking name, small rating bar and review text.
                    LinearLayout linearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams main_layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    main_layoutparams.setMargins(0, 0, 0, 20);
                    linearLayout.setLayoutParams(main_layoutparams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    child_one = new LinearLayout(this);
                    child_two = new LinearLayout(this);
                    child_two_zeo =  new LinearLayout(this);
                    child_two_one = new LinearLayout(this);
                    child_two_two = new LinearLayout(this);

                    child_two.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(10, 0, 5, 2);
                    lp.setMargins(10, 7, 5, 2);
                    child_one.setLayoutParams(lp);

                    ImageView userImage = new ImageView(this);
                    // LayoutParams take raw pixels, so the avatar is 140 by 140 pixels on every
                    // screen density.
                    int width = 140;
                    int height = 140;
                    LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(width, height);
                    userImage.setBackgroundResource(R.drawable.user);
                    userImage.setLayoutParams(imageparams);
                    child_one.addView(userImage);
                    child_two.setLayoutParams(lp1);
                    child_two_zeo.setLayoutParams(lp1);
                    child_two_one.setLayoutParams(lp1);
                    child_two_two.setLayoutParams(lp1);
                    TextView userName =new TextView(this);
                    userName.setText(menuItems.get(i).get("Name"));
                    userName.setTypeface(userName.getTypeface(), Typeface.BOLD);
                    child_two_zeo.addView(userName);
                    RatingBar reviewRatingBar = new RatingBar(this, null, android.R.attr.ratingBarStyleSmall);
                    LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    reviewRatingBar.setNumStars(5);
                    reviewRatingBar.setStepSize(0.5f);
                    ratingParams.setMargins(2, 5, 5, 5);
                    // A whole-number rating such as "4" becomes "4.0". A value that fails to parse
                    // after the suffix throws, and the catch skips the whole row, since views are
                    // added to the container only at the end.
                    reviewRatingBar.setRating(Float.parseFloat(menuItems.get(i).get("Rating") + ".0"));
                    reviewRatingBar.setLayoutParams(ratingParams);
                    reviewRatingBar.invalidate();
                    child_two_one.addView(reviewRatingBar);
                    TextView appReview  = new TextView(this);
                    appReview.setText(menuItems.get(i).get("Review"));
                    child_two_two.addView(appReview);
                    // Adding Devider after every review
                    View devider = new View(this);
                    // Two-pixel grey line, indented 30 pixels at each side, added after each
                    // review row.
                    LinearLayout.LayoutParams devider_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    devider_param.setMargins(30,10,30,20);
                    devider.setLayoutParams(devider_param);
                    devider.setBackgroundColor(Color.GRAY);
                    child_two.addView(child_two_zeo);
                    child_two.addView(child_two_one);
                    child_two.addView(child_two_two);
                    linearLayout.addView(child_one);
                    linearLayout.addView(child_two);
                    // The row goes in first and its divider after it, keeping the order row,
                    // divider, row, divider.
                    mother.addView(linearLayout);

                    mother.addView(devider);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        }

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the action bar's up arrow enabled in onCreate by finishing the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * True when the package manager knows the given package. NameNotFoundException is the only
	 * failure caught, and it yields false.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

/*
 * Holds string constants naming JSON keys, grouped by the kind of data their names suggest: app
 * listings, books, music, downloads and reviews. Most are final; the music group is plain static
 * and can be reassigned at runtime. Several values repeat across groups, such as "item",
 * "total_pages", "thumb", "Rating" and "Review", so the same key text can be reached under
 * different constant names.
 */
package com.alvemex.appstore;

public class JsonFields {
	public final static String appid = "id";
	public final static String apps_name = "apps_name";
	public final static String apps_category_id = "apps_category_id";
	public final static String short_description = "short_description";
	public final static String full_description = "full_description";
	public final static String imageLink = "image_path";
	public final static String google_play_link = "google_play_link";
	public final static String package_name = "package_name";
	public final static String apps_url = "apps_url";
	public final static String rating = "rating";
	public final static String downloadCount = "downloadcount";
	public final static String limit = "limit";
	public final static String screenshotcount = "screenshotcount";
	/**
	 * Five numbered screenshot keys, ss1 to ss5; the count sits under its own separate key,
	 * screenshotcount.
	 */
	public final static String KEY_SS1 = "ss1";
	public final static String KEY_SS2 = "ss2";
	public final static String KEY_SS3 = "ss3";
	public final static String KEY_SS4 = "ss4";
	public final static String KEY_SS5 = "ss5";
	public final static String developerInfo = "devInfo";
	public final static String KEY_SIZE = "apk_size";
	public final static String KEY_VERSION = "version";
	public final static String pageNumber = "pageNumber";
	public final static String apps = "item";


	/**
	 * Book item keys; thumb, bigimages and downloads reappear in the next group as Thumbnail,
	 * Cover and DLink.
	 */
	public final static String TAG_Thumb = "thumb";
	public final static String TAG_BookSize = "booksize";
	public final static String TAG_UserID = "userid";
	public final static String TAG_Details = "details";
	public final static String TAG_Title = "title";
	public final static String TAG_BigImage = "bigimages";
	public final static String TAG_BOOKID = "bookid";
	public final static String TAG_Writer = "writer";
	public final static String TAG_UploadDate = "upload_date";
	public final static String TAG_UploderName = "uploadername";
	public final static String TAG_Download = "downloads";
	
	/**
	 * Not final, unlike the other groups, so an assignment anywhere would change the key every
	 * reader of these fields uses.
	 */
	public static String JsonPageCount = "total_pages";
	public static String JsonArray = "musicsitem";
	public static String Title = "title";
	public static String Album = "album_title";
	public static String Artist = "subtitle";
	public static String Duration = "tlength";
	public static String Thumbnail = "thumb";
	public static String Cover = "bigimages";
	public static String DLink = "downloads";
	

	 public final static String TAG_BookArray = "booksitem";
	 public final static String TAG_pageCount = "total_pages";
	 
	 /**
	  * Download request keys, spelled with the mixed case shown, such as a_id and UserId.
	  */
	 public final static String TAG_Download_IME = "ime";
	 public final static String TAG_Download_BOOKID = "a_id";
	 public final static String TAG_Download_USERID = "UserId";



	public final static String name = "Name";
	public final static String Review = "Review";
	public final static String Rating = "Rating";
	public final static String Date = "Date";

	 public final static String TAG_Rating = "cRating";
	 /**
	  * A_id differs in case from a_id above, and JSON keys are case-sensitive, so the two are not
	  * interchangeable.
	  */
	 public final static String TAG_SUBMIT_BOOKID="A_id";
	 public final static String TAG_USERID="User_id";
	 public final static String TAG_SUBMIT_RATING="Rating";
	 public final static String TAG_SUBMIT_REVIEW="Review";


	 /**
	  * Review list keys; they repeat the values of name, Review, Rating and Date above.
	  */
	 public final static String TAG_Review_array= "item";
	 public final static String TAG_Review_Name="Name";
	 public final static String TAG_Review_Review="Review";
	 public final static String TAG_Review_Rating="Rating";
	 public final static String TAG_Review_Date="Date";





}

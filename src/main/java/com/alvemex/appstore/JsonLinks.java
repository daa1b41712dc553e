/*
 * Holds endpoint URLs as static string fields, grouped as app store and account calls, book calls
 * and music calls; Login posts its credentials to loginUSINGEMAIL. None are final, so any code can
 * reassign an endpoint at runtime.
 */
package com.alvemex.appstore;

public class JsonLinks {

	/**
	 * Hosts vary between entries, some with and some without the www prefix, and some paths end
	 * with a slash while others do not, so text appended to one must suit that entry's form.
	 */
	public static String searchApps = "http://www.appstore.example/apiinfofree/appsdatasrc/";
	public static String reviewApps = "http://www.appstore.example/apiinfo/reviewjson/";
	public static String userIMEIAUTH = "http://www.appstore.example/apiinfo/imeiauth";
	public static String getMSISDN = "http://www.appstore.example/msisdn/get_msisdn.php";
	public static String mobileNoAUTH = "http://www.appstore.example/apiinfo/mobileauth";
	public static String getTABS = "http://www.appstore.example/apiinfofree/gappsdataTabs";
	public static String loginUSINGEMAIL = "http://www.appstore.example/apiinfo/loginUsingEmail";
	public static String downloadCounter = "http://www.appstore.example/appsapi/downlaod_from_native_apps/";
	public static String addRating = "http://www.appstore.example/apiinfo/addRating";
	public static String userRegistration = "http://www.appstore.example/store_templet/apiinfo/registration/";
	public static String imeiCheck = "http://www.appstore.example/apiinfo/imeicheck";
	public static String getuserDetails = "http://www.appstore.example/apiinfo/getUserDetails";
	public static String addUserDetais = "http://appstore.example/apiinfo/addAccountDetails";

	public static String baseURL = "http://appstore.example/booksapi/books";
	public static String DownloadCountURL = "http://www.appstore.example/booksapi/downlaod_from_native_books";
    public static String BookSearchURL = "http://appstore.example/booksapi/booksdatasrc";
	public static String showReview = "http://appstore.example/booksapi/reviewjson";
	public static String ReviewURL = "http://www.appstore.example/booksapi/addRating";

	/**
	 * Music endpoints; both end with a slash.
	 */
	public static String AllMusic = "http://appstore.example/gsmusicapi/musics/";
	public static String SearchMusic = "http://appstore.example/gsmusicapi/musicsdatasrc/";

}

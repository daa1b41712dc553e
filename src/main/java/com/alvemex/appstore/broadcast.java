/*
 * Installs one downloaded app and closes itself once the system reports a package change. onCreate
 * copies the download details from the intent into static fields and registers packageReceiver for
 * package broadcasts and a terminate action. It then hands the space-escaped URL to
 * PackageInstaller. Matching broadcasts and the back key delete the hidden copy of the APK in the
 * external storage root and finish the screen; the home key only deletes it.
 */
package com.alvemex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpException;
import org.json.JSONException;

/**
 * Silences deprecation warnings, such as the one for Intent.ACTION_PACKAGE_INSTALL.
 */
@SuppressWarnings("deprecation")
public class broadcast extends AppCompatActivity {

    /**
     * Public and static, so they hold the values of the most recently created instance; fname also
     * names the APK file that is deleted below.
     */
    public static String appid, fname, version, file_url;
    public static int userid;
    private PackageInstaller packageInstaller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageInstaller = null;
        Intent in = getIntent();
        appid = in.getStringExtra("id");
        file_url = in.getStringExtra("apps_url");
        String escapedUrl = file_url.replaceAll(" ","%20");
        fname = in.getStringExtra("apps_name");
        version = in.getStringExtra("version");
        // getInt gives 0 when "key" is absent.
        userid = in.getExtras().getInt("key");



        if (packageReceiver == null) {

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Because the filter lists a data scheme, only intents carrying a package: URI match,
            // the terminate action included, so getData() below is not null.
            intentFilter.addDataScheme("package");

            intentFilter.addAction("com.example.ACTION_TERMINATE");




            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {

                    final Uri uri;


                    uri = intent.getData();
                    uri.getSchemeSpecificPart();


                    // check the intent Action type
                    String action = intent.getAction();

                    // These two tests compare references. Any action that is not the same object
                    // as ACTION_PACKAGE_INSTALL takes the first branch, and that constant itself
                    // differs from ACTION_PACKAGE_ADDED, so it takes the second. Every broadcast
                    // therefore deletes the APK, calls onDestroy and finishes.
                    if (action != Intent.ACTION_PACKAGE_INSTALL) {
                        // The file name is "." plus the app name plus ".apk"; for an app named
                        // "Chat" that is "/.Chat.apk" under the external storage root.
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }
                    else if (action != Intent.ACTION_PACKAGE_ADDED) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }
                    else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }
                    else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }else  if (action.equals(Intent.ACTION_PACKAGE_INSTALL)) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        finish();
                    }else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        finish();
                    }else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }  else if ("ACTION_PACKAGE_INSTALL".equals(intent.getAction())) {
                        File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                        if (fil.exists()) fil.delete();
                        onDestroy();
                        terminateBackActivities();
                    }else if ("com.example.ACTION_TERMINATE".equals(intent.getAction())) {
                        onDestroy();
                        terminateBackActivities();
                    }
                }

            };
            registerReceiver(packageReceiver, intentFilter);
        }

        packageInstaller = new PackageInstaller(this);

        URI uri1 = null;
        try{
            uri1 = new URI(escapedUrl);
        }catch (URISyntaxException e){
            e.printStackTrace();
        }

        try {
            // The receiver is registered before this call, so package broadcasts caused by the
            // install reach it. A malformed URL leaves uri1 null, and it is still passed on.
            packageInstaller.installApplication(uri1);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private BroadcastReceiver packageReceiver;

    public void onDestroy() {
        // The receiver calls this as well; only the framework's call, once the screen is
        // destroyed, lets go.
        if (isDestroyed()) {
            if (packageReceiver != null) {
                super.onDestroy();
                unregisterReceiver(packageReceiver);

            }
        }
    }

    /**
     * Finishes only this activity; any activities beneath it are left alone.
     */
    private void terminateBackActivities() {
        finish();
    }




    /**
     * Back deletes the APK, finishes and consumes the key by returning true; home deletes it too
     * but then falls through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
            if (fil.exists()) fil.delete();
            finish();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                File fil = new File(Environment.getExternalStorageDirectory() + "/." + fname + ".apk");
                if (fil.exists()) fil.delete();
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}

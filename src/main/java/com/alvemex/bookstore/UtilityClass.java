/*
 * Static helpers: one maps the display density to a fixed size value, and the other reports
 * whether a downloaded PDF named after a book id is in the EATLBOOKS folder on external storage.
 */
package com.alvemex.bookstore;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

public class UtilityClass {

    // Maps the screen density to a size value; unknown densities give 1
    public static int ScreenSizeRedimator(Context context) {
        int ScreenResulation = 1;

        //Getting Screen Resulation
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_HIGH:
                ScreenResulation = 10;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ScreenResulation = 24;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                ScreenResulation = 8;
                break;

        }
        return ScreenResulation;
    }

    /**
     * BookCheck is the name without its extension, so "42" matches 42.pdf, the name the download
     * helper writes. A missing folder makes listFiles return null and the result false.
     */
    public static boolean DoesBookExists(String BookCheck){

        boolean book_contains = false;
        Log.v("ooo", "Yes 1-> Got U babe");
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root + "/EATLBOOKS/");
        if(folder!=null) {
            if (folder.listFiles() != null) {
                // Directories are skipped, and the loop stops at the first matching file.
                for (File file : folder.listFiles()) {
                    if (file.isFile()) {
                        if (file.getName().equals(BookCheck + ".pdf")) {
                            book_contains = true;
                            break;
                        } else {
                            book_contains = false;
                        }
                    }

                }
            }
        }
       return book_contains;
    }
}

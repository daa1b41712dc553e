/*
 * Opens a PDF from external storage, named by the BookID extra, and renders every page to a bitmap
 * as wide as the screen. The bitmaps are stacked in a vertical scroll view, with the BookName
 * extra as the title. All pages are rendered up front in onCreate. If opening or rendering fails,
 * the screen shows a toast and finishes.
 */
package com.alvemex.bookstore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows a downloaded book, EATLBOOKS/<BookID>.pdf, one image per page.
 */
public class BookPdfViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("BookName"));

        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);

        // With BookID "42" this is <external storage>/EATLBOOKS/42.pdf; a missing file makes open
        // throw and lands in the catch.
        File book = new File(Environment.getExternalStorageDirectory() + "/EATLBOOKS/" + getIntent().getStringExtra("BookID") + ".pdf");
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(book, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio. A 612 by 792 page on a 1080 px screen
                // gives 1080 * 792 / 612 = 1397 px, because integer division rounds down.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent and render draws only the page content, so the white
                // fill gives each page its background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page must be closed before
                // the next is opened.
                page.close();
                ImageView pageView = new ImageView(this);
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(bitmap);
                pages.addView(pageView);
            }
            renderer.close();
            descriptor.close();
        } catch (Exception e) {
            Toast.makeText(this, "This book can't be opened", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

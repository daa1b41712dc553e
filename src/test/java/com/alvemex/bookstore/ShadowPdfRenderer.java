/*
 * Replaces PdfRenderer and its Page for any test that lists them in @Config. The constructor reads
 * the whole file once and counts its pages, and getPageCount returns that count. openPage hands
 * back a bare Page whose shadow reports fixed sizes. Rendering and closing do nothing, so the
 * target bitmap stays as it was.
 */
package com.alvemex.bookstore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * PdfRenderer renders on a device only: under Robolectric on SDK 35 its constructor fails. This
 * stands in for it in the tests: it opens the file and reports the pages it declares, each 300
 * by 400 points.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private int pages;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        // The buffer is sized to the whole file. The loop repeats because a single read may return
        // fewer bytes than asked for.
        byte[] bytes = new byte[(int) in.getChannel().size()];
        int read = 0;
        while (read < bytes.length) {
            read += in.read(bytes, read, bytes.length - read);
        }
        // ISO-8859-1 maps each byte to exactly one char, so binary content cannot break the text.
        // The pattern matches "/Type /Page" but not "/Type /Pages", the page tree. The -1 limit
        // keeps trailing empty pieces, so the number of pieces minus one equals the number of
        // matches. For example, text with two page objects and one page tree splits into 3 pieces,
        // giving 2 pages.
        pages = new String(bytes, StandardCharsets.ISO_8859_1).split("/Type /Page\\b(?!s)", -1).length - 1;
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Any index, in range or not, gives a new Page, and ShadowPage answers for it.
        return Shadow.newInstanceOf(PdfRenderer.Page.class);
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected int getWidth() {
            return 300;
        }

        @Implementation
        protected int getHeight() {
            return 400;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}

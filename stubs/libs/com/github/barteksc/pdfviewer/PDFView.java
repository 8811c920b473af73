// Stand-in for AndroidPdfViewer: renders the chosen page of a PDF (asset or uri) with the
// platform PdfRenderer into a bitmap and draws it at the view's width; failures are logged.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows only the default page, rendered at its point size on the calling thread and stretched to
 * the view's width, with no scrolling, zoom or paging and swipeHorizontal ignored, whereas
 * AndroidPdfViewer decodes in the background and shows every page.
 */
public class PDFView extends View {
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public class Configurator {
        private final Uri uri;
        private final String asset;
        private int defaultPage;

        Configurator(Uri uri, String asset) {
            this.uri = uri;
            this.asset = asset;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator defaultPage(int pageIndex) {
            defaultPage = pageIndex;
            return this;
        }

        public void load() {
            try {
                page = render(open(), defaultPage);
            } catch (Exception e) {
                Log.e("PDFView", "load failed", e);
                page = null;
            }
            invalidate();
        }

        private ParcelFileDescriptor open() throws Exception {
            if (uri != null && !"file".equals(uri.getScheme()) && uri.getScheme() != null) {
                return getContext().getContentResolver().openFileDescriptor(uri, "r");
            }
            if (uri != null) {
                return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            File copy = new File(getContext().getCacheDir(), new File(asset).getName());
            try (InputStream in = getContext().getAssets().open(asset); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static Bitmap render(ParcelFileDescriptor fd, int index) throws Exception {
        try (PdfRenderer renderer = new PdfRenderer(fd)) {
            PdfRenderer.Page p = renderer.openPage(Math.max(0, Math.min(index, renderer.getPageCount() - 1)));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, p.getWidth()), Math.max(1, p.getHeight()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
            return bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) {
            int h = (int) ((float) getWidth() / page.getWidth() * page.getHeight());
            canvas.drawBitmap(page, null, new Rect(0, 0, getWidth(), h), null);
        }
    }
}

/*
 * Builds its own scrolling column in code rather than from a layout file. It takes the title and
 * the local file name from the name extra. It then renders the cached file at once, or downloads
 * it from the url extra and renders it in the success callback. Rendering turns each page into a
 * bitmap as wide as the screen and adds it as an image below the previous page.
 */
package com.evnotra.core.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.http.HttpFileCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

/**
 * Shows a PDF (extras url, name) as page images, one under the other; the file is downloaded to
 * the PDF folder first unless it is there already.
 */
public class PdfRenderImageActivity extends BaseActivity {
    private static final String PDF_FOLDER_NAME = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf";
    private LinearLayout pages;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);
        String name = getBundle().getString("name", "");
        // The suffix is removed case-insensitively and added back in lower case: "Report.PDF"
        // gives the title "Report" and the file "Report.pdf".
        if (name.toLowerCase().endsWith(".pdf")) {
            name = name.substring(0, name.length() - ".pdf".length());
        }
        setTitle(name);
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new File(PDF_FOLDER_NAME).mkdirs();
        File pdf = new File(PDF_FOLDER_NAME + "/" + name + ".pdf");
        // An existing file with the same name is reused; the url is not compared.
        if (pdf.exists()) {
            render(pdf);
        } else {
            HttpUtil.downloadFile(this, getBundle().getString("url", ""), pdf.getAbsolutePath(), new HttpFileCallback<File>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    showToast("文件下载失败");
                }

                @Override
                public void onSucceed(File result) {
                    render(result);
                }
            });
        }
    }

    private void render(File file) {
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio using integer division: a 612×792 page
                // on a screen 1080 px wide gives 1080*792/612 = 1397 px. Math.max keeps the height
                // at least 1, since a bitmap cannot have zero height.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, so the page is drawn onto white.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Closed before the loop opens the next page, because PdfRenderer allows only one
                // open page at a time.
                page.close();
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bitmap);
                pages.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            renderer.close();
        } catch (Exception e) {
            // Pages added before a failure stay on screen.
            showToast("文件打开失败");
        }
    }
}

/*
 * Displays a PDF named by the bundle's "name" and fetched from its "url", keeping a copy under
 * PDF_FOLDER_NAME as "<name>.pdf". setUpUI reads both values, strips a trailing ".pdf" for the
 * title, and calls init. init reuses a cached file when one exists and otherwise downloads it,
 * then hands the file to openPdf. The activity itself is passed as the viewer's load and page
 * listener.
 */
package com.evnotra.core.activity;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.http.HttpFileCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

/**
 * Implements the viewer's listener interfaces so openPdf can pass this to the builder.
 */
public class PdfViewerActivity extends BaseActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {


    /**
     * 存放的文件夹位置
     */
    protected static final String PDF_FOLDER_NAME = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf";

    protected PDFView pdfView;
    /**
     * Source address from the bundle; only read when no cached copy exists.
     */
    protected String downloadUrl = "";
    /**
     * Used both as the screen title and as the cache file name, so it doubles as the cache key.
     */
    protected String name = "";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.activity_pdf_viewer, null);
        setContentView(view);
        pdfView =  findViewById(R.id.pdf_view);
        downloadUrl = getBundle().getString("url", "");
        name = getBundle().getString("name", "");
        // Case-insensitive, so "Report.PDF" becomes "Report" and init later builds "Report.pdf";
        // without this it would become "Report.PDF.pdf".
        if (name.toLowerCase().endsWith(".pdf")) {
            name = name.substring(0, name.length() - ".pdf".length());
        }
        setTitle(name);
        // The title bar's back view behaves like the system back key.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        init();
    }

    /**
     * 如果文件存在，不会继续下载了
     */
    private void init() {
        // mkdirs also creates missing parent folders; its result is not checked.
        File totalPdfFloder = new File(PDF_FOLDER_NAME);
        if (!totalPdfFloder.exists()) {
            totalPdfFloder.mkdirs();
        }
        // The key is the name alone, so two documents with the same name map to one file and the
        // first one stored is reused.
        String pdfName = PDF_FOLDER_NAME + "/" + name + ".pdf";
        File pdfFile = new File(pdfName);
        if (pdfFile.exists()) {
            openPdf(pdfFile);
        } else {
            // Downloads straight to the cache path, so a later visit with the same name takes the
            // exists branch instead.
            HttpUtil.downloadFile(this,downloadUrl,
                    pdfName, new HttpFileCallback<File>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {

                        }

                        @Override
                        public void onSucceed(File result) {
                            // Rebuilds a File from the absolute path of the result before opening
                            // it.
                            String filePath = result.getAbsolutePath();
                            File f = new File(filePath);
                            openPdf(f);
                        }

                    });
        }


    }

    /**
     * 展示pdf文件
     */
    private void openPdf(File file) {
        // A missing file is ignored without a message.
        if (file.exists()) {
            try {
                Uri path = Uri.fromFile(file);
                // Starts at the first page, reports load and page changes to this activity, draws
                // annotations, and adds a draggable scroll handle; load() begins rendering.
                pdfView.fromUri(path)
                        .defaultPage(0)
                        .onLoad(this)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .load();
            } catch (Exception e) {
                // Only exceptions thrown while configuring the view land here and are shown as a
                // toast.
                showToast("文件打开失败");
            }
        }

    }

    /**
     * Required by OnDrawListener; nothing is drawn over the pages.
     */
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    /**
     * Logs the page count once the document has loaded.
     */
    public void loadComplete(int nbPages) {
        LogUtils.e("加载完成" + nbPages);
    }

    /**
     * Required by OnPageChangeListener; page changes are not tracked.
     */
    public void onPageChanged(int page, int pageCount) {

    }
}

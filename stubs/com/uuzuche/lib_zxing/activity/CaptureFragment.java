// Replacement for zxing-library's CaptureFragment: hosts the scan layout given by
// CodeUtils.setFragmentArgs. There is no camera here; analyze(Bitmap) decodes a frame with zxing
// core and reports it to the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    /**
     * Only inflates the layout here; the library's CaptureFragment also opens the camera and
     * decodes frames itself, so nothing is scanned unless analyze is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Decodes a camera frame (or any picture); success gives the code's text, else onAnalyzeFailed. */
    public void analyze(Bitmap frame) {
        String text;
        try {
            int w = frame.getWidth(), h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            text = null;
        }
        if (analyzeCallback == null) return;
        if (text != null) analyzeCallback.onAnalyzeSuccess(frame, text);
        else analyzeCallback.onAnalyzeFailed();
    }
}

/*
 * Shows one image file at a time from a list of file paths passed in the launching bundle, with
 * two text buttons to step backward and forward. setUpUI reads the "imgUris" path list and the
 * start index "currentPosition", decodes that file and hands the bitmap to the pinch view. onClick
 * then moves the index within the list, decodes the new file and resets the pinch view before
 * setting it. The path list and the index are state shared by both methods, so setUpUI must run
 * before any click is handled.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.ui.view.PinchImageView;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;

public class PinchImageConferenceActivity extends BaseActivity implements View.OnClickListener{

    private View view;
    private PinchImageView pinchImg;
    private TextView  tvPrev, tvNext;
    private ArrayList<String> imageUris = new ArrayList<String>();
    /**
     * Index into imageUris of the image on screen; onClick keeps it within 0..size-1.
     */
    private int currentPosition = 0;
    private Bitmap bitmap;
    @Override
    public void setUpUI(Bundle arg0) {
        view = getLayoutInflater().inflate(R.layout.activity_pinch_image_conference, null);
        setContentView(view);
        imageUris = getBundle().getStringArrayList("imgUris");
        currentPosition = getBundle().getInt("currentPosition", 0);
        pinchImg = (PinchImageView) findViewById(R.id.pinch_img);
        tvPrev = (TextView) findViewById(R.id.tv_prev);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvPrev.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // The start index from the bundle is not range-checked here, so the caller must pass a
        // valid position; BaseDecodeFile returns null for a file it cannot decode.
        bitmap = BitmapFactory.decodeFile(imageUris.get(currentPosition));
        pinchImg.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prev:
                // At index 0 only a toast is shown and the index stays unchanged.
                if(currentPosition > 0){
                    currentPosition--;
                    bitmap = BitmapFactory.decodeFile(imageUris.get(currentPosition));
                    // Each step resets the pinch view before the new bitmap is set, while the
                    // first image in setUpUI is set without a reset.
                    pinchImg.reset();
                    pinchImg.setImageBitmap(bitmap);
                }else{
                   showToast("没有上一页了");
                }
                break;
            case R.id.tv_next:
                // With 5 paths, next works from indexes 0 to 3; at index 4 only the toast is
                // shown.
                if(currentPosition < imageUris.size()-1){
                    currentPosition++;
                    bitmap = BitmapFactory.decodeFile(imageUris.get(currentPosition));
                    pinchImg.reset();
                    pinchImg.setImageBitmap(bitmap);
                }else{
                    showToast("没有下一页了");
                }
                break;
            default:
                break;
        }
    }
}

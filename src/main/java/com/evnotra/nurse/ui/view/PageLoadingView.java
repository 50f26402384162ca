/*
 * A LinearLayout that inflates the loading layout into itself and sets its text view to the fixed
 * tip 加载中...; every constructor does the same.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;

/**
 *
 * @desc: 页面加载时的进度条
 */
public class PageLoadingView extends LinearLayout {

    private TextView tvLoadingCircle;

    private String tips = "加载中...";
    private ProgressBar progressBar;
    private Context context;


    public PageLoadingView(Context context) {
        super(context);
        this.context = context;
        inflateTheView();
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateTheView();
    }

    public PageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateTheView();
    }

    // 加载布局
    private void inflateTheView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search them; the progress bar is looked up but not changed.
        inflater.inflate(R.layout.layout_loading, this);
        tvLoadingCircle = (TextView) findViewById(R.id.tv_loading_circle);
        progressBar = (ProgressBar) findViewById(R.id.pb_rotate_mum);
        tvLoadingCircle.setText(tips);

    }
}

/*
 * Centered prompt dialog shown as a full-screen focusable PopupWindow. The host RelativeLayout
 * only builds the popup and anchors it. The popup layout provides a close area, a center image,
 * content text, and positive and negative buttons. Callers fetch these through getters and
 * configure them. Only the close area dismisses the popup on its own; close does the same from
 * code.
 */
package com.evnotra.nurse.ui.standard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;

/**
 * 弹出提醒框【通用】
 */
public class UIInbetweeningPopupWindow extends RelativeLayout {

    public UIInbetweeningPopupWindow(Context context) {
        super(context);
        // Inflating with a null root drops the root's XML layout params; the popup size comes from
        // the MATCH_PARENT values in init.
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }
    public UIInbetweeningPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }
    public UIInbetweeningPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popupView = inflate(context, R.layout.ui_inbetweening_popup_window2, null);
        init();
    }

    private PopupWindow popupWindow;
    private View popupView;
    private RelativeLayout rlClose;
    private ImageView ivCenter;
    private TextView tvContent;
    private Button btnPositive;
    private Button btnNegative;

    /**
     * Finds the views before building the popup, because the close listener below needs rlClose.
     * Focusable lets the popup take key events and input focus.
     */
    private void init() {
        rlClose   = (RelativeLayout)popupView.findViewById(R.id.rl_close);
        ivCenter  = (ImageView)popupView.findViewById(R.id.iv_center);
        tvContent = (TextView)popupView.findViewById(R.id.tv_content);
        btnPositive = (Button)popupView.findViewById(R.id.btn_positive);
        btnNegative = (Button)popupView.findViewById(R.id.btn_negative);
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        //处理关闭逻辑
        rlClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * With Gravity.CENTER and zero offsets, the full-size popup fills the window of whichever
     * anchor is chosen.
     */
    public void show() {
        // Uses this view's window token when attached; otherwise the hosting Activity's decor view.
        View anchor = getWindowToken() != null || !(getContext() instanceof Activity)
                ? this : ((Activity) getContext()).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void close() {
        popupWindow.dismiss();
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public ImageView getIvCenter() {
        return ivCenter;
    }

    /**
     * No listener is set on either button here. Clicks do nothing until the caller adds one, and
     * it must call close if the click should dismiss the popup.
     */
    public Button getBtnPositive() {
        return btnPositive;
    }
    public Button getBtnNegative() {
        return btnNegative;
    }
}

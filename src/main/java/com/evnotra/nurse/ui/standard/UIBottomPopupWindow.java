/*
 * Bottom action sheet shown in a full-screen focusable PopupWindow. The host RelativeLayout only
 * builds and anchors the popup; the sheet itself lives in popupView. Each getter makes its title
 * or option row visible, along with that option's divider. So a caller reveals just the entries it
 * fetches and attaches click listeners to them. The cancel row dismisses the popup; close does the
 * same from code.
 */
package com.evnotra.nurse.ui.standard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;

/**
 * 页面底部弹出框
 */
public class UIBottomPopupWindow extends RelativeLayout {
    private PopupWindow popupWindow;
    private View popupView;
    private TextView tvTitle;
    private TextView tvFirstItem;
    private TextView tvSecondItem;
    private TextView tvThirdItem;
    private TextView tvFourthItem;
    private TextView tvFifthItem;
    private TextView tvCancelItem;

    private View vSplit1;
    private View vSplit2;
    private View vSplit3;
    private View vSplit4;
    private View vSplit5;

    public UIBottomPopupWindow(Context context) {
        super(context);
        // Keeps the view returned by inflate. The root is a new full-screen container, not this
        // layout, so the list keeps its bottom alignment and becomes the popup's content in init.
        popupView = inflate(context, R.layout.ui_bottom_popup_window, new RelativeLayout(context));
        init();
    }
    /**
     * Same setup as the one-argument constructor; the XML attributes only affect this host view,
     * not the popup content.
     */
    public UIBottomPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupView = inflate(context, R.layout.ui_bottom_popup_window, new RelativeLayout(context));
        init();
    }
    public UIBottomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popupView = inflate(context, R.layout.ui_bottom_popup_window, new RelativeLayout(context));
        init();
    }
    /**
     * findViews has to run first, because the cancel listener below uses tvCancelItem. Making the
     * popup focusable lets it take key events and input focus away from the activity underneath.
     */
    private void init() {
        findViews();
        // MATCH_PARENT in both directions makes the popup cover the window, so the inflated layout
        // decides where the sheet sits.
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        tvCancelItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void findViews() {
        tvTitle = (TextView) popupView.findViewById(R.id.tv_title);
        tvFirstItem = (TextView) popupView.findViewById(R.id.tv_first_item);
        tvSecondItem = (TextView) popupView.findViewById(R.id.tv_second_item);
        tvThirdItem = (TextView) popupView.findViewById(R.id.tv_third_item);
        tvFourthItem = (TextView) popupView.findViewById(R.id.tv_fourth_item);
        tvFifthItem = (TextView) popupView.findViewById(R.id.tv_fifth_item);
        tvCancelItem = (TextView) popupView.findViewById(R.id.tv_cancel_item);

        vSplit1 = (View) popupView.findViewById(R.id.v_split1);
        vSplit2 = (View) popupView.findViewById(R.id.v_split2);
        vSplit3 = (View) popupView.findViewById(R.id.v_split3);
        vSplit4 = (View) popupView.findViewById(R.id.v_split4);
        vSplit5 = (View) popupView.findViewById(R.id.v_split5);
    }

    /**
     * The anchor only supplies a window token; with Gravity.CENTER and zero offsets a full-size
     * popup fills the window either way.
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

    /** 取得用于设置点击事件的<标题> */
    public TextView getTvTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        return tvTitle;
    }
    /** 取得用于设置点击事件的<选项1> */
    public TextView getFirstTextView() {
        tvFirstItem.setVisibility(View.VISIBLE);
        vSplit1.setVisibility(View.VISIBLE);
        return tvFirstItem;
    }
    /** 取得用于设置点击事件的<选项2> */
    public TextView getSeccondTextView() {
        tvSecondItem.setVisibility(View.VISIBLE);
        vSplit2.setVisibility(View.VISIBLE);
        return tvSecondItem;
    }
    /** 取得用于设置点击事件的<选项3> */
    public TextView getThirdTextView() {
        tvThirdItem.setVisibility(View.VISIBLE);
        vSplit3.setVisibility(View.VISIBLE);
        return tvThirdItem;
    }
    /** 取得用于设置点击事件的<选项4> */
    public TextView getFourthTextView() {
        tvFourthItem.setVisibility(View.VISIBLE);
        vSplit4.setVisibility(View.VISIBLE);
        return tvFourthItem;
    }
    /** 取得用于设置点击事件的<选项5> */
    public TextView getFifthTextView() {
        tvFifthItem.setVisibility(View.VISIBLE);
        vSplit5.setVisibility(View.VISIBLE);
        return tvFifthItem;
    }

}

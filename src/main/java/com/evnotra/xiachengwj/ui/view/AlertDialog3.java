/*
 * Builds a custom-styled dialog in one of two layouts chosen by constructor: a points-or-payment
 * picker whose first option label carries a points count, or a clear-bed confirmation with a
 * message and two buttons. Callers then set the message, button texts and listeners, and for the
 * picker the listeners and highlight state of its two options. The message view and both buttons
 * are looked up in either layout; the option rows, icons and labels only in the picker.
 */
package com.evnotra.xiachengwj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;

public class AlertDialog3 extends Dialog {

    private Context context;
    private TextView tvMsg;
    private Button btnNegative, btnPositive;

    /**
     * Assigned only by initView, so setIntegralOpening, setMoneyOpening, setIntegralColor and
     * setMoneyColor need a dialog made with the count constructor.
     */
    private RelativeLayout rlIntegralOpening, rlMoneyOpening;
    private ImageView iv1, iv2;
    private TextView tv1, tv2;
    private Boolean clearBed;

    /**
     * Builds the picker layout; num is inserted as given into the points option text.
     */
    public AlertDialog3(Context context, String num) {
        super(context, R.style.alert_dialog);
        this.context = context;
        initView(num);
    }

    public AlertDialog3(Context context, Boolean clearBed) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.clearBed = clearBed;
        initView1();
    }

    private void initView(String num) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base3, null);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        // The message id comes from the pay module's R class rather than this module's.
        tvMsg = view.findViewById(com.evnotra.pay.R.id.tv_msg);
        btnNegative = view.findViewById(R.id.btn_negative);
        btnPositive = view.findViewById(R.id.btn_positive);
        rlIntegralOpening = view.findViewById(R.id.rl_integral_opening);
        rlMoneyOpening = view.findViewById(R.id.rl_money_opening);
        iv1 = view.findViewById(R.id.iv_1);
        iv2 = view.findViewById(R.id.iv_2);
        tv1 = view.findViewById(R.id.tv_1);
        tv2 = view.findViewById(R.id.tv_2);

        // Example: num "50" gives "使用50个积分，开启试卷"; a null num prints as "null" through string
        // concatenation.
        tv1.setText("使用" + (num) + "个积分，开启试卷");

    }

    /**
     * Builds the clear-bed layout, which only has the message and the two buttons.
     */
    private void initView1() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_bed, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        tvMsg = view.findViewById(com.evnotra.pay.R.id.tv_msg);
        btnNegative = view.findViewById(R.id.btn_negative);
        btnPositive = view.findViewById(R.id.btn_positive);

    }

    /**
     * 加载消息
     *
     * @param title
     * @param message
     * @param extend
     */
    public AlertDialog3 setDisplayMsg(String title, String message, boolean extend) {
        // A null or empty message hides the message view, otherwise its text is set; returning
        // this lets the call chain straight after the constructor.
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(message == null ? "" : message);
        }
        return this;
    }

    /**
     * Same message handling as the overload above, for callers holding a styled title.
     */
    public AlertDialog3 setDisplayMsg(SpannableString title, String message, boolean extend) {
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(message == null ? "" : message);
        }
        return this;
    }


    /**
     * 确定按钮
     */
    public void setPositive(String text, View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
    }

    /**
     * 取消按钮
     */
    public void setNegative(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);

    }

    /**
     * 积分开启
     */
    public void setIntegralOpening(View.OnClickListener listener) {
        rlIntegralOpening.setOnClickListener(listener);
    }

    /**
     * 钱开启
     */
    public void setMoneyOpening(View.OnClickListener listener) {
        rlMoneyOpening.setOnClickListener(listener);
    }

    /**
     * Marks the points option as chosen: check icon 2 and blue text on the first row, icon 1 and
     * gray text on the second; setMoneyColor is the exact mirror.
     */
    public void setIntegralColor() {
        iv1.setImageResource(R.drawable.circle_check_icon2);
        tv1.setTextColor(context.getResources().getColor(R.color.blue_text));
        iv2.setImageResource(R.drawable.circle_check_icon1);
        tv2.setTextColor(context.getResources().getColor(R.color.gray3));

    }

    public void setMoneyColor() {
        iv1.setImageResource(R.drawable.circle_check_icon1);
        tv1.setTextColor(context.getResources().getColor(R.color.gray3));
        iv2.setImageResource(R.drawable.circle_check_icon2);
        tv2.setTextColor(context.getResources().getColor(R.color.blue_text));
    }


    /**
     * Sets back-key cancelling and outside-touch dismissal to the same flag.
     */
    public void setCancel(boolean flag) {
        setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }


    public Button getBtnNegative() {
        return btnNegative;
    }

    public Button getBtnPositive() {
        return btnPositive;
    }


    public TextView getTvMsg() {
        return tvMsg;
    }
}

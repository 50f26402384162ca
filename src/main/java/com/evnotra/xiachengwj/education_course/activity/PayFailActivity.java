/*
 * Shows the amount of a failed order and lets the user retry payment. setUpUI reads orderId,
 * payMoney and courseType from the intent extras and displays the amount. payAgain opens
 * PayFragment for the same order and amount.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.pay.PayFragment;
import com.evnotra.xiachengwj.R;

/**
 * 支付失败页面
 */

@Route(path = "/nurse/education_course/activity/PayFailActivity")
public class PayFailActivity extends BaseActivity {

    private TextView tv_pay_money;
    private View rootView;
    private long orderId;
    private long payMoney;
    private String payBonus;
    private int courseType;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated only once and reused if setUpUI runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_pay_fail, null);
        }
        setContentView(rootView);
        setTitle("订单详情");
        orderId = getIntent().getExtras().getLong("orderId");
        payMoney = getIntent().getExtras().getLong("payMoney");
        courseType = getIntent().getExtras().getInt("courseType");
        tv_pay_money = findViewById(R.id.tv_pay_money);
        // payMoney is in hundredths, so 1250 is shown as "¥" followed by formatMoneyNumber(12.5).
        tv_pay_money.setText("¥"+StringUtils.formatMoneyNumber(payMoney/100.0));
    }
    /**
     * Takes a View parameter, which is the signature a layout click handler needs.
     */
    public void payAgain(View view){
        PayFragment payFragment = PayFragment.newInstance(payMoney,payBonus,orderId,courseType);
        payFragment.show(getFragmentManager(),"PAY_FRAGMENT");
    }
}

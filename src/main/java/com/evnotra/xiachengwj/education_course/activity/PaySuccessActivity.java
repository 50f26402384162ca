/*
 * Shows the payment state and amount passed in the intent extras. Tapping done finishes the screen
 * with RESULT_OK.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;

/**
 * 支付成功页面: the state ("支付成功"/"购买成功") and the amount paid (in cents, given as float or
 * double); done returns RESULT_OK to the screen that started the payment.
 */
@Route(path = "/nurse/education_course/activity/PaySuccessActivity")
public class PaySuccessActivity extends BaseActivity {

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
        setTitle("订单详情");
        Bundle extras = getIntent().getExtras();
        // payMoney is read as any Number, so float and double extras both work. A missing or
        // non-numeric value shows as 0.
        Object payMoney = extras.get("payMoney");
        // The value is in cents and is divided by 100 before formatting. For example, 1990 is
        // formatted from 19.9 and shown after the ¥ sign.
        double money = payMoney instanceof Number ? ((Number) payMoney).doubleValue() : 0;
        ((TextView) findViewById(R.id.tv_pay_state)).setText(extras.getString("payState"));
        ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + StringUtils.formatMoneyNumber(money / 100.0));
        findViewById(R.id.btn_pay_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

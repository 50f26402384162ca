/*
 * Static helpers that show toasts: plain text, points earned and payment success. Below Android
 * 8.0 the text helper reuses one shared Toast and cancels it through a Handler 5 seconds after the
 * latest call. From 8.0 it makes a fresh toast each time. The layout helpers build a new Toast on
 * every call and keep it in the static toast field.
 */
package com.evnotra.nurse.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.nurse.ui.R;

public class CustomToast {
    private static Toast toast;
    private static Toast mToast;
    /**
     * Created when the class loads, so it binds to that thread's looper; the first use must come
     * from a thread that has one.
     */
    private static Handler mhandler = new Handler();
    private static Runnable r = new Runnable() {
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, String text, int duration) {
        // Only this branch uses the caller's duration. Below 8.0 the shared toast is made once
        // with LENGTH_SHORT, and later calls only replace its text.
        if (Build.VERSION.SDK_INT >= 26) { // 8.0及以上直接显示系统Toast
            Toast.makeText(context, text, duration).show();
        } else {
            try {
                // Removing the pending cancel first lets rapid calls keep one toast on screen and
                // restart the 5-second window.
                mhandler.removeCallbacks(r);
                if (mToast != null)
                    mToast.setText(text);
                else
                    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                mhandler.postDelayed(r, 5000);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, int strId, int duration) {
        showToast(context, context.getString(strId), duration);
    }


    @Deprecated
    public static void showUpToastOld(Activity context, int number) {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout1 = inflater.inflate(R.layout.toast_up_integral,
                (ViewGroup) context.findViewById(R.id.llToast));
        RiseNumberTextView tv_UpNumber = (RiseNumberTextView) layout1.findViewById(R.id.tv_UpNumber);
        ImageView ivBgFive = (ImageView) layout1.findViewById(R.id.iv_bg_five);
        ImageView ivBgOne = (ImageView) layout1.findViewById(R.id.iv_bg_one);

        // A number of 1 shows one background image and any other number shows the other; the count
        // then animates upward over 1000 ms.
        if (number == 1) {
            ivBgOne.setVisibility(View.VISIBLE);
            ivBgFive.setVisibility(View.GONE);
        } else {
            ivBgOne.setVisibility(View.GONE);
            ivBgFive.setVisibility(View.VISIBLE);
        }
        tv_UpNumber.withNumber(number);
        tv_UpNumber.setDuration(1000);
        tv_UpNumber.start();

        toast = new Toast(context);
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout1);

        toast.show();
    }

    public static void showUpToast(Activity context, int bonus) {
        try {
            LayoutInflater inflater = context.getLayoutInflater();
            View layout1 = inflater.inflate(R.layout.toast_bonus, null);
            TextView tvNumber = (TextView) layout1.findViewById(R.id.tv_number);
            // Non-negative bonuses get a plus sign: 5 shows +5积分, 0 shows +0积分 and −3 shows −3积分.
            if(bonus>=0){
                tvNumber.setText("+" + bonus + "积分");
            }else
                tvNumber.setText( bonus + "积分");
    
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout1);
            toast.show();
    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPaySuccessToast(Activity context, float payMoney) {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout1 = inflater.inflate(R.layout.toast_pay_success, null);
        TextView tvPayMoney = (TextView) layout1.findViewById(R.id.tv_pay_money);
        // The float is appended as is, so 10f shows ¥10.0 and 12.5f shows ¥12.5.
        tvPayMoney.setText("¥" + payMoney);

        toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);
        toast.show();
    }
}

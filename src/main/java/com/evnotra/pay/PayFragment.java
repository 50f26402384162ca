/*
 * A dialog showing an amount and four payment buttons. onCreateView reads the arguments; when no
 * order id was given, createOrder posts the product to the trade center and overwrites the amount,
 * bonus and order id with the server's order. A tap maps the button to a payType number and hands
 * it, with the current order fields, to a new PayMethod. A local broadcast receiver lives exactly
 * as long as the view and forwards a successful pay state to the callback.
 */
package com.evnotra.pay;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AddCourseOrderRespDTO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式选择：已有订单直接支付，否则先为商品创建订单；支付由 PayMethod 分发，
 * 支付成功（RELOAD_ORDER_STATE, payState 200）时以订单类型回调 PayCallBack。
 */
public class PayFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Built when the fragment object is constructed, so StaticHolder.getSupport() must already
     * return a usable support object at that moment.
     */
    private String POST_CREATE_ORDER = StaticHolder.getSupport().getTradeCenterHost() + "/trade-center-web/tradecenter/app/courseTrade/createOrder";

    private long payMoney;
    private String payBonus;
    /**
     * 0 means no order exists yet; onClick ignores every button until createOrder replaces it.
     */
    private long orderId;
    /**
     * Passed to PayMethod and handed back as the argument of onSucceed when a pay-state broadcast
     * reports success.
     */
    private int courseType;
    private PayCallBack callBack;
    private TextView tvMoney;

    public interface PayCallBack {
        void onSucceed(Object arg);
    }

    /**
     * Sees every RELOAD_ORDER_STATE broadcast while the view exists; any payState other than 200,
     * including a missing extra that reads as 0, is ignored, as is a success arriving before
     * setCallBack.
     */
    private final BroadcastReceiver orderStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("payState", 0) == 200 && callBack != null) {
                callBack.onSucceed(courseType);
            }
        }
    };

    /** 为已创建的订单支付 */
    public static PayFragment newInstance(long payMoney, String payBonus, long orderId, int courseType) {
        // Everything goes through the arguments Bundle so the values survive the system recreating
        // the fragment; onCreateView reads them back.
        Bundle args = new Bundle();
        args.putLong("payMoney", payMoney);
        args.putString("payBonus", payBonus);
        args.putLong("orderId", orderId);
        args.putInt("courseType", courseType);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 先为商品 productId 创建订单再支付 */
    public static PayFragment newInstanceForOrder(long price, long productId, boolean hospitalShare, int courseType, long pointPrice) {
        // Reuses newInstance with orderId 0, which is what makes onCreateView call createOrder;
        // pointPrice travels as the bonus string until the server's order replaces it.
        PayFragment fragment = newInstance(price, String.valueOf(pointPrice), 0, courseType);
        // getArguments() returns the Bundle newInstance just set, so these two keys sit beside the
        // others for onCreateView to read.
        fragment.getArguments().putLong("productId", productId);
        fragment.getArguments().putBoolean("hospitalShare", hospitalShare);
        return fragment;
    }

    /**
     * The callback is a plain field, not an argument, so it is gone after the system recreates the
     * fragment unless the caller sets it again.
     */
    public void setCallBack(PayCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        payMoney = args.getLong("payMoney");
        payBonus = args.getString("payBonus");
        orderId = args.getLong("orderId");
        courseType = args.getInt("courseType");
        View view = inflater.inflate(R.layout.pay_fragment_pay, container, false);
        tvMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        // payMoney is in hundredths: 1990 is passed to formatMoneyNumber as 19.9 and prefixed with
        // ¥.
        tvMoney.setText("¥" + StringUtils.formatMoneyNumber(payMoney / 100.0));
        // All four buttons share this one listener; onClick tells them apart by view id.
        for (int id : new int[]{R.id.tv_pay_balance, R.id.tv_pay_wechat, R.id.tv_pay_alipay, R.id.tv_pay_bonus}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Registered here and removed in onDestroyView, so broadcasts reach the callback only
        // while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(orderStateReceiver, new IntentFilter(PayConstants.RELOAD_ORDER_STATE));
        // orderId 0 is the mark left by newInstanceForOrder; until the server answers, the amount
        // shown is the product price passed in.
        if (orderId == 0) {
            createOrder(args.getLong("productId"), args.getBoolean("hospitalShare"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(orderStateReceiver);
        super.onDestroyView();
    }

    /**
     * Posts commodityId, accountId and hospitalShare as strings; the server's order then supplies
     * the id, price and pointPrice that onClick pays, and any failure shows a toast and closes the
     * dialog.
     */
    private void createOrder(long productId, boolean hospitalShare) {
        Map<String, String> params = new HashMap<>();
        params.put("commodityId", String.valueOf(productId));
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalShare", String.valueOf(hospitalShare));
        HttpUtil.sendPostRequest(getActivity(), POST_CREATE_ORDER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                // The request can finish after the dialog has gone; without this check
                // getActivity() and tvMoney could no longer be used here.
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    AddCourseOrderRespDTO order = result.toObject(AddCourseOrderRespDTO.class);
                    // From here on the order id is non-zero, so button taps start going to
                    // PayMethod.
                    orderId = order.getId();
                    payMoney = order.getPrice();
                    payBonus = order.getPointPrice();
                    tvMoney.setText("¥" + StringUtils.formatMoneyNumber(payMoney / 100.0));
                } else {
                    ((BaseActivity) getActivity()).showToast(result.getErrMsg());
                    // Without an order there is nothing to pay, so the dialog closes after the
                    // error toast.
                    dismiss();
                }
            }

            @Override
            public void onFailed(HttpException e, String msg) {
                // Same detached-dialog guard as the success path, checked before touching the
                // activity.
                if (isAdded()) {
                    ((BaseActivity) getActivity()).showToast(msg);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps made while the order is still being created are dropped, not queued.
        if (orderId == 0) {
            return;
        }
        int id = v.getId();
        // tv_pay_balance maps to 1, tv_pay_wechat to 2, tv_pay_alipay to 3; any other id, which
        // here is tv_pay_bonus, falls through to 4.
        int payType = id == R.id.tv_pay_balance ? 1 : id == R.id.tv_pay_wechat ? 2 : id == R.id.tv_pay_alipay ? 3 : 4;
        // A fresh PayMethod is built per tap from the current order fields; the cast requires the
        // host activity to be a BaseActivity.
        new PayMethod((BaseActivity) getActivity(), courseType, orderId, payMoney, payBonus).pay(payType);
    }
}

/*
 * Dispatches payment for a single order to one of four channels chosen by pay(). Account balance
 * and points each settle with one server POST, while WeChat and Alipay first POST to fetch a trade
 * token and then hand it to the matching SDK. The activity, order id, amount, course type and
 * points string are fixed at construction and shared by every path. Outcomes are reported through
 * a local RELOAD_ORDER_STATE broadcast carrying payState 200 or 404, a toast, and navigation to a
 * success or failure page. Alipay's blocking SDK call runs on a worker thread and reports back
 * through mHandler.
 */
package com.evnotra.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.pay.AlipayBeanVO;
import com.evnotra.interact.vo.pay.AlipayResponseResultVO;
import com.evnotra.interact.vo.pay.WeiChatResponseVO;
import com.evnotra.interact.vo.pay.WeiXinPayVO;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.pay.alipay.PayResult;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付分发
 */
public class PayMethod {
    private BaseActivity activity;
    private long orderId;
    private long payMoney;
    private int courseType;//订单类型
    private String payBonus;//使用积分

    /**
     * Endpoint URLs are built per instance from the trade-center host read at construction; the
     * WeChat and Alipay paths share POST_TO_GET_OTHER_PART and are told apart by the rechargeType
     * parameter.
     */
    private String POST_BUY_BY_BALANCE = StaticHolder.getSupport().getTradeCenterHost() + "/trade-center-web/tradecenter/app/payment/byBalance";
    private String POST_BUY_BY_BONUS = StaticHolder.getSupport().getTradeCenterHost() + "/trade-center-web/tradecenter/app/payment/byAccountPoint";
    private String POST_TO_GET_OTHER_PART = StaticHolder.getSupport().getTradeCenterHost() + "/trade-center-web/tradecenter/app/payment/byOtherPart";

    public PayMethod(BaseActivity activity, int courseType, long orderId, long payMoney, String payBonus) {
        this.activity = activity;
        this.courseType = courseType;
        this.orderId = orderId;
        this.payMoney = payMoney;
        this.payBonus = payBonus;
        // manager is final and declared near the end of the class, but the field initializers (the
        // URLs and mHandler) have already run before this assignment; the callbacks that use
        // manager fire only after the constructor returns.
        manager = LocalBroadcastManager.getInstance(activity);
    }

    public void pay(int payType) {
        // Values other than 1 to 4 fall through the switch and do nothing, with no toast or
        // broadcast.
        switch (payType) {
            case 1://余额
                postBuyByBalance();
                break;
            case 2://微信支付
                getWeiChatInfo();
                break;
            case 3: //支付宝支付
                getAliPayInfo();
                break;
            case 4: //使用积分
                postBuyByBonus();
                break;
        }
    }

    /**
     * 余额进行支付发送支付请求
     */
    private void postBuyByBalance() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        HttpUtil.sendPostRequest(activity, POST_BUY_BY_BALANCE, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String arg1) {
                activity.showToast(arg1);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // Both outcomes broadcast RELOAD_ORDER_STATE so listeners can refresh the order,
                // with 200 for success and 404 for failure; unlike the Alipay path, a failure here
                // only toasts and does not open the failure page.
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 200);
                    manager.sendBroadcast(intent);

                    activity.showToast("支付成功");
                    paySuccessGoTo();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 404);
                    manager.sendBroadcast(intent);

                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 发送使用积分购买请求
     */
    private void postBuyByBonus() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        HttpUtil.sendPostRequest(activity, POST_BUY_BY_BONUS, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String arg1) {
                activity.showToast(arg1);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // Mirrors postBuyByBalance exactly and differs only in the endpoint, which charges
                // account points.
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 200);
                    manager.sendBroadcast(intent);

                    activity.showToast("支付成功");
                    paySuccessGoTo();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 404);
                    manager.sendBroadcast(intent);

                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 获取微信支付信息
     */
    private void getWeiChatInfo() {
        // The WeChat API object is created before the request so that the success callback can
        // register the app id returned by the server and then send the request through it.
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        // The loading dialog is dismissed in both callbacks; the balance and points paths show
        // none.
        activity.showLoading2("");
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("rechargeType", "3003");
        HttpUtil.sendPostRequest(activity, POST_TO_GET_OTHER_PART, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String arg1) {
                activity.showToast(arg1);
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    WeiChatResponseVO responseVO = JSON.parseObject(result.getData(), WeiChatResponseVO.class);
                    // The server data is parsed twice: the outer object holds tradeToken, which is
                    // itself a JSON string carrying the WeChat prepay fields.
                    WeiXinPayVO weiXinPayVO = JSON.parseObject(responseVO.getTradeToken(), WeiXinPayVO.class);
                    msgApi.registerApp(weiXinPayVO.getAppid());

                    PayReq req = new PayReq();
                    req.appId = weiXinPayVO.getAppid();
                    req.partnerId = weiXinPayVO.getPartnerid();
                    req.prepayId = weiXinPayVO.getPrepayid();
                    // packageValue is fixed rather than read from the response, and the other
                    // fields are copied as given; this method only sends the request and neither
                    // broadcasts nor navigates.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = weiXinPayVO.getNoncestr();
                    req.timeStamp = weiXinPayVO.getTimestamp();
                    req.sign = weiXinPayVO.getSign();
                    msgApi.sendReq(req);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 获取支付宝支付信息
     */
    private void getAliPayInfo() {
        activity.showLoading2("");
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("rechargeType", "1003");
        HttpUtil.sendPostRequest(activity, POST_TO_GET_OTHER_PART, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String arg1) {
                activity.showToast(arg1);
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    AlipayResponseResultVO resultVO = JSON.parseObject(result.getData(), AlipayResponseResultVO.class);
                    // Same two-stage parse as the WeChat path, with rechargeType 1003 selecting
                    // Alipay.
                    AlipayBeanVO vo = JSON.parseObject(resultVO.getTradeToken(), AlipayBeanVO.class);
                    String orderInfo = vo.getOrder_info();
                    String signInfo = vo.getThird_pary_sign();
                    String sign = URLEncoder.encode(signInfo);
                    // The signature is URL-encoded and appended in quotes together with the sign
                    // type; for example, order_info a=1 and signature x+y give
                    // a=1&sign="x%2By"&sign_type="RSA".
                    orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
                    final String finalOrderInfo = orderInfo;

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {

                            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                            // thread and posts the raw result string to mHandler with what set to
                            // 1.
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(finalOrderInfo, true);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    private String getSignType() {
        String sgin_type = "sign_type=\"RSA\"";
        return sgin_type;
    }

    /**
     * Created when PayMethod is constructed, so it binds to that thread's looper and runs the
     * result handling there rather than on the pay thread; only what 1 is acted on.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // 9000 succeeds; 8000, 6001 and 6002 only toast, with no broadcast or
                    // navigation; any other value broadcasts 404 and opens the failure page.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent();
                        intent.setAction("RELOAD_ORDER_STATE");
                        intent.putExtra("payState", 200);
                        manager.sendBroadcast(intent);

                        activity.showToast("支付成功");
                        // Only the Alipay success path sets RESULT_OK on the activity.
                        activity.setResult(activity.RESULT_OK);
                        paySuccessGoTo();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            activity.showToast("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            activity.showToast("取消支付");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            activity.showToast("网络连接出错");

                        } else {
                            // 其他值就可以判断为支付失败

                            Intent intent = new Intent();
                            intent.setAction("RELOAD_ORDER_STATE");
                            intent.putExtra("payState", 404);
                            manager.sendBroadcast(intent);

                            activity.showToast("支付失败");
                            payFailGoTo();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付成功跳转页面
     */
    private void paySuccessGoTo() {
        // Opens the success page with request code 888 so the result returns to the activity;
        // payMoney is stored as a double here but as a long on the failure page.
        Bundle bundle = new Bundle();
        bundle.putDouble("payMoney", payMoney);
        bundle.putLong("orderId", orderId);
        bundle.putInt("courseType", courseType);
        bundle.putString("payState", "支付成功");
        ARouter.getInstance().build("/nurse/education_course/activity/PaySuccessActivity").with(bundle).navigation(activity, 888);

    }

    /**
     * 支付失败跳转页面
     */
    private void payFailGoTo() {
        Bundle bundle = new Bundle();
        bundle.putLong("payMoney", payMoney);
        bundle.putLong("orderId", orderId);
        bundle.putInt("courseType", courseType);
        // payBonus is read only here, to pass it on to the failure page.
        bundle.putString("payBonus", payBonus);//消耗积分订单使用
        ARouter.getInstance().build("/nurse/education_course/activity/PayFailActivity").with(bundle).navigation(activity);
    }


    private final LocalBroadcastManager manager;
    /**
     * Assigned on each WeChat attempt in getWeiChatInfo and null until that path runs.
     */
    private IWXAPI msgApi;

}

/*
 * Handles broadcasts from the JPush SDK. It caches the device's registration id and registers it
 * with the server, and it turns custom messages into system notifications, in-app dialogs or
 * account updates. It also routes taps on SDK-shown notifications to a web page or the message
 * center. onReceive dispatches on the intent action. Registration goes through bindJPushDevice,
 * which sendJPushInfo reuses with the cached id. Custom messages carry a JSON extra whose keys,
 * listed in HuFields and matched case-insensitively, choose the branch in processTransmissionMsg,
 * and the static notificationCode counter is shared by every PendingIntent built here.
 */
package com.evnotra.xiachengwj.receiver.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.expert.QuestionsAndAnswersListActivity;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.activity.MainMockActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.SwitchHsptUtil;
import com.evnotra.xiachengwj.vo.DeviceType;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state; the only shared state is the static request-code counter, so a fresh
 * instance per broadcast behaves the same as a reused one.
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Request code for the next PendingIntent, read and then incremented each time one is built:
	 * the first notification uses 0, the next 1. This keeps pending intents for different
	 * notifications distinct, so FLAG_UPDATE_CURRENT cannot overwrite an earlier notification's
	 * intent. Being static, it persists across receiver instances but restarts at 0 with the
	 * process.
	 */
	private static int notificationCode = 0;

	/**
	 * Only the registration, custom-message and notification-opened actions do work; the rest are
	 * just logged. Everything, including the bundle dump, runs inside one try whose catch discards
	 * any exception, so a missing extras bundle or a failing handler ends the broadcast silently.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			LogUtils.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				LogUtils.d("[MyReceiver] 接收Registration Id : " + regId);
				// The id is cached before binding so sendJPushInfo can repeat the binding later
				// without waiting for another registration broadcast.
				CacheUtil.saveJPushRegistrationId(regId);//缓存registration Id
				bindJPushDevice(context, regId); //绑定设备
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processTransmissionMsg(context, bundle); //后台推送自定义消息处理
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 接收到推送下来的通知");
				// System notifications shown by the SDK need no handling on arrival; only their id
				// is logged.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				LogUtils.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				LogUtils.i("[MyReceiver] 用户点击打开了通知");
                // Taps on notifications built in processTransmissionMsg go through their own
                // PendingIntents instead; this path only covers notifications the SDK displayed
                // itself.
                clickNotification(context, bundle);
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				LogUtils.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// The connection flag is read from the intent as a boolean and defaults to false
				// when absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				LogUtils.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				LogUtils.d("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 用缓存的registration Id绑定设备
	 *
	 * @param context
	 */
	public static void sendJPushInfo(Context context) {
		String jpushRegstrationId = CacheUtil.getJPushRegistrationId();
		// With no cached id there is nothing to bind, so no request is made; the id only arrives
		// through the registration broadcast.
		if (!StringUtils.isEmpty(jpushRegstrationId)) {
			bindJPushDevice(context, jpushRegstrationId); //绑定设备
		}
	}

    /**
     * 绑定极光推送设备
     *
     * @param context
     * @param regId
     */
    private static void bindJPushDevice(Context context, String regId) {
        // Guava's ImmutableMap.of rejects null keys and values, so a null user id or registration
        // id throws here before any request is sent. When called from onReceive that exception is
        // swallowed; from sendJPushInfo it reaches the caller.
        Map params = ImmutableMap.of("version", "1.0.0",
                "userId", CommonCacheUtil.getUserId(),
                "deviceType", DeviceType.ANDROID.toString(),
                "deviceChannelId", regId);
        // Both callbacks are empty, so the binding is fire-and-forget: neither success nor failure
        // changes any state or is reported.
        HttpUtil.sendPostRequest(context, ConstantUrls.BIND_JPUSH_DEVICE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
            }

        });
    }

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per extra, reading each key with the getter matching its known type: the
		// notification id as int, the connection flag as boolean, others as strings. A null bundle
		// throws at keySet, which onReceive's catch absorbs.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty or missing JSON extra is skipped entirely and adds no line.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					LogUtils.i("This message has no Extra data");
					continue;
				}

				try {
					// The JSON extra is expanded into one line per inner key, e.g. {"a":1,"b":"x"}
					// yields value: [a - 1] and value: [b - x] under the same outer key. Malformed
					// JSON throws before anything is appended, dropping only this key's lines.
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					LogUtils.i("Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Keys of the JSON extra sent with custom messages. Every lookup compares them with
	 * equalsIgnoreCase, so the sender's capitalisation does not matter; JUMPURL is also read when
	 * a notification is tapped.
	 */
	static class HuFields {
		static String SERVICE_ID = "serviceId";
		static String SYSTEM_FLAG = "systemFlag";
		static String MESSAGE_TYPE = "messageType";
		static String MESSAGE_ID = "messageId";
        static String MSG_TITLE = "msgTitle";
        static String MSG_CONTENT = "msgContent";
        static String EXPERT_ID = "expertId";
        static String HOSPITALS = "hospitals";
        static String HOSPITAL_ID = "hospitalId";
		static String AUDIT = "audit";
		static String MAINTENANCE = "maintenance";
		static String JUMPURL = "jumpUrl";
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * 点击通知
	 *
	 * @param context
	 * @param bundle
	 */
	private void clickNotification(Context context, Bundle bundle) {
		// Stays empty unless the extra JSON has a jumpUrl key. A missing or invalid extra makes
		// the parse or keySet call throw into the catch, which also leaves it empty and sends the
		// tap to the message center.
		String jumpUrl = "";
		try {
			com.alibaba.fastjson.JSONObject extrasJson = JSON.parseObject(bundle
					.getString(JPushInterface.EXTRA_EXTRA));
			Set<String> set = extrasJson.keySet();
			Iterator<String> it = set.iterator();
			// Keys are scanned rather than looked up so the match is case-insensitive; if two keys
			// differ only in case, the last one iterated wins.
			while (it.hasNext()) {
				String myKey = it.next();
				if (HuFields.JUMPURL.equalsIgnoreCase(myKey)) {
                    jumpUrl = extrasJson.getString(myKey);
				}
			}
		} catch (Exception e) {
			LogUtils.i("clickNotification Get message extra JSON error!");
		}

        // FLAG_ACTIVITY_NEW_TASK is needed on both paths because the receiver's context is not an
        // activity.
        if (!BaseUtil.isEmpty(jumpUrl)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("webUrl", jumpUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent i = new Intent(context, MessageCenterActivity.class);
            // The whole push bundle is forwarded as extras, and CLEAR_TOP brings an existing
            // message center instance forward instead of stacking another on top of it.
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

	/**
	 * 处理后台推送自定义消息
	 *
	 * @param context
	 * @param bundle
	 */
	private void processTransmissionMsg(Context context, Bundle bundle) {
		// Title and text fall back to string resources when the push omits them. They feed every
		// notification built below, while msgTitle and msgContent from the JSON are used only by
		// the dialogs.
		String title = bundle.getString(JPushInterface.EXTRA_TITLE, NurseApplicationContext.getContext().getResources().getString(R.string.app_hint));
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE, NurseApplicationContext.getContext().getResources().getString(R.string.app_thanks));
		// Defaults used when a key is absent: messageType 0 matches none of the tested types, so
		// such a message always ends in one of the generic notification branches.
		int messageType = 0;
		long messageId = 0;
		long hospitalIds = 0;
		long hospitalId = 0;
		int audit = 0;
		String maintenance="";
        String msgTitle = "";
		String msgContent = "";
        String jumpUrl = "";
		try {
			com.alibaba.fastjson.JSONObject extrasJson = JSON.parseObject(bundle
					.getString(JPushInterface.EXTRA_EXTRA));
			Set<String> set = extrasJson.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String myKey = it.next();
				// Each known key fills its local and unknown keys are ignored. fastjson's
				// getIntValue and getLongValue return 0 for a null value, so a key present with
				// null behaves like an absent one.
				if (HuFields.SERVICE_ID.equalsIgnoreCase(myKey)) {
					extrasJson.getIntValue(myKey);
				} else if (HuFields.SYSTEM_FLAG.equalsIgnoreCase(myKey)) {
					// systemFlag 不处理
				} else if (HuFields.MESSAGE_TYPE.equalsIgnoreCase(myKey)) {
					messageType = extrasJson.getIntValue(myKey);
				} else if (HuFields.MESSAGE_ID.equalsIgnoreCase(myKey)) {
					messageId = extrasJson.getLongValue(myKey);
				} else if (HuFields.MSG_TITLE.equalsIgnoreCase(myKey)) {
					msgTitle = extrasJson.getString(myKey);
				} else if (HuFields.MSG_CONTENT.equalsIgnoreCase(myKey)) {
					msgContent = extrasJson.getString(myKey);
				} else if (HuFields.EXPERT_ID.equalsIgnoreCase(myKey)) {
					extrasJson.getLongValue(myKey);
				} else if (HuFields.HOSPITALS.equalsIgnoreCase(myKey)) {
					hospitalIds = extrasJson.getLongValue(myKey);
				} else if (HuFields.HOSPITAL_ID.equalsIgnoreCase(myKey)) {
					hospitalId = extrasJson.getLongValue(myKey);
				} else if (HuFields.AUDIT.equalsIgnoreCase(myKey)) {
					audit = extrasJson.getIntValue(myKey);
				} else if (HuFields.MAINTENANCE.equalsIgnoreCase(myKey)) {
					maintenance = extrasJson.getString(myKey);
				} else if (HuFields.JUMPURL.equalsIgnoreCase(myKey)) {
					jumpUrl = extrasJson.getString(myKey);
				}
			}
			//审核结果返回
			if (messageType==13 && CommonCacheUtil.getLoginState()) {
				LogUtils.i("审核结果：Ids=="+hospitalIds+"Id=="+hospitalId+",audit=="+audit);
				// Absent keys stay 0, so with only hospitals=5 sent the value passed is 5; if both
				// keys are sent, their values are added.
				if (audit==1) {
					//审核通过
					SwitchHsptUtil.updateUserInfoForAuditSuccess(context, hospitalIds + hospitalId);
				}else if (audit==2){
					//审核失败
					SwitchHsptUtil.updateUserInfoForAuditFail();
				}else if (!BaseUtil.isEmpty(maintenance)){
					// For any other audit value, a non-empty maintenance string is parsed as its
					// own JSON object. Its userId and hospitalId strings must both be non-empty
					// before user info is refreshed; invalid JSON throws into the method's catch.
					com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(maintenance);
					String userId =jsonobject.getString("userId");
					String hsptId =jsonobject.getString("hospitalId");
					if (!BaseUtil.isEmpty(userId) && !BaseUtil.isEmpty(hsptId)) {
						LogUtils.i("maintenance=="+maintenance);
						SwitchHsptUtil.updateUserInfoForNet(context,userId,  hsptId);
					}
				}
			} else if (CommonUtil.isBackground(context,"com.evnotra.xiachengwj")){
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				// Auto-cancel removes the notification once tapped, and DEFAULT_ALL asks for the
				// default sound, vibration and lights.
				mBuilder.setContentTitle(title).setContentText(message)
						.setTicker(context.getString(R.string.app_name))
						.setWhen(System.currentTimeMillis())
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setAutoCancel(true)
						.setOngoing(false)
						.setDefaults(Notification.DEFAULT_ALL);
				// Lollipop and later use the separate notice drawable; older versions fall back to
				// the launcher icon.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBuilder.setSmallIcon(R.drawable.ic_notice);//小图标
				} else {
					mBuilder.setSmallIcon(R.mipmap.ic_launcher);
				}
				Notification notification = mBuilder.build();
				// The custom layout replaces the builder's standard content view, so the visible
				// title, current time string and message come from these three text views.
				RemoteViews contenView = new RemoteViews(context.getPackageName(),
						R.layout.notification_custom_builder);
				contenView.setTextViewText(R.id.tv_notification_title, title);
				contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
				contenView.setTextViewText(R.id.tv_notification_text, message);
				notification.contentView = contenView;
				Intent notificationIntent = new Intent();
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (!BaseUtil.isEmpty(jumpUrl)){
					notificationIntent.setClass(context, WebViewActivity.class);
					notificationIntent.putExtra("webUrl",jumpUrl);
				}else {
					if (CommonCacheUtil.getLoginState()){
						notificationIntent.setClass(context, MainActivity.class);
					}else {
						notificationIntent.setClass(context, MainMockActivity.class);
						// The toast appears when the message arrives, not when the notification is
						// tapped, because it runs while the intent is being built.
						Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
					}
				}
				// Consecutive messages take request codes such as 3 then 4, so each notification
				// keeps its own intent. The notify id is a random value from 0 to 999, so a later
				// notification replaces an earlier one only when their ids happen to match.
				PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode++, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				notificationManager.notify((int) (Math.random() * 1000), notification);
			}else if(messageType==14){
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				mBuilder.setContentTitle(title).setContentText(message)
						.setTicker(context.getString(R.string.app_name))
						.setWhen(System.currentTimeMillis())
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setAutoCancel(true)
						.setOngoing(false)
						.setDefaults(Notification.DEFAULT_ALL);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBuilder.setSmallIcon(R.drawable.ic_notice);//小图标
				} else {
					mBuilder.setSmallIcon(R.mipmap.ic_launcher);
				}
				Notification notification = mBuilder.build();
				//自定义notification样式
				RemoteViews contenView = new RemoteViews(context.getPackageName(),
						R.layout.notification_custom_builder);
				contenView.setTextViewText(R.id.tv_notification_title, title);
				contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
				contenView.setTextViewText(R.id.tv_notification_text, message);
				notification.contentView = contenView;
				Bundle extras = new Bundle();
				Intent notificationIntent = new Intent();
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (CommonCacheUtil.getLoginState()){
					notificationIntent.setClass(context, MainActivity.class);
					extras.putInt("position", 0);
				}else {
					notificationIntent.setClass(context, MainMockActivity.class);
					Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
				}
				PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode++, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				notificationIntent.putExtras(extras);
				notificationManager.notify((int) (Math.random() * 1000), notification);
			}else{
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				mBuilder.setContentTitle(title).setContentText(message)
						.setTicker(context.getString(R.string.app_name))
						.setWhen(System.currentTimeMillis())
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setAutoCancel(true)
						.setOngoing(false)
						.setDefaults(Notification.DEFAULT_ALL);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBuilder.setSmallIcon(R.drawable.ic_notice);//小图标
				} else {
					mBuilder.setSmallIcon(R.mipmap.ic_launcher);
				}
				Notification notification = mBuilder.build();
				//自定义notification样式
				RemoteViews contenView = new RemoteViews(context.getPackageName(),
						R.layout.notification_custom_builder);
				contenView.setTextViewText(R.id.tv_notification_title, title);
				contenView.setTextViewText(R.id.tv_notification_time, DateUtil.getCurrentTimeStr());
				contenView.setTextViewText(R.id.tv_notification_text, message);
				notification.contentView = contenView;
				// Remaining foreground messages get the same notification. A jump URL makes its
				// tap open the web view; otherwise it opens the main screen just as type 14 does.
				if (!BaseUtil.isEmpty(jumpUrl)){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("webUrl", jumpUrl);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
				}else {
					Bundle extras = new Bundle();
					Intent notificationIntent = new Intent();
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if (CommonCacheUtil.getLoginState()){
						notificationIntent.setClass(context, MainActivity.class);
						extras.putInt("position", 0);
					}else {
						notificationIntent.setClass(context, MainMockActivity.class);
						Toast.makeText(context, R.string.no_login_remind, Toast.LENGTH_SHORT).show();
					}
					PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode++, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					notificationIntent.putExtras(extras);
				}
				notificationManager.notify((int) (Math.random() * 1000), notification);


				//提问有回复
				if (messageType==9) {
					// title格式：老师名/问题id/老师id/护士id
					final long messageIdFinal = messageId;
					if (msgTitle.contains("/")) {
						final String[] titleArray = msgTitle.split("/");
						final String msgContentFinal = msgContent;
						// The thread only posts to the main looper, where the dialog is built.
						// That runnable runs after this method has returned, so the method's catch
						// does not cover exceptions thrown inside it.
						new Thread() {
							@Override
							public void run() {
								// 主线程Handler
								Handler mainHandler = new Handler(Looper.getMainLooper());
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										Activity currentActivity = TransitionUtil.getCurrentActivity();
										// Falls back to the main activity's static reference when
										// no current activity is tracked.
										if (currentActivity == null) currentActivity = MainActivity.MAIN_ACTIVITY;
										final AlertDialog alertDialog = new AlertDialog(currentActivity);
										alertDialog.setCancel(false);
										alertDialog.getTvMsg().setLines(1);
										SpannableString spannableString = new SpannableString(titleArray[0] + "老师回复了您的问题");
										// Colours only the name: the span runs from 0 to the first
										// segment's length, e.g. 3 characters for "abc", leaving
										// the fixed suffix in the default colour.
										spannableString.setSpan(
												new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)),
												0, String.valueOf(titleArray[0]).length(),
												Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
										// The same spannable serves as both message and title, and
										// the reply content is wrapped in # marks.
										alertDialog.setDisplayMsg(spannableString, "#" + msgContentFinal + "#", false);
										alertDialog.getTvTitle().setText(spannableString);
										alertDialog.setNegative("取消", new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
											}
										});
										alertDialog.setPositive("立即前往", new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												// Marks the message read on the server using the
												// push's messageId, which is 0 if the extra had
												// none. This happens before navigating, and the
												// result is ignored.
												Map<String, String> params = new HashMap<>();
												params.put("messgeIds", String.valueOf(messageIdFinal));
												params.put("readStatus", "1");
												HttpUtil.sendPostRequest(context, ConstantUrls.UPDATE_MESSAGE_READ_STATUS, params, false,
														new HttpStringCallback<String>() {
															@Override
															public void onSucceed(BaseResult result) {
															}

															@Override
															public void onFailed(HttpException exception, String msg) {
															}
														});
												alertDialog.dismiss();

												// Login state is checked again at click time, which
												// may differ from when the message arrived;
												// logged-out users go to MainMockActivity instead.
												if (CommonCacheUtil.getLoginState()) {
													Bundle extras = new Bundle();
													extras.putString("id", titleArray[1]);
													extras.putInt("type", 0);
													TransitionUtil.startActivity(context, QuestionsAndAnswersListActivity.class,
															extras, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
												} else {
													TransitionUtil.startActivity(context, MainMockActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
												}
											}
										});
										alertDialog.getBtnPositive().setTextColor(ContextCompat.getColor(context, R.color.blue_text));
										alertDialog.show();
									}
								});
							}
						}.start();
					}

				} else if(messageType==10) {
					if (msgTitle.contains("/")) {
						final String[] titleArray = msgTitle.split("/");
						final String msgContentFinal = msgContent;
						new Thread() {
							@Override
							public void run() {
								// 主线程Handler
								Handler mainHandler = new Handler(Looper.getMainLooper());
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										Activity currentActivity = TransitionUtil.getCurrentActivity();
										if (currentActivity == null) currentActivity = MainActivity.MAIN_ACTIVITY;
										final AlertDialog alertDialog = new AlertDialog(currentActivity);
										alertDialog.setCancel(false);
										alertDialog.getTvMsg().setLines(1);
										// Same dialog as type 9 with a different suffix; here
										// msgContent is shown without # marks and the title view
										// is not replaced.
										SpannableString spannableString = new SpannableString(titleArray[0] + "老师新增了一篇课程");
										spannableString.setSpan(
												new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)),
												0, String.valueOf(titleArray[0]).length(),
												Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
										alertDialog.setDisplayMsg(spannableString, msgContentFinal, false);
										alertDialog.setNegative("取消", new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
											}
										});
										alertDialog.setPositive("立即前往", new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												alertDialog.dismiss();
												if (CommonCacheUtil.getLoginState()) {
													Bundle extras = new Bundle();
													// The second title segment must parse as a long, or
													// Long.valueOf throws, here inside the click
													// handler. classType is always 5 on this path.
													extras.putLong("courseId", Long.valueOf(titleArray[1]));
													extras.putInt("classType", 5);
													TransitionUtil.startActivity(context, TrainCourseBuyActivity.class, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
												} else {
													TransitionUtil.startActivity(context, MainMockActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
												}
											}
										});
										alertDialog.getBtnPositive().setTextColor(ContextCompat.getColor(context, R.color.blue_text));
										alertDialog.show();
									}
								});
							}
						}.start();
					}

				}
			}
		} catch (Exception e) {
			// Catches a missing or invalid extra, invalid maintenance JSON and any error while
			// building or posting notifications. Work done before the failure, such as an already
			// posted notification, is kept.
			LogUtils.i("Get message extra JSON error!");
		}
	}
}

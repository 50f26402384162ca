/*
 * Hosts a web view for the points mall and offers a static entry point that fetches the signed
 * address first. getDuibaUrl sends the user's account id and a fixed redirect page to the server.
 * On success it packs the returned address and two colour values into a bundle and starts this
 * activity. setUpUI reads the url extra back and loads it. A failed request does nothing, while a
 * server-side error shows its message.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.Duiba;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

/**
 * The points mall (Duiba) in a web view: extras url, navColor and titleColor.
 */
public class CreditActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		Bundle bundle = getBundle();
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle("积分商城");
		// An absent url extra loads an empty address.
		webView.loadUrl(bundle.getString("url", ""));
	}

	/**
	 * Asks the server for the signed mall address of the logged-in user and opens the mall with it.
	 */
	public static void getDuibaUrl(final BaseActivity activity) {
		HttpUtil.sendGetRequest(activity, ConstantUrls.GET_DUIBA_URL, ImmutableMap.of("accountId", CommonCacheUtil.getUserId(),
				"redirect", "https://home.m.duiba.com.cn/#/chome/index"), false, new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					Bundle bundle = new Bundle();
					bundle.putString("navColor", "#FEFEFE");
					bundle.putString("titleColor", "#424242");
					// The reply body is parsed as a Duiba object, and only its address is carried
					// over.
					bundle.putString("url", result.toObject(Duiba.class).getDuibaUrl());
					TransitionUtil.startActivity(activity, CreditActivity.class, bundle);
				} else {
					activity.showToast(result.getErrMsg());
				}
			}

			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
}

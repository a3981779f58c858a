/*
 * Pays the partner fee by sending a WeChat PayReq built from the "awardInfo", "money" and
 * "md5String" extras. AndroidAnnotations fills the views and extras, so onCreate runs first and
 * creates the api. init() runs after the views are bound and shows the award, and pay_button runs
 * on each tap. The application-wide partner flag is set before the request is sent.
 * ProduckPayActivity clears the same flag, so it records which kind of payment was started last.
 */
package com.obbero.zzhs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Award;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.view.TitleBarView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * @title：ApplyMoneyActivity.java
 * @description:支付合伙人费用, 结果由WXPayEntryActivity接收
 */
@EActivity(R.layout.activity_apply_money)
public class ApplyMoneyActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private IWXAPI api;
	@ViewById
	ImageView award_image;
	@ViewById
	TextView award_title;
	@ViewById
	TextView money_text;
	@App
	ZzhsApplication application;
	@Extra("awardInfo")
	Award awardInfo;
	@Extra("money")
	Double money;
	@Extra("md5String")
	String md5String;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 支付成功后WXPayEntryActivity从这个集合里关闭本页面
		ZzhsApplication.getInstance().addActivity(this);
		// The api must exist before pay_button, which calls sendReq on it with no null check.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("合伙人费用");
		// awardInfo is used with no null check, so the extra is required. money is joined as text:
		// 99.0 shows "￥99.0" and a missing extra shows "￥null".
		new ImageLoader(this).DisplayImage(awardInfo.getImageUrl(), award_image, false);
		award_title.setText(awardInfo.getTitle());
		money_text.setText("￥" + money);
	}

	@Click
	void pay_button() {
		Logger.v("tag", "微信支付-合伙人费用:" + money);
		// 支付成功时WXPayEntryActivity据此把本地用户设为合伙人
		application.setPartner(true);
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		// Only appId and sign are set here. The sign is taken as given from the md5String extra.
		req.sign = md5String;
		api.sendReq(req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same back handling as the title-bar button: the ACTION_DOWN is consumed and the screen
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}

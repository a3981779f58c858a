/*
 * Shows an order number, product name and total from the "order" and "produck" extras, and sends a
 * WeChat PayReq for that order. The life cycle matches ApplyMoneyActivity: onCreate creates the
 * api, init() fills the views after they are bound, and pay_button sends on each tap. The shared
 * partner flag is set to false before sending.
 */
package com.obbero.zzhs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.model.ProduckOrder;
import com.obbero.zzhs.globel.ZzhsApplication;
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
 * @title：ProduckPayActivity.java
 * @description:订单支付, 结果由WXPayEntryActivity接收
 */
@EActivity(R.layout.activity_produck_pay)
public class ProduckPayActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private IWXAPI api;
	@ViewById
	TextView orders_num;
	@ViewById
	TextView produck_name;
	@ViewById
	TextView total_money;
	@App
	ZzhsApplication application;
	@Extra("order")
	ProduckOrder order;
	@Extra("produck")
	Produck produck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 支付成功后WXPayEntryActivity从这个集合里关闭本页面
		ZzhsApplication.getInstance().addActivity(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("订单支付");
		// order and produck are both used with no null check, so both extras are required.
		orders_num.setText("订单编号: " + order.getOrdersNum());
		produck_name.setText(produck.getProduckName());
		// The total is joined in its string form after the currency sign.
		total_money.setText("￥" + order.getOrdersProductTotalMoney());
	}

	@Click
	void pay_button() {
		Logger.v("tag", "微信支付-订单号:" + order.getOrdersNum());
		// 这是订单支付, 不是合伙人费用
		application.setPartner(false);
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		// prepayId is the order number and sign is the order's md5 value, both taken as given from
		// the order extra.
		req.prepayId = order.getOrdersNum();
		req.sign = order.getMd5Num();
		api.sendReq(req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed on ACTION_DOWN and closes the screen, as the title-bar button
		// does.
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

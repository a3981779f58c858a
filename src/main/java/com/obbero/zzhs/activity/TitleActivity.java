/*
 * Gives every TitleBarView.TitleBarListener callback an empty body, so an activity using the title
 * bar overrides only the buttons it shows. SreachActivity and SreachInfoActivity extend it,
 * calling super before or after their own handling of back, search-text and search-box callbacks.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.view.View;

import com.obbero.zzhs.view.TitleBarView;

/**
 * Registered as the listener through mTitleBar.setListener(this) in subclasses.
 */
public class TitleActivity extends Activity implements TitleBarView.TitleBarListener {

	 /**
     * 点击了左边的侧滑的按钮
     */
	@Override
	public void onClickSlideButton() {
		
	}

	/**
     * 点击了菜单按钮
     */
	@Override
	public void onClickMenuButton() {
		
	}

	/**
     * 点击了注册按钮
     */
	@Override
	public void onClickRegisterButton() {
		
	}

	/**
     * 点击了设置按钮
     */
	@Override
	public void onClickSettingButton() {
		
	}

	/**
     * 点击了搜索按钮
     */
	@Override
	public void onClickSearchButton() {
		
	}

	/**
     * 点击了更多按钮
     */
	@Override
	public void onClickMoreButton() {
		
	}

	/**
     * 点击了购物车按钮
     */
	@Override
	public void onClickCartButton() {
		
	}

	/**
     * 点击了消息提示按钮
     */
	@Override
	public void onClickMsgHintButton() {
		
	}

	/**
     * 点击了下箭头按钮
     */
	@Override
	public void onClickArrowDownButton() {
		
	}

	/**
     * 点击了右边的完成文本按钮
     */
	@Override
	public void onClickSaveButton() {
		
	}

	/**
     * 点击了左边的城市文本按钮
     */
	@Override
	public void onClickLeftCityButton(View v) {
		
	}

	/**
     * 点击了右边的搜索按钮
     */
	@Override
	public void onClickSreach() {
		
	}

	/**
     * 点击了右边的搜索编辑框
     */
	@Override
	public void onClickSreachInfo(View v) {
		
	}

	/**
     * 点击了右边的搜索编辑框的搜索文本
     */
	@Override
	public void onClickRightSreachText() {
		
	}

	/**
     * 点击了后退按钮
     */
	@Override
	public void onClickBackButton() {
		
	}

	/**
     * 点击了右边的文本按钮
     */
	@Override
	public void onClickRightText() {
		
	}
	
	/**
	 * Empty like the other callbacks; subclasses that react to this callback override it.
	 */
	@Override
	public void onClickType(View v) {
		
	}

}

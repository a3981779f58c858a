/*
 * A LinearLayout that also acts as a TitleBarView.TitleBarListener; every callback has an empty
 * body, so title bar clicks delivered to it have no effect unless a subclass overrides the
 * matching method.
 */
package com.obbero.zzhs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @function 监听标题栏被点击
 */
public class TitleBarLinearLayout extends LinearLayout implements TitleBarView.TitleBarListener{

	/**
	 * Both constructors pass straight to LinearLayout; the two-argument one is the one layout
	 * inflation from XML uses.
	 */
	public TitleBarLinearLayout(Context context) {
		super(context);
	}
	
	public TitleBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClickBackButton() {
		
	}
	
	@Override
	public void onClickRegisterButton() {
		
	}

	@Override
	public void onClickSettingButton() {
		
	}

	@Override
	public void onClickSearchButton() {
		
	}

	@Override
	public void onClickMoreButton() {
		
	}

	@Override
	public void onClickCartButton() {
		
	}

	@Override
	public void onClickMsgHintButton() {
		
	}

	@Override
	public void onClickArrowDownButton() {
		
	}

	/**
	 * This callback and the other View-taking ones receive the clicked view, which is ignored
	 * here.
	 */
	@Override
	public void onClickLeftCityButton(View v) {
		
	}

	@Override
	public void onClickSreachInfo(View v) {
		
	}

	@Override
	public void onClickRightSreachText() {
		
	}

	@Override
	public void onClickType(View view) {
		
	}

	@Override
	public void onClickSlideButton() {
		
	}

	@Override
	public void onClickMenuButton() {
		
	}

	@Override
	public void onClickRightText() {
		
	}

	@Override
	public void onClickSaveButton() {
		
	}

	@Override
	public void onClickSreach() {
		
	}


}

/*
 * Builds a dropdown popup menu of white, centred text rows separated by 1-pixel white lines, sized
 * from the device dimensions that Util records in the constructor. setMenuItem must be called with
 * a non-empty array before show, because it builds the content, sets the size and stores the
 * anchor view. getMenuItem returns the rows so a caller can reach each one.
 */
package com.obbero.zzhs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.utils.Util;

import java.util.ArrayList;

public class FunctionView extends PopupWindow {

	private Context			mContext		= null;
	private View			mSourceView		= null;
	private String[]		mMenuItem		= null;

	private ArrayList<TextView>	mItemList		= null;
	private LinearLayout	mMenu			= null;

	public FunctionView(Context context) {
		super(context);

		mContext = context;
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException.
		Util.setDeviceWidthHeight((Activity) mContext);

		mMenu = new LinearLayout(mContext);
	}

	private void initView(View v) {
		// A null or empty array returns early and leaves any earlier menu, size and anchor in
		// place.
		if (this.mMenuItem == null || this.mMenuItem.length == 0)
			return;

		this.mItemList = new ArrayList<TextView>();
		mMenu.removeAllViews();

		mMenu.setBackgroundResource(R.color.functionview_background);
		mMenu.setOrientation(LinearLayout.VERTICAL);

		// Each row is 7% of the screen height, so a 1000-pixel screen gives 70-pixel rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (Util.getDeviceHeight() * 0.07));
		
		TextView tv = new TextView(mContext);
		tv.setLayoutParams(lp);
		tv.setText(mMenuItem[0]);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		this.mItemList.add(tv);
		mMenu.addView(tv);
		
		// Each item after the first gets a separator above it, so n items make n-1 lines; the
		// lines never enter mItemList, so index i there matches itemName[i].
		for (int i = 1; i < this.mMenuItem.length; i++) {
			View line = new View(mContext);
			line.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(Color.WHITE);
			mMenu.addView(line);
			
			tv = new TextView(mContext);
			tv.setLayoutParams(lp);
			tv.setText(mMenuItem[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			this.mItemList.add(tv);
			mMenu.addView(tv);
		}
		
		

		setContentView(mMenu);

		// Set default properties
		setWidth((int) (Util.getDeviceWidth() * 0.4));
		// The height covers n rows plus n-1 separators: on a 1000-pixel screen with 3 items,
		// (70+1)*3-1 = 212.
		setHeight(((int) (Util.getDeviceHeight() * 0.07 + 1))
				* this.mMenuItem.length - 1);

		setFocusable(true);
		setOutsideTouchable(true);

		// An empty background lets a touch outside dismiss the popup
		setBackgroundDrawable(new BitmapDrawable());

		mSourceView = v;
	}

	public void setMenuItem(String[] itemName, View v) {
		this.mMenuItem = itemName;
		this.initView(v);
	}

	public ArrayList<TextView> getMenuItem() {
		return this.mItemList;
	}

	/**
	 * Offset example: a 1080-pixel screen and a 432-pixel-wide popup give an x offset of 648 from
	 * the anchor's left edge.
	 */
	public void show() {
		// Shift the popup so its right edge lines up with the screen's right edge.
		showAsDropDown(mSourceView, Util.getDeviceWidth() - getWidth(), 0);
	}

}

/*
 * Runs a swipeable guide of three full-width background pages in a ViewFlipper, with a dot
 * indicator that follows the current page. Touches on the flipper go to a GestureDetector, and
 * this activity's onFling moves forward or back, keeping position, flipper and dots in step. A
 * fling while on the last page opens SelectActivity. The activity registers itself with
 * ZzhsApplication, and a second back press within two seconds exits the whole application through
 * it.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.GuidePage;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.SwitchDotView;

import java.util.ArrayList;

public class WelcomeActivity extends AbstractBaseActivity implements
		GestureDetector.OnGestureListener {
	
	private ViewFlipper mPageFlipper;
	/**
	 * Zero-based index of the shown page, kept equal to the flipper's displayed child and the dot
	 * indicator.
	 */
	private int position = 0;
	private SwitchDotView mPageSwitchDot;
	
	private GestureDetector mGestureDetector;
	
	/**
	 * Pixel distance and pixels-per-second speed a horizontal fling must both exceed to change
	 * page.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZzhsApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Stores the device size first, because scaleBitmap reads the device width while the pages
		// are built.
		Util.setDeviceWidthHeight(WelcomeActivity.this);
		setContentView(R.layout.activity_welcome);
		mGestureDetector = new GestureDetector(this, this);
		mPageFlipper = (ViewFlipper) findViewById(R.id.guide_flipper);
		// onDown returns false, so the listener does not claim ACTION_DOWN; being long-clickable
		// lets the flipper claim it, so later move and up events still reach the listener and
		// onFling can fire.
		mPageFlipper.setLongClickable(true);
		mPageFlipper.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		ArrayList<GuidePage> guidePages = getGuideData();
		// Pages are added in list order, so child index i of the flipper matches position i.
		for (int i = 0; i < guidePages.size(); i++) {
			LinearLayout pageLayout = (LinearLayout)mInflater.inflate(R.layout.guide_page, null);
			Bitmap bg = BitmapFactory.decodeResource(getResources(), guidePages.get(i).getBackGroundId());
			bg = scaleBitmap(bg);
			pageLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
			ImageView footerImageView = (ImageView) pageLayout.findViewById(R.id.page_footer);
			footerImageView.setImageResource(guidePages.get(i).getPageFooterId());
			ImageView logoImageView = (ImageView) pageLayout.findViewById(R.id.page_title);
			mPageFlipper.addView(pageLayout);
		}
		
		mPageSwitchDot = (SwitchDotView) findViewById(R.id.guide_swicth_dots);
		// One dot per page, so the dot count matches the flipper's child count.
		mPageSwitchDot.generateDots(guidePages.size());
	}
	
	/**
	 * Scales the bitmap to the device width, keeping its aspect ratio.
	 */
	private Bitmap scaleBitmap(Bitmap origin) {
    	float srcWidth = origin.getWidth();
    	int srcHeight = origin.getHeight();
    	int dWidth = Util.getDeviceWidth();
    	// srcWidth is a float so the division keeps its fraction: a 480x800 bitmap on a
    	// 720-pixel-wide device gives scale 1.5 and a 720x1200 result.
    	float scale = dWidth / srcWidth;
    	int dHeight = (int) (scale * srcHeight);
    	return Bitmap.createScaledBitmap(origin, dWidth, dHeight, false);
    }

	/**
	 * Each entry pairs a background drawable with a footer image; all three pages share the same
	 * footer.
	 */
	private ArrayList<GuidePage> getGuideData() {
		ArrayList<GuidePage> pages = new ArrayList<GuidePage>();
		//第一页
		pages.add(new GuidePage(R.drawable.w2, R.drawable.guide_one_footer));
		//第二页
		pages.add(new GuidePage(R.drawable.w3, R.drawable.guide_one_footer));
		//第三页
		pages.add(new GuidePage(R.drawable.w4, R.drawable.guide_one_footer));
		return pages;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	/**
	 * 封装跳转方法
	 * @param clz
	 */
	private void moveTo(Class<? extends Activity> clz) {
		// Starts the target without finishing this activity.
		Intent intent = new Intent();
		intent.setClass(this, clz);
		startActivity(intent);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With fewer than two pages there is nothing to flip to.
		if (mPageFlipper.getChildCount() < 2) {
			return false;
		}
		// On page index 2 a fling in either direction opens SelectActivity instead of paging,
		// which also stops position from passing 2 with three pages.
		if (2 == position) {
			moveTo(SelectActivity.class);
			return false;
		}
		// Forward when the finger moved left by more than 100 px fast enough; for example, a start
		// x of 500 and an end x of 350 give 150.
		if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//right to left
			position++;
			mPageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in_form_left));
			mPageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out_from_left));
			mPageFlipper.showNext();
			mPageSwitchDot.next();
		} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//left to right
			if (position != 0) {
				position--;
				mPageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_in));
				mPageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_out));
				mPageFlipper.showPrevious();
				mPageSwitchDot.pre();
			}
		}
		
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * 监听修改
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, a press at time t shows the toast and sets exitTime to t; a press at t+1500
		// ms exits, while one at t+2500 ms shows the toast again.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){   
			if(System.currentTimeMillis()-exitTime>2000){
				Util.toastMessage(this, "再按一次退出程序", Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			}else{
				ZzhsApplication.getInstance().exit();
			}
			// The back key is always consumed here, so it never reaches default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

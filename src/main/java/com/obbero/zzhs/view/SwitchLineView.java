/*
 * Draws the switch_dot_on and switch_dot_off images in a row as a page indicator, one per page,
 * and keeps mCurrentIndex on the single selected one. generateDots clears and rebuilds the row
 * with index 0 selected, or hides the view when count is 1 or less. next and pre step the
 * selection with wraparound.
 */
package com.obbero.zzhs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.zzhs.R;

public class SwitchLineView extends LinearLayout {
	
	private int mCount = 0;
	private int mCurrentIndex = 0;
	private Context mContext;
	
	public SwitchLineView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public SwitchLineView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
	}
	
	public void generateDots(int count){
		removeAllViews();
		mCount = count;
		// 新生成的点从第一个开始选中
		mCurrentIndex = 0;
		if (count > 1) {
			setVisibility(VISIBLE);
			
			for (int i = 0; i < count; ++i) {
				ImageView img = new ImageView(mContext);
				// Five pixels of right padding keep neighbouring images apart.
				img.setPadding(0, 0, 5, 0);
				
				if (i == 0) {
					img.setImageResource(R.drawable.switch_dot_on);
				} else {
					img.setImageResource(R.drawable.switch_dot_off);
				}
				
				img.setTag(i);
				addView(img, i);
				
			}
		} else {
			setVisibility(GONE);
		}
	}
	
	
	public void next() {
		// getChildAt returns null when no children were built, so the step is skipped.
		ImageView imgView = (ImageView)getChildAt(mCurrentIndex);
		if(null != imgView) {
			imgView.setImageResource(R.drawable.switch_dot_off);
			
			// 更新当前位置
			++mCurrentIndex;
			// Example with 2 dots: next from index 1 gives 2, which is above 1, so it wraps to 0;
			// pre from 0 wraps to 1.
			if (mCurrentIndex > mCount - 1) {
				mCurrentIndex = 0;
			}
			
			// 标记选中
			imgView = (ImageView)getChildAt(mCurrentIndex);
			imgView.setImageResource(R.drawable.switch_dot_on);
		}
	}
	
	public void pre() {
		ImageView imgView = (ImageView)getChildAt(mCurrentIndex);
		if(null != imgView) {
			imgView.setImageResource(R.drawable.switch_dot_off);
			
			// 更新当前位置
			--mCurrentIndex;
			if(mCurrentIndex < 0) {
				mCurrentIndex = mCount - 1;
			}
			
			// 标记选中
			imgView = (ImageView)getChildAt(mCurrentIndex);
			imgView.setImageResource(R.drawable.switch_dot_on);
		}
	}
	

}

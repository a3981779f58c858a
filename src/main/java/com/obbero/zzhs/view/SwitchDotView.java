/*
 * Shows a page indicator as a row of dot images at their natural size, each with 5 pixels of right
 * padding and one drawn with switch_dot_on. generateDots replaces all children and selects the
 * first; next and pre clear the current dot, step the index with wraparound and mark the new one.
 * A count of 1 or less hides the view and adds no dots, so next and pre then have no child to act
 * on.
 */
package com.obbero.zzhs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.zzhs.R;

/**
 * 切换点
 */
public class SwitchDotView extends LinearLayout {

	/**
	 * 点的数量
	 */
	private int mCount = 0;
	
	/**
	 * 当前索引
	 */
	private int mCurrentIndex = 0;
	
	private Context mContext;
	
	public SwitchDotView(Context context) {
		super(context);
		mContext = context;
	}
	
	public SwitchDotView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * 生成点
	 * @param count
	 */
	public void generateDots(int count){
		removeAllViews();
		this.mCount = count;
		// 新生成的点从第一个开始选中
		this.mCurrentIndex = 0;
		//图片数量大于1,则显示点
		if(count> 1){
			setVisibility(View.VISIBLE);
			
			for(int i = 0; i < count; i++){
				ImageView imageView = new ImageView(mContext);				
				imageView.setPadding(0, 0, 5, 0);
				
				if(i == 0){
					imageView.setImageResource(R.drawable.switch_dot_on);
				} else {
					imageView.setImageResource(R.drawable.switch_dot_off);
				}
				
				imageView.setTag(i);
				
				addView(imageView, i);
			}
			
		}else {
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 下一张
	 */
	public void next(){
		
		// mCurrentIndex is used as a child index, since the dots are added at positions 0 to
		// count-1 in order.
		ImageView preImageView = (ImageView) getChildAt(mCurrentIndex);
		if(preImageView != null){
			preImageView.setImageResource(R.drawable.switch_dot_off);
			mCurrentIndex++;
			// Wraparound example with 4 dots: index 3 steps to 4, which is above 3, so it resets
			// to 0; pre from 0 gives -1 and resets to 3.
			if(mCurrentIndex > (mCount - 1)){
				mCurrentIndex = 0;
			}
			ImageView nexImageView = (ImageView) getChildAt(mCurrentIndex);
			nexImageView.setImageResource(R.drawable.switch_dot_on);
		}
	}
	
	/**
	 * 上一张
	 */
	public void pre(){
		ImageView nexImageView = (ImageView) getChildAt(mCurrentIndex);
		if(nexImageView != null){
			nexImageView.setImageResource(R.drawable.switch_dot_off);
			
			mCurrentIndex--;
			if(mCurrentIndex < 0){
				mCurrentIndex = mCount - 1;
			}
			nexImageView = (ImageView) getChildAt(mCurrentIndex);
			nexImageView.setImageResource(R.drawable.switch_dot_on);
		}
	}
	

}

/*
 * Shows a page indicator as a row of stretched segment images, one per page, with one drawn as
 * selected. generateDots rebuilds the children and resets the selection to the first; next and pre
 * move it one step and wrap at both ends. With a count of 1 or less the view is hidden and has no
 * children, so next and pre find nothing and do nothing.
 */
package com.obbero.zzhs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.zzhs.R;

/**
 * 点条的形式显示点
 */
public class SwitchDotRectView extends LinearLayout{

	
	/**
	 * 点的数量
	 */
	private int mCount = 0;
	
	/**
	 * 当前索引
	 */
	private int mCurrentIndex = 0;
	
	private Context mContext;
	
	public SwitchDotRectView(Context context) {
		super(context);
		mContext = context;
	}

	public SwitchDotRectView(Context context, AttributeSet attrs) {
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
				
				// An equal weight of 1 splits the layout's length evenly among the segments, and
				// FIT_XY stretches each image to fill its share.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.weight = 1;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				if(i == 0){
					imageView.setImageResource(R.drawable.point_select);
				} else {
					imageView.setImageResource(R.drawable.point);
				}
				
				// The tag records the segment's position, which matches its child index.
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
		
		ImageView preImageView = (ImageView) getChildAt(mCurrentIndex);
		if(preImageView != null){
			preImageView.setImageResource(R.drawable.point);
			mCurrentIndex++;
			// Wraps past the last: with 3 dots, index 2 steps to 3, which exceeds 2, so it becomes
			// 0.
			if(mCurrentIndex > (mCount - 1)){
				mCurrentIndex = 0;
			}
			ImageView nexImageView = (ImageView) getChildAt(mCurrentIndex);
			nexImageView.setImageResource(R.drawable.point_select);
		}
	}
	
	/**
	 * 上一张
	 */
	public void pre(){
		ImageView nexImageView = (ImageView) getChildAt(mCurrentIndex);
		if(nexImageView != null){
			nexImageView.setImageResource(R.drawable.point);
			
			mCurrentIndex--;
			// Wraps before the first: index 0 steps to -1, so with 3 dots it moves to 2.
			if(mCurrentIndex < 0){
				mCurrentIndex = mCount - 1;
			}
			nexImageView = (ImageView) getChildAt(mCurrentIndex);
			nexImageView.setImageResource(R.drawable.point_select);
		}
	}
	
}

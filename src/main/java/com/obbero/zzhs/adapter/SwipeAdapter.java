/*
 * Binds MyMessage items to message_swipe_item rows, reusing row views through a ViewHolder stored
 * as the tag. Every bind resets the left half to full width and the right half to mRightWidth. It
 * also rebinds the right half's click to the current position, passed to the single listener. The
 * list is held by reference, so removals made by the caller show after notifyDataSetChanged.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.data.MyMessage;

import java.util.ArrayList;

/**
 * 我的消息列表：每行左边是消息，右边 rightWidth 宽的"删除"在 SwipeListView 左滑后露出。
 */
public class SwipeAdapter extends BaseAdapter {
	private ArrayList<MyMessage> list;
	/**
	 * Width in pixels of the right-hand delete area, used as its LayoutParams width.
	 */
	private int mRightWidth;
	private LayoutInflater inflater;
	private onRightItemClickListener mListener = null;

	public SwipeAdapter(Context context, ArrayList<MyMessage> list, int rightWidth) {
		this.list = list;
		mRightWidth = rightWidth;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly, for positions
		// below this count.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a message is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the root's XML layout params.
			convertView = inflater.inflate(R.layout.message_swipe_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.itemLeft = convertView.findViewById(R.id.item_left);
			viewHolder.itemRight = convertView.findViewById(R.id.item_right);
			viewHolder.info = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 左边占满一行，右边宽 mRightWidth，在屏幕外
		viewHolder.itemLeft.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewHolder.itemRight.setLayoutParams(new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		MyMessage message = list.get(position);
		viewHolder.info.setText(message.getContent());
		viewHolder.time.setText(message.getTime());
		// Rebound on every bind because a recycled row may show another position. With no listener
		// set, the tap does nothing.
		viewHolder.itemRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View itemLeft, itemRight;
		TextView info, time;
	}

	/**
	 * Only one listener is held, and a later call replaces it.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}

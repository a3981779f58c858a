/*
 * Binds Shop items to rows from a layout id the caller chooses. Each row shows an image, the shop
 * name and the discount text. One ImageLoader serves all rows. Row views are reused through a
 * ViewHolder stored as the tag.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.utils.ImageLoader;

import java.util.List;

/**
 * 搜索联想与搜索结果的商家列表。行的点击由列表的 OnItemClickListener 处理。
 */
public class ShopSreachAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Shop> list;
	private int item;
	private ImageLoader mImageLoader;

	public ShopSreachAdapter(Context context, int item, List<Shop> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		// One loader per adapter, shared by every row.
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the item layout's root are
			// ignored.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, so a recycled row's ImageView is given the new shop's URL.
		mImageLoader.DisplayImage(list.get(position).getImgUrl(), viewHolder.img, false);
		viewHolder.title.setText(list.get(position).getShopName());
		// The discount introduction goes into the view named message_time.
		viewHolder.content.setText(list.get(position).getDiscountIntroduction());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
		private TextView content;
	}
}

/*
 * Binds the OrderProduck items of an order to rows from a layout id the caller chooses. Each row
 * shows an image, a spec line, a count and an amount. One ImageLoader is made per adapter and
 * shared by all rows. Row views are reused through a ViewHolder stored as the tag.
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
import com.obbero.zzhs.api.model.OrderProduck;
import com.obbero.zzhs.utils.ImageLoader;

import java.util.List;

/**
 * 订单中的商品列表: 图片、规格、数量、金额
 */
public class ProduckAdapter extends BaseAdapter {
	private List<OrderProduck> list;
	private int item;
	private LayoutInflater inflater; 
	private ImageLoader mImageLoader;
	public ProduckAdapter(Context context,int item,List<OrderProduck> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		// Created once here rather than per row, so every row's image goes through the same
		// loader.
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
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			viewHolder.count = (TextView) convertView.findViewById(R.id.message_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, so a recycled row's ImageView is given the new item's URL.
		mImageLoader.DisplayImage(list.get(position).getProduckImage(), viewHolder.img, false);
		// Spec name and value are joined with a colon, so "Color" and "Red" show "Color:Red".
		viewHolder.title.setText(list.get(position).getGoodsProductSpecName() + ":" + list.get(position).getGoodsProductSpecValue());
		// The count gets an "x " prefix, so 2 shows "x 2". The money gets "￥ " with a space.
		viewHolder.count.setText("x " + list.get(position).getGoodsProductCount());
		viewHolder.money.setText("￥ " + list.get(position).getTotalMoney());
		return convertView;
	}
    class ViewHolder{
    	private TextView title,money,count;
    	private ImageView img;
    }
}

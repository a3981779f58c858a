/*
 * Adapts a list of Produck items to rows showing the product image through ImageLoader, its name,
 * its details, a price prefixed with a yen sign and a sold count with a label. Rows are inflated
 * from the layout id passed as item and recycled through a ViewHolder stored in the view's tag, so
 * only the bindings run for reused rows.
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
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.utils.ImageLoader;

import java.util.List;

public class HotProduckAdapter extends BaseAdapter {
	private List<Produck> list;
	private int item;
	private Context context;
	private LayoutInflater inflater; 
	private ImageLoader mImageLoader;
	public HotProduckAdapter(Context context,int item,List<Produck> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list never asks for rows from it.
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
			// Inflated without a parent; the list view attaches the returned row itself.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			viewHolder.count = (TextView) convertView.findViewById(R.id.message_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The final false argument is passed straight to ImageLoader for every row.
		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
		viewHolder.title.setText(list.get(position).getProduckName());
		viewHolder.content.setText(list.get(position).getProduckDetailed());
		// The value is appended after the yen sign and a space, so a price of 12.5 reads "￥ 12.5".
		viewHolder.money.setText("￥ " + list.get(position).getActualPrice());
		viewHolder.count.setText("售出 " + list.get(position).getProduckSoldCount());
		return convertView;
	}
    class ViewHolder{
    	private TextView title,content,money,count;
    	private ImageView img;
    }
}

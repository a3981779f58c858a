/*
 * Adapts a list of Active items to rows, each showing the item's image through ImageLoader and its
 * text over a translucent background. Rows are inflated from the layout id passed as item and
 * reused through a ViewHolder kept in the view's tag.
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
import com.obbero.zzhs.api.model.Active;
import com.obbero.zzhs.utils.ImageLoader;

import java.util.List;

public class ActiveAdapter extends BaseAdapter {
	private List<Active> list;
	private int item;
	private Context context;
	private ImageLoader mImageLoader;
	private LayoutInflater inflater; 
	public ActiveAdapter(Context context,int item,List<Active> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list shows an empty list instead of failing.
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
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.active_image);
			viewHolder.text = (TextView) convertView.findViewById(R.id.active_text);
			// The holder is stored in the tag so recycled rows skip the view lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImg(), viewHolder.img, false);
		// Alpha 100 out of 255 leaves the text's background about 39% opaque.
		viewHolder.text.getBackground().setAlpha(100); // 0~255透明度值
		viewHolder.text.setText(list.get(position).getContext());
		return convertView;
	}
    class ViewHolder{
    	private ImageView img;
    	private TextView text;
    }
}

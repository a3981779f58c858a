/*
 * Binds Partner items to rows inflated from a layout id the caller chooses. That layout must
 * contain message_info, message_code and message_time, which show the real name, phone and time.
 * Row views are reused through a ViewHolder stored as the tag.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Partner;

import java.util.List;

/**
 * 我的合伙人列表: 姓名、手机号、加入时间
 */
public class PartnerAdapter extends BaseAdapter {
	private List<Partner> list;
	/**
	 * Layout resource id passed by the caller and inflated for every new row.
	 */
	private int item;
	private LayoutInflater inflater; 
	public PartnerAdapter(Context context,int item,List<Partner> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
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
			// Inflated with no parent, so the layout_ attributes on the item layout's root are not
			// applied.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.message_code);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getRealName());
		// The phone is set on the message_code view.
		viewHolder.phone.setText(list.get(position).getPhone());
		viewHolder.content.setText(list.get(position).getTime());
		return convertView;
	}
    class ViewHolder{
    	private TextView title,phone,content;
    }
}

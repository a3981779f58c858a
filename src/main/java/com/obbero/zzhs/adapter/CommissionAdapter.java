/*
 * Binds Commission items to rows inflated from a layout id the caller chooses. That layout must
 * contain message_info, message_time and message_money, which show the shop name, the time and the
 * amount. Row views are reused through a ViewHolder stored as the tag, so each view is looked up
 * once per row.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.Commission;

import java.util.List;

/**
 * 我的佣金列表: 来源商家、时间、金额
 */
public class CommissionAdapter extends BaseAdapter {
	private List<Commission> list;
	/**
	 * Layout resource id passed by the caller and inflated for every new row.
	 */
	private int item;
	private LayoutInflater inflater; 
	public CommissionAdapter(Context context,int item,List<Commission> list) {
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getShopName());
		viewHolder.content.setText(list.get(position).getTime());
		// The amount is shown with a "+ ￥" prefix in front of the commission's money value.
		viewHolder.money.setText("+ ￥" + list.get(position).getMoney());
		return convertView;
	}
    class ViewHolder{
    	private TextView title,content,money;
    }
}

/*
 * Shows each History entry's name in a layout the caller chooses, which must contain history_name.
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
import com.obbero.zzhs.data.History;

import java.util.ArrayList;

/**
 * 搜索历史列表。保留调用者的列表对象，清空后 notifyDataSetChanged 即显示为空。
 */
public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<History> list;
	private int item;

	public HistoryAdapter(Context context, int item, ArrayList<History> list) {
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
			// Inflated with no parent, so the root's layout_ attributes in the item layout are
			// ignored.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.history_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name is read from the list at bind time, so edits to the caller's list appear on the
		// next refresh.
		viewHolder.name.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private TextView name;
	}
}

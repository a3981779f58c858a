/*
 * Adapts a list of MyShare items to rows showing "share name —— shop name", a time, and forwarded
 * and read counts. Rows are inflated from the layout id passed as item and recycled through a
 * ViewHolder in the view's tag. The two counts are built as small HTML strings so the label and
 * the number get different colours.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.model.MyShare;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private List<MyShare> list;
	private int item;
	private Context context;
	private LayoutInflater inflater; 
	public ShareAdapter(Context context,int item,List<MyShare> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are requested from it.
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
			viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.direction = (TextView) convertView.findViewById(R.id.message_num_share);
			viewHolder.look = (TextView) convertView.findViewById(R.id.message_num_look);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The two names are joined with a spaced dash separator.
		viewHolder.title.setText(list.get(position).getShareName() + " —— " + list.get(position).getShopName());
		viewHolder.content.setText(list.get(position).getTime());
		// The label is grey and the count orange, with the trailing character in the view's
		// default colour; a share count of 3 puts an orange "3" between the two.
		String direction = "<font color='#FF505050'>已转发</font><font color='#ff5f3a'>"+list.get(position).getShareNum()+"</font>次";
		// Html.fromHtml turns the font colour tags into styled spans the TextView can show.
		viewHolder.direction.setText(Html.fromHtml(direction));
		String look = "<font color='#FF505050'>已阅读</font><font color='#ff5f3a'>" + list.get(position).getReadNum() + "</font>次";
		viewHolder.look.setText(Html.fromHtml(look));
		return convertView;
	}
    class ViewHolder{
    	private TextView title,content,direction,look;
    }
}

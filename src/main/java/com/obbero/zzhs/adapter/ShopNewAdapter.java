/*
 * Binds a list of Shop items into rows that show an image, the shop name and its discount
 * introduction. The arrow view is the only control that gets a click handler; it opens
 * ShopActivity_ with the row's Shop as the "shop" extra. The row position reaches the shared click
 * listener through the arrow's tag, which getView sets on each bind.
 */
package com.obbero.zzhs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.activity.ShopActivity_;
import com.obbero.zzhs.data.Shop;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;

import java.util.List;

public class ShopNewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Shop> list;
    private int item;
    private ImageLoader mImageLoader;
    /**
     * Shared by all rows; the Integer position is read from the tag that getView sets on the
     * arrow.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.arrow:
                    Logger.v("tag", "点击了箭头" + position);
                    Intent intent = new Intent();
                    intent.putExtra("shop", list.get(position));
                    intent.setClass(context, ShopActivity_.class);
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }

        }
    };


    public ShopNewAdapter(Context context, int item, List<Shop> list) {
        this.context = context;
        this.list = list;
        this.item = item;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a row and caches its child views only when there is no recycled view to reuse.
        if (convertView == null) {

            convertView = inflater.inflate(item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.message_info);
            viewHolder.content = (TextView) convertView.findViewById(R.id.message_time);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mImageLoader.DisplayImage(list.get(position).getImgUrl(), viewHolder.img, false);
        viewHolder.title.setText(list.get(position).getShopName());
        viewHolder.content.setText(list.get(position).getDiscountIntroduction());
        // Reset on every bind so a recycled row's arrow opens the shop now shown there, not the
        // one it showed before.
        viewHolder.arrow.setTag(position);
        viewHolder.arrow.setOnClickListener(click);
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView content;
        private ImageView arrow;
    }
}

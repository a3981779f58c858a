/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no package registry serves.
 * Written for this project from its callers: a wheel adapter whose rows are text. A row is the
 * layout itemResource (or a plain TextView when it is NO_RESOURCE); its TextView itemTextResource
 * (or the row itself when NO_RESOURCE) shows getItemText(index).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	public static final int NO_RESOURCE = 0;

	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Text size in sp of the rows' text. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResource == NO_RESOURCE) {
				view = new TextView(context);
			} else {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
		}
		TextView text = (TextView) (itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		// Rows get no default size, colour or gravity here when none is set, whereas android-wheel
		// styles its plain text rows.
		if (textSize > 0) {
			text.setTextSize(textSize);
		}
		return view;
	}
}

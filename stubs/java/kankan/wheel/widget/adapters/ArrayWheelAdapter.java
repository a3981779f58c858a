/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no package registry serves.
 * Written for this project from its callers: a text wheel adapter over an array, one plain
 * TextView a row showing items[i].toString().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// No range check here; android-wheel answers null out of range.
		return items[index].toString();
	}
}

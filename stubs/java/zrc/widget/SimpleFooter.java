/*
 * Stand-in for the ZrcListView library (zrc.widget), which no package registry serves.
 * Written for this project from its callers: the load-more footer's colour, which ZrcListView
 * uses to draw its "loading more" mark at the bottom of the list.
 */
package zrc.widget;

import android.content.Context;

public class SimpleFooter {

	int circleColor = 0xff000000;

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}

/*
 * Stand-in for the ZrcListView library (zrc.widget), which no package registry serves.
 * Written for this project from its callers: the pull-to-refresh header's colours, which
 * ZrcListView uses to draw its "refreshing" mark at the top of the list.
 */
package zrc.widget;

import android.content.Context;

public class SimpleHeader {

	int textColor = 0xff000000;
	int circleColor = 0xff000000;

	public SimpleHeader(Context context) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}

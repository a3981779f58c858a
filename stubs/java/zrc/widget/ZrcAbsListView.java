/*
 * Stand-in for the ZrcListView library (zrc.widget), which no package registry serves.
 * Written for this project from its callers: only the members the app calls.
 * ZrcAbsListView is the type the app's scroll callbacks receive; here it is a plain ListView.
 */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ZrcAbsListView extends ListView {

	public ZrcAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

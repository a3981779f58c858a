/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no package registry serves.
 * Written for this project from its callers: told when the user starts scrolling a wheel and when
 * the scroll has settled on an item.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

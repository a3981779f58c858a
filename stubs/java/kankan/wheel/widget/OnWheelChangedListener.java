/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no package registry serves.
 * Written for this project from its callers: told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Stand-in for the spinnerwheel scroll listener: told when a wheel starts and stops moving.
 */
package com.antistatic.spinnerwheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}

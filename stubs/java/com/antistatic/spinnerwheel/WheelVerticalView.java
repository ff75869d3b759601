/*
 * Stand-in for the spinnerwheel vertical wheel: the concrete view used in layouts; all behaviour
 * is in AbstractWheel.
 */
package com.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		super(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Stand-in for the spinnerwheel text adapter: subclasses give the item count and each item's
 * text; the wheel draws that text at the adapter's text size.
 */
package com.antistatic.spinnerwheel.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

	private int textSize = 18;

	/** The wheel draws with its own context; this one is not kept. */
	protected AbstractWheelTextAdapter(Context context) {
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The text the wheel draws for an item (null draws nothing). */
	public CharSequence getLabel(int index) {
		return getItemText(index);
	}

	/** Text size in sp. */
	public void setTextSize(int sp) {
		textSize = sp;
	}

	public int getTextSize() {
		return textSize;
	}
}

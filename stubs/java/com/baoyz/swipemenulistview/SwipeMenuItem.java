/*
 * Stand-in for the swipemenulistview SwipeMenuItem: the look of one menu button (title, title
 * size in sp, title colour, background, width in px).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private String title;
	private int titleSize;
	private int titleColor;
	private Drawable background;
	private int width;

	/** The list builds the button views with its own context; this one is not kept. */
	public SwipeMenuItem(Context context) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int sp) {
		titleSize = sp;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int px) {
		width = px;
	}
}

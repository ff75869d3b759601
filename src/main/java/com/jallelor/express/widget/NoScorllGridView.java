/*
 * GridView that reports its full content height, so it can sit inside a scrolling page without
 * scrolling itself.
 */
package com.jallelor.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，高度随内容展开，用于嵌在可滚动的页面中
 */
public class NoScorllGridView extends GridView {

	public NoScorllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets every row be measured. The shift by 2 keeps the size clear
		// of the two mode bits of the MeasureSpec.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

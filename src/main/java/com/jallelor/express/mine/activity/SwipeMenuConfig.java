/*
 * Builds SwipeMenuCreator instances for a swipe-menu list: one gives each row an edit item and a
 * delete item, the other only a delete item. Every item is 70 dp wide with a size-18 title. The
 * stored Context supplies colors, drawables and the display density used by dp2px.
 */
package com.jallelor.express.mine.activity;

import android.content.Context;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.jallelor.express.android.R;

public class SwipeMenuConfig {

	private Context mContext;

	public SwipeMenuConfig(Context context) {
		mContext = context;
	}

	public SwipeMenuCreator editAndDeleteItem() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The items are built on the application context, while colors and drawables still
				// come from mContext's resources.
				SwipeMenuItem editItem = new SwipeMenuItem(
						mContext.getApplicationContext());
				editItem.setWidth(dp2px(70));
				editItem.setTitle("编辑");
				editItem.setTitleSize(18);
				editItem.setTitleColor(mContext.getResources().getColor(R.color.white_text_pressed_color));
				editItem.setBackground(mContext.getResources().getDrawable(R.drawable.edit_address_background));
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						mContext.getApplicationContext());
				deleteItem.setWidth(dp2px(70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(mContext.getResources().getColor(R.color.white_text_pressed_color));
				deleteItem.setBackground(mContext.getResources().getDrawable(R.drawable.login_background_clicked));
				
				// add to menu
				menu.addMenuItem(editItem);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}

	
	/**
	 * Same delete item as in editAndDeleteItem, but it is the only item in this menu.
	 */
	public SwipeMenuCreator deleteItem() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						mContext.getApplicationContext());
				deleteItem.setWidth(dp2px(70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(mContext.getResources().getColor(R.color.white_text_pressed_color));
				deleteItem.setBackground(mContext.getResources().getDrawable(R.drawable.login_background_clicked));	
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}
	/**
	 * Converts using screen density, then truncates.
	 */
	private int dp2px(int dp) {
		// For example, 70 dp at density 1.5 gives 105.0 and returns 105; at density 2.625 it gives
		// 183.75 and truncates to 183.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}
}

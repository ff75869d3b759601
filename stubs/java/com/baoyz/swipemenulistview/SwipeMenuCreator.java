/*
 * Stand-in for the swipemenulistview menu creator: fills the menu built for each row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

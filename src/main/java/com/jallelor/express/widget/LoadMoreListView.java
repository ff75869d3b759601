package com.jallelor.express.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jallelor.express.android.R;

/**
 * 
 *         重写listview以适应加载更多功能
 * 
 * 
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private View footerView;
	/**
	 * Last page requested; resetCurrentPage sets it back to 1.
	 */
	private int mCurrentPage = 1;// 默认页码为第一页

	/**
	 * 加载更多listener
	 */
	private LoadMoreListener mLoadMoreListener;

	@SuppressLint("InflateParams")
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.load_more_footer_view, null, false);
		init();
	}

	/**
	 * 初始化listview
	 */
	private void init() {
		setOnScrollListener(this);
		addFooterView(footerView);
	}

	/**
	 * 设置加载更多的监听
	 * 
	 * @param loadMoreListener
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	/**
	 * 重置listview当前页码
	 */
	public void resetCurrentPage() {
		mCurrentPage = 1;
	}

	public void onStart() {
		// Counts any footer, not just this one, so repeated calls never add it twice.
		if (this.getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	public void onCompleted() {
		// onStart puts the footer back.
		removeFooterView(footerView);
	}

	public void setFooterViewVisible(int visibility) {
		footerView.setVisibility(visibility);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last row visible and no load is under way (onStart
		// attaches the footer until onCompleted removes it). It bumps the page before calling the
		// listener, so a listener must be set before the user scrolls.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getFooterViewsCount() == 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mCurrentPage++;
			mLoadMoreListener.loadMore(mCurrentPage);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void currentPageNoData() {
		// Call when the requested page was empty, so the next load asks for the same page again.
		mCurrentPage--;
	}

	/**
	 * 
	 *         描述：加载更多接口
	 * 
	 */
	public interface LoadMoreListener {

		/**
		 * 加载更多
		 * 
		 * @param page
		 *            需要加载数据的页码
		 */
		void loadMore(int page);
	}
}

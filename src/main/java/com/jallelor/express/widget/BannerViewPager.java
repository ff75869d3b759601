/*
 * Rotates banner images automatically. Each page selection restarts a five-second SwitchTimer, and
 * when it finishes the timer smoothly scrolls to the next page. That scroll selects a page again,
 * so the pager and timer keep driving each other until the view is detached. Only the two-argument
 * constructor sets up the listener and timer. BannerAdapter builds one ImageView per image
 * resource up front and adds or removes those same views as pages come and go.
 */
package com.jallelor.express.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

	private OnPageChangeListener pageChangeListener;
	private SwitchTimer switchTimer;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rotation starts only after the first page selection, not at construction.
		pageChangeListener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int selectedPosition) {
				switchTimer.start();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};

		// Five seconds elapse before onFinish advances the page. The one-second ticks do nothing.
		switchTimer = new SwitchTimer(5000, 1000, this);
		setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * The rotation ends with the screen that shows the banner; the next page selection starts it
	 * again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (switchTimer != null) {
			switchTimer.cancel();
		}
	}

	/**
	 * 
	 * 轮换图片定时器
	 * 
	 */
	public class SwitchTimer extends CountDownTimer {

		private BannerViewPager mViewPager;

		public SwitchTimer(long millisInFuture, long countDownInterval,
				BannerViewPager viewPager) {
			super(millisInFuture, countDownInterval);
			mViewPager = viewPager;
		}

		@Override
		public void onFinish() {
			int current = mViewPager.getCurrentItem();
			// Wraps back to the first page after the last.
			int next = (current + 1) % mViewPager.getAdapter().getCount();
			mViewPager.setCurrentItem(next, true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * 
	 * 轮换图片Adapter
	 * 
	 */
	public static class BannerAdapter extends PagerAdapter {

		/**
		 * Filled once in the constructor, one view per resource in the same order, so a position
		 * indexes both the list and bannerImageRes.
		 */
		List<ImageView> bannerImageViews = new ArrayList<ImageView>();
		int[] bannerImageRes;

		/**
		 * 设置轮换图片资源文件
		 * 
		 * @param context
		 * @param bannerImageRes
		 */
		public BannerAdapter(Context context, int[] bannerImageRes) {
			this.bannerImageRes = bannerImageRes;
			for (int resId : bannerImageRes) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(resId);
				bannerImageViews.add(imageView);
			}
		}

		@Override
		public int getCount() {
			return bannerImageRes.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cached view is only detached, not discarded, so instantiateItem can add it back
			// later.
			container.removeView(bannerImageViews.get(position));
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			container.addView(bannerImageViews.get(position));
			return bannerImageViews.get(position);
		}
	}

}

/*
 * Shows four guide pages in a ViewPager; the last page holds the button that ends the guide. Where
 * the button leads depends on the "flag" extra: when it equals the config screen's flag the page
 * just closes, otherwise MainActivity opens and this page closes.
 */
package com.jallelor.express.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.mine.activity.MineConfigActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity{

	private ViewPager viewPager;
	private List<View> listViews;
	private ViewPagerAdapter adapter;
	private Button guideEnd;
	/**
	 * Defaults to -1 when the extra is absent, which leads to MainActivity at the end.
	 */
	private int flag;//标识,从哪个界面进入引导页的
	
	private View view;//引导页4
	
	@Override
	public void setContentView() {
		setContentView(R.layout.guide_activity);
	}

	@Override
	public void initWidget() {
		flag = getIntent().getIntExtra("flag", -1);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		listViews = new ArrayList<View>();
		
		// Inflated early so guideEnd can be looked up here; attachToRoot is false because the
		// adapter adds each page itself.
		view = LayoutInflater.from(this).inflate(R.layout.guide_4, viewPager, false);
		guideEnd = (Button) view.findViewById(R.id.guide_end);
		adapter = new ViewPagerAdapter();
	}

	@Override
	public void startInvoke() {
		listViews.add(LayoutInflater.from(this).inflate(R.layout.guide_1, viewPager, false));
		listViews.add(LayoutInflater.from(this).inflate(R.layout.guide_2, viewPager, false));
		listViews.add(LayoutInflater.from(this).inflate(R.layout.guide_3, viewPager, false));
		// The page holding guideEnd goes last, so the button appears only on the fourth page.
		listViews.add(view);
		
		viewPager.setAdapter(adapter);
		
		guideEnd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.guide_end:
			
			if(flag != MineConfigActivity.FLAG_CONFIG_TO_GUIDE){
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				//直接返回上一页面
				finish();
			}
			
			break;

		default:
			break;
		}
	}

	//适配器
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// Pages are their own keys, since instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page view is reused, so it must be removed in destroyItem before being added
			// again.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listViews.get(position));
		}
	}

}

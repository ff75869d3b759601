/*
 * Runs a screen with two modes chosen by a radio group: searching for service sites by region, and
 * listing the sites the user follows. Search mode fills cascading province, city and district
 * wheels from a local address database and offers a street picker in a bottom dialog. The codes of
 * the selected entries are then sent with siteQuery. Each wheel's current index is used as an
 * index into the matching list field, so a list and the adapter on its wheel must always be
 * replaced together. Both modes bind their result to one ListView, and tapping a row opens
 * ServiceSiteDetailActivity for that site.
 */
package com.jallelor.express.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.antistatic.spinnerwheel.AbstractWheel;
import com.antistatic.spinnerwheel.OnWheelScrollListener;
import com.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.Address;
import com.jallelor.express.entity.ServiceNetworkEntity;
import com.jallelor.express.entity.ServiceNetworkListBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 服务网点
 * 
 */
public class ServiceNetworkActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		OnWheelScrollListener, AdapterView.OnItemClickListener {

	private RadioGroup radioGroup;
	/**
	 * Holds the last followed-sites response; it is replaced, not merged, on each successful
	 * fetch.
	 */
	private List<ServiceNetworkEntity> myFocusServiceSites;
	/**
	 * Holds the last search result; switching back to the search tab rebinds this list, so earlier
	 * results reappear.
	 */
	private List<ServiceNetworkEntity> serviceNetworks;
	private RadioButton searchRadioButton, mineRadioButton;
	private Button search_service_network_btn;
	private AbstractWheel select_province, select_city, select_district,
			select_street;
	private ListView myServiceNetwork;
	private LinearLayout searchLinearLayout;
	private TextView no_service_site, inputStreet;
	/**
	 * User id read from the application user info just before the followed-sites request.
	 */
	private int mid;
	private ServiceNetworkAdapter networkAdapter;

	private FinalDb finalDb;
	/**
	 * Rows currently shown by the four wheels; streets stays null until the street dialog is first
	 * opened.
	 */
	private List<Address> provinces, cities, districts, streets;
	/**
	 * Each adapter wraps the list with the same prefix, and both are swapped together whenever a
	 * level reloads.
	 */
	private AddressAdapter proAdapter, citAdapter, disAdapter, strAdapter;
	private String province, city, county, stree, token;

	/**
	 * The listener built in inputStreet() cancels whatever this field holds when clicked, which is
	 * the dialog created on the most recent open.
	 */
	Dialog dialog;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_service_network);
	}

	/**
	 * Every wheel adapter and list built here is read by startInvoke(), so this must run first.
	 */
	@Override
	public void initWidget() {
		myFocusServiceSites = new ArrayList<ServiceNetworkEntity>();
		serviceNetworks = new ArrayList<ServiceNetworkEntity>();

		radioGroup = (RadioGroup) findViewById(R.id.service_network_radiogroup);
		searchRadioButton = (RadioButton) findViewById(R.id.service_network_search_radiobutton);
		mineRadioButton = (RadioButton) findViewById(R.id.service_network_mine_radiobutton);
		search_service_network_btn = (Button) findViewById(R.id.search_service_network_btn);
		select_province = (AbstractWheel) findViewById(R.id.select_province);
		select_city = (AbstractWheel) findViewById(R.id.select_city);
		select_district = (AbstractWheel) findViewById(R.id.select_district);
		inputStreet = (TextView) findViewById(R.id.input_street);
		searchLinearLayout = (LinearLayout) findViewById(R.id.search_service_network_layout);
		myServiceNetwork = (ListView) findViewById(R.id.my_attention_network_listview);
		no_service_site = (TextView) findViewById(R.id.no_service_site);

		myServiceNetwork.setOnItemClickListener(this);

		finalDb = FinalDb.create(this, "address.db", true);
		// Top-level entries are the rows whose pcode is 0; each lower level is found by matching
		// pcode to the parent's code.
		provinces = finalDb.findAllByWhere(Address.class, "pcode = 0");
		proAdapter = new AddressAdapter(this, provinces);
		// Initial city and district lists come from fixed parent codes and are replaced as soon as
		// a wheel stops scrolling.
		cities = finalDb.findAllByWhere(Address.class, "pcode=110000");
		citAdapter = new AddressAdapter(this, cities);
		districts = finalDb.findAllByWhere(Address.class, "pcode=110100");
		disAdapter = new AddressAdapter(this, districts);

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.service_network);

		// The listener is registered before the radio button is checked below, so that check
		// reaches onCheckedChanged and binds the search list.
		radioGroup.setOnCheckedChangeListener(this);
		search_service_network_btn.setOnClickListener(this);
		inputStreet.setOnClickListener(this);

		searchRadioButton.setChecked(true);
		mineRadioButton.setChecked(false);

		// Each region wheel shows five rows; the street wheel in the dialog shows twelve.
		select_province.setVisibleItems(5);
		select_province.setViewAdapter(proAdapter);
		select_city.setVisibleItems(5);
		select_city.setViewAdapter(citAdapter);
		select_city.setCurrentItem(0);
		select_district.setVisibleItems(5);
		select_district.setViewAdapter(disAdapter);
		select_district.setCurrentItem(0);

		select_province.addScrollingListener(this);
		select_city.addScrollingListener(this);
		select_district.addScrollingListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.service_network_search_radiobutton:// 搜索
			searchLinearLayout.setVisibility(View.VISIBLE);
			// A new adapter is built over the current serviceNetworks because searchService
			// replaces that field with a new list object.
			networkAdapter = new ServiceNetworkAdapter(serviceNetworks);
			myServiceNetwork.setAdapter(networkAdapter);

			break;

		case R.id.service_network_mine_radiobutton:// 我的关注
			searchLinearLayout.setVisibility(View.GONE);
			// The followed list is fetched again every time this tab is selected; nothing is
			// cached between selections.
			getMyFocusSites();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		// Each wheel reloads the level directly below it once the wheel stops, and the child wheel
		// is reset to its first entry; a province also has the districts of that first city loaded.
		switch (wheel.getId()) {
		// Example: the province wheel stops at index 2, so cities become the rows whose pcode
		// equals provinces[2]'s code, and the city wheel returns to 0. The call below then loads
		// the districts of cities[0], and inputStreet is cleared.
		case R.id.select_province:
			cities = finalDb.findAllByWhere(
					Address.class,
					"pcode="
							+ provinces.get(select_province.getCurrentItem())
									.getCode());
			citAdapter = new AddressAdapter(this, cities);
			select_city.setVisibleItems(5);
			select_city.setViewAdapter(citAdapter);
			select_city.setCurrentItem(0, true);
			// A city wheel already on its first entry does not scroll, so its districts are
			// reloaded here.
			onScrollingFinished(select_city);

			break;

		case R.id.select_city:
			districts = finalDb.findAllByWhere(
					Address.class,
					"pcode="
							+ cities.get(select_city.getCurrentItem())
									.getCode());
			disAdapter = new AddressAdapter(this, districts);
			select_district.setVisibleItems(5);
			select_district.setViewAdapter(disAdapter);
			select_district.setCurrentItem(0, true);

			break;

		case R.id.select_district:
			// Emptying streets makes the lookup in searchService fail, so a stale street from
			// another district is never sent by code.
			if (streets != null) {
				streets.clear();
			}
			break;

		default:
			break;
		}

		// Any wheel change clears the chosen street, because it may not belong to the new region.
		inputStreet.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.input_street:// dialog选择
			inputStreet();
			break;

		case R.id.search_service_network_btn:// 搜索
			searchService();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择地区
	 */
	private void inputStreet() {
		// With no districts for the current city, a click on the street field does nothing.
		if (districts.size() != 0) {
			dialog = new Dialog(this, R.style.mydialogstyle);
			dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置显示位置
			dialog.setContentView(R.layout.dialog_select_street);
			dialog.setCanceledOnTouchOutside(false);
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			Button sure = (Button) dialog.findViewById(R.id.sure);

			select_street = (AbstractWheel) dialog
					.findViewById(R.id.select_street);
			// Streets are reloaded for the current district each time the dialog opens, so the
			// list always matches the district wheel.
			streets = finalDb.findAllByWhere(
					Address.class,
					"pcode="
							+ districts.get(select_district.getCurrentItem())
									.getCode());
			strAdapter = new AddressAdapter(this, streets);
			select_street.setVisibleItems(12);
			// After the adapter is set, the wheel is moved to the entry that equals an Address
			// built from the current text; when none does, indexOf yields -1.
			select_street.setViewAdapter(strAdapter);
			// 设置当前Item
			select_street.setCurrentItem(streets
					.indexOf(new Address("" + inputStreet.getText())));

			View.OnClickListener dialogListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.sure:

						// The confirmed street's name goes into inputStreet, which searchService
						// later resolves back to a code through the same indexOf lookup.
						inputStreet.setText(streets.get(
								select_street.getCurrentItem()).getName());
						dialog.cancel();

						break;

					case R.id.cancel:
						dialog.cancel();
						break;

					default:
						break;
					}
				}
			};

			cancel.setOnClickListener(dialogListener);
			sure.setOnClickListener(dialogListener);

			dialog.show();

			// dialog的大小
			WindowManager windowManager = getWindowManager();
			// Size is applied after show(); the dialog spans the full display width and one third
			// of its height.
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

			lp.width = display.getWidth();// 设置dialog的宽度为当前手机屏幕的宽度
			lp.height = display.getHeight() / 3;
			dialog.getWindow().setAttributes(lp);
		}
	}

	/***
	 * 请求用数据
	 */
	private ServiceNetworkListBean listBean;

	private void searchService() {
		// Province and city codes are read by wheel index, which relies on the lists still
		// matching the adapters on those wheels.
		province = provinces.get(select_province.getCurrentItem()).getCode();
		city = cities.get(select_city.getCurrentItem()).getCode();

		try {
			// If the district lookup throws, for example on an empty district list, the county is
			// sent as an empty string.
			county = districts.get(select_district.getCurrentItem()).getCode();
		} catch (Exception e) {
			county = "";
		}

		// The street sent is the one inputStreet shows. Throws when no street dialog has been opened
		// yet (streets still null), after a district change emptied the list, or when the text names
		// no street of the list (a wheel change clears it). In those cases the text of inputStreet
		// is sent instead.
		try {
			stree = streets.get(streets.indexOf(new Address("" + inputStreet.getText()))).getCode();
		} catch (Exception e) {
			stree = inputStreet.getText().toString();
		}

		final RequestParams requestParams = new RequestParams();
		requestParams.put("province", province);
		requestParams.put("city", city);
		// TextUtils.isEmpty also covers null, so a null code is sent as "" rather than omitted.
		if (!TextUtils.isEmpty(county)) {
			requestParams.put("county", county);
		} else {
			requestParams.put("county", "");
		}
		if (!TextUtils.isEmpty(stree)) {
			requestParams.put("stree", stree);
		} else {
			requestParams.put("stree", "");
		}
		// The progress dialog is dismissed first thing in the callback, whatever the status, so
		// every reply closes it.
		showProgressDialog();
		HttpInvoke.getInstance().siteQuery(requestParams, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					listBean = ParseJson
							.fromJson(json, ServiceNetworkListBean.class);
					if (listBean.isIsSuccess()) {
						serviceNetworks = listBean.getData();
						// The empty-state text is toggled only here; the followed-sites path never
						// changes its visibility.
						if (serviceNetworks.isEmpty()) {
							no_service_site.setVisibility(View.VISIBLE);
						} else {
							no_service_site.setVisibility(View.GONE);
						}
						networkAdapter = new ServiceNetworkAdapter(
								serviceNetworks);
						myServiceNetwork.setAdapter(networkAdapter);
					} else {
						msgError(listBean);
					}

				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	/***
	 * 获取我关注的服务网点
	 */
	private void getMyFocusSites() {
		// Token and id come from the application's stored user info at the moment the tab is
		// selected.
		token = QfkdApplication.getInstance().userinfo.getToken();
		mid = QfkdApplication.getInstance().userinfo.getId();
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", token);
		requestParams.put("mid", mid);
		showProgressDialog();
		HttpInvoke.getInstance().siteFocusList(requestParams, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					ServiceNetworkListBean serviceFocusListBean = ParseJson
							.fromJson(json, ServiceNetworkListBean.class);
					// When isSuccess is false, msgError shows the reason and the list already
					// bound stays.
					if (serviceFocusListBean.isIsSuccess()) {
						myFocusServiceSites = serviceFocusListBean.getData();
						networkAdapter = new ServiceNetworkAdapter(
								myFocusServiceSites);
						myServiceNetwork.setAdapter(networkAdapter);
					} else {
						msgError(serviceFocusListBean);
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(ServiceNetworkActivity.this,
				ServiceSiteDetailActivity.class);
		// The item is taken from whichever adapter is currently bound, so a click works the same
		// for search results and followed sites.
		intent.putExtra("sid", ((ServiceNetworkEntity) parent.getAdapter().getItem(position)).getId());
		startActivity(intent);
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView serviceName;
		TextView serviceDistance;
		TextView serviceDetailAddress;
		ImageView serviceJJFW;
		ImageView serviceDSKJ;
		ImageView serviceMore;
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy, so each new result list needs
	 * a new adapter.
	 */
	private class ServiceNetworkAdapter extends BaseAdapter {
		List<ServiceNetworkEntity> list;

		public ServiceNetworkAdapter(List<ServiceNetworkEntity> serviceNetworks) {
			super();
			this.list = serviceNetworks;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ServiceNetworkEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, which onItemClick does not use.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A null convertView means a fresh row must be inflated; otherwise the cached holder
			// is reused.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(ServiceNetworkActivity.this)
						.inflate(R.layout.listview_item_my_service_network,
								parent, false);
				vh.serviceName = (TextView) convertView
						.findViewById(R.id.service_name);
				vh.serviceDistance = (TextView) convertView
						.findViewById(R.id.service_distance);
				vh.serviceDetailAddress = (TextView) convertView
						.findViewById(R.id.service_detail_address);
				vh.serviceJJFW = (ImageView) convertView
						.findViewById(R.id.service_jjfw);
				vh.serviceDSKJ = (ImageView) convertView
						.findViewById(R.id.service_dskj);
				vh.serviceMore = (ImageView) convertView
						.findViewById(R.id.service_network_more);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			final ServiceNetworkEntity currentService = getItem(position);
			vh.serviceName.setText(currentService.getName());
			// The distance text is the distance label plus a fixed string, not a value read from
			// the entity.
			vh.serviceDistance.setText(getString(R.string.distance) + "XXX米");
			vh.serviceDetailAddress
					.setText(currentService.getDetailAddress());
			// Listeners are set again on every bind, so a recycled row's icons act on the site it
			// shows now, not on an earlier one.
			vh.serviceJJFW.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 寄件服务
					System.out.println("站点:" + currentService.getName()
							+ "寄件服务");

				}
			});

			vh.serviceDSKJ.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 代收快件
					System.out.println("站点:" + currentService.getName()
							+ "代收快件");

				}
			});

			vh.serviceMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("站点：" + currentService.getName() + "更多信息");

				}
			});

			return convertView;
		}

	}

	/**
	 * Supplies the names of a list of Address rows to a spinner wheel at text size 14.
	 */
	public static class AddressAdapter extends AbstractWheelTextAdapter {

		private List<Address> items;

		/**
		 * Constructor
		 */
		protected AddressAdapter(Context context, List<Address> items) {
			super(context);

			this.items = items;

			setTextSize(14);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// An index outside the list returns null text instead of throwing.
			String text = null;
			if (index >= 0 && index < items.size()) {
				Address item = items.get(index);
				text = item.getName();
			}
			return text;
		}
	}
}

/*
 * Lets the user pick province, city and district on three linked wheels, plus an optional street
 * from a bottom dialog. It then asks the server for the service range and the service sites of
 * that area. Address rows come from the local address.db, and each level is found through its
 * parent's code in the pcode column. A finished scroll on a wheel reloads the levels below it and
 * clears the chosen street, keeping the lists in step with the wheel positions. query reads those
 * lists by wheel index and sends the codes through HttpInvoke. On success it fills the range text
 * and the site list, and only then shows the list header.
 */
package com.jallelor.express.main.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.antistatic.spinnerwheel.AbstractWheel;
import com.antistatic.spinnerwheel.OnWheelScrollListener;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.Address;
import com.jallelor.express.entity.SendReceiveScopeEntity;
import com.jallelor.express.entity.ServiceNetworkEntity;
import com.jallelor.express.main.activity.ServiceNetworkActivity.AddressAdapter;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class SendReceiveScopeActivity extends BaseActivity implements
		OnWheelScrollListener {

	private AbstractWheel select_province;
	private AbstractWheel select_city;
	private AbstractWheel select_district;
	private AbstractWheel select_street;

	private ListView sites; // 服务点列表

	private FinalDb finalDb;// 数据库

	private Button query;
	/**
	 * Each adapter is replaced with a new one whenever its level reloads, rather than updated in
	 * place.
	 */
	private AddressAdapter proAdapter, citAdapter,
			disAdapter, strAdapter;
	private TextView input_street;
	/**
	 * Each list is read by its wheel's current index. streets stays null until the street dialog
	 * first opens.
	 */
	private List<Address> provinces, cities, districts, streets;
	Dialog dialog;
	private TextView range;
	private SendReceiveScopeEntity scopeEntity;
	private List<ServiceNetworkEntity> serviceSites;
	private SitesAdapter sitesAdapter;
	private TextView customTopView;

	/**
	 * The request values query sends: codes for province and city, an empty county when no
	 * district can be read, and a street code or else the raw field text.
	 */
	private String province; // 省
	private String city; // 城市
	private String county; // 区县
	private String stree; // 街道

	@Override
	public void setContentView() {

		setContentView(R.layout.activity_send_receive_scope);
	}

	@Override
	public void initWidget() {
		select_province = (AbstractWheel) findViewById(R.id.select_province);
		select_city = (AbstractWheel) findViewById(R.id.select_city);
		select_district = (AbstractWheel) findViewById(R.id.select_district);
		input_street = (TextView) findViewById(R.id.input_street);
		sites = (ListView) findViewById(R.id.sites);
		query = (Button) findViewById(R.id.query);
		range = (TextView) findViewById(R.id.range);

		// The first lists load from the root pcode 0 and from the fixed parent codes 110000 and
		// 110100, not from the province wheel's first row.
		finalDb = FinalDb.create(this, "address.db", true);
		provinces = finalDb.findAllByWhere(Address.class, "pcode = 0");
		proAdapter = new AddressAdapter(this, provinces);
		cities = finalDb.findAllByWhere(Address.class, "pcode=110000");
		citAdapter = new AddressAdapter(this, cities);
		districts = finalDb.findAllByWhere(Address.class, "pcode=110100");
		disAdapter = new AddressAdapter(this, districts);

		serviceSites = new ArrayList<ServiceNetworkEntity>();
		sitesAdapter = new SitesAdapter();
		// The header is added before setAdapter. startInvoke hides it until a query succeeds.
		customTopView = new TextView(this);
		sites.addHeaderView(customTopView);
		sites.setAdapter(sitesAdapter);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.send_receive_scope);
		input_street.setOnClickListener(this);
		query.setOnClickListener(this);
		// Each wheel shows five rows at a time.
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

		customTopView.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.address_flag), null, null, null);
		customTopView.setText("当地服务点");
		customTopView.setEnabled(false);
		customTopView.setGravity(Gravity.CENTER_VERTICAL);
		customTopView.setVisibility(View.GONE);
	}

	private static class ViewHolder {
		TextView serviceSiteAddr;// 服务点地址
	}

	/**
	 * Reads the serviceSites field directly, so query replaces that field and then notifies the
	 * adapter.
	 */
	private class SitesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceSites.size();
		}

		@Override
		public ServiceNetworkEntity getItem(int position) {
			return serviceSites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(SendReceiveScopeActivity.this)
						.inflate(R.layout.listview_item_send_receive_scope,
								parent, false);
				holder = new ViewHolder();
				holder.serviceSiteAddr = (TextView) view
						.findViewById(R.id.scope_id);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ServiceNetworkEntity current = getItem(position);
			holder.serviceSiteAddr.setText(current.getAddress());
			return view;
		}

	}

	/**
	 * Left empty: only the end of a scroll triggers reloads.
	 */
	@Override
	public void onScrollingStarted(AbstractWheel wheel) {

	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		// A finished scroll reloads the level below the moved wheel and resets it to its first
		// item; a province also has the districts of that first city loaded.
		switch (wheel.getId()) {
		case R.id.select_province:
			cities = finalDb.findAllByWhere(Address.class, "pcode="
					+ provinces.get(select_province.getCurrentItem()).getCode());
			citAdapter = new AddressAdapter(this, cities);

			select_city.setVisibleItems(5);
			select_city.setViewAdapter(citAdapter);
			// Animates the city wheel back to its first row. The call below then reloads that
			// city's districts.
			select_city.setCurrentItem(0, true);
			// A city wheel already on its first item does not scroll, so its districts are
			// reloaded here.
			onScrollingFinished(select_city);

			break;
		case R.id.select_city:
			districts = finalDb.findAllByWhere(Address.class, "pcode="
					+ cities.get(select_city.getCurrentItem()).getCode());
			disAdapter = new AddressAdapter(this, districts);

			select_district.setVisibleItems(5);
			select_district.setViewAdapter(disAdapter);
			select_district.setCurrentItem(0, true);
			break;
		case R.id.select_district:
			// Empties any street list from an earlier district. Together with the cleared field
			// below, query's indexOf then fails and the street is sent as "".
			if (streets != null) {
				streets.clear();
			}
			break;

		default:
			break;
		}
		// Runs after every finished scroll, including the nested call for the city wheel, so a
		// stale street never stays on display.
		input_street.setText("");

	}

	/**
	 * Does nothing when the current city has no districts. Otherwise it loads the streets of the
	 * selected district into a bottom dialog.
	 */
	private void inputStreet() {
		if (districts.size() != 0) {
			dialog = new Dialog(this, R.style.mydialogstyle);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.dialog_select_street);
			dialog.setCanceledOnTouchOutside(false);

			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			Button sure = (Button) dialog.findViewById(R.id.sure);
			select_street = (AbstractWheel) dialog
					.findViewById(R.id.select_street);

			streets = finalDb.findAllByWhere(Address.class, "pcode="
					+ districts.get(select_district.getCurrentItem()).getCode());
			strAdapter = new AddressAdapter(this, streets);
			select_street.setVisibleItems(12);
			select_street.setViewAdapter(strAdapter);
			// Looks up the street the field shows through Address equality, so reopening the
			// dialog starts at the earlier choice. indexOf gives -1 when nothing matches.
			select_street.setCurrentItem(streets.indexOf(new Address(""
					+ input_street.getText())));

			View.OnClickListener dialogListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.sure:
						// With no break, sure copies the chosen street's name and then falls into
						// cancel, so both buttons close the dialog.
						input_street.setText(streets.get(
								select_street.getCurrentItem()).getName());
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

			// Size is set after show: full width, a third of the height.
			dialog.show();

			// 设置对话框宽高
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Full display width and one third of its height. A 1080×1920 display gives a 1080×640
			// dialog.
			lp.width = display.getWidth();
			lp.height = display.getHeight() / 3;
			dialog.getWindow().setAttributes(lp);

		}
	}

	/**
	 * province and city are read without a guard, so both lists must be non-empty here. A failed
	 * district read only leaves county as "".
	 */
	private void query() {
		province = provinces.get(select_province.getCurrentItem()).getCode();
		city = cities.get(select_city.getCurrentItem()).getCode();
		try {
			county = districts.get(select_district.getCurrentItem()).getCode();
		} catch (Exception ex) {
			county = "";
		}
		try {
			// The street sent is the one the field shows, not whatever the dialog's wheel was
			// left on.
			stree = streets.get(streets.indexOf(new Address("" + input_street.getText()))).getCode();
		} catch (Exception ex) {
			// Reached when no street dialog has opened, streets was cleared or the field shows no
			// street of the list; the field text is then sent as is.
			stree = input_street.getText().toString();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("province", province);
		requestParams.put("city", city);

		// Blank values are sent as "", so the request always carries all four keys.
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
		HttpInvoke.getInstance().sendReceiveScopeQuery(requestParams,
				new HttpCallBack() {

					@Override
					public void httpResult(int statusCode, String json) {
						// Only status 200 is parsed. The entity's success flag then chooses
						// between showing results and msgError, and other statuses go to
						// httpError.
						if (statusCode == 200) {
							scopeEntity = ParseJson.fromJson(json,
									SendReceiveScopeEntity.class);
							if (scopeEntity.isIsSuccess()) {
								customTopView.setVisibility(View.VISIBLE);
								// Swaps in the returned site list before notifying, because
								// SitesAdapter reads this field.
								serviceSites = scopeEntity.getSite();
								range.setText(scopeEntity.getRange());
								sitesAdapter.notifyDataSetChanged();
							} else {
								msgError(scopeEntity);
							}
						} else {
							httpError(statusCode, json);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.input_street:
			inputStreet();
			break;
		case R.id.query:
			query();
			break;
		default:
			break;
		}
	}

}

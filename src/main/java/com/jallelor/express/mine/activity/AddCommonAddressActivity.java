/*
 * Form for adding or editing one of the user's saved addresses, with province, city and district
 * chosen on three linked wheels. The wheel lists come from a local address.db, where each level is
 * queried by its parent's code (pcode) and provinces have pcode 0. When the intent carries a
 * "sendAddress", the form is filled from it, each wheel is turned to the saved name, and the edit
 * request is used in place of the add request. The complete button runs check, which reads every
 * field into member variables, validates them, and then sends the chosen request; on success the
 * activity returns RESULT_OK and finishes.
 */
package com.jallelor.express.mine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.antistatic.spinnerwheel.AbstractWheel;
import com.antistatic.spinnerwheel.OnWheelScrollListener;
import com.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.Address;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.entity.SendAddress;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MatchUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 类描述:添加常用收货地址
 */
public class AddCommonAddressActivity extends BaseActivity implements
		OnWheelScrollListener {

	private AbstractWheel select_province;
	private AbstractWheel select_city;
	private AbstractWheel select_district;
	private EditText address_edit;
	private EditText name_edit;
	private EditText mobile_edit;
	private CheckBox is_default_address;
	private Button complete;

	private
	AddressAdapter proAdapter;
	private AddressAdapter citAdapter;
	private AddressAdapter disAdapter;
	private FinalDb finalDb;

	private List<Address> provinces;
	private List<Address> cities;
	private List<Address> districts;
	/**
	 * Non-null only in edit mode; it decides the title, the wheel positions after each reload, and
	 * which request is sent.
	 */
	private SendAddress sendAddress;

	private String name;
	private String mobile;
	private String province;
	private String city;
	private String county;
	private String address;
	private int isDefault;
	private String token;
	private int mid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_common_address);
	}

	@Override
	public void initWidget() {
		select_province = (AbstractWheel) findViewById(R.id.select_province);
		select_city = (AbstractWheel) findViewById(R.id.select_city);
		select_district = (AbstractWheel) findViewById(R.id.select_district);
		// The same database handle serves every later wheel reload in onScrollingFinished.
		finalDb = FinalDb.create(this, "address.db", true);
		provinces = finalDb.findAllByWhere(Address.class, "pcode = 0");
		proAdapter = new AddressAdapter(this, provinces);
		// City and district lists start from fixed parent codes, so the wheels have content before
		// any scroll; a province or city scroll, or loading an edit, replaces them.
		cities = finalDb.findAllByWhere(Address.class, "pcode=110000");
		citAdapter = new AddressAdapter(this, cities);
		districts = finalDb.findAllByWhere(Address.class, "pcode=110100");
		disAdapter = new AddressAdapter(this, districts);
		complete = (Button) findViewById(R.id.complete);
		name_edit = (EditText) findViewById(R.id.name_edit);
		mobile_edit = (EditText) findViewById(R.id.mobile_edit);
		address_edit = (EditText) findViewById(R.id.input_detail_address);
		is_default_address = (CheckBox) findViewById(R.id.is_default_address);
	}

	@Override
	public void startInvoke() {
		sendAddress = getIntent().getParcelableExtra("sendAddress");
		select_province.setVisibleItems(5);
		select_province.setViewAdapter(proAdapter);
		if (sendAddress != null) {
			// indexOf matches through Address.equals against an Address built from the name alone;
			// a name that isn't found gives -1.
			select_province.setCurrentItem(provinces.indexOf(new Address(sendAddress.getPname())));
		}
		select_city.setVisibleItems(5);
		select_city.setViewAdapter(citAdapter);
		select_district.setVisibleItems(5);
		select_district.setViewAdapter(disAdapter);
		select_province.addScrollingListener(this);
		select_city.addScrollingListener(this);
		complete.setOnClickListener(this);

		if(sendAddress != null){
			setDataDisplay(sendAddress);
			setTitleText(R.string.edit_address);
		}else{
			setTitleText(R.string.add_new_address);
		}
	}

	private void setDataDisplay(SendAddress dataAddress){
		name_edit.setText(dataAddress.getName());
		mobile_edit.setText(dataAddress.getMobile());
		address_edit.setText(dataAddress.getAddress());
		is_default_address.setChecked(dataAddress.isDefault());
		select_province.setVisibleItems(5);
		select_province.setViewAdapter(proAdapter);
		// This is the same lookup as in startInvoke, here with animation; both calls run during
		// startInvoke when editing.
		int q = provinces.indexOf(new Address(dataAddress.getPname()));
		select_province.setCurrentItem(q, true);
		// startInvoke already turned the wheel to q, so no scroll follows: load the saved city and
		// district here.
		onScrollingFinished(select_province);
		// Puts the cursor after the prefilled detail address.
		address_edit.setSelection(address_edit.getEditableText().toString().length());
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		// Only the province and city wheels have this listener. Each reloads the level below from
		// the chosen code and resets it to the first entry. When editing, it then moves to the
		// saved name. A province also has the districts of the chosen city loaded.
		switch (wheel.getId()) {
			case R.id.select_province:
				// The where clause is built by appending the chosen province's code as text, e.g.
				// "pcode=" followed by that code.
				cities = finalDb.findAllByWhere(
						Address.class,
						"pcode="
								+ provinces.get(
								select_province.getCurrentItem())
								.getCode());
				citAdapter = new AddressAdapter(this, cities);
				select_city.setVisibleItems(5);
				select_city.setViewAdapter(citAdapter);
				// Reset first so the wheel is not left on an index the new list may not have, for
				// example when the saved name is not found.
				select_city.setCurrentItem(0, true);
				if(sendAddress != null){
					select_city.setCurrentItem(cities.indexOf(new Address(sendAddress.getCname())), true);
				}
				// A city wheel that stays on its item does not scroll, so its districts load here.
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
				if(sendAddress != null){
					select_district.setCurrentItem(districts.indexOf(new Address(sendAddress.getConame())), true);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.complete:
				check();
				break;
		}
	}

	private void check(){
		// check must run before addNewAddress or editAddress, since those send the member fields
		// filled in here.
		token = QfkdApplication.getInstance().userinfo.getToken();
		mid = QfkdApplication.getInstance().userinfo.getId();
		name = name_edit.getEditableText().toString().trim();
		mobile = mobile_edit.getEditableText().toString().trim();
		// Province and city are stored as database codes, not display names.
		province =  provinces.get(select_province.getCurrentItem()).getCode();
		city =  cities.get(select_city.getCurrentItem()).getCode();
		try{
			// A city with no districts makes get throw, which leaves county empty; validation then
			// passes and the request sends "-1" in its place.
			county = districts.get(select_district.getCurrentItem()).getCode();
		}catch (Exception e){
			county = "";
		}
		address = address_edit.getEditableText().toString().trim();
		// The checkbox is sent as 1 or 0.
		isDefault = is_default_address.isChecked()?1:0;
		if(TextUtils.isEmpty(name)){
			toastPrintShort(this, "请填写姓名");
			name_edit.requestFocus();
		}else if(!MatchUtil.IsHandset(mobile)){
			toastPrintShort(this, "请填写正确的手机号");
			mobile_edit.requestFocus();
		}else if(TextUtils.isEmpty(address)){
			toastPrintShort(this, "请填写详细地址");
			address_edit.requestFocus();
		}else if("-1".equals(province) || "-1".equals(city) || "-1".equals(county)){
			toastPrintShort(this, "请选择正确的地址");
		}else{
			if(sendAddress != null){
				editAddress();
			}else{
				addNewAddress();
			}
		}
	}

	//	新增地址
	private void addNewAddress() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", token);
		requestParams.put("mid", mid);
		requestParams.put("name", name);
		requestParams.put("mobile", mobile);
		requestParams.put("province", province);
		requestParams.put("city", city);
		// An empty county is sent as "-1", so the parameter is always present.
		if(!TextUtils.isEmpty(county)){
			requestParams.put("county", county);
		}else{
			requestParams.put("county", "-1");
		}
		requestParams.put("address", address);
		requestParams.put("default", isDefault);
		showProgressDialog();
		HttpInvoke.getInstance().AddNewAddress(requestParams,
				new HttpCallBack() {
					@Override
					public void httpResult(int statusCode, String json) {
						dismissProgressDialog();
						if(statusCode == 200){
							BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
							if(baseEntity.isIsSuccess()){
								toastPrintShort(AddCommonAddressActivity.this, "新增地址成功");
								// RESULT_OK lets the calling screen know an address was added.
								setResult(RESULT_OK);
								finish();
							}else{
								msgError(baseEntity);
							}
						}else{
							httpError(statusCode,json);
						}
					}
				});
	}

	//	修改常用地址
	private void editAddress(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", token);
		requestParams.put("mid", mid);
		// Besides this id of the entry being edited, the parameters are the same as for adding.
		requestParams.put("id", sendAddress.getId());
		requestParams.put("name", name);
		requestParams.put("mobile", mobile);
		requestParams.put("province", province);
		requestParams.put("city", city);
		if(!TextUtils.isEmpty(county)){
			requestParams.put("county", county);
		}else{
			requestParams.put("county", "-1");
		}
		requestParams.put("address", address);
		requestParams.put("default", isDefault);
		showProgressDialog();
		HttpInvoke.getInstance().editAddress(requestParams,
				new HttpCallBack() {
					@Override
					public void httpResult(int statusCode, String json) {
						dismissProgressDialog();
						if(statusCode == 200){
							BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
							if(baseEntity.isIsSuccess()){
								toastPrintShort(AddCommonAddressActivity.this, "修改地址成功");
								setResult(RESULT_OK);
								finish();
							}else{
								msgError(baseEntity);
							}
						}else{
							httpError(statusCode, json);
						}
					}
				});
	}

	/**
	 * Wheel text adapter over one fixed list; a new adapter is created each time a level reloads,
	 * not updated in place.
	 */
	private class AddressAdapter extends AbstractWheelTextAdapter {

		private List<Address> items;

		protected AddressAdapter(Context context, List<Address> items) {
			super(context);
			this.items = items;
			// Sets the wheel text size to 14.
			setTextSize(14);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			String name = null;
			// Out-of-range indexes return null text rather than throwing.
			if (index >= 0 && index < items.size()) {
				Address item = items.get(index);
				name = item.getName();
			}
			return name;
		}
	}
}

/*
 * Shows one service site's details, looked up by the "sid" intent extra, and lets the user dial
 * the site's phones and follow or unfollow it. startInvoke fires two independent requests. The
 * site-info response fills the text views, adds one tappable row per phone number and starts an
 * async geocode of the address. onGeocodeSearched then drops a marker and pans the map to it. The
 * focus response sets isFocusFlag and redraws the follow button. A tap on that button sends an add
 * or cancel request based on isFocusFlag, then queries the focus state again. The MapView is
 * passed the lifecycle callbacks it needs.
 */
package com.jallelor.express.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.entity.ServiceSiteInfo;
import com.jallelor.express.entity.ServiceSiteInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

/**
 * 服务网点详情页面
 */
public class ServiceSiteDetailActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Assigned in initWidget; every lifecycle override forwards to it, so it has to be set before
	 * onCreate reaches mapView.onCreate.
	 */
	private MapView mapView;
	private AMap aMap;
	private Button service_focus;
	private TextView service_name, service_address, service_server_item,
			service_time, service_qfxxx, service_phone;

	private ServiceSiteInfo siteInfo;

	private LinearLayout service_site_detail_item_layout;
	/**
	 * True when the last focus query reported success; it picks both the button's label and
	 * whether a tap adds or cancels the follow.
	 */
	private boolean isFocusFlag = false;
	private String sid;
	private int mid;

	private GeocodeSearch geocodeSearch;
	/**
	 * A single instance reused for every geocode result: each result sets a new position on it
	 * before addMarker.
	 */
	private MarkerOptions markerOptions;

	private LatLng latLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on initWidget having assigned mapView during super.onCreate; otherwise this call
		// has no view to use.
		mapView.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check makes init idempotent, so a second call keeps the existing map and marker
		// options.
		if (aMap == null) {
			aMap = mapView.getMap();
			markerOptions = new MarkerOptions();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_service_site_detail);
	}

	@Override
	public void initWidget() {
		// May be null or empty; getServiceInfo then finishes the activity instead of sending a
		// request.
		sid = getIntent().getStringExtra("sid");
		service_focus = (Button) findViewById(R.id.service_focus);
		service_name = (TextView) findViewById(R.id.service_name);
		service_address = (TextView) findViewById(R.id.service_address);
		service_server_item = (TextView) findViewById(R.id.service_server_item);
		service_time = (TextView) findViewById(R.id.service_time);
		service_qfxxx = (TextView) findViewById(R.id.service_qf_xxxx);
		service_phone = (TextView) findViewById(R.id.service_phone);

		mapView = (MapView) findViewById(R.id.map);

		// Created here, but the listener is only attached at the end of startInvoke.
		geocodeSearch = new GeocodeSearch(this);

		service_site_detail_item_layout = (LinearLayout) findViewById(R.id.service_site_detail_item_layout);
	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.service_site_detail);
		service_focus.setOnClickListener(this);
		service_phone.setOnClickListener(this);
		// setOnClickListener makes the view clickable, so this must come after it to keep the
		// phone line inert until setDataDisplay(1) finds a number.
		service_phone.setClickable(false);
		// The two requests are independent and may answer in either order; setDataDisplay updates
		// a separate part of the screen for each flag.
		getServiceInfo();
		getServiceInfoFocus();
		// 设置监听
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 获取服务网点
	 */
	private void getServiceInfo() {
		if (TextUtils.isEmpty(sid)) {
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", sid);
		HttpInvoke.getInstance().getServiceSiteInfo(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String result) {
				if (statusCode == 200) {
					ServiceSiteInfoBean siteInfoBean = ParseJson.fromJson(result,
							ServiceSiteInfoBean.class);
					// A parsed response without success goes to msgError; a success with null data
					// leaves the views unchanged.
					if (siteInfoBean.isIsSuccess()) {
						siteInfo = siteInfoBean.getData();
						if (siteInfo != null) {
							setDataDisplay(1);
						}
					} else {
						msgError(siteInfoBean);
					}
				} else
					httpError(statusCode, result);
			}
		});
	}

	/**
	 * 查询服务网点是否已加关注
	 */
	private void getServiceInfoFocus() {
		sid = getIntent().getStringExtra("sid");
		// The member id comes from the logged-in user held by the application object and is sent
		// with the site id.
		mid = QfkdApplication.getInstance().userinfo.getId();
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("mid", mid);
		HttpInvoke.getInstance().getServiceSiteInfoFocus(params,
				new HttpCallBack() {
					@Override
					public void httpResult(int statusCode, String result) {
						if (statusCode == 200) {
							BaseEntity bEntity = ParseJson.fromJson(result,
									BaseEntity.class);
							// The success flag of the focus query is taken to mean the user
							// already follows this site.
							isFocusFlag = bEntity.isIsSuccess();
							setDataDisplay(2);
						} else
							httpError(statusCode, result);
					}
				});
	}

	/**
	 * @param flag
	 *            1.设置服务网点信息 2.设置关注按钮
	 */
	private void setDataDisplay(int flag) {
		// Flag 1 fills the site information; any other value only redraws the follow button.
		if (flag == 1) {
			service_name.setText(siteInfo.getName());
			// The parts are joined with no separator, so province, city, district and street run
			// together in one string.
			String allAddress = siteInfo.getPName() + siteInfo.getCName()
					+ siteInfo.getCOName() + siteInfo.getAddress();
			service_address.setText(allAddress);
			service_server_item.setText(siteInfo.getService());
			service_qfxxx.setText(siteInfo.getCode());
			service_time.setText(siteInfo.getServiceTime());
			service_phone.setText(siteInfo.getServiceTel());
			// 网点位置
			GeocodeQuery query = new GeocodeQuery(
					siteInfo.getWholeAddress(), siteInfo.getCName());
			// Asynchronous: the coordinates arrive later in onGeocodeSearched, which places the
			// marker.
			geocodeSearch.getFromLocationNameAsyn(query);

			// Phone rows and the tappable header exist only when a service number is present, so
			// onClick's getAllPhone()[0] is reached only after this point.
			if (!TextUtils.isEmpty(siteInfo.getServiceTel())) {
				service_phone.setClickable(true);
				String[] phone = siteInfo.getAllPhone();
				for (final String p : phone) {
					// Each number becomes a styled row with a phone icon and a right arrow,
					// appended to the item layout; tapping a row dials that row's number.
					TextView child = new TextView(new ContextThemeWrapper(this,
							R.style.linearlayout_item_style), null, 0);
					child.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.service_site_phone, 0,
							R.drawable.arrow_right_clicked, 0);
					child.setText(p);
					child.setGravity(Gravity.CENTER_VERTICAL);
					// The 20 dp left padding is converted to pixels.
					child.setPadding(dip2px(this, 20), 0, 0, 0);
					child.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call("" + ((TextView) v).getText());
						}
					});
					service_site_detail_item_layout.addView(child);
				}
			}
		} else {
			Drawable drawable;
			if (isFocusFlag) {
				service_focus.setText("已关注");
				drawable = getResources().getDrawable(R.drawable.focus_already);
			} else {
				service_focus.setText("加关注");
				drawable = getResources().getDrawable(R.drawable.focus_add);
			}
			// Only the left drawable is set, replacing whichever icon the previous state showed.
			service_focus.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.service_focus:// 关注
			setServiceFocus();
			break;
		case R.id.service_phone:// 拨打网点电话
			// The header line dials the first number returned by getAllPhone.
			call(siteInfo.getAllPhone()[0]);
			break;
		}
	}

	/**
	 * 拨打电话
	 *
	 * @param phone
	 *            电话号码
	 */
	private void call(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// 处理电话号码
			String uri = "tel:" + phone.replace("-", "");
			// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse(uri));
			startActivity(intent);
		}
	}

	/**
	 * 加/取消关注
	 */
	private void setServiceFocus() {
		mid = QfkdApplication.getInstance().userinfo.getId();
		sid = getIntent().getStringExtra("sid");
		HttpCallBack httpCallBack = new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String result) {
				if (statusCode == 200) {
					BaseEntity base = ParseJson.fromJson(result,
							BaseEntity.class);
					if (base.isIsSuccess()) {
						toastPrintShort(ServiceSiteDetailActivity.this, base
								.getMsg());
					} else {
						msgError(base);
					}
					// The focus state is queried again after both success and failure, so the
					// button always follows the server's answer.
					getServiceInfoFocus();
				} else {
					httpError(statusCode, result);
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("mid", mid);
		params.put("sid", sid);
		// A followed site gets a cancel request and an unfollowed one an add request; both share
		// the same callback.
		if (isFocusFlag)
			HttpInvoke.getInstance().serviceSiteCancelFocus(params,
					httpCallBack);
		else
			HttpInvoke.getInstance().serviceSiteAddFocus(params, httpCallBack);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the SDK's success code is handled; any other code leaves the map without a marker.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Only the first geocode candidate is used; an empty or missing list adds no marker.
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				latLng = new LatLng(address.getLatLonPoint().getLatitude(),
						address.getLatLonPoint().getLongitude());
				// 添加图钉
				markerOptions
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromAsset("GREEN.png"));
				aMap.addMarker(markerOptions);
				// Pans to the site over 1000 ms; both animation callbacks are empty.
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng),
						1000, new AMap.CancelableCallback() {
							@Override
							public void onFinish() {
							}

							@Override
							public void onCancel() {
							}
						});
			}
		}
	}

	/**
	 * Converts dp to pixels with the display density, e.g. 20 dp at density 2.625 gives 52.5 + 0.5
	 * = 53 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel.
		return (int) (dipValue * scale + 0.5f);
	}

}

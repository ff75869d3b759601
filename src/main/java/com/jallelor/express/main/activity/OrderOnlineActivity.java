/*
 * Builds and submits a courier order from a form of sender, receiver, item, payment and
 * appointment inputs. Setup loads the user's default sending address, and addresses picked on
 * another screen come back through onActivityResult to fill the sender and receiver fields and the
 * two province ids. On submit, yunFeiCalc validates the form, asks the server for the freight from
 * the weight and the two province ids, and only its successful reply calls submitOrder, which
 * posts every field. The activity fields are the shared state between these callbacks, so the
 * order text, date and time slot must all be captured before submitOrder reads them.
 */
package com.jallelor.express.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.entity.DefaultAddress;
import com.jallelor.express.entity.DefaultAddressBean;
import com.jallelor.express.entity.SendAddress;
import com.jallelor.express.entity.YunFei;
import com.jallelor.express.mine.activity.CommonAddressActivity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the TextWatcher for the item-count field only; the insured-amount field gets its own
 * anonymous watcher in startInvoke.
 */
public class OrderOnlineActivity extends BaseActivity implements
		TextWatcher {

	private Button submit_order; // 提交订单
	private EditText weight_edit; // 重量
	private EditText remark_edit; // 备注
	private EditText baojiajine; // 保价金额
	/**
	 * Item count kept in step with send_goods_amount by setNumCut; the plus and minus buttons
	 * change it and write it back to the field.
	 */
	private int goodsAmount;
	/**
	 * Insured amount from setBaojiajine: 0 when the field is empty or unparsable, and at most
	 * 20000 once the cap has been written back.
	 */
	private int offeramount; // 保价金额
	private String remark; // 备注
	private String weight; // 重量
	/**
	 * Sender's province id from the chosen address object, sent to the freight calculation
	 * together with toCity.
	 */
	private String fromCity; // 哪个省打单
	private String toCity; // 送到哪个省目的地
	/**
	 * 物品数量控件
	 */
	private ImageView num_add;
	private ImageView num_cut;

	/**
	 * 付款方式
	 */
	private CheckBox payment_1; // 寄付
	private CheckBox payment_2; // 到付
	private CheckBox payment_3; // 代收
	private EditText payment_3_amount;
	/**
	 * Order matters: a checked box at index i becomes payment code i + 1, and index 2 is the
	 * collect-on-delivery box that enables payment_3_amount.
	 */
	private List<CheckBox> checkBoxs;
	private String token;
	private int mid;
	private String orderDateString;
	private String sname;
	private String smobile;
	private String sprovince;
	private String scity;
	private String scounty;
	private String saddress;
	private String rname;
	private String rcontact;
	private String rprovince;
	private String rcity;
	private String rcounty;
	private String raddress;
	private int payment;
	private String itemname;
	private int piece;
	private String camount; // 代收金额
	/**
	 * Set from the freight reply just before submitOrder runs, so the submitted freight is the
	 * server's figure.
	 */
	private int freight;
	/**
	 * Appointment start and end, each the chosen date plus a space plus one half of the selected
	 * time slot.
	 */
	private String makesdate;
	private String makeedate;
	private String[] timeResource;
	private TextView send_man_phone;
	private TextView send_man_name;
	private TextView receive_man_phone;
	private TextView receive_man_name;
	private TextView send_man_address;
	private TextView receive_man_address;
	// 物品名称
	private EditText item_name_edit;
	// 托寄物数量
	private EditText send_goods_amount;
	private DefaultAddress defaultAddress;

	private ViewGroup select_send_info;
	private ViewGroup select_receive_info;

	private TextView select_order_date;
	private TextView select_order_time;
	private TextView without_receive_info;

	/**
	 * Both request codes double as the "flag" extra handed to the address screen.
	 */
	public static final int REQUEST_CODE_SEND_ADDRESS = 1001;
	public static final int REQUEST_CODE_RECEIVE_ADDRESS = 1002;
	private Intent intent;
	/**
	 * Date shown in the picker; month is zero-based like Calendar and DatePicker.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order_online);
	}

	@Override
	public void initWidget() {
		checkBoxs = new ArrayList<CheckBox>();
		num_add = (ImageView) findViewById(R.id.num_add);
		num_cut = (ImageView) findViewById(R.id.num_cut);
		payment_1 = (CheckBox) findViewById(R.id.payment_1);
		payment_2 = (CheckBox) findViewById(R.id.payment_2);
		payment_3 = (CheckBox) findViewById(R.id.payment_3);
		// 报价金额
		baojiajine = (EditText) findViewById(R.id.baojiajine);
		weight_edit = (EditText) findViewById(R.id.weight_edit);
		submit_order = (Button) findViewById(R.id.submit_order);
		remark_edit = (EditText) findViewById(R.id.remark_edit);
		send_man_name = (TextView) findViewById(R.id.send_man_name);
		// 物品名称
		item_name_edit = (EditText) findViewById(R.id.item_name_edit);
		send_man_phone = (TextView) findViewById(R.id.send_man_phone);
		send_man_address = (TextView) findViewById(R.id.send_man_address);
		receive_man_name = (TextView) findViewById(R.id.receive_man_name);
		// 代收金额
		payment_3_amount = (EditText) findViewById(R.id.payment_3_amount);
		select_send_info = (ViewGroup) findViewById(R.id.select_send_info);
		select_order_time = (TextView) findViewById(R.id.select_order_time);
		// 寄托物数量
		send_goods_amount = (EditText) findViewById(R.id.send_goods_amount);
		select_order_date = (TextView) findViewById(R.id.select_order_date);
		receive_man_phone = (TextView) findViewById(R.id.receive_man_phone);
		receive_man_address = (TextView) findViewById(R.id.receive_man_address);
		select_receive_info = (ViewGroup) findViewById(R.id.select_receive_info);
		without_receive_info = (TextView) findViewById(R.id.without_receive_info);
		// Runs before any watcher is attached; if the field's text does not parse as an int it is
		// reset to "1".
		setNumCut();

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.order_online);
		num_add.setOnClickListener(this);
		num_cut.setOnClickListener(this);
		payment_1.setOnClickListener(this);
		payment_2.setOnClickListener(this);
		payment_3.setOnClickListener(this);
		submit_order.setOnClickListener(this);
		select_send_info.setOnClickListener(this);
		select_order_time.setOnClickListener(this);
		select_order_date.setOnClickListener(this);
		select_receive_info.setOnClickListener(this);
		// Setting "1" after the watcher is attached runs setNumCut again; setOnClickListener makes
		// a view clickable, so this second pass is what disables the minus button at a count of 1.
		send_goods_amount.addTextChangedListener(this);
		send_goods_amount.setText("1");
		baojiajine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setBaojiajine();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Fires the watcher attached above once, so setBaojiajine starts offeramount at 0.
		baojiajine.setText("");
		checkBoxs.add(payment_1);
		checkBoxs.add(payment_2);
		checkBoxs.add(payment_3);
		// setChecked does not fire the click listener, so the collect amount field has to be
		// disabled by hand on the next line.
		payment_1.setChecked(true);
		payment_3_amount.setEnabled(false);
		getDefaultAddress();
	}

	/**
	 * Example: typing 25000 parses above the cap, setText("20000") re-enters this method through
	 * the watcher and leaves offeramount at 20000; text that will not parse as an int, such as a
	 * value past the int range, is cleared and re-enters through the empty branch.
	 */
	private void setBaojiajine() {
		if (!TextUtils.isEmpty(baojiajine.getEditableText().toString())) {
			try {
				offeramount = Integer.parseInt(baojiajine.getEditableText()
						.toString());

				if (offeramount > 20000) {
					baojiajine.setText("20000");
				}
			} catch (Exception e) {
				baojiajine.setText("");
				// 输入无法解析时清空，保价金额归零
				offeramount = 0;
			}

		} else {
			// 清空输入即不保价
			offeramount = 0;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit of the count field re-parses it and refreshes the plus and minus buttons.
		setNumCut();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Makes the three boxes behave like a radio group: a click has already toggled the box, so
		// the clicked one is forced back on and the others off, even when the user tapped the box
		// that was already checked.
		if (v instanceof CheckBox) {
			int count = checkBoxs.size();
			for (int i = 0; i < count; i++) {
				if (checkBoxs.get(i) == v) {
					checkBoxs.get(i).setChecked(true);
				} else
					checkBoxs.get(i).setChecked(false);
			}
			payment_3_amount.setEnabled(checkBoxs.get(2).isChecked());
		} else
			switch (v.getId()) {
			case R.id.select_send_info:
				intent = new Intent(this, CommonAddressActivity.class);
				intent.putExtra("flag", REQUEST_CODE_SEND_ADDRESS);
				startActivityForResult(intent, REQUEST_CODE_SEND_ADDRESS);
				break;
			case R.id.select_receive_info:
				intent = new Intent(this, CommonAddressActivity.class);
				intent.putExtra("flag", REQUEST_CODE_RECEIVE_ADDRESS);
				startActivityForResult(intent, REQUEST_CODE_RECEIVE_ADDRESS);

				break;
			case R.id.num_cut:
				// setText triggers the watcher, so setNumCut re-parses the count and updates the
				// buttons; for example 2 minus one gives 1 and greys out the minus button.
				goodsAmount--;
				send_goods_amount.setText("" + goodsAmount);
				break;
			case R.id.num_add:
				goodsAmount++;
				send_goods_amount.setText("" + goodsAmount);
				break;
			case R.id.select_order_date:
				orderDate();
				break;
			case R.id.select_order_time:
				orderTime();
				break;
			case R.id.submit_order:
				yunFeiCalc();
				break;
			default:
				break;
			}
	}

	private void yunFeiCalc() {

		// The default sender address arrives asynchronously, so until it loads or one is picked
		// this check stops the order.
		if (TextUtils.isEmpty(sname) || TextUtils.isEmpty(smobile)) {
			toastPrintShort(this, "请选择寄件人信息");
			return;
		}

		if (TextUtils.isEmpty(rname) || TextUtils.isEmpty(rcontact)) {
			toastPrintShort(this, "请选择收件人信息");
			return;
		}

		token = QfkdApplication.getInstance().userinfo.getToken();
		mid = QfkdApplication.getInstance().userinfo.getId();

		// Turns the single checked box into payment code 1, 2 or 3.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (checkBoxs.get(i).isChecked())
				payment = i + 1;
		}

		itemname = item_name_edit.getEditableText().toString().trim();
		piece = goodsAmount;
		// 代收金额
		camount = payment_3_amount.getEditableText().toString().trim();
		weight = weight_edit.getEditableText().toString().trim();
		remark = remark_edit.getEditableText().toString().trim();

		if (TextUtils.isEmpty(itemname)) {
			toastPrintShort(this, "请填写寄件物品名称");
			item_name_edit.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(weight)) {
			toastPrintShort(this, "请填写寄件物品重量");
			weight_edit.requestFocus();
			return;
		}

		// The minus button stops at 1, but a typed 0 still parses, so this catches it.
		if (piece < 1) {
			toastPrintShort(this, "请填写寄件物品数量");
			send_goods_amount.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(remark)) {
			remark = "无";
		}

		// Collect on delivery needs an amount other than empty or "0"; the other payment types
		// always send "0".
		if (payment == 3) {
			if (TextUtils.isEmpty(camount) || "0".equals(camount)) {
				toastPrintShort(this, "请填写代收金额");
				payment_3_amount.requestFocus();
				return;
			}

		} else
			camount = "0";

		// The date and time views hold prompt text containing "请" until a choice is made;
		// orderDate relies on the same marker, and orderDateString is only set once a date has
		// been chosen.
		if (select_order_date.getText().toString().trim().contains("请")) {
			toastPrintShort(this, "请选择预约日期");
			return;
		}

		if (select_order_time.getText().toString().trim().contains("请")) {
			toastPrintShort(this, "请选择预约时间段");
			return;
		}

		// Each time slot must contain "-": the part before it becomes the start time and the part
		// after it the end time.
		makesdate = orderDateString
				+ " "
				+ ("" + select_order_time.getText()).split("-")[0];

		makeedate = orderDateString
				+ " "
				+ ("" + select_order_time.getText()).split("-")[1];

		// The freight lookup uses only the weight and the two province ids.
		RequestParams params = new RequestParams();
		params.put("weight", weight); // 重量
		params.put("fromCity", fromCity);
		params.put("toCity", toCity);
		HttpInvoke.getInstance().yunFeiCalculate(params,
				new HttpCallBack() {

					@Override
					public void httpResult(int statusCode, String json) {
						if (HttpURLConnection.HTTP_OK == statusCode) {
							YunFei yunFei = ParseJson.fromJson(json,
									YunFei.class);
							freight = yunFei.getCount();

							// Chains the second request; any status other than 200 goes to
							// httpError and no order is sent.
							submitOrder();

						} else
							httpError(statusCode, json);
					}
				});
	}

	/**
	 * Reads only the fields captured in yunFeiCalc and the freight from its reply, so it must not
	 * be called on its own.
	 */
	private void submitOrder() {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("mid", mid); // ----会员ID
		params.put("sname", sname); // ----寄件人姓名
		params.put("smobile", smobile); // ----寄件人电话
		params.put("sprovince", sprovince); // ----寄件人省
		params.put("scity", scity); // ----寄件人市
		params.put("scounty", scounty); // ----寄件人县
		params.put("saddress", saddress); // ----寄件人地址
		params.put("rname", rname); // ----收件人姓名
		params.put("rcontact", rcontact); // ----收件人电话
		params.put("rprovince", rprovince); // ----所属省份
		params.put("rcity", rcity); // ----收件人市
		// An empty receiver county is sent as "-1".
		if (TextUtils.isEmpty(rcounty))
			params.put("rcounty", "-1");
		else
			params.put("rcounty", rcounty); // ----收件人县
		params.put("raddress", raddress); // ----收件人地址
		params.put("payment", payment);// ---- 付款方式 1.寄付 2.到付 3.代收
		params.put("itemname", itemname); // ----物品名称
		params.put("piece", piece); // -----物品件数
		params.put("offeramount", offeramount); // -----报价金额---物品报价金额---判断保价
		params.put("camount", camount); // -----代收金额
		params.put("freight", freight); // -----运费
		params.put("weight", weight); // -----物品重量
		params.put("makesdate", makesdate);
		params.put("makeedate", makeedate);
		params.put("remark", remark); // ------备注

		// The progress dialog covers only this request and is dismissed first in the callback,
		// whatever the status.
		showProgressDialog();
		HttpInvoke.getInstance().submitOrder(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					BaseEntity baseEntity = ParseJson.fromJson(json,
							BaseEntity.class);
					// On success the server's message is toasted and a dialog that closes the
					// screen is shown; otherwise msgError handles the entity.
					if (baseEntity.isIsSuccess()) {
						toastPrintShort(OrderOnlineActivity.this,
								baseEntity.getMsg());
						showSuccessDialog();
					} else {
						msgError(baseEntity);
					}
				} else {
					httpError(statusCode, json);
				}

			}
		});
	}

	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				OrderOnlineActivity.this);
		builder.setMessage("提交成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the success dialog closes this screen.
						OrderOnlineActivity.this.finish();

					}
				}).show();
	}

	private void orderDate() {
		String selectStr = select_order_date.getText().toString().trim();
		// Opens on today while the prompt is shown, otherwise parses the displayed date back;
		// month is 1-based on screen, so a shown 7 becomes 6 for the picker.
		if (selectStr.contains("请")) {
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH);
			day = Calendar.getInstance().get(Calendar.DATE);
		} else {
			year = Integer.parseInt(selectStr.split("-")[0]);
			month = Integer.parseInt(selectStr.split("-")[1]) - 1;
			day = Integer.parseInt(selectStr.split("-")[2]);
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					// Left empty because the positive button is replaced below and the date is
					// read from the picker in that listener instead.
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

					}
				}, year, month, day);
		final DatePicker picker = datePickerDialog.getDatePicker();
		// Limits selection to today onward; the one-minute margin keeps the minimum just below the
		// current time.
		picker.setMinDate(System.currentTimeMillis() - 1000 * 60);
		datePickerDialog.getDatePicker().setCalendarViewShown(false);
		datePickerDialog.setTitle("请选择日期");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: // 确定
					year = picker.getYear();
					month = picker.getMonth();
					day = picker.getDayOfMonth();
					// Month is written 1-based with no zero padding; this text is both what gets
					// parsed back above and what prefixes the appointment times.
					orderDateString = year + "-" + (month + 1) + "-" + day;
					select_order_date.setText(orderDateString);
					break;

				default:
					break;
				}
				// Both buttons share this listener; the negative button only dismisses, leaving
				// the previous date in place.
				dialog.dismiss();
			}
		};
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				listener);
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				listener);
		datePickerDialog.show();
	}

	private void orderTime() {
		timeResource = getResources().getStringArray(R.array.select_order_time);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle("请选择时间段").setItems(timeResource,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen slot text is what yunFeiCalc later splits on "-".
						select_order_time.setText(timeResource[which]);
					}
				});
		dialog.show();
	}

	/**
	 * 加减的处理逻辑
	 */
	private void setNumCut() {
		try {
			// Empty or non-numeric text resets the field to "1", which re-enters this method
			// through the watcher before the re-parse below.
			goodsAmount = Integer.parseInt(send_goods_amount.getEditableText()
					.toString());
		} catch (Exception e) {
			send_goods_amount.setText("1");
			goodsAmount = Integer.parseInt(send_goods_amount.getEditableText()
					.toString());
		}

		// Only the buttons keep the 1 to 999 range; a typed value outside it stays as typed, with
		// the matching button disabled.
		if (goodsAmount <= 1) {
			num_cut.setImageDrawable(getResources().getDrawable(
					R.drawable.num_cut_2));
			num_cut.setClickable(false);
		} else {
			num_cut.setImageDrawable(getResources().getDrawable(
					R.drawable.num_cut_1));
			num_cut.setClickable(true);
		}
		if (goodsAmount >= 999) {
			num_add.setImageDrawable(getResources().getDrawable(
					R.drawable.num_add_2));
			num_add.setClickable(false);
		} else {
			num_add.setImageDrawable(getResources().getDrawable(
					R.drawable.num_add_1));
			num_add.setClickable(true);
		}

		// 设置光标在最后
		send_goods_amount.setSelection(send_goods_amount.getText().length());
	}

	/*
	 * 获取默认寄件地址
	 */
	private void getDefaultAddress() {
		token = QfkdApplication.getInstance().userinfo.getToken();
		mid = QfkdApplication.getInstance().userinfo.getId();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("mid", mid);
		HttpInvoke.getInstance().addressShowDefault(params,
				new HttpCallBack() {

					@Override
					public void httpResult(int statusCode, String json) {
						if (statusCode == HttpURLConnection.HTTP_OK) {
							DefaultAddressBean bean = ParseJson.fromJson(json,
									DefaultAddressBean.class);
							// A reply without success leaves the sender fields empty, so
							// yunFeiCalc will ask for a sender.
							if (bean.isIsSuccess()) {
								defaultAddress = bean.getData();
								// Passing null selects the stored defaultAddress branch.
								setDefaultAddressDisplay(null);
							}
						} else {
							httpError(statusCode, json);
						}

					}
				});
	}

	private void setDefaultAddressDisplay(SendAddress sendAddress) {
		// Both branches fill the same sender fields; the two entity types just name their getters
		// differently.
		if (sendAddress == null) {
			sname = defaultAddress.getName(); // 姓名
			smobile = defaultAddress.getMobile(); // 联系方式
			saddress = defaultAddress.getAddress(); // 寄件人地址
			sprovince = defaultAddress.getPName(); // 省名字
			scity = defaultAddress.getCName(); // 市名字
			scounty = defaultAddress.getCOName(); // 县名字
			String fullAddressStr = sprovince + scity + scounty + saddress;
			send_man_address.setText(fullAddressStr);
			send_man_name.setText(sname);
			send_man_phone.setText(smobile);
			fromCity = defaultAddress.getProvince(); // 寄件人所在的省份id
		} else {
			sname = sendAddress.getName(); // 姓名
			smobile = sendAddress.getMobile(); // 联系方式
			saddress = sendAddress.getAddress(); // 寄件人地址
			sprovince = sendAddress.getPname(); // 省名字
			scity = sendAddress.getCname(); // 市名字
			scounty = sendAddress.getConame(); // 县名字
			String fullAddressStr = sprovince + scity + scounty + saddress;
			send_man_address.setText(fullAddressStr);
			send_man_name.setText(sendAddress.getName());
			send_man_phone.setText(sendAddress.getMobile());
			fromCity = sendAddress.getProvince(); // 寄件人所在的省份id
		}
	}

	private void setReceiveAddressDisplay(SendAddress receiveAddress) {
		// Hides the prompt shown while no receiver has been chosen.
		without_receive_info.setVisibility(View.GONE);
		rname = receiveAddress.getName(); // 姓名
		rcontact = receiveAddress.getMobile(); // 联系方式
		rprovince = receiveAddress.getPname(); // 省名字
		rcity = receiveAddress.getCname(); // 市名字
		rcounty = receiveAddress.getConame(); // 县名字
		raddress = receiveAddress.getAddress(); // 收件人地址

		receive_man_name.setText(rname);
		receive_man_phone.setText(rcontact);
		String fullAddressStr = rprovince + rcity + rcounty + raddress;
		receive_man_address.setText(fullAddressStr);
		// Receiver's province id, the second input to the freight calculation.
		toCity = receiveAddress.getProvince(); // 获得收件人所在的省份id获得id
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address screen returns a SendAddress under "selectAddress", and the request code
		// decides whether it fills the sender or the receiver; a cancelled pick keeps the current
		// values.
		switch (requestCode) {
		case REQUEST_CODE_SEND_ADDRESS: // 选择发件人地址
			if (resultCode == Activity.RESULT_OK) {
				SendAddress address = data
						.getParcelableExtra("selectAddress");
				setDefaultAddressDisplay(address);

			}
			break;
		case REQUEST_CODE_RECEIVE_ADDRESS:
			if (resultCode == Activity.RESULT_OK) {
				SendAddress receiveAddress = data
						.getParcelableExtra("selectAddress");
				setReceiveAddressDisplay(receiveAddress);
			}
			break;
		default:
			break;
		}
	}
}

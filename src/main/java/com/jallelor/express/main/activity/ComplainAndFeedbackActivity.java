/*
 * Lets a logged-in user choose a feedback category, enter a waybill number and text, and post them
 * to the server. startInvoke attaches the grid adapter and fetches the category list, which
 * replaces the empty list and redraws the grid. Tapping a cell only stores its index; the redraw
 * then checks that cell and copies its id into tid. submitFeedback checks login first, then each
 * field, and posts only when all are filled; a success reply shows the server message and closes
 * the page.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.activity.LoginActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.entity.FeedbackType;
import com.jallelor.express.entity.FeedbactTypeBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.widget.NoScorllGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉、反馈
 * 
 */

public class ComplainAndFeedbackActivity extends BaseActivity {

	private NoScorllGridView gridView;
	/**
	 * -1 means no cell is chosen, so no box draws checked and tid stays unset.
	 */
	private int selectedPosition = -1;
	private List<FeedbackType> feedbackTypes;
	private GridviewAdapter adapter;
	private EditText feedback_code, feedback_content;
	private Button feedback_submit;
	private FeedbactTypeBean bean;
	/**
	 * tid is written only by the adapter while drawing the selected cell; no and content are read
	 * again on each submit.
	 */
	private String token, tid, no, content;
	private int mid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_complain_and_feedback);
	}

	@Override
	public void initWidget() {
		feedback_code = (EditText) findViewById(R.id.feedback_code);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		feedback_submit = (Button) findViewById(R.id.feedback_submit);
		gridView = (NoScorllGridView) findViewById(R.id.feedback_type_gridview);
		// Starts empty so the adapter reports zero cells until the server list arrives.
		feedbackTypes = new ArrayList<FeedbackType>();
		adapter = new GridviewAdapter();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the index is saved here; the redraw that follows lets getView check this
				// cell, clear the others and copy its id into tid.
				selectedPosition = position;
				adapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * 获取反馈类型
	 */
	private void getFeedBackType() {
		HttpInvoke.getInstance().getFeedbackType(new HttpCallBack() {

			@Override
			public void httpResult(int resultCode, String json) {
				if (resultCode == 200) {
					bean = ParseJson.fromJson(json, FeedbactTypeBean.class);
					if (bean.isIsSuccess()) {
						// The server list replaces the current one instead of being added to it,
						// so refetching cannot duplicate cells.
						feedbackTypes = bean.getData();
						adapter.notifyDataSetChanged();
					}
				} else {
					// Non-200 responses go to httpError together with the raw body.
					httpError(resultCode, json);
				}

			}
		});

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.complain_and_feedback);

		// Relies on initWidget having run, since the button, grid and adapter are created there;
		// the adapter is attached before the fetch so the later notify reaches the grid.
		feedback_submit.setOnClickListener(this);
		gridView.setAdapter(adapter);
		getFeedBackType();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_submit:
			// 提交反馈
			submitFeedback();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击提交反馈
	 */
	private void submitFeedback() {
		// Both inputs are trimmed, so text made only of spaces counts as empty below.
		no = feedback_code.getEditableText().toString().trim();
		content = feedback_content.getEditableText().toString().trim();
		// Login is checked before any field, so a logged-out user goes to LoginActivity and
		// nothing is validated or sent.
		if (!QfkdApplication.getInstance().isLogin) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			toastPrintShort(this, "您还没有登录");

		} else {
			token = QfkdApplication.getInstance().userinfo.getToken();
			mid = QfkdApplication.getInstance().userinfo.getId();
			// Checks run in the order number, content, category, and only the first missing one is
			// reported.
			if (TextUtils.isEmpty(no)) {
				toastPrintShort(this, "请输入单号");
				feedback_code.requestFocus();

			} else if (TextUtils.isEmpty(content)) {
				toastPrintShort(this, "请输入反馈内容");
				feedback_content.requestFocus();

			} else if (TextUtils.isEmpty(tid)) {
				// tid stays null until a cell has been drawn as selected, so this catches a submit
				// made before any category is picked.
				toastPrintShort(this, "请选择反馈类别");
			} else {
				RequestParams requestParams = new RequestParams();
				requestParams.put("token", token);
				requestParams.put("mid", mid);
				requestParams.put("tid", tid);
				requestParams.put("no", no);
				requestParams.put("content", content);
				HttpInvoke.getInstance().submitFeedback(requestParams, new HttpCallBack() {

					@Override
					public void httpResult(int resultCode, String json) {
						if (resultCode == 200) {
							BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
							// A 200 reply flagged as failed goes to msgError and the form stays
							// open; only a success flag closes the page.
							if (baseEntity.isIsSuccess()) {
								toastPrintShort(ComplainAndFeedbackActivity.this, baseEntity.getMsg());
								finish();
							} else {
								msgError(baseEntity);
							}

						} else {
							httpError(resultCode, json);
						}

					}
				});
			}
		}

	}

	/**
	 * Draws one check box per feedback type. The checked state lives in selectedPosition rather
	 * than in the boxes, so recycled views are reset on each bind.
	 */
	private class GridviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return feedbackTypes.size();
		}

		@Override
		public FeedbackType getItem(int position) {

			return feedbackTypes.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ComplainAndFeedbackActivity.this).inflate(
						R.layout.gridview_item_feedback_type, parent, false);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.feedback_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.checkBox.setText(getItem(position).getName());
			holder.checkBox.setTag(position);
			// The state is set in both branches because a recycled box may still hold another
			// row's check.
			if (selectedPosition == position) {
				holder.checkBox.setChecked(true);
				tid = getItem(position).getId();
			} else {
				holder.checkBox.setChecked(false);
			}
			return convertView;
		}

	}

	private static class ViewHolder {
		CheckBox checkBox;

	}

}

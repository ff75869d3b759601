/*
 * Shows push messages kept in a local FinalDb table, split into a sent tab and a received tab for
 * the logged-in user. Checking a tab sets findByWhere, and findDb reruns that query and replaces
 * the list the adapter reads. Swipe-delete, marking a message read in its dialog and a "new
 * message" broadcast each end in findDb, so the list follows the database. The receiver is
 * registered only between onResume and onPause.
 */
package com.jallelor.express.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.MessageBean;
import com.jallelor.express.mine.activity.SwipeMenuConfig;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 消息中心
 * 
 */

public class MessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	private RadioGroup messageGroup;
	private RadioButton messageSend;
	private SwipeMenuListView messageListView;
	private TextView no_message;
	private ListViewAdapter adapter;

	/**
	 * Replaced, not edited, by each findDb query; the adapter reads this field directly.
	 */
	private List<MessageBean> messages;
	private AlertDialog.Builder detailDialog;
	private SwipeMenuConfig menuConfig;

	private FinalDb finalDb;

	private MyMessageReceiver mBroadcastReceiver;

	/**
	 * WHERE clause of the current tab; it is set only in onCheckedChanged and stays null until a
	 * tab is checked.
	 */
	private String findByWhere;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_message);
	}

	@Override
	public void initWidget() {
		messageGroup = (RadioGroup) findViewById(R.id.message_radio_group);
		messageSend = (RadioButton) findViewById(R.id.message_send_radio);
		messageListView = (SwipeMenuListView) findViewById(R.id.message_list_view);
		messages = new ArrayList<MessageBean>();
		no_message = (TextView) findViewById(R.id.no_message);
		adapter = new ListViewAdapter();
		// Runs on the empty list so no_message is set before any query.
		adapter.notifyDataSetChanged();

		finalDb = FinalDb.create(this, "pushMessageCode.db", true);

		menuConfig = new SwipeMenuConfig(this);

		mBroadcastReceiver = new MyMessageReceiver();

	}

	@Override
	public void startInvoke() {
		setTitleText(R.string.message);
		messageGroup.setOnCheckedChangeListener(this);
		// The listener is attached before this check, so checking the send tab fires
		// onCheckedChanged and loads the first list.
		messageSend.setChecked(true);
		messageListView.setAdapter(adapter);
		messageListView.setOnItemClickListener(this);

		messageListView.setMenuCreator(menuConfig.deleteItem());
		messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// Index 0 is the delete button built by menuConfig.deleteItem().
				case 0:
					// The row's database _id is passed rather than its position, because positions
					// shift after every reload.
					delMessage(adapter.getItem(position).get_id());
					break;
				}

			}
		});

	}

	/**
	 * 删除消息
	 * 
	 * @param id
	 */
	private void delMessage(int id) {
		// Requerying after the delete refreshes both the list and the empty label.
		finalDb.deleteById(MessageBean.class, id);
		findDb();
	}

	/**
	 * 消息分类
	 * 
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.message_send_radio:
			// 发件消息
			findByWhere = "codetype = '1' and userId = " + QfkdApplication.getInstance().userinfo.getId();
			break;

		case R.id.message_receive_radio:
			// 收件消息
			findByWhere = "codetype = '0' and userId = " + QfkdApplication.getInstance().userinfo.getId();
			break;
		// Any other id keeps the previous filter, and findDb reruns it.
		default:
			break;
		}
		findDb();
	}

	private void findDb() {
		// Sorted by _id descending so the newest row comes first.
		messages = finalDb.findAllByWhere(MessageBean.class, findByWhere, "_id desc");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 消息详情
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showDetailDialog(position);

	}
	private void showDetailDialog(final int position) {
		// The message is held here, since a reload while the dialog is open can move its row.
		final MessageBean message = messages.get(position);
		detailDialog = new AlertDialog.Builder(this);
		detailDialog.setTitle(messages.get(position).getTitle());
		detailDialog.setMessage(messages.get(position).getDescription());
		detailDialog.setPositiveButton("好", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is set and saved before findDb runs, which replaces messages.
				message.setRead(true);
				// The update is keyed on the message's _id, so only that row changes.
				finalDb.update(message, "_id = " + message.get_id());
				findDb();
			}
		});
		detailDialog.show();
	}

	/**
	 * 消息适配器
	 * 
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * Overridden so every refresh, whether after a load, a delete or a read, also toggles the
		 * empty label.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (getCount() == 0) {
				no_message.setVisibility(View.VISIBLE);
			} else {
				no_message.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {

			return messages.size();
		}

		@Override
		public MessageBean getItem(int position) {

			return messages.get(position);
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
				convertView = LayoutInflater.from(MessageActivity.this).inflate(
						R.layout.listview_item_message, parent, false);
				holder.redDot = (ImageView) convertView.findViewById(R.id.red_dot);
				holder.content_tv = (TextView) convertView.findViewById(R.id.content);
				holder.readMore_tv = (TextView) convertView.findViewById(R.id.read_more);
				holder.time_tv = (TextView) convertView.findViewById(R.id.time);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageBean current = getItem(position);
			// The red dot marks unread rows; it is hidden with INVISIBLE rather than GONE, so the
			// row layout keeps its space.
			if (current.isRead()) {
				holder.redDot.setVisibility(View.INVISIBLE);
			} else {
				holder.redDot.setVisibility(View.VISIBLE);
			}
			holder.content_tv.setText(current.getDescription());
			holder.time_tv.setText(current.getTime());
			holder.title_tv.setText(current.getTitle());
			return convertView;
		}

	}

	private static class ViewHolder {
		ImageView redDot;
		TextView content_tv;
		TextView readMore_tv;
		TextView time_tv;
		TextView title_tv;
	}

	/**
	 * Reloads the current tab when the app broadcasts "new message".
	 */
	private class MyMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered in the filter, so other actions do not arrive here.
			if (intent.getAction().equals("new message")) {
				findDb();
			}

		}
	}

	/**
	 * BroadcastReceiver 注册
	 */
	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("new message");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and removed on each pause, so every register is paired with
		// one unregister; messages arriving while paused show up at the next query.
		registerBroadcastReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);

	}

}

/*
 * Main screen with two tabs in a RadioGroup that swap MainFrag and MineFrag in one container. The
 * "mine" tab needs a login: without one it opens LoginActivity and reselects the home tab. On
 * start it begins push work and may jump once to the message centre. Back must be pressed twice
 * within two seconds to exit.
 */
package com.jallelor.express.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseFragment;
import com.jallelor.express.base.BaseFragmentActivity;
import com.jallelor.express.main.activity.MessageActivity;
import com.jallelor.express.main.fragment.MainFrag;
import com.jallelor.express.mine.fragment.MineFrag;
import com.jallelor.express.push.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	
	private MainFrag mainFrag;//首页
	private MineFrag mineFrag;//我的
	/**
	 * Order matters: index 0 is the home fragment and 1 is "mine", as passed to addFragmentStack.
	 */
	private List<BaseFragment> fragmentList;

	private RadioButton mineRadioButton;
	private RadioButton homeRadioButton;
	private RadioGroup radioGroup;
	
	private Intent intent;

	public static String json = "{\"IsSuccess\": true,\"Msg\": \"登录验证成功\",\"Data\" : {\"Id\":2}}";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initWidget() {
		homeRadioButton = (RadioButton) findViewById(R.id.home_radio_button);
		mineRadioButton = (RadioButton) findViewById(R.id.mine_radio_button);
		radioGroup = (RadioGroup) findViewById(R.id.mainActivity_radioGroup);
		
		fragmentList = new ArrayList<BaseFragment>();

		mainFrag = new MainFrag();
		mineFrag = new MineFrag();
		
		intent = new Intent();
	}

	@Override
	public void startInvoke() {
		fragmentList.add(mainFrag);
		fragmentList.add(mineFrag);
		radioGroup.setOnCheckedChangeListener(this);
		
		// Checking home fires onCheckedChanged, which shows fragment 0 on start.
		mineRadioButton.setChecked(false);
		homeRadioButton.setChecked(true);
		
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(MainActivity.this, "api_key"));
		
		//判断是否需要跳转到消息页面
		if(QfkdApplication.getInstance().toMessageCenter){
			// The application flag is cleared after use, so the jump happens once.
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			QfkdApplication.getInstance().toMessageCenter = false;
		}
	}


	//单选框切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home_radio_button:
			
			addFragmentStack(fragmentList, R.id.main_framlayout, 0);
			break;
			
		case R.id.mine_radio_button:
			if(QfkdApplication.getInstance().isLogin){
				//已登录,进入个人中心
				addFragmentStack(fragmentList, R.id.main_framlayout, 1);
			}else{
				//未登录,进入登录界面
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				// Reselecting home fires the listener again and shows fragment 0, so the tab never
				// stays on "mine" while logged out.
				mineRadioButton.setChecked(false);
				homeRadioButton.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置主页的选中状态为【首页】
	 */
	public void setHomePageCheck(){
		homeRadioButton.setChecked(true);
		mineRadioButton.setChecked(false);
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 makes the first press always show
	 * it.
	 */
	private  long exitTime = 0;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// First press at t stores t; another at t+1500 exits, while one at t+2500 shows the
			// hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				toastPrintShort(this, "再次按下返回键退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consumes every back press here, so the default handling never closes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}

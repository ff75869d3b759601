/*
 * Splash screen that picks the next screen and opens it after one second. On first launch (the
 * "first_launch" flag, default true, in the preferences file named by
 * QfkdApplication.FIRST_LAUNCH) it picks GuideActivity and force-copies the bundled R.raw.address
 * database to the app's database path. On later launches it picks MainActivity. When the delay
 * ends it opens the chosen screen, sets the flag to true again only if the database file is
 * missing, and finishes, so a failed copy is retried on the next launch.
 */
package com.jallelor.express.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WelcomeActivity extends BaseActivity {

	private Intent intent;
	private SharedPreferences sp;
	private SharedPreferences.Editor et;
	private boolean isFirstLaunch;
	private static final String DATABASE_NAME = "address.db";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void startInvoke() {
		sp = getSharedPreferences(QfkdApplication.FIRST_LAUNCH, MODE_PRIVATE);
		et = sp.edit();
		isFirstLaunch = sp.getBoolean("first_launch", true);
		intent = new Intent();
		if (isFirstLaunch) {
			intent.setClass(this, GuideActivity.class);
			// 复制数据库
			copyAddressDatabase(this, true);
		} else {
			intent.setClass(this, MainActivity.class);
		}
		// The copy above runs synchronously, before this delay is even scheduled.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(intent);
				// 数据库复制失败时下次启动重新复制
				et.putBoolean("first_launch", !getDatabasePath(DATABASE_NAME).exists()).commit();
				finish();
			}
		}, 1000);
	}

	/**
	 * 复制地址数据库到指定目录
	 * 
	 * @param context
	 * @param isForced 是否强制复制新地址库
	 */
	private void copyAddressDatabase(Context context, boolean isForced) {
		// 判断目录是否存在（FinalDb 从 getDatabasePath 打开数据库）
		File databaseDir = context.getDatabasePath(DATABASE_NAME).getParentFile();

		// With isForced true, mkdir also runs when the directory already exists; in that case it
		// just returns false without throwing.
		if (!databaseDir.exists() || isForced) {
			// 不存在则创建目录
			try {
				databaseDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// 判断文件是否存在
		File databaseFile = new File(databaseDir, DATABASE_NAME);
		// A forced copy deletes any existing file first, so its old content is replaced in full.
		if (!databaseFile.exists() || isForced) {
			try {
				if (databaseFile.exists()) {
					databaseFile.delete();
				}
				//创建数据库文件
				databaseFile.createNewFile();

				// 读取原数据库中的文件
				InputStream is = context.getResources().openRawResource(
						R.raw.address);
				//设置缓冲大小，读到流尾为止
				byte buffer[] = new byte[8192];
				FileOutputStream fos = new FileOutputStream(databaseFile);
				// read returns -1 at end of stream, which ends the loop; each chunk written is at
				// most 8192 bytes.
				for (int len; (len = is.read(buffer)) > 0;) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
				// Deleting the partial file makes the existence check in startInvoke store
				// first_launch as true, so the next launch copies again.
				databaseFile.delete();
			}
		}

	}

}

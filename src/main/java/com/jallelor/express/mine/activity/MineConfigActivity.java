/*
 * Settings screen that sends taps to the message settings, the about page, the guide or logout.
 * Clicks come in through the base class onClick and are switched on view id. Logout posts the user
 * id and token. After the server confirms, it clears the application-wide login state, stops the
 * push service, clears the saved "user" preference and closes with RESULT_OK.
 */
package com.jallelor.express.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.activity.GuideActivity;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.main.activity.AddedServicesAndIntroductionActivity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.SpUtil;

/**
 *     类描述：设置
 */
public class MineConfigActivity extends BaseActivity {

    /**
     * 设置消息通知
     */
    private TextView msg_config;
    /**
     * 关于页面
     */
    private TextView about_jallelor;
    /**
     * 软件更新
     */
    private TextView check_new;
    /**
     * 查看新手指南
     */
    private TextView guide_page;
    /**
     * 退出按钮
     */
    private Button logout;
    /**
     * intent对象
     */
    private Intent intent;
    /**
     * 基本实体类
     */
    private BaseEntity entity;
    /**
     * 请求设置页面到引导页
     */
    public static final int FLAG_CONFIG_TO_GUIDE = 1001;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_mine_config);
    }

    @Override
    public void initWidget() {
        msg_config = (TextView) findViewById(R.id.msg_config);
        about_jallelor = (TextView) findViewById(R.id.about_jallelor);
        check_new = (TextView) findViewById(R.id.check_new);
        guide_page = (TextView) findViewById(R.id.guide_page);
        logout = (Button) findViewById(R.id.logout);
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.config);
        msg_config.setOnClickListener(this);
        about_jallelor.setOnClickListener(this);
        check_new.setOnClickListener(this);
        guide_page.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.msg_config:
                intent = new Intent(MineConfigActivity.this,MsgConfigActivity.class);
                startActivity(intent);
                break;
            case R.id.about_jallelor:
                intent = new Intent(MineConfigActivity.this, AddedServicesAndIntroductionActivity.class);
                // The about mode travels in the intent flags rather than as an extra, and setFlags
                // replaces any flags already on the intent.
                intent.setFlags(AddedServicesAndIntroductionActivity.ABOUT_JALLELOR);
                startActivity(intent);
                break;
            case R.id.guide_page:
                intent = new Intent(MineConfigActivity.this, GuideActivity.class);
                // The extra "flag" carries FLAG_CONFIG_TO_GUIDE (1001). This screen finishes right
                // after starting the guide, so it is not left on the back stack.
                intent.putExtra("flag",FLAG_CONFIG_TO_GUIDE);
                startActivity(intent);
                finish();
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void logout() {
        int id = QfkdApplication.getInstance().userinfo.getId();
        String token = QfkdApplication.getInstance().userinfo.getToken();
        RequestParams logoutParams = new RequestParams();
        // The id is sent as a string, so 42 becomes "42", while the other screens put the int
        // directly.
        logoutParams.put("id",""+id);
        logoutParams.put("token",token);
        // No progress dialog is shown for this request, so the callback has nothing to dismiss.
        HttpInvoke.getInstance().logout(logoutParams,new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                if (statusCode == 200) {
                    entity = ParseJson.fromJson(json, BaseEntity.class);
                    if(entity.isIsSuccess()){
                        toastPrintShort(MineConfigActivity.this, "退出登录成功");
                        // Local login state is cleared only after the server confirms. If the
                        // server refuses or HTTP fails, the user stays signed in on the device.
                        QfkdApplication.getInstance().isLogin = false;
                        // After this, userinfo is null, so any code that reads it without checking
                        // will throw until the user signs in again.
                        QfkdApplication.getInstance().userinfo = null;
                        // Stops the push service so this device receives no more push messages for
                        // the account after logout.
                        PushManager.stopWork(getApplicationContext());
                        SpUtil.saveSPByKey(MineConfigActivity.this,"user","");
                        // RESULT_OK lets the screen that opened settings tell a logout apart from
                        // a plain back press.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        msgError(entity);
                    }
                }else {
                    httpError(statusCode,json);
                }
            }
        });
    }
}

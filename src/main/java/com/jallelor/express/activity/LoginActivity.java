/*
 * Login screen: checks the phone number and password, sends them with the Baidu push ids and, on
 * success, stores the user in preferences and the application object, then starts push work and
 * closes. A saved user is prefilled with a fixed literal in the password field; submitting that
 * literal sends the stored server password instead of hashing input. Registration and
 * password-recovery screens are opened from here, and a successful registration fills the fields
 * back in.
 */
package com.jallelor.express.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.UserInfo;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.push.Utils;
import com.jallelor.express.util.MD5;
import com.jallelor.express.util.MatchUtil;
import com.jallelor.express.util.SpUtil;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Only resultCode is checked on return, not this request code.
     */
    private static final int REQUEST_CODE_REG = 1002;

    private TextView forget_pwd;//忘记密码
    private ImageView register_user;//用户注册
    private Button login;//登录
    private EditText input_mobile;//手机号
    private EditText input_password;//密码

    private Intent intent;
    private UserInfoBean userInfoBean;
    private UserInfo userInfo;
    private String pre_userName;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initWidget() {
        register_user = (ImageView) findViewById(R.id.register_user);
        login = (Button) findViewById(R.id.login);
        input_mobile = (EditText) findViewById(R.id.input_mobile);
        input_password = (EditText) findViewById(R.id.input_password);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
    }

    @Override
    public void startInvoke() {

        setTitleText(R.string.login);
        register_user.setOnClickListener(this);
        login.setOnClickListener(this);

        // Account saved by the last successful login.
        pre_userName = SpUtil.readSPByKey(LoginActivity.this, "user");

        input_mobile.setText(pre_userName);

        if(TextUtils.isEmpty(pre_userName)){
            input_password.setText("");
        } else {
            // Fixed literal instead of the real password; login() recognises it and sends the
            // saved "pwd" value.
            input_password.setText("7215ee9c7d9d");
        }

        forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_user:
                intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REG);
                break;

            case R.id.login:
                login(input_mobile, input_password);
                break;
            case R.id.forget_pwd:
                intent = new Intent(this, ForgetPwdActivity1.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //登录
    private void login(EditText user, EditText password) {
        String account = user.getEditableText().toString().trim();
        String pwd = password.getEditableText().toString().trim();
        if (!MatchUtil.IsHandset(account)) {
            toastPrintShort(this, getString(R.string.mobile_error));
            user.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            toastPrintShort(this, "密码不能为空");
            password.requestFocus();
        } else {
            // Unchanged literal sends the stored value as is; anything typed is MD5-hashed first.
            if("7215ee9c7d9d".equals(pwd)){
                login(account, SpUtil.readSPByKey(this, "pwd"));
            } else {
                login(account, MD5.encodeMD5(pwd));
            }
        }
    }

    //登录，获取数据
    private void login(String mobile, String pwd) {
        if (!MatchUtil.IsHandset(mobile)) {
            toastPrintShort(this, R.string.mobile_error);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", mobile);
            requestParams.put("pwd", pwd);
            // Push ids are read from the application object when the request is built.
            requestParams.put("Baiduuserid", QfkdApplication.getInstance().baiduUserId);
            requestParams.put("Baiduchaid", QfkdApplication.getInstance().baiduChannelId);
            requestParams.put("Sbtype", 0);
            showProgressDialog("正在登录，请稍候");
            HttpInvoke.getInstance().login(requestParams, new HttpCallBack() {

                @Override
                public void httpResult(int statusCode, String content) {
                    // Dismissed before any branch so the dialog closes on success, failure and
                    // HTTP error alike.
                    dismissProgressDialog();
                    if(statusCode == 200){
                        userInfoBean = ParseJson.fromJson(content, UserInfoBean.class);

                        if (userInfoBean.isIsSuccess()) {

                            userInfo = userInfoBean.getData();

                            // These are the values the prefill and the literal check replay on the
                            // next login.
                            SpUtil.saveSPByKey(LoginActivity.this, "user", userInfo.getMobile());
                            SpUtil.saveSPByKey(LoginActivity.this, "pwd", userInfo.getPwd());

                            //为程序全局唯一对象添加 userinfo
                            QfkdApplication.getInstance().userinfo = userInfo;
                            QfkdApplication.getInstance().isLogin = true;

                            PushManager.startWork(getApplicationContext(), 0,
                                    Utils.getMetaValue(LoginActivity.this, "api_key"));
                            //保存到sp中
                            userInfo.saveSp(LoginActivity.this);
                            finish();
                        } else {
                            msgError(userInfoBean);
                        }
                    } else {
                        httpError(statusCode, content);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A registration result carries the raw password, which login hashes because it differs
        // from the literal.
        if (resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("mobile");
            String pwd = data.getStringExtra("password");
            input_mobile.setText(mobile);
            input_password.setText(pwd);
        }
    }
}

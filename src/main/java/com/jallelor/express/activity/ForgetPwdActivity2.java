/*
 * Second step of password recovery: takes a new password and sends it, MD5-hashed, with the phone
 * number that step 1 passed in the intent. On a successful reply the page closes; otherwise the
 * server or HTTP error is shown and the user can retry.
 */
package com.jallelor.express.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MD5;

/**
 * 忘记密码页面2
 */
public class ForgetPwdActivity2 extends BaseActivity {

    private EditText input_new_pwd;//输入新密码
    private Button sure;//确认

    private String newPassword;
    private String mobile;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_forget_pwd_2);
    }

    @Override
    public void initWidget() {
        input_new_pwd = (EditText) findViewById(R.id.input_new_pwd);
        sure = (Button) findViewById(R.id.sure);
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.reset_password);

        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure:
                resetPassword();
                break;
        }
    }

    //重置密码
    private void resetPassword() {
        newPassword = input_new_pwd.getEditableText().toString().trim();
        //手机号
        mobile = getIntent().getStringExtra("mobile");
        if (TextUtils.isEmpty(newPassword)) {
            toastPrintShort(this, R.string.pwd_cannot_null);
            input_new_pwd.requestFocus();
        } else if (newPassword.length() < 6) {
            toastPrintShort(this, R.string.input_password_too_short);
            input_new_pwd.requestFocus();
        } else {
            RequestParams requestParams = new RequestParams();

            requestParams.put("mobile", mobile);
            // Only the hash is sent, the same encoding LoginActivity applies to typed passwords.
            requestParams.put("pwd", MD5.encodeMD5(newPassword));
            HttpInvoke.getInstance().resetPassword(requestParams, new HttpCallBack() {
                @Override
                public void httpResult(int statusCode, String content) {
                    if(statusCode == 200){
                        BaseEntity baseEntity = ParseJson.fromJson(content, BaseEntity.class);
                        if (baseEntity.isIsSuccess()) {
                            toastPrintShort(ForgetPwdActivity2.this, R.string.reset_password_success);
                            // Step 1 finished itself, so this returns to whatever screen opened
                            // step 1.
                            finish();
                        } else {
                            msgError(baseEntity);
                        }
                    } else {
                        httpError(statusCode, content);
                    }
                }
            });
        }
    }
}

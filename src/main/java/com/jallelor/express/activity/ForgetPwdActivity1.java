/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits the number with the code. A countdown on the get-code button is driven by a deadline
 * stored under "remain_time" in preferences, so it resumes across page openings. When the server
 * accepts the code, the phone number is passed on to ForgetPwdActivity2 and this page finishes.
 */
package com.jallelor.express.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MatchUtil;
import com.jallelor.express.util.RemainTime;
import com.jallelor.express.util.SpUtil;

/**
 * 忘记密码页面1
 */
public class ForgetPwdActivity1 extends BaseActivity {

    private EditText input_mobile;//手机号
    private EditText input_code;//验证码
    private TextView get_code;//获取验证码
    private Button submit;//提交

    private BaseEntity baseEntity;
    private String mobile;
    private String code;
    private int type;
    /**
     * Countdown bound to get_code; it is replaced, not restarted, whenever a new code is
     * requested.
     */
    private RemainTime remainTime;
    /**
     * Absolute deadline in epoch milliseconds, written to preferences before the timer is rebuilt
     * from it.
     */
    private long nextTime;
    private Intent intent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_forget_pwd_1);
    }

    @Override
    public void initWidget() {
        input_mobile = (EditText) findViewById(R.id.input_mobile);
        input_code = (EditText) findViewById(R.id.input_code);
        get_code = (TextView) findViewById(R.id.get_code);
        submit = (Button) findViewById(R.id.submit);

        // Duration is the saved deadline minus now, so reopening the page continues a running
        // countdown: a deadline 40 s ahead gives 40000 ms ticking every 1000 ms.
        remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time")
                - System.currentTimeMillis(), 1000, this, get_code);
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.find_password);

        get_code.setOnClickListener(this);
        submit.setOnClickListener(this);

        //开启计时器
        remainTime.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code:
                //获取验证码
                getCode();
                break;

            case R.id.submit:
                //验证用户信息
                findPwd();
                break;
        }
    }

    /**
     * 验证用户信息
     */
    private void findPwd() {
        // Both fields are trimmed, so a code of only spaces counts as empty below.
        mobile = input_mobile.getEditableText().toString().trim();
        code = input_code.getEditableText().toString().trim();
        //判断是否是手机号码
        if (!MatchUtil.IsHandset(mobile)) {
            toastPrintShort(this, R.string.mobile_error);
            input_mobile.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            toastPrintShort(this, R.string.input_verify_code);
            input_code.requestFocus();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", mobile);
            requestParams.put("code", code);
            // On a 200 reply with success, the verified phone number goes to step 2 and this page
            // finishes, so back from step 2 skips it; other outcomes stay here and show the error.
            HttpInvoke.getInstance().findPassword(requestParams, new HttpCallBack() {
                @Override
                public void httpResult(int statusCode, String content) {
                    if(statusCode == 200){
                        baseEntity = ParseJson.fromJson(content, BaseEntity.class);
                        if (baseEntity.isIsSuccess()) {
                            intent = new Intent(ForgetPwdActivity1.this, ForgetPwdActivity2.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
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

    /**
     * 获取验证码
     */
    private void getCode() {
        mobile = input_mobile.getEditableText().toString().trim();
        // Sent as the "type" parameter of the code request.
        type = 2;
        //判断是否是手机号码
        if (!MatchUtil.IsHandset(mobile)) {
            toastPrintShort(this, R.string.mobile_error);
        } else {
            //开启计时器
            nextTime = System.currentTimeMillis() + 60 * 1000;
            SpUtil.saveLongSP(this, "remain_time", nextTime);
            // The old timer is cancelled first so two timers never update get_code at once.
            remainTime.cancel();
            // Rebuilt from the value just saved, giving about 60000 ms.
            remainTime = new RemainTime(SpUtil.readLongSP(this, "remain_time")
                    - System.currentTimeMillis(), 1000, this, get_code);
            remainTime.start();

            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", mobile);
            requestParams.put("type", type);
            HttpInvoke.getInstance().getCode(requestParams, new HttpCallBack() {
                @Override
                public void httpResult(int statusCode, String content) {
                    if(statusCode == 200){
                        baseEntity = ParseJson.fromJson(content, BaseEntity.class);
                        if (baseEntity.isIsSuccess()) {
                            toastPrintShort(ForgetPwdActivity1.this, R.string.get_code_success);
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

    //关闭页面时停止计时，剩余时间仍保存在 remain_time 中
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer is stopped; the deadline stays in preferences for the next visit.
        remainTime.cancel();
    }
}

/*
 * Collects the old password, a new one and its confirmation, checks them on the device and asks
 * the server to change the password. The button and the keyboard "Send" action on the confirmation
 * field both call changePassword. That method stops at the first failed check, shows a toast and
 * moves focus to the field to correct. When every check passes, both passwords are hashed with
 * MD5.encodeMD5 and posted with the user id and token from the application-wide user info. A
 * successful reply closes the screen.
 */
package com.jallelor.express.mine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.MD5;

/**
 *     类描述：修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements TextView.OnEditorActionListener{

    /**
     * 原始密码输入框
     */
    private EditText oldPwdEdit;
    /**
     * 新密码输入框
     */
    private EditText newPwdEdit;
    /**
     * 确认密码输入框
     */
    private EditText surePwdEdit;
    /**
     * 确定按钮
     */
    private Button sure;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void initWidget() {
        oldPwdEdit = (EditText) findViewById(R.id.old_password);
        newPwdEdit = (EditText) findViewById(R.id.new_password);
        surePwdEdit = (EditText) findViewById(R.id.sure_password);
        sure = (Button) findViewById(R.id.sure);
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.change_password);
        sure.setOnClickListener(this);
        // Only the confirmation field, the last one on the form, listens for the keyboard action,
        // so Send there submits the whole form.
        surePwdEdit.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure:
                changePassword();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void changePassword() {
            int id = QfkdApplication.getInstance().userinfo.getId();
            String token = QfkdApplication.getInstance().userinfo.getToken();
            String oldPwd = oldPwdEdit.getEditableText().toString().trim();
            String newPwd = newPwdEdit.getEditableText().toString().trim();
            String surePwd = surePwdEdit.getEditableText().toString().trim();

            // The checks run in a fixed order and only the first failure is reported. For example,
            // old "abc" and new "12345" give the too-short message even if the confirmation
            // differs.
            if(TextUtils.isEmpty(oldPwd)){
                toastPrintShort(ChangePasswordActivity.this,R.string.input_old_password);
                oldPwdEdit.requestFocus();
            }else if (TextUtils.isEmpty(newPwd)){
                toastPrintShort(ChangePasswordActivity.this,R.string.input_new_password);
                newPwdEdit.requestFocus();
            }else if(newPwd.length()<6){
                toastPrintShort(ChangePasswordActivity.this,R.string.input_password_too_short);
                newPwdEdit.requestFocus();
            }else if (!surePwd.equals(newPwd)){
                toastPrintShort(ChangePasswordActivity.this,R.string.input_password_not_match);
                surePwdEdit.requestFocus();
            }else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("id", id);
                    requestParams.put("token", token);
                    // Only the hashes go into the request; the text typed in the fields is not
                    // sent.
                    requestParams.put("oldPwd", MD5.encodeMD5(oldPwd));
                    requestParams.put("newPwd", MD5.encodeMD5(newPwd));
                    showProgressDialog();
                    HttpInvoke.getInstance().changePassword(requestParams, new HttpCallBack() {
                        @Override
                        public void httpResult(int statusCode, String json) {
                            // The dialog is closed before branching, so it goes away whether the
                            // change succeeds, is refused or fails over HTTP.
                            dismissProgressDialog();
                            if (statusCode == 200) {
                                BaseEntity entity = ParseJson.fromJson(json, BaseEntity.class);
                                // Success only shows a toast and closes the screen; the stored
                                // user info is not changed here.
                                if (entity.isIsSuccess()) {
                                    toastPrintShort(ChangePasswordActivity.this, R.string.change_password_success);
                                    finish();
                                } else {
                                    msgError(entity);
                                }
                            } else {
                                httpError(statusCode, json);
                            }
                        }
                    });

            }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        /* 判断是否是“发送”键 */
        switch (actionId){
            // Only the IME "Send" action is handled. The keyboard is hidden and the same method as
            // the button runs. Returning true consumes the action, and any other action falls
            // through to false.
            case EditorInfo.IME_ACTION_SEND:
                InputMethodManager imm = (InputMethodManager)v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                changePassword();
                return true;
        }
        return false;
    }
}

/*
 * Lets the signed-in user edit their nickname and save it on the server. The base class hooks run
 * in order: the layout is set, the input and button are found, then the field is filled with the
 * current nickname. Both the button and the keyboard "Go" action call changeNickName. It reads the
 * id and token from the application-wide user info and posts them with the trimmed text. On a
 * successful reply it writes the new nickname back into that shared user info and closes the
 * screen.
 */
package com.jallelor.express.mine.activity;

import android.content.Context;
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

/**
 * 类描述：修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity implements TextView.OnEditorActionListener{

    /**
     * 昵称输入框
     */
    private EditText change_user_name;
    /**
     * 确定按钮
     */
    private Button sure;
    /**
     * 用户id
     */
    private int id;
    /**
     * 用户token
     */
    private String token;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 基本实体类
     */
    private BaseEntity baseEntity;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_nick_name);
    }

    @Override
    public void initWidget() {
        change_user_name = (EditText) findViewById(R.id.change_user_name);
        sure = (Button) findViewById(R.id.sure);
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.nick_name);
        sure.setOnClickListener(this);
        // Fills the field from the stored user info, so userinfo must be non-null when this screen
        // starts.
        change_user_name.setText(QfkdApplication.getInstance().userinfo.getNickName());
        change_user_name.setOnEditorActionListener(this);
        /* 设置光标位置 */
        change_user_name.setSelection(change_user_name.getEditableText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure:
                changeNickName();
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void changeNickName() {
        id = QfkdApplication.getInstance().userinfo.getId();
        token = QfkdApplication.getInstance().userinfo.getToken();
        // The trimmed text is what gets posted and, on success, what gets stored locally.
        nickname = change_user_name.getEditableText().toString().trim();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("token", token);
        requestParams.put("nickname", nickname);
        showProgressDialog();
        HttpInvoke.getInstance().changeNickName(requestParams, new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                // The dialog is dismissed before any branching, so it closes on every outcome:
                // success, refusal by the server, or an HTTP error.
                dismissProgressDialog();
                if (statusCode == 200) {
                    baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    // Only 200 replies are parsed. isIsSuccess then separates an accepted change
                    // from a refused one, whose message msgError shows.
                    if (baseEntity.isIsSuccess()) {
                        /* 保存数据 */
                        QfkdApplication.getInstance().userinfo.setNickName(nickname);
                        // The local copy is only updated once the server has accepted the change,
                        // so other screens that read userinfo see the new nickname.
                        toastPrintShort(ChangeNickNameActivity.this, "修改昵称成功");
                        finish();
                    } else {
                        msgError(baseEntity);
                    }
                } else {
                    httpError(statusCode, json);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        /* 判断是否是“前往”键 */
        switch (actionId){
            // Only the IME "Go" action is handled. The keyboard is hidden first, then the same
            // request as the button runs, and true marks the action as consumed. Every other
            // action returns false so the default handling goes on.
            case EditorInfo.IME_ACTION_GO:
                InputMethodManager imm = (InputMethodManager)v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                changeNickName();
                return true;
        }
        return false;
    }
}

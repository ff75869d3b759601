/*
 * Lets the user pick one of three message-receiving modes and switch notification sound and
 * vibration on or off. Each choice is saved in shared preferences and the full setting is sent to
 * the server. initWidget looks up the views and startInvoke fills the ordered status list, so
 * startInvoke must run second. startInvoke then restores the checked states and copies them into
 * receivemess, sound and vibrate. Each click updates those fields and the preferences, then
 * msgSetting posts all three values with the user's id and token.
 */
package com.jallelor.express.mine.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckedTextView;

import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;
import com.jallelor.express.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 消息设置页
 * 
 */
public class MsgConfigActivity extends BaseActivity implements View.OnClickListener {

    private CheckedTextView receiveMsgStatus0;
    private CheckedTextView receiveMsgStatus1;
    private CheckedTextView receiveMsgStatus2;
    
    private CheckedTextView switchSound;
    private CheckedTextView switchShake;
    /**
     * Works as a single-choice group; a view's position in this list is the value stored under
     * "message_config_type" and sent as receivemess.
     */
    private List<CheckedTextView> statusViews;
    /**
     * Selected receiving mode (0, 1 or 2), kept in step with the saved preference so every request
     * carries the whole setting.
     */
    private int receivemess;
    /**
     * 1 when the sound switch is checked, 0 otherwise, as sent to the server.
     */
    private int sound;
    private int vibrate;
    private Vibrator vibrator;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_msg_config);
    }

    @Override
    public void initWidget() {
        receiveMsgStatus0 = (CheckedTextView) findViewById(R.id.msg_config_receive_status_0);
        receiveMsgStatus1 = (CheckedTextView) findViewById(R.id.msg_config_receive_status_1);
        receiveMsgStatus2 = (CheckedTextView) findViewById(R.id.msg_config_receive_status_2); 
        // Created empty here and filled in startInvoke; its add order defines the stored mode
        // numbers.
        statusViews = new ArrayList<CheckedTextView>();       
        switchSound = (CheckedTextView) findViewById(R.id.switch_sound);
        switchShake = (CheckedTextView) findViewById(R.id.switch_shake);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void startInvoke() {
        setTitleText(R.string.msg_config);
        // Order matters: receiveMsgStatus0 becomes index 0, receiveMsgStatus1 index 1,
        // receiveMsgStatus2 index 2.
        statusViews.add(receiveMsgStatus0);
        statusViews.add(receiveMsgStatus1);
        statusViews.add(receiveMsgStatus2); 
        receiveMsgStatus0.setOnClickListener(this);
        receiveMsgStatus1.setOnClickListener(this);
        receiveMsgStatus2.setOnClickListener(this);
        switchSound.setOnClickListener(this);
        switchShake.setOnClickListener(this);
        switchSound.setChecked(SpUtil.readBooleanSP(MsgConfigActivity.this, "message_config_sound"));
        switchShake.setChecked(SpUtil.readBooleanSP(MsgConfigActivity.this, "message_config_vibrate"));      
        // The stored mode is used directly as a list index, so it must be 0, 1 or 2; any other
        // value makes get throw IndexOutOfBoundsException.
        statusViews.get(SpUtil.readIntSP(MsgConfigActivity.this, "message_config_type")).setChecked(true);//读取设置状态    
       
       receivemess = SpUtil.readIntSP(MsgConfigActivity.this, "message_config_type");
       sound = SpUtil.readBooleanSP(MsgConfigActivity.this, "message_config_sound")?1:0;
       vibrate = SpUtil.readBooleanSP(MsgConfigActivity.this, "message_config_vibrate")?1:0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v instanceof CheckedTextView) {           
            CheckedTextView checkedTextView = (CheckedTextView) v;
            // Single selection: tapping receiveMsgStatus2 checks index 2, unchecks indexes 0 and
            // 1, and saves 2 as both receivemess and the preference.
            if (statusViews.contains(v)) {
                for (int i = 0; i < statusViews.size(); i++) {
                    if (v == statusViews.get(i)) {
                    	statusViews.get(i).setChecked(true);
                    	receivemess = i;
                    	SpUtil.saveIntSP(MsgConfigActivity.this, "message_config_type", i);
                    }else {
                    	statusViews.get(i).setChecked(false);
    				}
                }
            } else {
                // CheckedTextView does not toggle itself on click, so the state is flipped here
                // before isChecked is read below.
                checkedTextView.setChecked(!checkedTextView.isChecked());
                switch (v.getId()) {
                    case R.id.switch_sound:
                    	// The default sound is previewed only when sound is turned on, not when it
                    	// is turned off.
                    	if (checkedTextView.isChecked()) {
                    		playSound();
                    		sound = 1;
						}else {
							sound = 0;
						}
                    	SpUtil.saveBooleanSP(MsgConfigActivity.this, "message_config_sound", checkedTextView.isChecked());
                        break;
                    case R.id.switch_shake:
                    	SpUtil.saveBooleanSP(MsgConfigActivity.this, "message_config_vibrate", checkedTextView.isChecked());
                    	if (checkedTextView.isChecked()) {
                    		// Vibrator.vibrate reads this as off 100 ms, on 400 ms, off 100 ms, on
                    		// 400 ms; repeat index -1 plays it once.
                    		long[] pattern=new long[]{100, 400, 100, 400};
                        	vibrator.vibrate(pattern, -1);
                            vibrate = 1;
						}else {
							vibrate = 0;
						}
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs after every click, including clicks on views that are not CheckedTextViews, and
        // always sends the current value of all three settings.
        msgSetting();
    }

	/**
	 * Builds the request from the in-memory fields, not from preferences. A 200 response is parsed
	 * as a BaseEntity, and any other status goes to httpError.
	 */
	private void msgSetting(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("receivemess", receivemess);
		requestParams.put("id", QfkdApplication.getInstance().userinfo.getId());
		requestParams.put("token", QfkdApplication.getInstance().userinfo.getToken());
		requestParams.put("sound", sound);
		requestParams.put("vibrate", vibrate);
		HttpInvoke.getInstance().msgSetting(requestParams, new HttpCallBack() {				
			@Override
			public void httpResult(int statusCode, String msg) {
				if (statusCode == 200) {
					ParseJson.fromJson(msg, BaseEntity.class);
				}else {
					httpError(statusCode, msg);
				}								
			}
		});
	}
    
    /**
     * Plays the system default notification sound by posting a Notification whose only default is
     * DEFAULT_SOUND. The id comes from a time-seeded Random in [0, Integer.MAX_VALUE), so each
     * preview posts under a new id instead of reusing a fixed one.
     */
    @SuppressWarnings("deprecation")
	private void playSound() { 
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
        Notification nt = new Notification(); 
        nt.defaults = Notification.DEFAULT_SOUND;
        int soundId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
        mgr.notify(soundId, nt);
    }
}

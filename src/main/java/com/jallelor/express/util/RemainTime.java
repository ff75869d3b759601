package com.jallelor.express.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jallelor.express.android.R;

/**
 * Countdown for the verification-code button. It keeps the TextView disabled and shows the seconds
 * left, then re-enables it and restores the original text.
 */
public class RemainTime extends CountDownTimer {

	private Context mContext;

	private TextView textView;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public RemainTime(long millisInFuture, long countDownInterval,
			Context mContext, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.mContext = mContext;
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setEnabled(false);
		// Seconds are truncated.
		textView.setText(mContext.getString(R.string.please_wait_second,
				millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		textView.setEnabled(true);
		textView.setText(mContext.getResources().getString(
				R.string.get_verify_code));
		// Resets the stored "remain_time" to 0 once the countdown has ended.
		SpUtil.saveLongSP(mContext, "remain_time", 0L);
	}

}

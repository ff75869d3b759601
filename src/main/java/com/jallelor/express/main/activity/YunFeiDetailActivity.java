/*
 * Shows a freight result handed over by YunFeiQueryActivity: origin, destination, weight and cost,
 * all read from intent extras.
 */
package com.jallelor.express.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;

public class YunFeiDetailActivity extends BaseActivity {

    private TextView from_pro_text;
    private TextView to_pro_text;
    private TextView weight;
    private TextView yunfei;
    private Intent intent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_yunfei_detail);
    }

    @Override
    public void initWidget() {
        from_pro_text = (TextView) findViewById(R.id.from_pro_text);
        to_pro_text = (TextView) findViewById(R.id.to_pro_text);
        weight = (TextView) findViewById(R.id.weight_text);
        yunfei = (TextView) findViewById(R.id.yunfei);
        // Kept so startInvoke can read the extras after the views are found.
        intent = getIntent();

    }

    @Override
    public void startInvoke() {
        setTitleText("运费详情");
        from_pro_text.setText(intent.getStringExtra("from"));
        to_pro_text.setText(intent.getStringExtra("to"));
        // The weight string is shown as entered, with "KG" appended, e.g. "2.5KG".
        weight.setText(intent.getStringExtra("weight") + "KG");
        // The cost is formatted through the yunfei string resource and falls back to 0 when the
        // extra is absent.
        yunfei.setText(getString(R.string.yunfei, intent.getIntExtra("yunfei", 0)));
    }

}

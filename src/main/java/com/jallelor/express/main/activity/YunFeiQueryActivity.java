/*
 * Freight calculator. Top-level regions are loaded from a local address database. Origin and
 * destination are each picked from a bottom wheel dialog that stores the chosen Address in the
 * text view's tag. query checks both tags and the weight, posts the region codes and weight, and
 * on success opens YunFeiDetailActivity with the cost.
 */
package com.jallelor.express.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.antistatic.spinnerwheel.AbstractWheel;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.Address;
import com.jallelor.express.entity.YunFei;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 运费查询
 */
public class YunFeiQueryActivity extends BaseActivity {
    private List<Address> addressList;
    private TextView fromProText;
    private TextView toProText;
    private FinalDb finalDb;
    /**
     * One adapter over the same region list serves both the origin and destination wheels.
     */
    private ServiceNetworkActivity.AddressAdapter adapter;
    private Button query;
    private EditText weightText;
    /**
     * Stored as a field so the response callback sends the same trimmed value that was validated.
     */
    private String weight;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_yunfei_calc);
    }

    @Override
    public void initWidget() {
        fromProText = (TextView) findViewById(R.id.from_pro_text);
        toProText = (TextView) findViewById(R.id.to_pro_text);
        weightText = (EditText) findViewById(R.id.weight_text);
        query = (Button) findViewById(R.id.query);
        finalDb = FinalDb.create(this, "address.db", true);
        // Rows with pcode 0 are the top-level regions offered in the wheel.
        addressList = finalDb.findAllByWhere(Address.class, "pcode = 0");
        adapter = new ServiceNetworkActivity.AddressAdapter(this, addressList);

    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.send_expense_query);
        fromProText.setOnClickListener(this);
        toProText.setOnClickListener(this);
        query.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.query:
            query();
            break;
        case R.id.from_pro_text:
            select((TextView) v);
            break;
        case R.id.to_pro_text:
            select((TextView) v);
            break;
        default:
            break;
        }
    }

    private void query() {
        // The tags are set only by confirming the selection dialog, so null means no region has
        // been chosen yet.
        Address fromAddress = (Address) fromProText.getTag();
        Address toAddress = (Address) toProText.getTag();
        if (fromAddress == null) {
            toastPrintShort(this, "请选择原寄地");
        } else if (toAddress == null) {
            toastPrintShort(this, "请选择目的地");
        } else {
            weight = weightText.getEditableText().toString().trim();
            // Only an empty entry or exactly "0" is rejected; "0.5" passes and is sent as typed.
            if (TextUtils.isEmpty(weight) || "0".equals(weight)) {
                toastPrintShort(this, "请输入物品重量");
            } else {
                RequestParams params = new RequestParams();
                params.put("fromCity", fromAddress.getCode());
                params.put("toCity", toAddress.getCode());
                params.put("weight", weight);
                showProgressDialog();
                HttpInvoke.getInstance().yunFeiCalculate(params, new HttpCallBack() {
                    @Override
                    public void httpResult(int statusCode, String result) {
                        // Dismissed before the status check, so the progress dialog closes on
                        // failure as well.
                        dismissProgressDialog();
                        if (statusCode == 200) {
                            YunFei yunFei = ParseJson.fromJson(result, YunFei.class);
                            Intent intent = new Intent(YunFeiQueryActivity.this, YunFeiDetailActivity.class);
                            intent.putExtra("from", fromProText.getText());
                            intent.putExtra("to", toProText.getText());
                            intent.putExtra("weight", weight);
                            // The detail screen reads this with getIntExtra under the same
                            // "yunfei" key.
                            intent.putExtra("yunfei", yunFei.getCount());
                            startActivity(intent);
                        } else
                            httpError(statusCode, result);
                    }
                });
            }
        }
    }

    /**
     * Held in fields so the confirm listener can close the dialog and read the wheel's position.
     */
    private Dialog dialog;
    private AbstractWheel wheel;

    private void select(final TextView textView) {
        dialog = new Dialog(this, R.style.mydialogstyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_select_street);
        dialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button sure = (Button) dialog.findViewById(R.id.sure);
        wheel = (AbstractWheel) dialog.findViewById(R.id.select_street);
        wheel.setVisibleItems(12);
        wheel.setViewAdapter(adapter);
        // The wheel starts at the entry matching the current text; when nothing matches, such as
        // before any choice, indexOf yields -1.
        wheel.setCurrentItem(addressList.indexOf(new Address(textView.getText() + "")));

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.sure:
                    // The chosen Address goes into the tag first, and the label is then taken from
                    // that tag.
                    textView.setTag(addressList.get(wheel.getCurrentItem()));
                    textView.setText(((Address) textView.getTag()).getName());
                    dialog.cancel();
                    break;
                case R.id.cancel:
                    dialog.cancel();
                    break;
                default:
                    break;
                }
            }
        };
        cancel.setOnClickListener(dialogListener);
        sure.setOnClickListener(dialogListener);

        // Size is applied after show(): full display width and a third of its height.
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        // E.g. a 1920 px tall display gives a 640 px dialog.
        lp.height = display.getHeight() / 3;
        dialog.getWindow().setAttributes(lp);
    }

}

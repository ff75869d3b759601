/*
 * Shows the user's saved sender addresses in a swipe-menu list and lets them add, edit, delete or,
 * optionally, pick one. The list is loaded from the server into sendAddresses. The inner adapter
 * reads that field directly, so each reload replaces the field and calls notifyDataSetChanged,
 * which also switches the empty-state text. Adding and editing both open AddCommonAddressActivity
 * for a result, and a RESULT_OK return triggers a reload. Deleting posts to the server and reloads
 * on success. When the caller passed a "flag" extra other than -1, tapping a row sends that
 * address back to the caller and closes.
 */
package com.jallelor.express.mine.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;
import com.jallelor.express.android.QfkdApplication;
import com.jallelor.express.android.R;
import com.jallelor.express.base.BaseActivity;
import com.jallelor.express.entity.BaseEntity;
import com.jallelor.express.entity.SendAddress;
import com.jallelor.express.entity.SendAddressBean;
import com.jallelor.express.net.HttpCallBack;
import com.jallelor.express.net.HttpInvoke;
import com.jallelor.express.net.ParseJson;

import java.util.ArrayList;
import java.util.List;

/**
 *     类描述：常用地址
 */
public class CommonAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * 添加常用地址按钮
     */
    private Button add_common_address;
    /**
     * 常用地址列表
     */
    private SwipeMenuListView addressListView;
    /**
     * 请求编辑地址请求码
     */
    public static final int REQUEST_CODE_EDIT_ADDRESS = 1002;
    /**
     * 常用地址适配器
     */
    private CommonAddressAdapter adapter;
    /**
     * 用户id
     */
    private int mid;
    /**
     * 用户token
     */
    private String token;
    /**
     * 发件地址实体类
     */
    private SendAddressBean addressBean;
    /**
     * 发件地址列表
     */
    private List<SendAddress> sendAddresses;
    /**
     * intent对象
     */
    private Intent intent;
    /**
     * 不为-1时表示需要点击选择地址
     */
    private int flag;
    /**
     * 没有常用地址时显示
     */
    private TextView no_common_address;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_address);
    }

    @Override
    public void initWidget() {
        // This is read first because startInvoke uses it to decide whether rows can be tapped. A
        // missing extra gives -1, which means browse only.
        flag = getIntent().getIntExtra("flag",-1);
        add_common_address = (Button) findViewById(R.id.add_common_address);
        addressListView = (SwipeMenuListView) findViewById(R.id.common_address_listview);
        no_common_address = (TextView) findViewById(R.id.no_common_address);
        // Starting with an empty list lets the adapter report a count of zero before any server
        // data has been loaded.
        sendAddresses = new ArrayList<SendAddress>();
        adapter = new CommonAddressAdapter();
        // Called once during setup so the empty-state text is set to match the empty list.
        adapter.notifyDataSetChanged();
        // The reply handler updates this same adapter instance, which startInvoke then attaches to
        // the list.
        getAddressList();
    }

    @Override
    public void startInvoke() {
        setTitleText(R.string.my_common_address);
        add_common_address.setOnClickListener(this);
        addressListView.setAdapter(adapter);
        SwipeMenuConfig config = new SwipeMenuConfig(this);
        // The listener below treats menu index 0 as edit and index 1 as delete, so it depends on
        // the order in which the creator builds the items.
        addressListView.setMenuCreator(config.editAndDeleteItem());
        /* 编辑或删除 */
        addressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index){
                    /* 编辑 */
                    case 0:
                        // position indexes the adapter's current list, so getItem returns the
                        // address shown in the swiped row.
                        editAddress(adapter.getItem(position));
                        break;
                    /* 删除 */
                    case 1:
                        delAddress(adapter.getItem(position).getId());
                        break;
                }
            }
        });
        // Tapping a row only does something in pick mode. Otherwise no item listener is set and
        // taps do nothing.
        if(flag!=-1){
            addressListView.setOnItemClickListener(this);
        }
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        // The token and id are read again from the application-wide user info on every call, so
        // the stored fields always hold the latest values.
        token = QfkdApplication.getInstance().userinfo.getToken();
        mid = QfkdApplication.getInstance().userinfo.getId();
        RequestParams addressParams = new RequestParams();
        addressParams.put("token", token);
        addressParams.put("mid", mid);
        showProgressDialog();
        HttpInvoke.getInstance().getAddressList(addressParams, new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                dismissProgressDialog();
                if (statusCode == 200) {
                    addressBean = ParseJson.fromJson(json, SendAddressBean.class);
                    if (addressBean.isIsSuccess()) {
                        // Replaces the whole list. The adapter has no reference of its own and
                        // reads the field on each call, so notifying it is enough to show the new
                        // data.
                        sendAddresses = addressBean.getData();
                        adapter.notifyDataSetChanged();
                    } else {
                        msgError(addressBean);
                    }
                } else {
                    httpError(statusCode, json);
                }
            }
        });
    }

    /**
     * 删除地址
     * @param id    地址id
     */
    private void delAddress(String id) {
        token = QfkdApplication.getInstance().userinfo.getToken();
        mid = QfkdApplication.getInstance().userinfo.getId();
        RequestParams delParams = new RequestParams();
        delParams.put("token", token);
        delParams.put("mid", mid);
        // The id is the one carried by the SendAddress in the swiped row.
        delParams.put("id", id);
        showProgressDialog();
        HttpInvoke.getInstance().delAddressById(delParams, new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                dismissProgressDialog();
                if (statusCode == 200){
                    BaseEntity entity = ParseJson.fromJson(json,BaseEntity.class);
                    if (entity.isIsSuccess()){
                        toastPrintShort(CommonAddressActivity.this,"删除成功");
                        // After a delete the list is reloaded from the server instead of having
                        // the row removed on the device, so it matches the server's state.
                        getAddressList();
                    }else {
                        msgError(entity);
                    }
                }else {
                    httpError(statusCode,json);
                }
            }
        });

    }

    /**
     * 编辑地址
     * @param address   当前地址
     */
    private void editAddress(SendAddress address) {
        intent = new Intent(CommonAddressActivity.this,AddCommonAddressActivity.class);
        // Editing differs from adding only by the sendAddress extra. Both use the same request
        // code, so one result handler covers both.
        intent.putExtra("sendAddress",address);
        startActivityForResult(intent,REQUEST_CODE_EDIT_ADDRESS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_common_address:
                intent = new Intent(CommonAddressActivity.this,AddCommonAddressActivity.class);
                startActivityForResult(intent,REQUEST_CODE_EDIT_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_EDIT_ADDRESS:
                // The list is reloaded only on RESULT_OK, so a cancelled add or edit keeps the
                // current list without a request.
                if (resultCode == RESULT_OK) {
                    getAddressList();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position equals the index in sendAddresses because the adapter shows that list in
        // order.
        SendAddress address = sendAddresses.get(position);
        // Reusing the launching intent as the result sends back the caller's own extras, including
        // flag, with selectAddress added.
        Intent data = getIntent();
        data.putExtra("selectAddress",address);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * 常用地址适配器
     */
    private class CommonAddressAdapter extends BaseAdapter{
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Overridden so every data change also shows no_common_address when the list is empty
            // and hides it otherwise.
            if (getCount()==0){
                no_common_address.setVisibility(View.VISIBLE);
            }else {
                no_common_address.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return sendAddresses.size();
        }

        @Override
        public SendAddress getItem(int position) {
            return sendAddresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id, so ids change when rows are removed or
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and stores a holder as its tag. A recycled row gets
            // that holder back, so findViewById runs once per row view.
            if (convertView==null){
                convertView = LayoutInflater.from(CommonAddressActivity.this)
                        .inflate(R.layout.listview_item_common_address,parent,false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.address_name);
                holder.phone = (TextView) convertView.findViewById(R.id.address_phone);
                holder.detail = (TextView) convertView.findViewById(R.id.address_detail);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            SendAddress currentAddress = getItem(position);
            holder.name.setText(currentAddress.getName());
            holder.phone.setText(currentAddress.getMobile());
            // Joins getPname, getCname, getConame and getAddress with no separator: parts "A",
            // "B", "C" and "12 Road" show as "ABC12 Road".
            holder.detail.setText(currentAddress.getPname()+currentAddress.getCname()+currentAddress.getConame()+currentAddress.getAddress());
            return convertView;
        }
    }

    /**
     * Keeps the three text views of a row so getView can rebind recycled rows without looking the
     * views up again.
     */
    private static class ViewHolder{
        TextView name;
        TextView phone;
        TextView detail;
    }


}

/*
 * Shows appointment orders of the requested type, fetched by GetAppointmentOrderListProtocol, and
 * opens a detail screen chosen by each order's category when a row is tapped. initData registers
 * with EventBus before anything else, so the unregister in onDestroy stays balanced even when the
 * screen leaves for login. Results arrive on the main thread as BaseEvent 8015, carrying the list,
 * or 8016 on failure.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.AppointmentOrderAdapter;
import com.belroria.irestarea.bean.AppointmentOrderBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetAppointmentOrderListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约订单列表。"type" 为0时是自己的订单，1 时是商户查看的游客订单。
 */
@ContentView(R.layout.ui_b_list)
public class AppointmentOrdersActivity extends BaseActivity {
    private ListView listView;
    /**
     * Set only by event 8015 and read by the row click listener; rows exist only once the adapter
     * is built from this same list, so a position indexes into it.
     */
    private List<AppointmentOrderBean> list;

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppointmentOrderBean bean = list.get(position);
                // Order type 1 opens the restaurant detail, 2 the guest room detail, and any other
                // value the auto repair detail; the order id goes along as the "orderid" extra.
                Class<?> cls = bean.getType() == 1 ? RestaurantOrderInfoActivity.class
                        : bean.getType() == 2 ? GuestRoomOrderInfoActivity.class : AutoRepairOrderInfoActivity.class;
                startActivity(new Intent(thisActivity, cls).putExtra("orderid", bean.getId()));
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "我的预约" : "客户预约订单");
        // 自己的订单要用登录用户的 id
        if (type == 0 && RestAreaApplication.getInstance().mUser.getJ_Usr() == null) {
            // finish plus return keeps the list request from being sent when there is no logged-in
            // user for type 0.
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        new GetAppointmentOrderListProtocol(type).execute(true);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click here closes the
        // screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 8015:
                list = (List<AppointmentOrderBean>) baseEvent.getObject();
                listView.setAdapter(new AppointmentOrderAdapter(this, list));
                break;
            case 8016:
                ToastUtils.showStringToast(this, "获取预约订单失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's orders in a list and fetches them again each time the screen comes to
 * the front. onResume sends GetOrderListProtocol with the user id. The reply reaches onDataBack on
 * the main thread through EventBus: event 2011 builds a fresh ShopOrderAdapter and event 2012
 * shows a toast. The adapter calls back onGoToPayClick, which opens ShopOrderDetailActivity with
 * the prepay id. Bus registration happens in initView and is undone in onDestroy.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ShopOrderAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.OrderEntity;
import com.belroria.irestarea.net.GetOrderListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单：每次回到本页都重新获取，"去支付"进入订单详情完成支付
 */
@ContentView(R.layout.activity_simple_list)
public class MyShopOrderActivity extends BaseActivity implements ShopOrderAdapter.OnGoToPayClickListener {

    private ListView listView;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        ((TextView) findViewById(R.id.tv_empty)).setText("暂无订单");
        listView = (ListView) findViewById(R.id.listview);
        // With an empty view set, tv_empty shows until an adapter with at least one row is
        // installed, including while the first request is pending.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first show and on every return from the detail screen, so the list
        // picks up changes made there. It requires a logged-in user, because getJ_Usr() is
        // dereferenced directly.
        new GetOrderListProtocol(RestAreaApplication.getInstance().mUser.getJ_Usr().getId()).execute();
    }

    @Override
    public void onGoToPayClick(String prepayId) {
        startActivity(new Intent(this, ShopOrderDetailActivity.class).putExtra("prepay_id", prepayId));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        if (event.getEventId() == 2011) {
            // The unchecked cast trusts the event payload. Each reply replaces the adapter instead
            // of updating the old one.
            ShopOrderAdapter adapter = new ShopOrderAdapter(this, (List<OrderEntity>) event.getObject());
            adapter.setOnGoToPayClickListener(this);
            listView.setAdapter(adapter);
        } else if (event.getEventId() == 2012) {
            ToastUtils.showToast(this, "获取订单失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Loads the logged-in merchant's pickup orders and shows them in a sticky-header list grouped by
 * day. initData registers with EventBus and then sends GetBusOrderProtocol with the user's id,
 * which expects getJ_Usr() to be non-null. Event 2044 carries the order list and 2045 a failure.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.BusPickOrderdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.BusOrderEntity;
import com.belroria.irestarea.net.GetBusOrderProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 商户提货订单：按提货日期分组
 */
@ContentView(R.layout.activity_bus_pick_order)
public class BusPickOrderActivity extends BaseActivity {

    private StickyListHeadersListView listView;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提货订单");
        listView = (StickyListHeadersListView) findViewById(R.id.listview);
        // The empty view stays visible while no adapter is set, which includes the case where the
        // request fails.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        new GetBusOrderProtocol(RestAreaApplication.getInstance().mUser.getJ_Usr().getId()).execute();
    }

    @Override
    public void onClick(View v) {
        // Back is the only view wired to this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        if (event.getEventId() == 2044) {
            List<BusOrderEntity> list = (List<BusOrderEntity>) event.getObject();
            // Orders that share a header id appear under one header. Removing the dashes from the
            // year-month-day string leaves an eight-digit number, so each calendar day yields one
            // id, and later days yield larger numbers.
            for (BusOrderEntity order : list) {
                // 同一提货日期（yyyyMMdd）的订单归在一个表头下
                order.setHeaderId(Long.parseLong(DateUtil.getStringYMD(order.getCmtime()).replace("-", "")));
            }
            listView.setAdapter(new BusPickOrderdapter(this, list));
        } else if (event.getEventId() == 2045) {
            ToastUtils.showToast(this, "获取提货订单失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

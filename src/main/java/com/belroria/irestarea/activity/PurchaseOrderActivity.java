/*
 * Lists the purchase orders of one fixed service area and reacts to the replies posted on the
 * EventBus. initData registers and sends PurchaseOrderListNet with SA_ID. Event 8025 installs a
 * PurchaseOrderAdapter over the returned list, 8026 and 8028 show a toast, and 8027 shows a toast
 * and redraws the current adapter. Registration comes before the request so the reply has a
 * subscriber when it arrives.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.PurchaseOrderAdapter;
import com.belroria.irestarea.bean.PurchaseOrderListEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.PurchaseOrderListNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采购单审批：列出服务区的采购单，通过/驳回由适配器发出
 */
@ContentView(R.layout.activity_simple_list)
public class PurchaseOrderActivity extends BaseActivity {

    // 演示服务区（泰安服务区）
    private static final int SA_ID = 131;
    private ListView listView;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("采购单审批");
        ((TextView) findViewById(R.id.tv_empty)).setText("暂无采购单");
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The constant is sent unchanged, so every user of this screen sees the same service area.
        new PurchaseOrderListNet(SA_ID).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        switch (event.getEventId()) {
            case 8025:
                // Each list reply replaces the adapter as a whole.
                listView.setAdapter(new PurchaseOrderAdapter(this, ((PurchaseOrderListEntity) event.getObject()).getList()));
                break;
            case 8026:
                ToastUtils.showToast(this, "获取采购单失败");
                break;
            case 8027: // 状态已在条目上改好
                // Precondition: an 8025 reply has already installed a PurchaseOrderAdapter, since
                // the next line casts getAdapter() to that type. Event ids that are not listed
                // fall through and are ignored.
                ToastUtils.showToast(this, "操作成功");
                ((PurchaseOrderAdapter) listView.getAdapter()).notifyDataSetChanged();
                break;
            case 8028:
                ToastUtils.showToast(this, "操作失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

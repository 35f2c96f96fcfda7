/*
 * Lists service areas and opens the detail screen for a tapped one, passing the item serialized
 * with fastjson as the "json" extra. initData starts a ServiceAreaListNet request with argument 0.
 * onCallBack receives BaseEvents on the main thread: id 8011 carries an entity whose list fills
 * the adapter, and id 8012 shows a failure toast. EventBus registration happens in initView and
 * lasts until onDestroy.
 */
package com.belroria.irestarea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.adapter.ServiceAdapter;
import com.belroria.irestarea.bean.ServiceAreaEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.ServiceAreaListNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页"服务"页：服务区列表，点击进入服务区详情（extra "json"）。
 */
@ContentView(R.layout.ui_b_list)
public class ServiceFragment extends BaseFragment {
    private ListView listView;
    private ServiceAdapter adapter;

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        contentView.findViewById(R.id.rl_top).setBackgroundColor(0xFFF9F9F9);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("服务区");
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setEmptyView(contentView.findViewById(R.id.tv_empty));
        // Rows exist only once a successful event has set the adapter, so adapter is in place
        // before any item can be tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(thisActivity, ServiceDetailsActivity.class)
                        .putExtra("json", JSON.toJSONString(adapter.getItem(position))));
            }
        });
        // initView runs each time the view is created, but the fragment stays registered until
        // onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        new ServiceAreaListNet(0).execute();
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        // Events with any other id are ignored.
        switch (baseEvent.getEventId()) {
            case 8011:
                ServiceAreaEntity entity = (ServiceAreaEntity) baseEvent.getObject();
                // A null list leaves the current adapter and rows as they are.
                if (entity.getList() != null) {
                    // Each successful event builds a new adapter and replaces the old one instead
                    // of updating it.
                    adapter = new ServiceAdapter(thisActivity, entity.getList());
                    listView.setAdapter(adapter);
                }
                break;
            case 8012:
                ToastUtils.showStringToast(thisActivity, "请求服务区数据失败");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView. It sits in onDestroy rather than onDestroyView,
        // so it runs once per fragment instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

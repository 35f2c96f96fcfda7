/*
 * Loads a page of expressway news or headlines and lists them, and a tapped item with a valid URL
 * opens BrowserActivity. initData registers with EventBus, picks the title from the "type" extra
 * and starts GetTopLineMoreNet. The result arrives on the main thread as a BaseEvent: 2036 fills
 * the list field and the adapter, and 2037 shows a failure toast. onDestroy unregisters, so this
 * pairing must stay balanced.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.HighSpeedNewsAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.TopLineMoreEntity;
import com.belroria.irestarea.net.GetTopLineMoreNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高速资讯列表。"type" 0 为资讯，1 为头条（与 RecommendFragment、DemoCommand 9/10 一致）。
 */
@ContentView(R.layout.ui_b_list)
public class HighSpeedNewsActivity extends BaseActivity {
    private ListView listView;
    /**
     * Stays null until event 2036 arrives, and the click listener indexes into it, which works
     * because the adapter is built from this same list.
     */
    private List<TopLineMoreEntity> list;

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopLineMoreEntity entity = list.get(position);
                // Items without a valid URL do nothing when tapped.
                if (StringUtils.isValid(entity.getUrl())) {
                    startActivity(new Intent(thisActivity, BrowserActivity.class)
                            .putExtra("url", entity.getUrl()).putExtra("title", entity.getTitle()));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Registered before the request starts so its result event can reach onCallBack.
        EventBus.getDefault().register(this);
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "高速头条" : "高速资讯");
        new GetTopLineMoreNet(0, type).execute(true);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 2036:
                // Unchecked cast. The adapter is replaced each time this event arrives.
                list = (List<TopLineMoreEntity>) baseEvent.getObject();
                listView.setAdapter(new HighSpeedNewsAdapter(this, list));
                break;
            case 2037:
                ToastUtils.showStringToast(this, "获取资讯失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

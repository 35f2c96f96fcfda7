/*
 * Lets the user pick a pickup service station in a grid, then one of its directions in a list, and
 * returns both as "site" and "dir" with RESULT_OK. Stations come from the "service" extra or, when
 * it is absent, from GetPickSiteListProtocol, whose result arrives as event 2023 (2024 on
 * failure). setList marks the first station checked and shows its directions. setService replaces
 * curSite and the direction rows that the tap handler reads.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.MyPickSiteAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.PickSiteEntity;
import com.belroria.irestarea.net.GetPickSiteListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择提货服务站及方向，以 "site" 和 "dir" 返回
 */
@ContentView(R.layout.activity_my_pick_site)
public class MyPickSiteActivity extends BaseActivity {

    private GridView gv_site;
    private ListView lv_dir;
    /**
     * The station whose directions are on screen. The direction tap reads it, and it is set
     * whenever lv_dir gets rows.
     */
    private PickSiteEntity curSite;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择提货点");
        gv_site = (GridView) findViewById(R.id.gv_site);
        lv_dir = (ListView) findViewById(R.id.lv_dir);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes curSite.getList() directly because setService built the rows in
                // the same order.
                setResult(RESULT_OK, new Intent().putExtra("site", curSite).putExtra("dir", curSite.getList().get(position)));
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        EventBus.getDefault().register(this);
        List<PickSiteEntity> list = (List<PickSiteEntity>) getIntent().getSerializableExtra("service");
        // Registration comes before this branch so a network reply can reach onDataBack.
        if (list == null) {
            // The request is keyed by the current user's id.
            new GetPickSiteListProtocol(RestAreaApplication.getInstance().mUser.getJ_Usr().getId()).execute();
        } else {
            setList(list);
        }
    }

    private void setList(List<PickSiteEntity> list) {
        // 适配器默认第一个为已选
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(i == 0);
        }
        gv_site.setAdapter(new MyPickSiteAdapter(this, list));
        // An empty list leaves curSite null and the direction list unchanged.
        if (list.size() > 0) {
            setService(list.get(0));
        }
    }

    /**
     * 选中服务站后列出它的方向
     */
    public void setService(PickSiteEntity pickSiteEntity) {
        curSite = pickSiteEntity;
        List<String> dirs = new ArrayList<>();
        for (PickSiteEntity.DirEntity dir : pickSiteEntity.getList()) {
            // Each row has three lines: direction name, then contact and phone, then opening
            // hours.
            dirs.add(dir.getDirName() + "\n" + dir.getLinkman() + " " + dir.getLinkmobie() + "\n营业时间：" + dir.getOp_time());
        }
        lv_dir.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dirs));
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
        if (event.getEventId() == 2023) {
            // Unchecked cast of the event payload into the station list.
            setList((List<PickSiteEntity>) event.getObject());
        } else if (event.getEventId() == 2024) {
            ToastUtils.showToast(this, "获取提货点失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the monitoring points of one expressway received in the "list" extra and opens
 * HighPicActivity when a row is tapped, passing along the whole list and the tapped position.
 * initView wires the title and back button, and initData binds an adapter to the same list object
 * that the click handler forwards.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.HighMonitorAdapter;
import com.belroria.irestarea.db.entity.HighResEntity;
import com.belroria.irestarea.utils.ContentView;

import java.util.ArrayList;

/**
 * 一条高速的监控点列表（"list"），点击进入该监控点的图片浏览。
 */
@ContentView(R.layout.ui_b_list)
public class HighMonitorListActivity extends BaseActivity {
    private ArrayList<HighResEntity> list;

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("高速监控");
    }

    @Override
    public void initData() {
        // Unchecked cast of the serialized extra. Rows and this field share indexes because the
        // adapter is built from the same list.
        list = (ArrayList<HighResEntity>) getIntent().getSerializableExtra("list");
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new HighMonitorAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole list goes under "resEntity" and the row index under "pos", so the next
                // screen receives every point plus the one that was tapped.
                startActivity(new Intent(thisActivity, HighPicActivity.class)
                        .putExtra("resEntity", list).putExtra("pos", position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Lists channel members for permission management. The "list" extra is a JSON array parsed into
 * FriendEntity rows and handed, with the "channelId" extra, to the adapter that sends the mute and
 * unmute actions. Only the back button is handled here.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.MemberPermissionManagerAdapter;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.utils.ContentView;

/**
 * 成员权限管理：列出频道成员，由适配器发送禁言/解除禁言操作
 */
@ContentView(R.layout.activity_simple_list)
public class MemberPermissionManagerActivity extends BaseActivity {

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("成员权限管理");
        ListView listView = (ListView) findViewById(R.id.listview);
        // tv_empty shows whenever the parsed member list has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new MemberPermissionManagerAdapter(this,
                JSON.parseArray(getIntent().getStringExtra("list"), FriendEntity.class),
                getIntent().getStringExtra("channelId")));
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}

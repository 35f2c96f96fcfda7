/*
 * Lists the user's delivery addresses. They come from the "site" extra, or from
 * GetSiteListProtocol when no list was passed. The "from" extra goes to MySiteAdapter unchanged.
 * setAddress stores the entries that a set-default or delete call touches until the server answers
 * on the EventBus. onDataBack then flips default flags (2017), removes the entry (2025), or shows
 * a toast and refetches (2018/2026). Adding an address opens AddSiteActivity for a result and
 * refetches when it returns result code 1.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.MySiteAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.net.GetSiteListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收货地址：from=1 时管理地址（设为默认、编辑、删除），否则勾选一个地址以结果码 1 和 "site" 返回
 */
@ContentView(R.layout.activity_my_site)
public class MySiteActivity extends BaseActivity {

    private ListView listView;
    private MySiteAdapter adapter;
    private List<AddressEntity> list;
    /**
     * Read once in initData and reused for every refetch, so a user change while this screen is
     * open is not picked up.
     */
    private String userid;
    // 等待服务器确认的设默认/删除操作
    private AddressEntity pendingAddress, pendingLast;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        EventBus.getDefault().register(this);
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        // Null when the caller passes no list. The adapter is built with that null list and filled
        // later through setList on event 2013.
        list = (List<AddressEntity>) getIntent().getSerializableExtra("site");
        adapter = new MySiteAdapter(this, list, getIntent().getIntExtra("from", 0));
        listView.setAdapter(adapter);
        // A list passed in is shown as is, with no server request.
        if (list == null) {
            new GetSiteListProtocol(userid, GetSiteListProtocol.GET).execute();
        }
    }

    /**
     * 设为默认或删除后由适配器调用；服务器确认（2017 / 2025）后再改动列表
     */
    public void setAddress(AddressEntity address, AddressEntity lastAddress) {
        // Only one pending pair is kept, so a second call before the first reply overwrites it and
        // the reply is applied to the newer entries.
        pendingAddress = address;
        pendingLast = lastAddress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Request code 1001 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, AddSiteActivity.class), 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增或编辑成功后重新获取列表
        if (requestCode == 1001 && resultCode == 1) {
            new GetSiteListProtocol(userid, GetSiteListProtocol.GET).execute();
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        switch (event.getEventId()) {
            case 2013:
                list = (List<AddressEntity>) event.getObject();
                adapter.setList(list);
                break;
            case 2014:
                ToastUtils.showToast(this, "获取收货地址失败");
                break;
            case 2017:
                // pendingLast is null when no address was default before. Example: A is default
                // and the user sets B, so A.defau becomes 0 and B.defau becomes 1.
                if (pendingLast != null) {
                    pendingLast.setDefau(0);
                }
                pendingAddress.setDefau(1);
                break;
            case 2025:
                // Removes the pending entry from the activity's list. notifyDataSetChanged below
                // then redraws.
                list.remove(pendingAddress);
                break;
            case 2018:
            case 2026:
                ToastUtils.showToast(this, "操作失败");
                // On failure the local edits are not trusted, and the whole list is fetched again
                // from the server.
                new GetSiteListProtocol(userid, GetSiteListProtocol.GET).execute();
                break;
            default:
                // Events meant for other screens also arrive on the default bus. Returning here
                // skips the redraw for them.
                return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

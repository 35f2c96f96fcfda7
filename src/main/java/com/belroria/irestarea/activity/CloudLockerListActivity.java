/*
 * Fetches a locker's compartment list with a single OkGo POST and shows it through
 * CloudLockerListAdapter. No EventBus is involved: the result comes straight back to the
 * StringCallback. The JSON body names the calling source and the device serial, and fastjson
 * parses the response into CloudLockerListEntity.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.CloudLockerListAdapter;
import com.belroria.irestarea.bean.CloudLockerListEntity;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 云储物柜（演示模式）：列出柜子的格口，每格可租借
 */
@ContentView(R.layout.activity_simple_list)
public class CloudLockerListActivity extends BaseActivity {

    // 物品名称
    public static final String[] GOODS_NAME_ARRAY = {"充电宝", "雨伞", "数据线"};
    // 第 i 个格口存放的物品在 GOODS_NAME_ARRAY 中的下标
    public static final int[] GOODS_ARRAY = {0, 0, 1, 1, 2, 2};

    private ListView listView;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("云储物柜");
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("source", "hiservice");
        jsonParam.put("sn", "YOUR_DEVICE_SN");
        // upJson sends the parameters as a JSON request body rather than as form fields.
        PostRequest request = OkGo.post("https://api.example/api/vm/channel_list").upJson(jsonParam.toJSONString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CloudLockerListEntity entity = JSON.parseObject(s, CloudLockerListEntity.class);
                // A body that parses to null, or that has no result list, leaves the adapter
                // unset, so the empty view stays on screen instead of the code failing.
                if (entity != null && entity.getResult() != null) {
                    listView.setAdapter(new CloudLockerListAdapter(thisActivity, entity.getResult()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base callback runs first, then a toast tells the user to check the network.
                super.onError(call, response, e);
                ToastUtils.showToast(thisActivity, "网络请求失败，请检查您的网络设置");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}

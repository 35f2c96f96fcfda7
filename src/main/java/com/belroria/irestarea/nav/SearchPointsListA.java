/*
 * Shows the PoiDetailBean list passed by the caller; the back button finishes without a result.
 */
package com.belroria.irestarea.nav;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.nav.adapter.NaviInfoListAdapter;
import com.belroria.irestarea.nav.entity.PoiDetailBean;

import java.util.ArrayList;

/**
 * 搜索结果的列表形式（"listInfo"）。行内"详情"以结果码 100 和 "position" 返回地图页。
 */
public class SearchPointsListA extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_b_list);
        ((TextView) findViewById(R.id.tv_title)).setText("搜索结果");
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Read once. If the extra is absent, the adapter receives null.
        ArrayList<PoiDetailBean> listInfo = getIntent().getParcelableArrayListExtra("listInfo");
        ((ListView) findViewById(R.id.listView)).setAdapter(new NaviInfoListAdapter(listInfo, this));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Loads the current user's saved places from PoiCollectionDao once in onCreate and lists them.
 * R.id.tv_empty shows in place of the list when there are none.
 */
package com.belroria.irestarea.nav;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.nav.adapter.PoiCollectionAdapter;
import com.belroria.irestarea.nav.dao.PoiCollectionDao;
import com.belroria.irestarea.nav.entity.PoiCollectionEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏地址列表（t_poi_collection），可逐条删除。
 */
public class PoiCollectionActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_b_list);
        ((TextView) findViewById(R.id.tv_title)).setText("收藏地址");
        findViewById(R.id.iv_back).setOnClickListener(this);
        String uid = RestAreaApplication.getInstance().mUser.getUid();
        // An empty uid is replaced by "0", so the query is always given an id.
        if (StringUtils.isEmpty(uid)) {
            uid = "0";
        }
        List<PoiCollectionEntity> list = PoiCollectionDao.getCollectionPoiList(uid);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // A null result becomes an empty list, so the adapter never gets null and the empty view
        // appears.
        listView.setAdapter(new PoiCollectionAdapter(list == null ? new ArrayList<PoiCollectionEntity>() : list, this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        finish();
    }
}

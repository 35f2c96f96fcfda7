/*
 * Shows appointment entries in a plain list, with the top bar hidden and an empty-state view
 * attached. The list and type are kept in fields and drawn by show. show is reached from setData
 * once listView exists, or from initData, which the base class calls right after initView.
 */
package com.belroria.irestarea.fragment;

import android.view.View;
import android.widget.ListView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.AppointmentAdapter;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.view.AlertIOSDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约页的列表形式。AppointmentActivity 可能在视图创建前调用 setData，数据先保存，视图建好后再显示。
 */
@ContentView(R.layout.ui_b_list)
public class AppointmentListFragment extends BaseFragment {
    private ListView listView;
    private AppointmentAdapter adapter;
    private List<AppointmentInfoBean> data;
    private int type;

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.rl_top).setVisibility(View.GONE);
        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setEmptyView(contentView.findViewById(R.id.tv_empty));
    }

    @Override
    public void initData() {
        show();
    }

    @Override
    public void onClick(View v) {
    }

    public void setData(List<AppointmentInfoBean> data, int type) {
        // A null list is replaced by an empty one, so show still builds or refreshes the adapter
        // and the list falls back to the empty view instead of keeping old rows.
        this.data = data == null ? new ArrayList<AppointmentInfoBean>() : data;
        this.type = type;
        if (listView != null) {
            show();
        }
    }

    private void show() {
        // data is null only before the first setData, so a call from initData ends here until data
        // arrives.
        if (data == null) {
            return;
        }
        // The first call builds the adapter with a fresh dialog builder and attaches it. Later
        // calls reuse it, swapping in the new list and type and asking the list to redraw.
        if (adapter == null) {
            adapter = new AppointmentAdapter(getActivity(), data, type, new AlertIOSDialog(getActivity()).builder());
            listView.setAdapter(adapter);
        } else {
            adapter.setData(data, type);
            adapter.notifyDataSetChanged();
        }
    }
}

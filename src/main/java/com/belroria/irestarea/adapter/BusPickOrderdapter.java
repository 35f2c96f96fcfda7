/*
 * Lists bus pick-up orders under sticky date headers, and each row holds a nested list of its shop
 * items. getView fills the order name and a pick-up date with a morning or afternoon marker taken
 * from cmtime. It then sets a status label whose colour depends on whether status is 0 and
 * attaches a fresh BusPickdapter over the order's shop entities. The sticky header library groups
 * neighbouring rows that share a getHeaderId value and asks getHeaderView for one header per
 * group, which shows that order's date.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.BusOrderEntity;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BusPickOrderdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<BusOrderEntity> list;
    private Context mContext;

    public BusPickOrderdapter(Context context, List<BusOrderEntity> orderEntityList) {
        this.mContext = context;
        this.list = orderEntityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public BusOrderEntity getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an order only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_order, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_pick_time = (TextView) convertView.findViewById(R.id.tv_pick_time);
            holder.tv_success_time = (TextView) convertView.findViewById(R.id.tv_success_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.listView = (FixHeightListView) convertView.findViewById(R.id.listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BusOrderEntity busOrderEntity = list.get(position);
        holder.tv_name.setText(busOrderEntity.getName());

        // DateUtil.getLong turns the cmtime string into milliseconds, which feed both the hour
        // check and the date text below.
        long millseconds = DateUtil.getLong(busOrderEntity.getCmtime());
        String am_pm;
        // The hour is taken from the first two characters of the time string, and a parse failure
        // gives 0. Hours from 12 on count as afternoon: 11:30 gives " 上午" and 12:05 gives "
        // 下午".
        int HH = NumberUtil.parseInt(DateUtil.getStringHS(millseconds).substring(0, 2), 0);
        if (HH >= 12) {
            am_pm = " 下午";
        } else {
            am_pm = " 上午";
        }
        holder.tv_pick_time.setText("提货时间：" + DateUtil.getYearMonthDay(millseconds) + am_pm);
        // Status 0 shows the paid label in red, and any other value shows the picked-up label in
        // green; the success time view is hidden in both branches.
        if (busOrderEntity.getStatus() == 0) {
            holder.tv_status.setText(mContext.getString(R.string.shop_status_payed));
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red_ef));
            holder.tv_success_time.setVisibility(View.GONE);
        } else {
            holder.tv_status.setText(mContext.getString(R.string.shop_pick_status_over));
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.green_07));
            holder.tv_success_time.setVisibility(View.GONE);
        }
        // A new nested adapter is set on each bind, so a recycled row always lists this order's
        // own shop items.
        holder.listView.setAdapter(new BusPickdapter(mContext, busOrderEntity.getShopEntityList()));
        // The captured busOrderEntity ties the tap to this row's order; only orders whose status
        // is not 0 show the toast, and taps on status 0 orders do nothing here.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (busOrderEntity.getStatus() != 0) {
                    ToastUtils.showLongToast(mContext, "该订单已提货!");
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_pick_time;
        TextView tv_success_time;
        TextView tv_status;
        FixHeightListView listView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new header from item_head that shows
        // the date part of that position's cmtime.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_head, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_time);
        BusOrderEntity busOrderEntity = list.get(position);
        tv.setText("提货时间：" + DateUtil.getStringYMD(busOrderEntity.getCmtime()));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that return the same id share one header, so orders meant to group together must
        // return equal values and sit next to each other in the list.
        return getItem(position).getHeaderId();
    }
}

/*
 * Shows a read-only list of the rooms in an existing appointment order. Every row shows the same
 * name, which is passed in once. The rest of each row comes from that row's RoomsBean: picture,
 * breakfast flag, room type, unit price and "×" plus the number booked. Row views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.AppointmentOrderInfoBean;

import java.util.List;

public class GuestRoomAppointmentOrderInfoAdapter extends BaseAdapter {
    /**
     * One name shared by all rows; it is not read from the per-room beans.
     */
    private final String name;
    private Context context;
    private List<AppointmentOrderInfoBean.RoomsBean> rooms;

    /**
     * Stores the list reference as given. getCount and getView index into it directly, so it must
     * not be null.
     */
    public GuestRoomAppointmentOrderInfoAdapter(Context context, List<AppointmentOrderInfoBean.RoomsBean> rooms, String name) {
        this.name = name;
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is read before the view is set up, so a position outside the list fails before
        // anything is inflated.
        AppointmentOrderInfoBean.RoomsBean bean = rooms.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // A fresh row is inflated only when nothing is recycled; the holder set as its tag
            // lets reused rows skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guest_room_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.iv_name.setText(name);

        viewHolder.iv_logo.setImageURI(bean.getUrl());
        // A breakFast of 0 means no breakfast, and any other value means breakfast is included.
        if (bean.getBreakFast() == 0) {
            viewHolder.tv_breakfast.setText("无早餐");
        } else {
            viewHolder.tv_breakfast.setText("有早餐");
        }
        viewHolder.iv_desc.setText(bean.getRoomType());

        // The empty-string append makes the unit price display as text rather than be taken as a
        // resource id.
        viewHolder.tv_money.setText(bean.getUnitPrice()+"");

        // Shows the booked quantity with a multiplication sign, for example a num of 3 shows "×3".
        viewHolder.tv_count.setText("×" + bean.getNum());

        return convertView;
    }

    public static class ViewHolder {
        /**
         * itemView
         */
        public View rootView;

        public SimpleDraweeView iv_logo;

        public TextView iv_name;

        public TextView iv_desc;

        public TextView tv_breakfast;

        public RelativeLayout ll_guest_room;

        public TextView tv_money;

        public LinearLayout ll_price;
        public TextView tv_count;


        /**
         * The ids must be present in item_guest_room_order with these widget types, or the casts
         * or later setText calls fail.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_logo = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
            this.iv_name = (TextView) rootView.findViewById(R.id.iv_name);
            this.iv_desc = (TextView) rootView.findViewById(R.id.iv_desc);
            this.tv_breakfast = (TextView) rootView.findViewById(R.id.tv_breakfast);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            this.ll_price = (LinearLayout) rootView.findViewById(R.id.ll_price);
            this.ll_guest_room = (RelativeLayout) rootView.findViewById(R.id.ll_guest_room);
        }
    }
}

/*
 * Shows a read-only summary of only the rooms that have a booked count above zero. It reads the
 * same RoomsBean count field that GuestRoomAppointmentOrderAdapter's buttons change. Selection
 * happens once, in the constructor, and the result goes into a private list. Each row then shows
 * the name, picture, breakfast flag, note, price and "×" plus the count. Row views are recycled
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
import com.belroria.irestarea.bean.GuestRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GuestRoomOrderAppointmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * A private list filled once at construction. Later count changes on the caller's beans do not
     * add or remove rows here, although any bean kept here shows its current count the next time
     * its row is bound.
     */
    private final List<GuestRoomInfoBean.RoomsBean> rooms = new ArrayList<>();

    public GuestRoomOrderAppointmentAdapter(Context context, List<GuestRoomInfoBean.RoomsBean> rooms) {
        this.context = context;
        // Keeps only the rooms with a count above zero, in their original order. Example: counts
        // [0, 2, 1] give two rows, and position 0 maps to the second input bean. A null input list
        // throws here.
        for (GuestRoomInfoBean.RoomsBean room : rooms) {
            if (room.getCount() > 0) {
                this.rooms.add(room);
            }
        }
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
        GuestRoomInfoBean.RoomsBean bean = rooms.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, and its holder is stored
            // as the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guest_room_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.iv_name.setText(bean.getFlag());

        viewHolder.iv_logo.setImageURI(bean.getUrl());
        // A bf of 0 selects the no-breakfast label, and any other value selects the with-breakfast
        // label.
        if (bean.getBf() == 0) {
            viewHolder.tv_breakfast.setText("无早餐");
        } else {
            viewHolder.tv_breakfast.setText("有早餐");
        }
        viewHolder.iv_desc.setText(bean.getNote());

        // The price is turned into text with an empty-string append so it is displayed rather than
        // treated as a resource id.
        viewHolder.tv_money.setText(bean.getPrice()+"");

        // For example, a count of 2 shows "×2". Rows with a count of 0 never reach this point
        // because the constructor filters them out.
        viewHolder.tv_count.setText("×" + bean.getCount());


        return convertView;
    }


    public static class ViewHolder {
        /** itemView */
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
         * The ids must exist in item_guest_room_order with these widget types, or the casts or
         * later setText calls fail.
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

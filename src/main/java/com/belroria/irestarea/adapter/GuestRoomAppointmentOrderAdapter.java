/*
 * Backs an editable room list where each row shows one room's name, note, picture, breakfast flag,
 * price and a booked count. The count is changed with add and reduce buttons. Each tap writes the
 * new count straight into the shared RoomsBean and refreshes only that row's count text. It then
 * calls the hosting activity's onMoneyChange so the activity can react to the new counts. Row
 * views are recycled through a ViewHolder stored as the view's tag.
 */
package com.belroria.irestarea.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.GuestRoomAppointmentActivity;
import com.belroria.irestarea.bean.GuestRoomInfoBean;

import java.util.List;

public class GuestRoomAppointmentOrderAdapter extends BaseAdapter {
    /**
     * The beans in this list are the caller's own objects, so count changes made by the buttons
     * are visible to anyone holding the same beans.
     */
    private final List<GuestRoomInfoBean.RoomsBean> rooms;
    /**
     * Typed as the concrete activity rather than a plain Context because the button handlers call
     * its onMoneyChange.
     */
    private GuestRoomAppointmentActivity context;

    public GuestRoomAppointmentOrderAdapter(GuestRoomAppointmentActivity context, List<GuestRoomInfoBean.RoomsBean> rooms) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse; its holder is
            // attached as the tag so later binds skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guest_room_appointment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.iv_name.setText(rooms.get(position).getFlag());

        viewHolder.iv_desc.setText(rooms.get(position).getNote());

        viewHolder.iv_logo.setImageURI(rooms.get(position).getUrl());

        // A bf of 0 shows the no-breakfast label, and any other value shows the with-breakfast
        // label.
        viewHolder.tv_breakfast.setText(rooms.get(position).getBf() == 0 ? "无早餐" : "有早餐");

        // Appending an empty string turns the value into text; a bare int would select
        // setText(int), which looks up a string resource instead.
        viewHolder.tv_money.setText(rooms.get(position).getPrice()+"");

        viewHolder.tv_count.setText(rooms.get(position).getCount()+"");

        // The anonymous listeners need a final reference to this row's holder so they can update
        // its count text.
        final ViewHolder holder = viewHolder;
        // Listeners are set again on every bind, so a recycled row acts on the current position
        // and not on the one it was first built for. Example: a count of 2 becomes 3, the text
        // shows 3, and onMoneyChange runs.
        viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rooms.get(position).setCount(rooms.get(position).getCount()+1);
                holder.tv_count.setText(rooms.get(position).getCount()+"");
                context.onMoneyChange();
            }
        });
        viewHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count from going below zero; at 0 a tap changes nothing and does not
                // call onMoneyChange.
                if (rooms.get(position).getCount() != 0) {
                    rooms.get(position).setCount(rooms.get(position).getCount()-1);
                    holder.tv_count.setText(rooms.get(position).getCount()+"");
                    context.onMoneyChange();
                }
            }
        });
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
        public ImageView tv_reduce;
        public TextView tv_count;
        public ImageView tv_add;


        /**
         * Every id must exist in item_guest_room_appointment with the matching widget type, or the
         * cast here or a later setText in getView fails.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_logo = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
            this.iv_name = (TextView) rootView.findViewById(R.id.iv_name);
            this.iv_desc = (TextView) rootView.findViewById(R.id.iv_desc);
            this.tv_breakfast = (TextView) rootView.findViewById(R.id.tv_breakfast);
            this.ll_guest_room = (RelativeLayout) rootView.findViewById(R.id.ll_guest_room);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.ll_price = (LinearLayout) rootView.findViewById(R.id.ll_price);
            this.tv_reduce = (ImageView) rootView.findViewById(R.id.tv_reduce);
            this.tv_count = (TextView) rootView.findViewById(R.id.tv_count);
            this.tv_add = (ImageView) rootView.findViewById(R.id.tv_add);
        }
    }
}

/*
 * Supplies a list with a constant count of three rows built on the item_guest_room layout. Each
 * row's logo, name, description, price and breakfast views are found once and kept in a ViewHolder
 * stored as the view's tag. getItem and getItemId carry no data, giving null and 0 for every
 * position.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;

public class GuestRoomAppointmentAdapter extends BaseAdapter {
    private Context context;

    public GuestRoomAppointmentAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // Row count is fixed and does not depend on any data.
        return 3;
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
        // A new row is inflated without a parent and tagged with its holder; for a recycled view
        // the holder is read back from the tag.
        ViewHolder holder = null;
        if(convertView==null){
        	View view=LayoutInflater.from(context).inflate(R.layout.item_guest_room, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        return null;
    }

    /**
     * Looks up each child view once by id, so a recycled row can be rebound without repeated
     * findViewById calls.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_logo;
        public TextView iv_name;
        public TextView iv_desc;
        public LinearLayout ll_guest_room;
        public LinearLayout ll_price;
        public TextView tv_money;
        public TextView tv_breakfast;



        public ViewHolder(View rootView) {
            this.rootView=rootView;
            this.iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
            this.iv_name=(TextView) rootView.findViewById(R.id.iv_name);
            this.iv_desc=(TextView) rootView.findViewById(R.id.iv_desc);
            this.tv_breakfast=(TextView) rootView.findViewById(R.id.tv_breakfast);
            this.tv_money=(TextView) rootView.findViewById(R.id.tv_money);
            this.ll_price = (LinearLayout)rootView.findViewById(R.id.ll_price);
            this.ll_guest_room=(LinearLayout) rootView.findViewById(R.id.ll_guest_room);

        }

    }
}

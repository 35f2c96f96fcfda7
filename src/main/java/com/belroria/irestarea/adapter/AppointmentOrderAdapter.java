/*
 * Shows a user's appointment orders as a list in which each bean's type picks between a single
 * time line and a start/end date pair with weekdays. Section titles are not worked out here. A row
 * shows the title bar with its type's icon and label only when the bean's isFirst flag is set, so
 * the caller must group the list by type and mark the first bean of each group. Rows are recycled
 * through ViewHolder, and each bind sets the image and the extra text. For types 1 to 3 it also
 * sets the visibility of the title, the time and the date views.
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.AppointmentOrderBean;
import com.belroria.irestarea.utils.DateUtil;

import java.util.List;

public class AppointmentOrderAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it directly, so it must not be null.
     */
    private List<AppointmentOrderBean> list;
    private Context context;

    public AppointmentOrderAdapter(Context context, List<AppointmentOrderBean> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and a fixed id; rows are reached only through the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The bean is read before the view is prepared and is the only source for every field set
        // below.
        AppointmentOrderBean bean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片，居中裁剪
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        holder.iv_logo.setHierarchy(hierarchy);
        holder.iv_logo.setImageURI(bean.getImg());
        holder.tv_other.setText(bean.getOther());

        // Each case sets the visibility of both the single time view and the date block, so a
        // recycled row switches layout cleanly; a type outside 1 to 3 only gets the image and
        // tv_other from above.
        switch (bean.getType()) {
            case 1:
                // The title bar appears only for a bean flagged as first in its group, here with
                // the restaurant icon and label.
                if (bean.isFirst()) {
                    holder.ll_title.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.drawable.icon_restaurant_appointment);
                    holder.tv_type.setText("餐厅");

                } else {
                    holder.ll_title.setVisibility(View.GONE);
                }
                // Type 1 shows the start time string as given, without parsing it.
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(bean.getStartTime());
                holder.ll_guest_room_date.setVisibility(View.GONE);
                holder.iv_name.setText(bean.getName());
                break;
            case 2:
                if (bean.isFirst()) {
                    holder.ll_title.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.drawable.icon_guest_room_appointment);
                    holder.tv_type.setText("客房");
                } else {
                    holder.ll_title.setVisibility(View.GONE);
                }
                holder.tv_time.setVisibility(View.GONE);
                holder.ll_guest_room_date.setVisibility(View.VISIBLE);
                // Type 2 converts both the start and end strings twice: through DateUtil.getLong
                // for the month-and-day text and through DateUtil.getDate for the weekday, so both
                // strings must be in the form DateUtil parses.
                holder.tv_start_time.setText(DateUtil.getMonthAndDay(DateUtil.getLong(bean.getStartTime())));
                holder.tv_end_time.setText(DateUtil.getMonthAndDay(DateUtil.getLong(bean.getEndTime())));
                holder.tv_start_week.setText(DateUtil.getWeekCn(DateUtil.getDate(bean.getStartTime())));
                holder.tv_end_week.setText(DateUtil.getWeekCn(DateUtil.getDate(bean.getEndTime())));
                holder.iv_name.setText(bean.getName());
                break;
            case 3:
                if (bean.isFirst()) {
                    holder.ll_title.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.drawable.icon_auto_repair_appointment);
                    holder.tv_type.setText("维修");
                } else {
                    holder.ll_title.setVisibility(View.GONE);
                }
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.ll_guest_room_date.setVisibility(View.GONE);
                // Type 3 matches type 1 and shows the raw start time, with only the repair icon
                // and label differing.
                holder.tv_time.setText(bean.getStartTime());
                holder.iv_name.setText(bean.getName());
                break;
        }
        return convertView;
    }

    /**
     * Caches each subview of item_appointment_order once per inflated row; getView reads the
     * fields directly.
     */
    public static class ViewHolder {
        public ImageView iv_type;
        public TextView tv_type;
        public LinearLayout ll_title;
        public SimpleDraweeView iv_logo;
        public TextView iv_name;
        public TextView tv_time;
        public TextView tv_other;
        public TextView tv_start_time;
        public TextView tv_start_week;
        public TextView tv_end_time;
        public TextView tv_end_week;
        public LinearLayout ll_other;
        public ImageView iv_next;
        public LinearLayout ll_guest_room;
        public LinearLayout ll_guest_room_date;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
            this.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            this.ll_title = (LinearLayout) rootView.findViewById(R.id.ll_title);
            this.iv_logo = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
            this.iv_name = (TextView) rootView.findViewById(R.id.iv_name);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_start_time = (TextView) rootView.findViewById(R.id.tv_start_time);
            this.tv_start_week = (TextView) rootView.findViewById(R.id.tv_start_week);
            this.tv_end_time = (TextView) rootView.findViewById(R.id.tv_end_time);
            this.tv_end_week = (TextView) rootView.findViewById(R.id.tv_end_week);
            this.ll_guest_room_date = (LinearLayout) rootView.findViewById(R.id.ll_guest_room_date);
            this.tv_other = (TextView) rootView.findViewById(R.id.tv_other);
            this.ll_other = (LinearLayout) rootView.findViewById(R.id.ll_other);
            this.ll_guest_room = (LinearLayout) rootView.findViewById(R.id.ll_guest_room);
            this.iv_next = (ImageView) rootView.findViewById(R.id.iv_next);

        }
    }


}

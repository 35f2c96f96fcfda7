/*
 * Binds a list of AppointmentInfoBean rows to one shared row layout and picks which parts of the
 * row show from the adapter's type code. getView recycles rows through ViewHolder. It then fills
 * either the gas station block or the general block with name, address, phone and distance from
 * the user's map centre, and finally wires the option icon for the type. A tap on a gas station's
 * phone area goes through the caller's AlertIOSDialog and a single ClickListener, whose number is
 * set just before the dialog shows. setData swaps the list and the type together, so the next
 * getView pass draws every row in the new mode.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AutoRepairAppointmentActivity;
import com.belroria.irestarea.activity.GuestRoomInfoActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.RestaurantActivity;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.view.AlertIOSDialog;

import java.io.Serializable;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
    public static final String TAG= AppointmentAdapter.class.getSimpleName();
    private Context context;
    private List<AppointmentInfoBean> data;
    private int type; //1 表示客房，2 表示餐馆，3 表示加油站 ，4表示汽车服务列表
    /**
     * The logged-in user, or null when nobody is signed in; the type 2 and 4 tap handlers treat
     * null as a reason to open LoginActivity instead.
     */
    private J_Usr j_usr;
    /**
     * One listener is shared by every row and holds only the last phone number handed to it, so a
     * call dials the number most recently put in the dialog.
     */
    private ClickListener clickListener;
    /**
     * Supplied by the caller and reused for every phone prompt, so its message and buttons are
     * overwritten on each tap.
     */
    private AlertIOSDialog alertIOSDialog;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * once the ListView redraws.
     */
    public AppointmentAdapter(Context context, List<AppointmentInfoBean> data, int type, AlertIOSDialog alertIOSDialog) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.alertIOSDialog = alertIOSDialog;
        clickListener = new ClickListener();
        // The user is read when the adapter is built. The type 2 and 4 click handlers read it
        // again when tapped.
        j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
    }


    @Override
    public int getCount() {
        // The count comes straight from the list, so the list must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and a fixed id; the click handlers in getView read data.get(position)
        // directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a new ViewHolder only when the ListView has no recycled view
        // to hand back; a recycled row brings its holder in its tag, so each field below must be
        // set or reset for every position, or the previous row's content would stay visible.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is captured as final so the phone listener below reads this row's number even
        // when the tap comes much later.
        final AppointmentInfoBean appointmentInfoBean = data.get(position);
        //加载图片，居中裁剪
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        // The hierarchy is built afresh on each bind and set before the URI, so the new image is
        // drawn with centre crop.
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        holder.iv_logo.setHierarchy(hierarchy);
        holder.iv_logo.setImageURI(appointmentInfoBean.getThumb());
        // Type 3 shows the gas station block and hides the general block, and every other type
        // does the opposite; the later type checks only add to this choice.
        if (type==3){
            holder.ll_guest_room.setVisibility(View.GONE);
            holder.ll_gas_station.setVisibility(View.VISIBLE);
            holder.iv_distance_gas.setVisibility(View.VISIBLE);
            //加载加油站名称
            holder.iv_gas_station_name.setText(appointmentInfoBean.getName());
            //加载距离信息
            float distance = AMapUtils.calculateLineDistance(RestAreaApplication.getInstance().mUser.getCenterLatLng(), appointmentInfoBean.getLatLng());
            // calculateLineDistance returns metres, so dividing by 1000 gives kilometres: 2345.6 m
            // becomes 2.3456, which NumberUtil then takes with 2 decimal places.
            holder.iv_distance_gas.setText("距您" + NumberUtil.getFloatFromFloatRoundHalfUp(distance / 1000, 2) + "公里");
            //加载加油站92号、95号和0号油的价格
            String[] prices = appointmentInfoBean.getPrice().split(";");
            // The price fields are cleared first so a recycled row never keeps another station's
            // price when this one lacks a grade. The price string splits on ';' into entries and
            // each entry on ',' into grade and price, so "92#,7.50;0#,7.20" fills the 92 and 0
            // fields and leaves 95 blank.
            holder.tv_gas_price_92.setText("");
            holder.tv_gas_price_95.setText("");
            holder.tv_gas_price_0.setText("");
            for (String price : prices) {
                String[] value = price.split(",");
                // Entries that do not split into exactly two parts are skipped, and grades other
                // than 92#, 95# and 0# are ignored; if a grade appears twice, the later entry
                // wins. An empty price string gives one empty entry, so all three fields stay
                // blank.
                if (value.length == 2) {
                    if (value[0].equals("92#")) {
                        holder.tv_gas_price_92.setText(value[1]);
                    } else if (value[0].equals("95#")) {
                        holder.tv_gas_price_95.setText(value[1]);
                    }else if (value[0].equals("0#")){
                        holder.tv_gas_price_0.setText(value[1]);
                    }
                }
            }
            // The tapped number is put on the shared ClickListener before the dialog shows, so
            // pressing the positive button dials this station and not one tapped earlier.
            holder.ll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String telNum=appointmentInfoBean.getTel();
                    alertIOSDialog.setNegativeButton("取消",this);
                    alertIOSDialog.setMsg(telNum);
                    clickListener.setTelNum(telNum);
                    alertIOSDialog.setPositiveButton("呼叫", clickListener);
                    alertIOSDialog.show();
                }
            });
        } else {
            // Name, address and phone come from the bean as they are, and distance uses the same
            // metre-to-kilometre conversion as the gas station branch.
            holder.ll_guest_room.setVisibility(View.VISIBLE);
            holder.ll_gas_station.setVisibility(View.GONE);
            holder.iv_distance_gas.setVisibility(View.GONE);
            holder.tv_name.setText(appointmentInfoBean.getName());
            holder.tv_address.setText(appointmentInfoBean.getAddr());
            holder.tv_phone.setText(appointmentInfoBean.getTel());
            float distance = AMapUtils.calculateLineDistance(RestAreaApplication.getInstance().mUser.getCenterLatLng(), appointmentInfoBean.getLatLng());

            holder.tv_distance.setText("距您" + NumberUtil.getFloatFromFloatRoundHalfUp(distance / 1000, 2) + "公里");
        }

        // Only type 1 shows the price block, and tv_money prints getPrice unparsed, unlike type 3,
        // which splits it into grades.
        if (type == 1) {
            holder.ll_price.setVisibility(View.VISIBLE);
            holder.tv_money.setText(""+appointmentInfoBean.getPrice());
            holder.iv_option.setImageResource(R.drawable.icon_appointment_guest_room);
            holder.iv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads data.get(position) at tap time rather than the captured
                    // bean, so after setData it opens whatever now sits at that position. The
                    // whole bean travels in the intent, so AppointmentInfoBean must implement
                    // Serializable or the cast throws on tap.
                    Intent intent = new Intent(context, GuestRoomInfoActivity.class);
                    intent.putExtra("obj_id", data.get(position).getObj_id());
                    intent.putExtra("bean", (Serializable) data.get(position));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.ll_price.setVisibility(View.GONE);
        }
        // Types 2 and 4 share the repair icon and a login check made at tap time; a null user is
        // sent to LoginActivity instead of the booking screen.
        if (type == 2) {
            holder.iv_option.setImageResource(R.drawable.icon_appointment_auto_repair);
            holder.iv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the result back in the field keeps j_usr current for later taps.
                    j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
                    if (j_usr == null) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(context, RestaurantActivity.class);
                        intent.putExtra("obj_id", data.get(position).getObj_id());
                        intent.putExtra("bean", (Serializable) data.get(position));
                        context.startActivity(intent);
                    }

                }
            });
        }
        // Only type 4 shows tv_service_name, filled from the bean's prompt; every other type hides
        // it so a recycled row does not carry it over.
        if (type == 4) {
            holder.tv_service_name.setVisibility(View.VISIBLE);
            holder.tv_service_name.setText(data.get(position).getPrompt());
            holder.iv_option.setImageResource(R.drawable.icon_appointment_auto_repair);
            holder.iv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
                    if (j_usr == null) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(context, AutoRepairAppointmentActivity.class);
                        intent.putExtra("obj_id", data.get(position).getObj_id());
                        intent.putExtra("bean", (Serializable) data.get(position));
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.tv_service_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Dials telNum with ACTION_CALL, which places the call without a confirm screen and needs the
     * CALL_PHONE permission; setTelNum must run before the button can be pressed.
     */
    private class ClickListener implements View.OnClickListener {
        private String telNum;

        private void setTelNum(String telNum) {
            this.telNum = telNum;
        }

        @Override
        public void onClick(View view) {
            Intent CallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +telNum));
            context.startActivity(CallIntent);
        }
    }

    /**
     * Looks up each subview once when a row is inflated, so recycled rows are filled without more
     * findViewById calls; getView reads the public fields directly.
     */
    public static class ViewHolder {
            public SimpleDraweeView iv_logo;
            public TextView iv_service;
            public TextView tv_name;
            public TextView tv_service_name;
            public TextView tv_address;
            public LinearLayout ll_address;
            public TextView tv_phone;
            public LinearLayout ll_tel;
            public TextView tv_distance;
            public LinearLayout ll_loc;
            public TextView tv_money;
            public LinearLayout ll_price;
            public ImageView iv_option;
            public TextView iv_distance_gas;
            public TextView iv_gas_station_name;
            public TextView tv_gas_price_92;
            public LinearLayout ll_info_gas_92;
            public TextView tv_gas_price_95;
            public TextView tv_gas_price_0;
            public LinearLayout ll_info_gas_0;
            public RelativeLayout ll_gas_station;
            public RelativeLayout ll_guest_room;
            public LinearLayout ll_phone;
            public LinearLayout ll_info;
            public View rootView;
        public ViewHolder(View rootView) {
            this.rootView= rootView;

            this.iv_logo= (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
            this.iv_service=(TextView)rootView.findViewById(R.id.iv_service);
            this.iv_distance_gas=(TextView)rootView.findViewById(R.id.iv_distance_gas);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_service_name = (TextView) rootView.findViewById(R.id.tv_service_name);
            this.tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            this.ll_address = (LinearLayout) rootView.findViewById(R.id.ll_address);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.ll_tel = (LinearLayout) rootView.findViewById(R.id.ll_tel);
            this.tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
            this.ll_loc = (LinearLayout) rootView.findViewById(R.id.ll_loc);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.ll_price = (LinearLayout) rootView.findViewById(R.id.ll_price);
            this.iv_option = (ImageView) rootView.findViewById(R.id.iv_option);

            this.ll_guest_room=(RelativeLayout)rootView.findViewById(R.id.ll_guest_room);
            this.iv_gas_station_name=(TextView)rootView.findViewById(R.id.iv_gas_station_name);
            this.tv_gas_price_92=(TextView)rootView.findViewById(R.id.tv_gas_price_92);
            this.ll_info_gas_92=(LinearLayout)rootView.findViewById(R.id.ll_info_gas_92);
            this.tv_gas_price_95=(TextView)rootView.findViewById(R.id.tv_gas_price_95);
            this.tv_gas_price_0=(TextView)rootView.findViewById(R.id.tv_gas_price_0);
            this.ll_info_gas_0=(LinearLayout)rootView.findViewById(R.id.ll_info_gas_0);
            this.ll_phone=(LinearLayout)rootView.findViewById(R.id.ll_phone);
            this.ll_gas_station=(RelativeLayout)rootView.findViewById(R.id.ll_gas_station);
            this.ll_info=(LinearLayout)rootView.findViewById(R.id.ll_info);
        }
    }

    /**
     * Replaces both the list and the type but does not redraw; callers must call
     * notifyDataSetChanged afterwards. The raw List must hold AppointmentInfoBean items, because
     * getView casts each element as it reads it.
     */
    public void setData(List data, int type) {
        this.type = type;
        this.data = data;
    }
}

/*
 * Lists nearby stations with their name, pile number, distance in kilometres, and a road logo view
 * built by HighLogoView. getCount and getItem read straight from nearStationList, so the list must
 * not be null. reSetData swaps the list in place.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.EventDetailEntity;
import com.belroria.irestarea.view.HighLogoView;

import java.util.List;

public class NearStationAdapter extends BaseAdapter {
    private String TAG = NearStationAdapter.class.getSimpleName();
    private Context context;
    private List<EventDetailEntity> nearStationList;

    GenericDraweeHierarchy hierarchy;

    public NearStationAdapter(Context context, List<EventDetailEntity> nearStationList) {
        this.context = context;
        this.nearStationList = nearStationList;
    }

    @Override
    public int getCount() {
        return nearStationList.size();
    }

    @Override
    public Object getItem(int i) {
        return nearStationList.get(i);
    }

    /**
     * The position must be a valid index into the current list.
     */
    public String getCurStationName(int i) {
        return nearStationList.get(i).getStName();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void reSetData(List<EventDetailEntity> nearStationList) {
        this.nearStationList = nearStationList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_near_station, null);

            viewHolder.tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
            viewHolder.tv_dis_tip = (TextView) view.findViewById(R.id.tv_dis_tip);
            viewHolder.tv_dis = (TextView) view.findViewById(R.id.tv_dis);
            viewHolder.drawer_high_pic = (SimpleDraweeView) view.findViewById(R.id.drawer_high_pic);
            viewHolder.ll_high_logo = (RelativeLayout) view.findViewById(R.id.ll_high_logo);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        EventDetailEntity entity = nearStationList.get(i);
        // The boolean argument is true only when the admin type equals "country", so getAdminType
        // must not return null. A new logo view is built on every bind, including for recycled
        // rows.
        View siteView = HighLogoView.getView(context, entity.getAdminType()
                .equals("country"), entity.getRoadCode(), entity.getRoadName());
        // 复用视图时清除上一条目的logo
        viewHolder.ll_high_logo.removeAllViews();
        viewHolder.ll_high_logo.addView(siteView);
        viewHolder.tv_station_name.setText(entity.getStName());
        viewHolder.tv_dis_tip.setText(entity.getPileNo());
        // getDis is joined into the text as it is; a value of 3.5 gives "距您3.5公里".
        viewHolder.tv_dis.setText("距您" + entity.getDis() + "公里");

        return view;
    }

    /**
     * getView fills only tv_station_name, tv_dis_tip, tv_dis, drawer_high_pic and ll_high_logo.
     */
    class ViewHolder {
        TextView tv_station_name;
        TextView tv_high_name;
        TextView tv_high_num;
        TextView tv_dis_tip;
        TextView tv_dis;
        ImageView drawer_high;
        SimpleDraweeView drawer_high_pic;
        LinearLayout li_chat_audio;

        RelativeLayout ll_high_logo;//高速logo
    }
}

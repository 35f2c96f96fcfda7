/*
 * Builds rows for a list of CityCamEntity camera entries. It inflates item_tv_live once per
 * recycled view and caches the children in a ViewHolder kept in the view's tag. Each bind sets the
 * live marker from the entity's live flag, then chooses title, name, logo and attention-button
 * visibility by position. The first three rows are treated as fixed entries, and row 2 shows a
 * fixed column title and the launcher icon instead of the entity's location.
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
import com.belroria.irestarea.db.entity.CityCamEntity;

import java.util.List;

public class TVLiveAdapter extends BaseAdapter {

    private Context context;
    private List<CityCamEntity> camEntityList;

    public TVLiveAdapter(Context context, List<CityCamEntity> camEntityList) {
        this.context = context;
        this.camEntityList = camEntityList;
    }

    @Override
    public int getCount() {
        return camEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity, so callers look the entity up in their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tv_live, null);
            viewHolder.ll_live = (LinearLayout) convertView.findViewById(R.id.ll_live);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.discovery_item_attentionBtn = (LinearLayout) convertView.findViewById(R.id.discovery_item_attentionBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityCamEntity camEntity = this.camEntityList.get(position);
        // The live marker's visibility is set in both branches on every bind, so a recycled row
        // never keeps the previous row's state.
        if (camEntity.isLive()) {
            viewHolder.ll_live.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_live.setVisibility(View.GONE);
        }
        // Worked cases: positions 0 and 1 show the entity location with icon_high_logo and hide
        // the button. Position 2 shows the fixed title with ic_launcher. Position 3 and above show
        // the location with icon_tv_logo and make the button visible.
        if (position == 0 || position == 1 || position == 2) {
            viewHolder.discovery_item_attentionBtn.setVisibility(View.GONE);
            if (position == 2) {
                viewHolder.tv_title.setText("高速e站栏目");
                viewHolder.iv_bg.setImageResource(R.drawable.ic_launcher);
            } else {
                viewHolder.tv_title.setText(camEntity.getLoc());
                viewHolder.iv_bg.setImageResource(R.drawable.icon_high_logo);
            }
        } else {
            viewHolder.discovery_item_attentionBtn.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(camEntity.getLoc());
            viewHolder.iv_bg.setImageResource(R.drawable.icon_tv_logo);
        }
        // The name label follows the same split as the title: only row 2 ignores the entity's
        // location.
        if (position == 2) {
            viewHolder.tv_name.setText("高速e站栏目");
        } else {
            viewHolder.tv_name.setText(camEntity.getLoc());
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_live;// 是否正在直播
        ImageView iv_bg;//背景
        TextView tv_name;//攝像名字
        TextView tv_title;//標題
        LinearLayout discovery_item_attentionBtn;
    }
}

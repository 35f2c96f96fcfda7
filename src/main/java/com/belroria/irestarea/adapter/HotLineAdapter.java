/*
 * Binds a list of HotLineEntity to item_hotline rows, inflating a row only when the list view has
 * no recycled one. The three child views are cached in a ViewHolder stored as the row's tag, and
 * each bind refills them from the entity at that position.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.HotLineEntity;

import java.util.List;

/**
 * Service hotline rows: logo, name and number. Taps are handled by the list's owner.
 */
public class HotLineAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear after
     * notifyDataSetChanged.
     */
    private List<HotLineEntity> mList;

    public HotLineAdapter(Context context, List<HotLineEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks for an item.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attach set to false gives the row the parent's layout params
            // without adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotline, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_hotline_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_hotline_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_hotline_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotLineEntity entity = mList.get(position);
        // getIcon is used as a drawable resource id, so it must hold one.
        holder.iv_icon.setImageResource(entity.getIcon());
        holder.tv_name.setText(entity.getName());
        holder.tv_number.setText(entity.getHotLine());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_number;
    }
}

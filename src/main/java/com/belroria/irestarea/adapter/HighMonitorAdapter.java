/*
 * Shows a list of highway monitoring points using the same row layout as the event list. Only the
 * road logo, the location title and a distance line are filled; the title icon, the label and the
 * bottom row are cleared or hidden on every bind. The road name is shortened by removing a leading
 * road code before it goes to HighLogoView. Row views are recycled through a ViewHolder kept in
 * the view's tag.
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

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.HighResEntity;
import com.belroria.irestarea.view.HighLogoView;

import java.util.List;

public class HighMonitorAdapter extends BaseAdapter {
    private static final String TAG = HighListAdapter.class.getSimpleName();
    private List<HighResEntity> highResEntities;
    private Context mContext;

    public HighMonitorAdapter(Context mContext, List<HighResEntity> highResEntities) {
        this.mContext = mContext;
        this.highResEntities = highResEntities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return highResEntities == null ? 0 : highResEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return highResEntities == null ? null : highResEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, and getItem returns the entity at that position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Views are looked up only for newly inflated rows, and recycled rows reuse the holder
            // stored as the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_high_list, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_direction = (TextView) convertView.findViewById(R.id.tv_direction);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_press = (TextView) convertView.findViewById(R.id.tv_press);
            viewHolder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            viewHolder.ll_high_logo = (RelativeLayout) convertView.findViewById(R.id.ll_high_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HighResEntity highResEntity = highResEntities.get(position);
        String name = highResEntity.getRn();
        // Removes a leading rc: rn "G4京港澳" with rc "G4" becomes "京港澳". rn and rc must not be null.
        if(name.startsWith(highResEntity.getRc())){
             name = name.substring(highResEntity.getRc().length(), name.length());
        }

        // The style flag is true whenever the road code contains "G" anywhere. For example, "G4"
        // gives true and "S12" gives false. The code must not be null.
        View view = HighLogoView.getView(mContext, highResEntity.getRc().contains("G"), highResEntity.getRc(), name);
        // Clears the old logo first, since a recycled row would otherwise show two logos.
        viewHolder.ll_high_logo.removeAllViews();
        viewHolder.ll_high_logo.addView(view);

        // These resets run on every bind, so no row shows a title icon, label or bottom row,
        // whatever the layout's defaults are.
        viewHolder.tv_title.setCompoundDrawables(null, null, null, null);
        viewHolder.tv_press.setVisibility(View.GONE);
        viewHolder.ll_bottom.setVisibility(View.GONE);
        viewHolder.tv_title.setText(highResEntity.getLocation());
        // The distance goes into the direction field because the bottom row, where a distance
        // field also sits, is hidden.
        viewHolder.tv_direction.setText("距离" + highResEntity.getDis() + "公里");
        return convertView;
    }

    /**
     * Caches one row's views for reuse when the row is recycled.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_direction;
        TextView tv_detail;
        TextView tv_dis;
        TextView tv_time;
        TextView tv_press;
        LinearLayout ll_bottom;
        RelativeLayout ll_high_logo;
    }
}

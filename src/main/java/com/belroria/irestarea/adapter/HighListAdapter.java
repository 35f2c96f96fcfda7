/*
 * Shows a list of highway events, each with a road logo, a title with a type icon, a detail text,
 * direction, distance, a publish time and a coloured label. getView first fills every field the
 * same way for each event. It then picks the label text and colour from the numeric type. Last, it
 * overrides the layout for types 6, 1 and 5: toll-station and type-5 entries hide the bottom row
 * and may take their label from the event's box. Recycled rows are reset to visible before
 * binding, because an earlier bind may have hidden parts of them.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.HighLogoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HighListAdapter extends BaseAdapter {
    private static final String TAG = HighListAdapter.class.getSimpleName();
    private List<HighEventEntity> highEventEntityList;
    private Context mContext;



    public HighListAdapter(Context mContext, List<HighEventEntity> highEventEntityList) {
        this.mContext = mContext;
        this.highEventEntityList = highEventEntityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return highEventEntityList == null ? 0 : highEventEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the event itself, and getItemId returns the position as the id.
        return highEventEntityList == null ? null : highEventEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setData(List<HighEventEntity> highEventEntityList) {
        this.highEventEntityList = highEventEntityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The views are looked up only when a row is first inflated, and the holder kept in
            // the tag serves every later bind of that row.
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

        HighEventEntity highEventEntity = highEventEntityList.get(position);
        // adminType must not be null; only the exact value "country" selects the country-style
        // logo.
        boolean isCountry = highEventEntity.getAdminType().equals("country");
        View view = HighLogoView.getView(mContext, isCountry, highEventEntity.getRc(), highEventEntity.getRn());
        // Clears the logo container first, because a recycled row still holds the logo of its
        // previous event.
        viewHolder.ll_high_logo.removeAllViews();
        viewHolder.ll_high_logo.addView(view);
        // Both views are made visible again on every bind, because the type-specific branch below
        // can set them to GONE on a row that is later reused.
        viewHolder.ll_bottom.setVisibility(View.VISIBLE);
        viewHolder.tv_press.setVisibility(View.VISIBLE);
        viewHolder.tv_title.setText(highEventEntity.getT());
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set from its
        // minimum size first; otherwise the icon would not show at the right size.
        Drawable drawable = mContext.getResources().getDrawable(highEventEntity.getTypeResId());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_title.setCompoundDrawables(drawable, null, null, null);
        viewHolder.tv_detail.setText(highEventEntity.getC());
        viewHolder.tv_direction.setText(highEventEntity.getDn());
        viewHolder.tv_dis.setText("距离" + highEventEntity.getDis() + "公里");
        // An empty or invalid pt leaves the time blank. If DateUtil cannot parse pt, the raw value
        // is shown after the "updated at" prefix.
        try {
            if (StringUtils.isValid(highEventEntity.getPt())){
                viewHolder.tv_time.setText(DateUtil.getHighTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm"), highEventEntity.getPt(), 0));
            } else {
                viewHolder.tv_time.setText("");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.tv_time.setText("更新于" + highEventEntity.getPt());
        }

        int type = highEventEntity.getType();
        // Types 0 to 5 each get their own label string and background colour. Any other value,
        // including 6, gets an empty label with a transparent background.
        switch (type) {
            case 0:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_traffic_accident));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_accident));
                break;
            case 1:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_traffic_control));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_control));
                break;
            case 2:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_road_repair));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_repair));
                break;
            case 3:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_road_construction));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_construction));
                break;
            case 4:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_road_congestion));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_congestion));
                break;
            case 5:
                viewHolder.tv_press.setText(mContext.getString(R.string.wisdom_high_service));
                viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_service));
                break;
            default:
                viewHolder.tv_press.setText("");
                viewHolder.tv_press.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Example: type 5 always takes the first branch. Type 1 or 6 takes it only when et is the
        // toll-station value, and otherwise shows the bottom row with the traffic-control text.
        if (type == 6 || type == 1 || type == 5) {
            // getEt() is called before type is checked, so et must be non-null for types 1, 5 and
            // 6 alike.
            if (highEventEntity.getEt().equals("收费站") || type == 5) {
                viewHolder.ll_bottom.setVisibility(View.GONE);
                // In this layout the direction field carries the distance, because the bottom row
                // that normally shows it is hidden.
                viewHolder.tv_direction.setText("距离：" + highEventEntity.getDis() + "千米");
                HighEventEntity.Box box = highEventEntity.getBox();
                // Without a box, the label and title icon set earlier are kept. With a box, the
                // title icon is removed and a_type decides the label.
                if (box != null) {
                    String aType = box.getA_type();
                    viewHolder.tv_title.setCompoundDrawables(null, null, null, null);
                    // The restriction value gets an orange label and the temporary-closure value a
                    // red one. Any other or invalid a_type hides the label; the next bind makes it
                    // visible again.
                    if (StringUtils.isValid(aType) && aType.equals("限行")) {
                        viewHolder.tv_press.setText(aType);
                        viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_orange));
                    } else if (StringUtils.isValid(aType) && aType.equals("临时关闭")) {
                        viewHolder.tv_press.setText(aType);
                        viewHolder.tv_press.setBackgroundColor(mContext.getResources().getColor(R.color.press_red));
                    } else {
                        viewHolder.tv_press.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                viewHolder.tv_direction.setText("交通管制");
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views so that binding a recycled row does not look them up again.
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

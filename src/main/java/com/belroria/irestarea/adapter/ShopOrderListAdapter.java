/*
 * A read-only adapter for the items inside one order, used as the nested list of each order row.
 * Each row shows the item's rounded, center-cropped thumbnail, its title, detail and size text,
 * the price with a ¥ prefix and the count with a × prefix. It has no click handlers and holds no
 * state beyond the given list.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.ShopEntity;

import java.util.List;

public class ShopOrderListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopEntity> shopEntityList;

    /**
     * Keeps the list reference as given; a null list yields zero rows.
     */
    public ShopOrderListAdapter(Context mContext, List<ShopEntity> shopEntityList) {
        this.mContext = mContext;
        this.shopEntityList = shopEntityList;
    }

    @Override
    public int getCount() {
        return shopEntityList == null ? 0 : shopEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopEntityList == null ? null : shopEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order_list, null);
            holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.simple_shop);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same per-bind hierarchy as the cart rows: corners rounded with radius 20, no
        // placeholder or failure image, and center crop.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setRoundingParams(RoundingParams.fromCornersRadius(20))
                .setPlaceholderImage(null)
                .setFailureImage(null)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        // Positions come from getCount, so the list is non-null whenever a row is being bound.
        ShopEntity shopEntity = shopEntityList.get(position);
        holder.simpleDraweeView.setHierarchy(hierarchy);
        holder.simpleDraweeView.setImageURI(shopEntity.getThumb());
        holder.tv_title.setText(shopEntity.getCmt());
        // The prefixes are added here; for example, price "9.90" and count 2 show as "¥9.90" and
        // "×2".
        holder.tv_price.setText("¥" + shopEntity.getCmprice());
        holder.tv_detail.setText(shopEntity.getCmst());
        holder.tv_size.setText(shopEntity.getCmotherdes());
        holder.tv_num.setText("×" + shopEntity.getCmnum());

        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        TextView tv_price;
        TextView tv_detail;
        TextView tv_size;
        TextView tv_num;
    }
}

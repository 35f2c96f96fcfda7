/*
 * Supplies list rows for a collection of ShopEntity items. The list view asks getCount for the row
 * total and getView for each row. getView inflates item_shop_pay only for a fresh row, caches its
 * child views in a ViewHolder stored as the view's tag, and fills them from the entity at that
 * position. The product image is shown rounded and center-cropped, loaded from the entity's
 * thumbnail address.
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
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

public class ShopPaydapter extends BaseAdapter {
    private Context mContext;
    private List<ShopEntity> shopEntities;
    private static final String TAG = ShopPaydapter.class.getSimpleName();

    public ShopPaydapter(Context context, List<ShopEntity> shopEntities) {
        this.mContext = context;
        this.shopEntities = shopEntities;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view has no position to pass to
        // getView.
        return shopEntities != null ? shopEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shopEntities != null ? shopEntities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a fresh row inflates the layout and looks up its children; a recycled row reuses
        // the holder saved in its tag, which is why setTag must always follow inflation.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_pay, null);
            vh.simple_shop = (SimpleDraweeView) convertView.findViewById(R.id.simple_shop);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            vh.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A new hierarchy is built on every bind: no placeholder or failure image, corners rounded
        // with radius 20, and center-crop scaling. It replaces whatever hierarchy a recycled view
        // held before the new image address is set.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder.setPlaceholderImage(null)
                .setFailureImage(null).setRoundingParams(RoundingParams.fromCornersRadius(20)).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();

        ShopEntity shopEntity = shopEntities.get(position);
        vh.simple_shop.setHierarchy(hierarchy);
        vh.simple_shop.setImageURI(shopEntity.getThumb());
        vh.tv_title.setText(shopEntity.getCmt());
        vh.tv_size.setText(shopEntity.getCmotherdes());
        vh.tv_detail.setText(shopEntity.getCmst());
        vh.tv_price.setText(shopEntity.getCmprice());
        // The quantity gets a multiplication-sign prefix, e.g. a count of 3 shows as "×3".
        vh.tv_num.setText("×" + shopEntity.getCmnum());
        LogUtils.d(TAG,shopEntity.getCmid());
        return convertView;
    }

    /**
     * Keeps the child views found once at inflate time, so later binds skip findViewById.
     */
    class ViewHolder {
        SimpleDraweeView simple_shop;
        TextView tv_title;
        TextView tv_size;
        TextView tv_detail;
        TextView tv_price;
        TextView tv_num;
    }
}

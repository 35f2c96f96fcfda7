/*
 * Binds each shopping-cart item to a row with a checkbox, thumbnail, title, size, price and
 * quantity. It keeps each item's check flag, the selection list and the quantities in step with
 * the hosting MyShopCartActivity. Checking or unchecking a row edits the selection list and then
 * hands that list to the activity to recompute the total and store it. The plus and minus buttons
 * change the item's own count and the static total count on ShopEntity. The selection list may be
 * passed in through setSelectList; if it isn't, the first checked row creates it.
 */
package com.belroria.irestarea.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.MyShopCartActivity;
import com.belroria.irestarea.db.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

    private MyShopCartActivity mContext;
    private List<ShopEntity> shopEntityList;
    /**
     * Items currently checked. A list passed to setSelectList is changed in place, and the same
     * list goes back to the activity through setList after each toggle.
     */
    private ArrayList<ShopEntity> selectList;

    public ShopCartAdapter(MyShopCartActivity mContext, List<ShopEntity> shopEntityList) {
        this.mContext = mContext;
        this.shopEntityList = shopEntityList;
    }

    public void setSelectList(ArrayList<ShopEntity> selectList) {
        this.selectList = selectList;

    }

    /**
     * A null item list shows as an empty cart instead of failing.
     */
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
            // Inflated with a null parent, so the layout parameters of the XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart, null);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.simple_shop);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.ll_reduce = (LinearLayout) convertView.findViewById(R.id.ll_reduce);
            holder.ll_plus = (LinearLayout) convertView.findViewById(R.id.ll_plus);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new hierarchy is built on every bind: no placeholder or failure image, corners rounded
        // with radius 20, and the image center-cropped to fill the view.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setFailureImage(null)
                .setPlaceholderImage(null)
                .setRoundingParams(RoundingParams.fromCornersRadius(20))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        // Final so that the listeners installed below capture the item this row shows now, not the
        // one a recycled view showed before.
        final ShopEntity shopEntity = shopEntityList.get(position);

        // a recycled view still carries the listener of its previous item
        holder.check_box.setOnCheckedChangeListener(null);
        holder.check_box.setChecked(shopEntity.isCheck());
        holder.simpleDraweeView.setHierarchy(hierarchy);
        holder.simpleDraweeView.setImageURI(shopEntity.getThumb());
        holder.tv_title.setText(shopEntity.getCmt());
        holder.tv_size.setText(shopEntity.getCmotherdes());
        holder.tv_price.setText(shopEntity.getCmprice());
        holder.tv_num.setText(shopEntity.getCmnum() + "");

        // Final copy of the holder so the anonymous click listeners can update this row's quantity
        // text.
        final ViewHolder holder2 = holder;
        holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shopEntity.setCheck(true);
                    if (selectList == null) {
                        selectList = new ArrayList<ShopEntity>();
                    }
                    selectList.add(shopEntity);
                    // Once the selection reaches the full list size, the activity's select-all
                    // state is switched on; for example, the third check in a three-item cart does
                    // this.
                    if (selectList.size() == shopEntityList.size()) {
                        mContext.setCheck(true);
                    }
                } else {
                    shopEntity.setCheck(false);
                    // Unchecking clears the activity's select-all state, but only when a selection
                    // list already exists.
                    if (selectList != null) {
                        selectList.remove(shopEntity);
                        mContext.setCheck(false);
                    }
                }
                // Runs after both branches so the activity recomputes the total from the current
                // selection. selectList can still be null here if an uncheck came before any list
                // existed.
                mContext.setAllPrrice(selectList);
                mContext.setList(selectList);
            }

        });

        holder.ll_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = shopEntity.getCmnum() + 1;
                shopEntity.setCmnum(num);
                holder2.tv_num.setText(num + "");
                // Only checked items count toward the shown total, so the price refresh is skipped
                // for unchecked items, while the static total count grows either way.
                if (shopEntity.isCheck()) {
                    mContext.setAllPrrice(selectList);
                }
                ShopEntity.setTotalNum(ShopEntity.getTotalNum() + 1);

            }
        });
        holder.ll_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard keeps the count at zero or above: a count of 1 drops to 0, while a
                // count of 0 leaves both the item and the total count unchanged.
                if (shopEntity.getCmnum() >= 1) {
                    int num = shopEntity.getCmnum() - 1;
                    shopEntity.setCmnum(num);
                    holder2.tv_num.setText(num + "");
                    if (shopEntity.isCheck()) {
                        mContext.setAllPrrice(selectList);
                    }
                    ShopEntity.setTotalNum(ShopEntity.getTotalNum() - 1);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox check_box;
        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        TextView tv_price;
        TextView tv_size;
        LinearLayout ll_plus;
        TextView tv_num;
        LinearLayout ll_reduce;
    }

}

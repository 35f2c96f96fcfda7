/*
 * Lists shop items with a thumbnail, title, size, detail text and price, and lets the user add an
 * item to the cart from its row. The signed-in user is read from the application once, when the
 * adapter is built. A cart tap opens the login screen when that user is null; otherwise it runs an
 * add-to-cart protocol request for the item. The hosting ShopListActivity can replace or extend
 * the item list.
 */
package com.belroria.irestarea.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.AddToCartProtocol;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private ShopListActivity mContext;
    private List<ShopEntity> shopEntityList;
    /**
     * Taken once in the constructor and then used by every cart tap.
     */
    private J_Usr user;
    public ShopListAdapter(ShopListActivity mContext, List<ShopEntity> shopEntityList) {
        this.mContext = mContext;
        this.shopEntityList = shopEntityList;
        user = RestAreaApplication.getInstance().mUser.getJ_Usr();

    }

    /**
     * Swaps the backing list reference without calling notifyDataSetChanged, as addList also does,
     * so the caller must call it for the list view to redraw.
     */
    public void setList(List<ShopEntity> shopEntityList) {
        this.shopEntityList = shopEntityList;
    }

    /**
     * Appends to the current list in place, so the adapter must already hold a non-null list that
     * can be changed.
     */
    public void addList(List<ShopEntity> shopEntityList) {
        this.shopEntityList.addAll(shopEntityList);
    }

    /**
     * A null list shows as empty instead of failing.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, null);
            holder.simple_shop = (SimpleDraweeView) convertView.findViewById(R.id.simple_shop);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Built on every bind, without the corner rounding used in the cart and order rows; no
        // placeholder or failure image, and a center-cropped fill.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setFailureImage(null)
                .setPlaceholderImage(null)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        final ShopEntity shopEntity = shopEntityList.get(position);
        holder.simple_shop.setHierarchy(hierarchy);
        holder.simple_shop.setImageURI(shopEntity.getThumb());
        holder.tv_title.setText(shopEntity.getCmt());
        holder.tv_size.setText(shopEntity.getCmotherdes());
        holder.tv_detail.setText(shopEntity.getCmst());
        holder.tv_price.setText(shopEntity.getCmprice());

        holder.iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no user was signed in when the adapter was built, the tap opens the login
                // screen instead of adding to the cart.
                if (user == null) {
                    mContext.startActivity(LoginActivity.class);
                } else {
                    List<String> cmidList = new ArrayList<>();
                    cmidList.add(shopEntity.getCmid());
                    String userid = user.getId();
                    // The request is built from the item's cmid and the user's id and runs at
                    // once; its result is not read here.
                    new AddToCartProtocol(shopEntity.getCmid(),0,userid,1).execute();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView simple_shop;
        TextView tv_title;
        TextView tv_size;
        TextView tv_detail;
        TextView tv_price;
        ImageView iv_shop;
    }
}

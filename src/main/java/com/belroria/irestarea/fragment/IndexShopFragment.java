/*
 * Builds a shop item card from a ShopEntity set through the setter before the view is created. The
 * thumbnail loads into a Fresco SimpleDraweeView with centre-crop scaling, and the title, extra
 * description and price fill three text views. The detail icon opens ShopDetailActivity with the
 * item's id. A tap anywhere else on the card opens ShopListActivity.
 */
package com.belroria.irestarea.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.ShopDetailActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.db.entity.ShopEntity;

public class IndexShopFragment extends Fragment {


    private Context context;
    /**
     * Held only in a field, so it must be set before onCreateView and is gone if the system
     * recreates the fragment.
     */
    private ShopEntity shopEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setShopEntity(ShopEntity shopEntity) {
        this.shopEntity = shopEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // With a null root and attachToRoot false, the returned layout is unattached and its root
        // XML layout params are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_index_shop, null,false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_hot_active_logo);
        TextView tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        TextView tv_size = (TextView)itemView.findViewById(R.id.tv_size);
        TextView tv_price = (TextView)itemView.findViewById(R.id.tv_price);
        ImageView iv_detail = (ImageView)itemView.findViewById(R.id.iv_detail);
        // With no entity, the card keeps the layout defaults and gets no click listeners.
        if(shopEntity != null) {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            // A new hierarchy is built on each view creation so the image is scaled with
            // CENTER_CROP, filling the view and cropping overflow.
            GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setImageURI(shopEntity.getThumb());
            tv_title.setText(shopEntity.getCmt());
            tv_size.setText(shopEntity.getCmotherdes());
            tv_price.setText(shopEntity.getCmprice());

            // The icon has its own listener, so a tap on it opens the detail page rather than
            // triggering the card's list listener.
            iv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(shopEntity != null) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        Bundle bun = new Bundle();
                        // The detail screen receives the item's cmid under the key "id" in the
                        // Intent extras.
                        bun.putString("id", shopEntity.getCmid());
                        intent.putExtras(bun);
                        startActivity(intent);
                    }
                }
            });

            //商城列表
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the shop list without extras; it does not depend on which item was
                    // tapped.
                    startActivity(new Intent(context, ShopListActivity.class));
                }
            });
        }
        return itemView;
    }

}

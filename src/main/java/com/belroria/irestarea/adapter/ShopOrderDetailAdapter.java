package com.belroria.irestarea.adapter;

import android.content.Context;

import com.belroria.irestarea.db.entity.ShopEntity;

import java.util.List;

/**
 * Read-only goods rows of one order on the order detail screen, drawn like the rows of the pay
 * screen.
 */
public class ShopOrderDetailAdapter extends ShopPaydapter {

    public ShopOrderDetailAdapter(Context context, List<ShopEntity> shopEntities) {
        super(context, shopEntities);
    }
}

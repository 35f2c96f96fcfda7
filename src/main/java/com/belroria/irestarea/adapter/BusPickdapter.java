package com.belroria.irestarea.adapter;

import android.content.Context;

import com.belroria.irestarea.db.entity.ShopEntity;

import java.util.List;

/**
 * Read-only goods rows nested in a merchant pick-up order row, drawn like the rows of a shop
 * order.
 */
public class BusPickdapter extends ShopOrderListAdapter {

    public BusPickdapter(Context context, List<ShopEntity> shopEntityList) {
        super(context, shopEntityList);
    }
}

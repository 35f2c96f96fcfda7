/*
 * Supplies one IndexShopFragment page per ShopEntity to a view pager. getItem makes a bare
 * fragment, and instantiateItem injects the entity for that position into the new or restored
 * fragment.
 */
package com.belroria.irestarea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.fragment.IndexShopFragment;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

public class IndexShopPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "IndexShopPagerAdapter";
    private List<ShopEntity> shopEntityList;

    public IndexShopPagerAdapter(FragmentManager fm, List<ShopEntity> shopEntityList) {
        super(fm);

        this.shopEntityList = shopEntityList;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.d(TAG, "getItem position:" + position);
        IndexShopFragment fragment = new IndexShopFragment();
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.d(TAG, "instantiateItem position:" + position);
        // The base call returns the fragment already held by the manager or one from getItem; the
        // cast holds because getItem only returns IndexShopFragment.
        IndexShopFragment indexShopEventFragment = (IndexShopFragment) super.instantiateItem(container, position);
        ShopEntity entity = shopEntityList.get(position);
        indexShopEventFragment.setShopEntity(entity);
        return indexShopEventFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return shopEntityList != null ? shopEntityList.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        LogUtils.d(TAG, "destroyItem position:" + position);
    }

    /**
     * Every page is reported as gone on each data change, forcing the pager to rebuild all pages
     * and re-inject their entities.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

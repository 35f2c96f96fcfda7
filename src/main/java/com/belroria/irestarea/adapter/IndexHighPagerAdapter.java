/*
 * Supplies one IndexHighEventFragment page per HighEventEntity to a view pager. getItem only
 * creates an empty fragment. instantiateItem then hands that page's entity to whichever fragment
 * the base class returns, new or restored from saved state, so the entity is set on every
 * instantiation.
 */
package com.belroria.irestarea.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.fragment.IndexHighEventFragment;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

public class IndexHighPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "IndexHighPagerAdapter";
    private List<HighEventEntity> highEventEntityList;

    public IndexHighPagerAdapter(FragmentManager fm, List<HighEventEntity> highEventEntityList) {
        super(fm);

        this.highEventEntityList = highEventEntityList;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.d(TAG, "getItem position:" + position);
        IndexHighEventFragment fragment = new IndexHighEventFragment();
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.d(TAG, "instantiateItem position:" + position);
        IndexHighEventFragment indexHighEventFragment = (IndexHighEventFragment) super.instantiateItem(container, position);
        // The list must hold an entry for every position that getCount reports, otherwise get
        // throws.
        HighEventEntity entity = highEventEntityList.get(position);
        indexHighEventFragment.setHighEventEntity(entity);
        return indexHighEventFragment;
    }

    @Override
    public int getCount() {
        return highEventEntityList != null ? highEventEntityList.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        LogUtils.d(TAG, "destroyItem position:" + position);
    }

    /**
     * Returning POSITION_NONE makes the pager drop and re-create every page on
     * notifyDataSetChanged, so new entities reach the fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

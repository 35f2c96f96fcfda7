/*
 * Feeds a pager with IndexGalleryFragment pages drawn from one of four sources: camera entries,
 * shop images, QR entries or plain strings. Callers fill a source through its setter. getCount and
 * instantiateItem both check the sources in the same order (cameras, then shop images, QR entries
 * and strings), so only the first non-null source is used. getItem creates a bare fragment, and
 * instantiateItem attaches the page's entity once the base class has created or restored it.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.QREntity;
import com.belroria.irestarea.db.entity.ShopDetailEntity;
import com.belroria.irestarea.fragment.IndexGalleryFragment;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "ViewPagerAdapter";
    private List<CityCamEntity> cityCamEntities;
    private List<ShopDetailEntity.ShopImgEntity> imgList;
    private List<QREntity> qrEntityList;
    private List<String> urls;
    private Context mContext;


    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Each setter only stores the reference. The pager sees new data after notifyDataSetChanged,
     * and because getItemPosition returns POSITION_NONE, every page is then rebuilt.
     */
    public void setCamData(List<CityCamEntity> entities) {
        cityCamEntities = entities;
    }

    public void setShopData(List<ShopDetailEntity.ShopImgEntity> entities) {
        imgList = entities;
    }

    public void setQRList(List<QREntity> qrList) {
        qrEntityList = qrList;
    }

    public void setUrls(List<String> temp) {
        urls = temp;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.d(TAG, "getItem position:" + position);
        // Only the context is set here. The entity is attached in instantiateItem, so fragments
        // restored from saved state receive it too.
        IndexGalleryFragment indexGalleryFragment = new IndexGalleryFragment();
        indexGalleryFragment.setmContext(mContext);
        return indexGalleryFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtils.d(TAG, "instantiateItem position:" + position);
        Object entityPara = null;
        // The check order must match getCount, or a position counted against one source would
        // index another. For example, if both cameras and shop images are set, both the count and
        // the entity come from cameras.
        if (cityCamEntities != null) {
            entityPara = cityCamEntities.get(position);
        } else if (imgList != null) {
            entityPara = imgList.get(position);
        } else if (qrEntityList != null) {
            entityPara = qrEntityList.get(position);
        } else {
            entityPara = urls.get(position);
        }

        // The base class either reuses a saved fragment or calls getItem, so attaching the entity
        // after this call covers both cases.
        IndexGalleryFragment fragment = (IndexGalleryFragment) super.instantiateItem(container, position);
        fragment.setmEntityPara(entityPara);
        // Only camera pages also receive the full list and their position; the cast requires the
        // list given to setCamData to be an ArrayList.
        if (cityCamEntities != null) {
            fragment.setCamEntityArrayList((ArrayList<CityCamEntity>) cityCamEntities);
            fragment.setPosition(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return cityCamEntities != null ? cityCamEntities.size() : null != imgList ? imgList.size() : qrEntityList != null ? qrEntityList.size() : urls != null ? urls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        LogUtils.d(TAG, "destroyItem position:" + position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so all pages are
        // recreated on each data change.
        return POSITION_NONE;
    }
}

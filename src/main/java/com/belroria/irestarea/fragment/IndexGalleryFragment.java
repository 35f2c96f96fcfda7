/*
 * A pager page that renders one entity set through setmEntityPara: a camera thumbnail that opens
 * the live stream, a shop image, a QR code bitmap, or a guest-room image given as a URL string.
 * Callers set the entity, and for cameras the list and position, before the view is created.
 * onCreate falls back to the parent fragment's activity when no context was set. getUrl picks the
 * image URL field by type, and onDestroy drops the held references.
 */
package com.belroria.irestarea.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.QREntity;
import com.belroria.irestarea.db.entity.ShopDetailEntity;
import com.belroria.irestarea.utils.BitmapUtil;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;

/**
 * 横滑图片页面的Fragment，按传入实体的类型显示直播图、商铺图、二维码或客房图
 */
public class IndexGalleryFragment extends Fragment {
    private static final String TAG = "SquareHotGalleryFragment";

    private Context mContext;
    private SimpleDraweeView imageView;
    private Fragment parentFragment;
    /**
     * Its runtime type chooses the layout and image source in onCreateView.
     */
    private Object mEntityPara;

    private ArrayList<CityCamEntity> camEntityArrayList;
    private int position;


    /**
     * When this is called before onCreate, the parent-fragment lookup is skipped.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            parentFragment = getParentFragment();
            if (parentFragment != null) {
                mContext = parentFragment.getActivity();
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCamEntityArrayList(ArrayList<CityCamEntity> camEntityArrayList) {
        this.camEntityArrayList = camEntityArrayList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext must be non-null here, either set by the caller or taken from the parent
        // fragment.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(R.drawable.ic_video_default)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(R.drawable.ic_video_default)
                .setRoundingParams(RoundingParams.fromCornersRadius(20))
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        if (mEntityPara instanceof CityCamEntity) {//显示高速直播列表图
            View view = inflater.inflate(R.layout.layout_city_video, null);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.drawer_layout);
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setImageURI(getUrl());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the list and position given through the setters; the position should
                    // index this page's camera in that list.
                    Intent intent = new Intent(mContext, RoadLiveActivity.class);
                    intent.putExtra("list", camEntityArrayList);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
            return view;
        } else if (mEntityPara instanceof ShopDetailEntity.ShopImgEntity) {//显示商铺详情横滑图显示的Fragment
            View view = inflater.inflate(R.layout.item_shop_detail, null);
            // The same builder is reused, so it overrides the base settings with no placeholder,
            // no failure image and square corners.
            hierarchy = builder.setPlaceholderImage(null).setFailureImage(null)
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_detail);
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setImageURI(getUrl());
            return view;
        } else if (mEntityPara instanceof QREntity) {//显示QR码界面图
            View view = inflater.inflate(R.layout.item_vr, null);
            ((ImageView)view.findViewById(R.id.iv_qr)).setImageBitmap(BitmapUtil.createImage(((QREntity) mEntityPara).getQrcode(),
                    400, 400, BitmapFactory.decodeResource(this.getResources(), R.drawable.high_speed_logo)));
            return view;
        } else if (mEntityPara instanceof String) {//显示客房界面
            View view = inflater.inflate(R.layout.item_guest_room_head, null);
            // The rounding from the base builder is not reset here, so room images keep the
            // 20-pixel corner radius.
            hierarchy = builder.setPlaceholderImage(null).setFailureImage(null)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_detail);
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setImageURI(getUrl());
            return view;
        }
        // Any other type, including null, returns the imageView field; this class never assigns a
        // view to it.
        return imageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }
        imageView = null;
        mEntityPara = null;
        mContext = null;
        parentFragment = null;
    }

    public void setmEntityPara(Object mEntityPara) {
        this.mEntityPara = mEntityPara;
    }

    @Nullable
    private String getUrl() {
        // A QREntity matches no branch and yields null, as does any type other than these three;
        // exceptions from the getters are logged and also give null.
        if (mEntityPara == null) return null;
        String imgUrl = null;
        try {
            if (mEntityPara instanceof CityCamEntity) {
                imgUrl = ((CityCamEntity) mEntityPara).getTu();
            } else if (mEntityPara instanceof ShopDetailEntity.ShopImgEntity) {
                imgUrl = ((ShopDetailEntity.ShopImgEntity) mEntityPara).getTimg();
            } else if (mEntityPara instanceof String) {
                imgUrl = (String) mEntityPara;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getUrl Exception!", e);
        }
        return imgUrl;
    }
}

/*
 * Places and tracks markers on an AMap map and routes their clicks. Friend positions go into a
 * ClusterOverlay and into mFriendEntities, a table keyed by user id; message markers then look up
 * a sender's last known position in that table. Only one message marker of each kind is tracked:
 * an image bubble, a text bubble, or an animated playing icon. Living markers and camera markers
 * are kept in their own id-keyed tables so they can be removed one by one. bindMap must run before
 * any add or remove call, because it creates all three tables and registers this object as the
 * map's camera and marker-click listener.
 */
package com.belroria.irestarea.utils.interphone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.LargerImgActivity;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Friend;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.map.ClusterClickListener;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.map.ClusterOverlay;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.GlideCircleImageBitmapTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the map's camera-change and marker-click listener and as the cluster overlay's click
 * listener, so every marker event on the bound map passes through this class.
 */
public class InterphoneMapUtils
        implements ClusterClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    public static final int MAX_MESSAGE_BUBBLE_WIDTH = 100;
    private Context mContext;
    private AMap mAMap;
    /**
     * Marker for the latest text message (type 3), or null once removeTextMarker or
     * removeMessageMarker has run.
     */
    private Marker mTextMarker;
    /**
     * Marker for the latest image message (type 0), created only after both of its Glide loads
     * finish.
     */
    private Marker mImageMarker;
    /**
     * Animated marker for the message of type 1; addPlayingMarker removes any earlier one before
     * creating a new one, so at most one exists.
     */
    private Marker mPlayingMarker;
    /**
     * Enlarged marker for the selected camera; while it is shown, that camera's small marker is
     * out of mCityCameraMarkers.
     */
    private Marker mCameraMarker;
    /**
     * Set by addMessageMarker before any loading starts; asynchronous Glide callbacks compare its
     * id with their tag so a load for an older message does not draw over a newer one.
     */
    private J_AudioMessage mCurrentMessage;


    //--------ClusterMarker
    private ClusterOverlay mClusterOverlay;
    /**
     * Known friends keyed by user id; message markers look up positions here by the sender's
     * friend id.
     */
    private HashMap<String, FriendEntity> mFriendEntities;
    private OnUserMarkerClickListener onUserMarkerClickListener;

    //--------Service Area Camera
    private HashMap<String, Marker> mCityCameraMarkers;
    /**
     * Receives clicks on camera markers; its return value becomes onMarkerClick's result.
     */
    private OnServiceAreaCameraClickListener onServiceAreaCameraClickListener;
   //--------Service Area Living
    private HashMap<String,Marker> mLivingMarkers;
    private OnLivingMarkerClickListener onLivingMarkerClickListener;

    /**
     * When true, showing an image, text or playing marker pans the camera to it and keeps the
     * current zoom.
     */
    private boolean isAutoMoveCameraOnShowPlayingMarker = true;

    public InterphoneMapUtils(Context context) {
        mContext = context;
    }

    /**
     * Replaces all three tables with empty ones, so a rebind forgets earlier users, cameras and
     * living markers, whatever is still drawn on the previous map.
     */
    public void bindMap(AMap mAMap) {
        this.mAMap = mAMap;
        mFriendEntities = new HashMap<>();
        mCityCameraMarkers = new HashMap<>();
        mLivingMarkers = new HashMap<>();
        this.mAMap.setOnCameraChangeListener(this);
        this.mAMap.setOnMarkerClickListener(this);
    }

    /**
     * Clears users before dropping the map; the order matters because removeAllUserMarker returns
     * at once when mAMap is null.
     */
    public void unbindMap() {
        removeAllUserMarker();
        this.mAMap = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mClusterOverlay != null) {
            mClusterOverlay.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mClusterOverlay != null) {
            mClusterOverlay.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof J_AudioMessage) {
            J_AudioMessage imageMessage = ((J_AudioMessage) marker.getObject());
            String url = imageMessage.getContent();
            // For content shaped "a|b" the viewer gets the text after the first bar:
            // "thumb|full.jpg" opens "full.jpg". Content without a bar is passed whole.
            if (url.contains("|")) {
                url = url.substring(url.indexOf("|") + 1, url.length());
            }
            mContext.startActivity(new Intent(mContext, LargerImgActivity.class).putExtra("url", url));
        } else if (marker.getObject() instanceof CityCamEntity) {
            if (onServiceAreaCameraClickListener != null) {
                return onServiceAreaCameraClickListener.onServiceAreaMarkerClick(marker);
            }
        }
        else if (marker.getObject() instanceof FriendEntity) {
            if(onLivingMarkerClickListener!=null) {
                return onLivingMarkerClickListener.onLivingMarkerClick((FriendEntity) marker.getObject());
            }
        }
        else {
            if (mClusterOverlay != null)
                return mClusterOverlay.onMarkerClick(marker);
        }
        // Reached when the matching listener or overlay is unset, so such clicks are still
        // consumed.
        return true;
    }

    /**
     * mCurrentMessage is set before dispatch so pending loads can be checked against it. Types
     * other than 0, 1 and 3 add no marker but still become current, so loads started for an
     * earlier message are dropped.
     */
    public void addMessageMarker(J_AudioMessage message) {
        mCurrentMessage = message;
        switch (message.getMessageType()) {
            case 0:
                addImageMarker(message);
                break;
            case 1:
                addPlayingMarker(message);
                break;
            case 3:
                addTextMarker(message);
                break;
        }
    }

    /**
     * Clears all three message markers, whichever kind is currently shown.
     */
    public void removeMessageMarker() {
        removePlayingMarker();
        removeImageMarker();
        removeTextMarker();
    }

    /**
     * Chains two Glide loads: first the sender's avatar, cropped to a circle, then the message
     * picture. The marker is built only in the inner callback, with the message id carried through
     * both targets as the tag.
     */
    private void addImageMarker(final J_AudioMessage message) {
        if (mAMap == null || message == null) return;
        final J_Friend friend = message.getFriend();
        Glide.with(mContext).
                load(friend.getHead_img()).
                transform(new GlideCircleImageBitmapTransformation(mContext)).
                into(new GlideImageDownloadTarget(message.getId(), friend.getHead_img(), new GlideImageDownloadTarget.OnResourceReadyListener() {
                    @Override
                    public void onResourceReady(final String tag, String url, GlideDrawable resource) {
                        final View markerView = LayoutInflater.from(mContext).inflate(R.layout.view_marker_message, null, false);
                        final ImageView avatar = (ImageView) markerView.findViewById(R.id.marker_messageAvatar);
                        final ImageView image = (ImageView) markerView.findViewById(R.id.marker_messageImage);
                        final RelativeLayout bubble = (RelativeLayout) markerView.findViewById(R.id.marker_messageBubble);
                        // The picture fills its bubble completely.
                        image.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                        // The bubble is 100dp wide and 100/imageScale dp high; for example, a
                        // scale of 2 gives a 100×50dp bubble.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 100), DensityUtil.dip2px(mContext, 100f / message.getImageScale()));
                        // Shifts the bubble 4dp left and 4dp down from its place in the layout.
                        params1.setMargins(DensityUtil.dip2px(mContext, -4), DensityUtil.dip2px(mContext, 4), 0, 0);
                        bubble.setLayoutParams(params1);
                        avatar.setImageDrawable(resource);
                        String content = message.getContent();
                        // Picks the picture URL. "a|b" gives "a", "|b" gives "b", and content with
                        // no bar is used as is.
                        if (content.contains("|")) {
                            String mypicurl=content.substring(0, content.indexOf("|"));
                            if(TextUtils.isEmpty(mypicurl)) {
                                content = content.substring(content.indexOf("|") + 1, content.length());
                            }
                            else
                                content=mypicurl;
                        }
                        Glide.with(mContext).
                                load(content).
                                        into(new GlideImageDownloadTarget(tag, url, new GlideImageDownloadTarget.OnResourceReadyListener() {
                                    @Override
                                    public void onResourceReady(String tag, String url, GlideDrawable resource) {
                                        // Only this inner load checks the current message. A null
                                        // current message accepts any result; otherwise the tag
                                        // must equal the current message's id.
                                        if ((mCurrentMessage == null) || (mCurrentMessage.getId().equals(tag))) {
                                            image.setImageDrawable(resource);
                                            // Created at 0,0 with a top-left anchor; the real
                                            // position and anchor are set just below, once the
                                            // view has been turned into the icon.
                                            mImageMarker = mAMap.addMarker(new MarkerOptions()
                                                    .icon(BitmapDescriptorFactory.fromView(markerView))
                                                    .position(new LatLng(0, 0))
                                                    .anchor(0, 0)
                                                    .zIndex(10));
                                            mImageMarker.setToTop();
                                            mImageMarker.setObject(message);
                                            LatLng latLng = message.getLatLng();
                                            // With no position on the message, falls back to the
                                            // sender's stored position, looked up by friend id in
                                            // the user table.
                                            if(latLng==null){
                                                FriendEntity friendEntity = mFriendEntities.get(message.getFriend().getId());
                                                if (friendEntity != null) {
                                                    latLng = friendEntity.getCurrLatLng();
                                                }
                                            }
                                            mImageMarker.setPosition(latLng);
                                            if (isAutoMoveCameraOnShowPlayingMarker) {
                                                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getCameraPosition().zoom));
                                            }
                                            // The anchor is measured against the inflated view's
                                            // size. x is half of 60dp over the width, and y is 92%
                                            // of 64dp over the height. For example, with 60dp =
                                            // 120px on a 160px-wide view, x = 60/160 = 0.375.
                                            int width = markerView.getWidth();
                                            int height = markerView.getHeight();
                                            float w = DensityUtil.dip2px(mContext, 60) * 1.0f;
                                            float h = DensityUtil.dip2px(mContext, 64) * 1.0f;
                                            mImageMarker.setAnchor(w / 2
                                                    / width, ((h / height ) * 0.92f));
                                        }
                                    }
                                }));
                    }
                }));
    }

    /**
     * Needs a single Glide load for the avatar; the text comes straight from the message content.
     * The stale-load check against mCurrentMessage happens before anything is inflated.
     */
    private void addTextMarker(final J_AudioMessage message) {
        if (mAMap == null || message == null) return;
        final J_Friend friend = message.getFriend();
        Glide.with(mContext).
                load(friend.getHead_img()).
                transform(new GlideCircleImageBitmapTransformation(mContext)).
                into(new GlideImageDownloadTarget(message.getId(), friend.getHead_img(), new GlideImageDownloadTarget.OnResourceReadyListener() {
                    @Override
                    public void onResourceReady(String tag, String url, GlideDrawable resource) {
                        if ((mCurrentMessage == null) || (mCurrentMessage.getId().equals(tag))) {
                            View markerView = LayoutInflater.from(mContext).inflate(R.layout.view_marker_message, null, false);
                            TextView text = (TextView) markerView.findViewById(R.id.marker_messageText);
                            text.setText(message.getContent());
                            ImageView avatar = (ImageView) markerView.findViewById(R.id.marker_messageAvatar);
                            avatar.setImageDrawable(resource);
                            mTextMarker = mAMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromView(markerView))
                                    .position(new LatLng(0, 0))
                                    .anchor(0, 0)
                                    .zIndex(10));
                            mTextMarker.setToTop();
                            int width = markerView.getWidth();
                            int height = markerView.getHeight();
                            // Same anchor rule as the image bubble, but 58dp wide: x = half of
                            // 58dp over the view width, y = 92% of 64dp over the view height.
                            float w = DensityUtil.dip2px(mContext, 58) * 1.0f;
                            float h = DensityUtil.dip2px(mContext, 64) * 1.0f;
                            LatLng latLng = message.getLatLng();
                            if(latLng==null){
                                FriendEntity friendEntity = mFriendEntities.get(message.getFriend().getId());
                                if (friendEntity != null) {
                                    latLng = friendEntity.getCurrLatLng();
                                }
                            }
                            mTextMarker.setPosition(latLng);
                            if (isAutoMoveCameraOnShowPlayingMarker) {
                                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getCameraPosition().zoom));
                            }
                            mTextMarker.setAnchor(w / 2
                                    / width, ((h / height ) * 0.92f));
                        }
                    }
                }));
    }

    private void removeImageMarker() {
        if (mAMap == null) return;
        if (mImageMarker != null) {
            mImageMarker.remove();
            mImageMarker = null;
        }
    }

    private void removeTextMarker() {
        if (mAMap == null) return;
        if (mTextMarker != null) {
            mTextMarker.remove();
            mTextMarker = null;
        }
    }

    /**
     * Adds users without moving the camera.
     */
    public void addAllUserMarker(List<FriendEntity> data) {
        if (mAMap == null || data == null) return;
        addAllUserMarker(data, false);
    }

    /**
     * Ignores a null or empty list. With isAutoZoom the camera moves first; then the cluster
     * overlay is rebuilt from the whole list, and the list is merged into the user table.
     */
    public void addAllUserMarker(List<FriendEntity> data, boolean isAutoZoom) {
        if (mAMap == null || data == null || data.size() == 0) return;
        //移动摄像头至目标点
        if ((isAutoZoom)) {
            // A single user is centred at zoom level 14.
            if (data.size() == 1) {
                LatLng latLng = data.get(0).getCurrLatLng();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            } else {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                boolean hasBoundsPoint = false;
                for (int i = 0; i < data.size(); i++) {
                    LatLng m = data.get(i).getCurrLatLng();
                    // Only points with longitude strictly between 73.40 and 135.23 and latitude
                    // strictly between 3.52 and 53.33 widen the bounds. If none qualify, the
                    // camera stays where it is; otherwise it fits the bounds with 200px padding.
                    if (m.longitude < 135.23 && m.longitude > 73.40 && m.latitude < 53.33 && m.latitude > 3.52) {
                        boundsBuilder.include(m);
                        hasBoundsPoint = true;
                    }
                }
                if (hasBoundsPoint)
                    mAMap.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(boundsBuilder.build(), 200));
            }
        }

        // The old overlay is destroyed and replaced, so the new one holds exactly this list.
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }

        // The overlay receives the list as given, plus a 60dp size argument converted to pixels.
        mClusterOverlay = new ClusterOverlay(mAMap, data,
                DensityUtil.dip2px(mContext, 60),
                mContext);
        mClusterOverlay.setOnClusterClickListener(this);
        for (FriendEntity entity : data) {
            // An entry already in the table is replaced only if it lacks a position: a null LatLng
            // or an empty latitude or longitude string. Users from earlier calls who are missing
            // from this list stay in the table.
            if (mFriendEntities.containsKey(entity.getUserid())) {
                FriendEntity friendEntity = mFriendEntities.get(entity.getUserid());

                if (friendEntity.getCurrLatLng() == null
                        ||
                        TextUtils.isEmpty(friendEntity.getCurrent_latitude())
                        ||
                        TextUtils.isEmpty(friendEntity.getCurrent_longitude())
                    ) {
                    mFriendEntities.put(entity.getUserid(), entity);
                }
            } else {
                mFriendEntities.put(entity.getUserid(), entity);
            }
        }
    }

    /**
     * A new user goes into both the overlay and the table; without an overlay, the user is only
     * recorded. A known user is replaced in the table only under the same missing-position rule,
     * and is not re-added to the overlay.
     */
    public void addUserMaker(FriendEntity entity) {
        if (mAMap == null) return;

        if (entity == null)
            return;

        if (mFriendEntities.containsKey(entity.getUserid())) {
            FriendEntity friendEntity = mFriendEntities.get(entity.getUserid());

            if (friendEntity.getCurrLatLng() == null
                    ||
                    TextUtils.isEmpty(friendEntity.getCurrent_latitude())
                    ||
                    TextUtils.isEmpty(friendEntity.getCurrent_longitude())
                    ) {
                mFriendEntities.put(entity.getUserid(), entity);
            }
        } else {
            if (mClusterOverlay != null && mAMap != null)
                mClusterOverlay.addClusterItem(entity);
            mFriendEntities.put(entity.getUserid(), entity);
        }

    }

    /**
     * Destroys the overlay and empties the table; it does nothing while unbound.
     */
    public void removeAllUserMarker() {
        if (mAMap == null) return;
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        mFriendEntities.clear();
    }

    /**
     * Acts only for a user id already in the table, removing that user from both the table and the
     * overlay.
     */
    public void removeUserMarker(FriendEntity friendEntity) {
        if (mAMap == null) return;
        if (friendEntity == null) return;
        if (mFriendEntities.containsKey(friendEntity.getUserid())) {
            mFriendEntities.remove(friendEntity.getUserid());
            if (mClusterOverlay != null && mAMap != null)
            mClusterOverlay.removeClusterItem(friendEntity);
        }
    }

    /**
     * Counts table entries, including users merged in by earlier calls.
     */
    public int getUserCount() {
        return mFriendEntities.size();
    }

    /**
     * Needs the sender in the user table, found by friend id; otherwise nothing is drawn. A
     * message position overwrites the stored friend's current position, so later lookups see it.
     */
    private void addPlayingMarker(J_AudioMessage nextVoice) {
        if (mAMap == null) return;

        FriendEntity mFriendEntity = mFriendEntities.get(nextVoice.getFriend().getId());
        if (mFriendEntity != null) {
            LatLng latlng = nextVoice.getLatLng();
            if (latlng != null) {
                mFriendEntity.setCurrLatLng(nextVoice.getLatLng());
            }
            // Three frames from the friend's playing view, rendered with frame numbers 1, 2 and 3,
            // make up the animated icon.
            ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
            giflist.add(BitmapDescriptorFactory.fromView(mFriendEntity.getPlayingIconView(mContext, nextVoice, 1)));
            giflist.add(BitmapDescriptorFactory.fromView(mFriendEntity.getPlayingIconView(mContext, nextVoice, 2)));
            giflist.add(BitmapDescriptorFactory.fromView(mFriendEntity.getPlayingIconView(mContext, nextVoice, 3)));
            if (mPlayingMarker != null) {
                mPlayingMarker.remove();
                mPlayingMarker = null;
            }
            // Anchored at the horizontal centre and 92% down the icon. Its z-index of 5 sits below
            // the message bubbles at 10.
            mPlayingMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.92f)
                    .icons(giflist)
                    .period(20) //多帧图标按此周期循环播放
                    .position(mFriendEntity.getCurrLatLng())
                    .zIndex(5));
            mPlayingMarker.setToTop();
            if (isAutoMoveCameraOnShowPlayingMarker) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mFriendEntity.getCurrLatLng(), mAMap.getCameraPosition().zoom));
            }
        }
    }

    public void removePlayingMarker() {
        if (mAMap == null) return;
        if (mPlayingMarker != null) {
            mPlayingMarker.remove();
            mPlayingMarker = null;
        }
    }

    /**
     * Ignores a user who already has a living marker, without updating that marker's position. The
     * attached FriendEntity is what sends clicks on it to the living listener.
     */
    public void addLivingMarker(FriendEntity friendEntity) {
        if (friendEntity == null) return;
        if (!mLivingMarkers.containsKey(friendEntity.getUserid())) {
            Marker currentPlayingMarker = mAMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(friendEntity.getLivingIconView(mContext)))
                    .position(friendEntity.getCurrLatLng())
                    .zIndex(5)
                    .anchor(0.5f, 1f));
            currentPlayingMarker.setObject(friendEntity);
            currentPlayingMarker.setToTop();
            mLivingMarkers.put(friendEntity.getUserid(), currentPlayingMarker);
        }
    }
    /**
     * Removes the marker and its table entry; an unknown id does nothing.
     */
    public void removeLivingMarker(FriendEntity friendEntity){
        Marker marker = mLivingMarkers.get(friendEntity.getUserid());
        if (marker != null) {
            mLivingMarkers.remove(friendEntity.getUserid());
            marker.remove();
        }
    }



    /**
     * Adds a small camera icon per entity, each bottom-centre anchored at the position GPSHelper
     * parses from the entity's G value with "," as separator. Markers are keyed by entity id.
     */
    public void addAllServiceAreaMarker(List<CityCamEntity> cameraList) {
        if (mAMap == null || cameraList == null) return;
        if (cameraList == null || cameraList.size() == 0) return;
        for (int i = 0; i < cameraList.size(); i++) {
            CityCamEntity camEntity =  cameraList.get(i);
            View vw = LayoutInflater.from(mContext).inflate(R.layout.view_mark_high, null);
            ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_marker_camera_blue_small);
            LatLng latLng = GPSHelper.getGPSLatLng(camEntity.getG(), ",");
            Marker marker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(vw)).anchor(0.5f, 1f).position(latLng));
            // A z-index of 3 keeps camera markers below the playing, living and enlarged camera
            // markers at 5.
            marker.setZIndex(3);
            marker.setObject(camEntity);
            mCityCameraMarkers.put(camEntity.getId(),marker);
        }

    }

    public void removeAllServiceAreaMarker(){
        if (mAMap == null) return;

        // Iterates over a copy of the values, then clears the table.
        ArrayList<Marker> markers = new ArrayList<>(mCityCameraMarkers.values());
        for (Marker m : markers) {
            m.remove();
        }
        mCityCameraMarkers.clear();
    }

    /**
     * Skips an id that already has a marker, so calling it twice adds nothing.
     */
    public void addServiceAreaMarker(CityCamEntity cityCamEntity) {
        if (mAMap == null || cityCamEntity == null) return;
        if (mCityCameraMarkers.containsKey(cityCamEntity.getId())) return;
        View vw = LayoutInflater.from(mContext).inflate(R.layout.view_mark_high, null);
        ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_marker_camera_blue_small);
        LatLng latLng = GPSHelper.getGPSLatLng(cityCamEntity.getG(), ",");
        Marker marker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(vw)).anchor(0.5f, 1f).position(latLng));
        marker.setZIndex(3);
        marker.setObject(cityCamEntity);
        mCityCameraMarkers.put(cityCamEntity.getId(), marker);
    }

    public void removeServiceAreaMarker(CityCamEntity cityCamEntity) {
        if (mAMap == null || cityCamEntity == null) return;
        Marker marker = mCityCameraMarkers.get(cityCamEntity.getId());
        if (marker != null) {
            mCityCameraMarkers.remove(cityCamEntity.getId());
            marker.remove();
        }
    }

    /**
     * Order matters here. First the previously enlarged camera gets its small marker back, then
     * this camera's small marker is removed, and only then is the enlarged icon added. At most one
     * enlarged camera marker exists at a time.
     */
    public void addPlayingServiceAreaCameraMarker(CityCamEntity cityCamEntity) {
        if (cityCamEntity == null || mAMap == null) return;
        removePlayingServiceAreaCameraMarker();
        removeServiceAreaMarker(cityCamEntity);
        View vw = LayoutInflater.from(mContext).inflate(R.layout.view_mark_high, null);
        ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_marker_camera_blue_big);
        LatLng latLng = GPSHelper.getGPSLatLng(cityCamEntity.getG(), ",");
        mCameraMarker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(vw)).anchor(0.5f, 1f).position(latLng));
        mCameraMarker.setZIndex(5);
        mCameraMarker.setToTop();
        mCameraMarker.setObject(cityCamEntity);
    }

    /**
     * Restores the small marker for the enlarged camera's entity before removing the enlarged
     * marker.
     */
    public void removePlayingServiceAreaCameraMarker() {
        if (mAMap == null) return;
        if (mCameraMarker != null) {
            addServiceAreaMarker((CityCamEntity)mCameraMarker.getObject());
            mCameraMarker.remove();
            mCameraMarker = null;
        }
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        if (onUserMarkerClickListener != null)
            onUserMarkerClickListener.onUserMarkerClick(marker, clusterItems);
    }


    /**
     * Takes effect for markers created after the call; markers already on the map are not moved.
     */
    public void setAutoMoveCameraOnShowPlayingMarker(boolean autoMoveCameraOnShowPlayingMarker) {
        this.isAutoMoveCameraOnShowPlayingMarker = autoMoveCameraOnShowPlayingMarker;
    }

    /**
     * A Glide target that hands the loaded drawable to a listener together with the tag and URL
     * given at construction, so callbacks can tell which message the result belongs to.
     */
    public static class GlideImageDownloadTarget extends SimpleTarget<GlideDrawable> {
        private String url;
        private String tag;
        private OnResourceReadyListener mOnResourceReadyListener;

        public GlideImageDownloadTarget(String tag, String url, OnResourceReadyListener listener) {
            this.url = url;
            this.tag = tag;
            this.mOnResourceReadyListener = listener;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (mOnResourceReadyListener != null) {
                mOnResourceReadyListener.onResourceReady(tag, url, resource);
            }
        }

        public interface OnResourceReadyListener {
            void onResourceReady(String tag, String url, GlideDrawable resource);
        }
    }

    /**
     * Receives clicks on cluster markers, together with the items grouped under each one.
     */
    public interface OnUserMarkerClickListener {
        void onUserMarkerClick(Marker marker, List<ClusterItem> clusterItems);
    }


    public void setOnUserMarkerClickListener(OnUserMarkerClickListener onUserMarkerClickListener) {
        this.onUserMarkerClickListener = onUserMarkerClickListener;
    }

    public interface OnServiceAreaCameraClickListener{
        boolean onServiceAreaMarkerClick(Marker marker);
    }

    /**
     * Its return value becomes onMarkerClick's result for living markers.
     */
    public interface OnLivingMarkerClickListener{
        boolean onLivingMarkerClick(FriendEntity marker);
    }

    public void setOnServiceAreaCameraClickListener(OnServiceAreaCameraClickListener onServiceAreaCameraClickListener) {
        this.onServiceAreaCameraClickListener = onServiceAreaCameraClickListener;
    }

    public void setOnLivingMarkerClickListener(OnLivingMarkerClickListener onLivingMarkerClickListener){
        this.onLivingMarkerClickListener = onLivingMarkerClickListener;
    }




}

/*
 * Builds its bar and voice list in code and reads the three map-layer switches from SPUtils when
 * constructed. Map work needs bindMap first: live-room and message markers are skipped while mAMap
 * is null, and unbindMap removes markers before dropping the map. joinChannel and leaveChannel
 * swap the channel state and redraw the layers. refreshTrafficPhotoMarkers requests traffic photos
 * through GetPicListNet, and they are drawn when event 2000 arrives on the EventBus. The first
 * addNewVoice creates the voice-list adapter and leaveChannel drops it. Mute and expand taps are
 * handled here; the other taps go to the owner's listeners.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.CommandCenterMessageAdapter;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.ItemMovie;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.LiveRoomEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.GetPicListNet;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.interphone.InterphoneMapUtils;
import com.belroria.irestarea.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The interphone channel panel: a bar with back, channel name, online count, mute and an
 * expand/collapse switch over the channel's voice history list, plus the channel's map layers
 * (friend clusters, the message being played, live rooms) drawn through InterphoneMapUtils, and
 * the users' traffic photos near the located city (listened for while attached).
 */
public class InterphoneExpandablePanelWidget extends LinearLayout implements View.OnClickListener,
        InterphoneMapUtils.OnUserMarkerClickListener, InterphoneMapUtils.OnLivingMarkerClickListener,
        CommandCenterMessageAdapter.OnInterphoneMessageBubbleClickListener {

    private final TextView vBack;
    private final TextView vChannelName;
    private final TextView vOnlineNum;
    private final TextView vMute;
    private final TextView vExpand;
    private final XListView vList;
    private final InterphoneMapUtils mMapUtils;
    private CommandCenterMessageAdapter mAdapter;
    /**
     * Photo markers this panel placed itself; removeAllTrafficPhotoMarkers removes them from the
     * map and empties the list.
     */
    private final List<Marker> mPhotoMarkers = new ArrayList<>();
    private AMap mAMap;
    private User mUser;
    private String mChannelType;
    /**
     * The joined channel's live room. Its friend list is also the list that marker removal walks.
     */
    private LiveRoomEntity mLiveRoom;
    /**
     * When false, taps on the channel name are ignored.
     */
    private boolean isCanSelectChannel = true;
    /**
     * The layer flags start from SPUtils, with online users on and live rooms and photos off.
     * Their setters only change the flag, so a refresh or add call is needed to redraw.
     */
    private boolean isShowUserMarker;
    private boolean isShowLiveMarker;
    private boolean isShowPhotoMarker;
    private OnInterphonePanelClickListener mClickListener;
    private OnInterphonePanelMuteSwitchListener mMuteListener;
    private OnInterphonePanelReplayVoiceListener mReplayListener;
    private OnInterphonePanelUserMarkerClickListener mUserMarkerListener;

    public InterphoneExpandablePanelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vBack = barItem(bar, "返回", 0);
        vChannelName = barItem(bar, "", 1);
        vOnlineNum = barItem(bar, "在线0人", 0);
        vMute = barItem(bar, "静音", 0);
        vExpand = barItem(bar, "收起", 0);
        vList = new XListView(context, null);
        vList.setPullRefreshEnable(true);
        vList.setPullLoadEnable(false);
        // The load-more footer is hidden, and the pull-down header shows load-more hints instead
        // of refresh hints.
        vList.setPullDownIsLoadMoreMode();
        // The list is fixed at 200dp tall, which is 400px at density 2.
        addView(vList, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        mMapUtils = new InterphoneMapUtils(context);
        // Marker taps from the map helper come back through this panel's listener methods.
        mMapUtils.setOnUserMarkerClickListener(this);
        mMapUtils.setOnLivingMarkerClickListener(this);
        isShowUserMarker = SPUtils.getBoolean(context, "channel_display_online", true);
        isShowLiveMarker = SPUtils.getBoolean(context, "channel_display_liveroom", false);
        isShowPhotoMarker = SPUtils.getBoolean(context, "channel_display_photo", false);
    }

    private TextView barItem(LinearLayout bar, String text, float weight) {
        TextView item = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setOnClickListener(this);
        // A positive weight gets width 0 so the item takes the spare room. Only the channel name
        // uses a weight, which leaves back on the left and the other items on the right.
        bar.addView(item, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == vMute) {
            // The mute state lives in the view's selected flag; each tap flips it, changes the
            // label and reports the new value.
            vMute.setSelected(!vMute.isSelected());
            vMute.setText(vMute.isSelected() ? "取消静音" : "静音");
            if (mMuteListener != null) {
                mMuteListener.onInterphonePanelMuteChange(vMute.isSelected());
            }
        } else if (v == vExpand) {
            // The list's visibility is the expand state, and the label switches between its two
            // texts to match.
            boolean expand = vList.getVisibility() != VISIBLE;
            vList.setVisibility(expand ? VISIBLE : GONE);
            vExpand.setText(expand ? "收起" : "展开");
        } else if (mClickListener == null) {
            return;
        } else if (v == vBack) {
            mClickListener.onInterphonePanelBackClick();
        } else if (v == vChannelName) {
            if (isCanSelectChannel) {
                mClickListener.onInterphonePanelSelectChannelClick();
            }
        } else if (v == vOnlineNum) {
            mClickListener.onInterphonePanelOnlinePeopleClick();
        }
    }

    /**
     * This listener also receives the channel-select, online-count and live-room marker clicks.
     */
    public void setOnInterphonePanelBackClickListener(OnInterphonePanelClickListener listener) {
        mClickListener = listener;
    }

    public void setOnInterphonePanelMuteSwitchListener(OnInterphonePanelMuteSwitchListener listener) {
        mMuteListener = listener;
    }

    public void setOnInterphonePanelReplayVoiceListener(OnInterphonePanelReplayVoiceListener listener) {
        mReplayListener = listener;
    }

    public void setOnInterphonePanelUserMarkerClickListener(OnInterphonePanelUserMarkerClickListener listener) {
        mUserMarkerListener = listener;
    }

    /**
     * Pull-down on the voice list loads older voices through this listener's onRefresh.
     */
    public void setOnListPullLoadListener(XListView.IXListViewListener listener) {
        vList.setXListViewListener(listener);
    }

    public void setIsCanSelectChannel(boolean isCanSelectChannel) {
        this.isCanSelectChannel = isCanSelectChannel;
    }

    /**
     * Only the public city channel (type "2") lets the user switch the map layers.
     */
    public boolean isCanControlShowMarker(String channelType) {
        // A null or any other type gives false, which keeps the live-room and photo layers off.
        return "2".equals(channelType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Photo list events reach onTrafficPhotoList only between attach and detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void bindMap(User user, AMap aMap) {
        mUser = user;
        mAMap = aMap;
        // The list forgets markers from a previous map without removing them.
        mPhotoMarkers.clear();
        mMapUtils.bindMap(aMap);
    }

    public void unbindMap() {
        // Removal runs before mAMap is cleared, because removeAllLiveRoomMarkers does nothing once
        // the map is null.
        removeAllLiveRoomMarkers();
        removeAllTrafficPhotoMarkers();
        mMapUtils.unbindMap();
        mAMap = null;
    }

    public void setAutoMoveCameraOnShowPlayingMarker(boolean autoMove) {
        mMapUtils.setAutoMoveCameraOnShowPlayingMarker(autoMove);
    }

    @Override
    public void onUserMarkerClick(Marker marker, List<ClusterItem> clusterItems) {
        if (mUserMarkerListener != null) {
            mUserMarkerListener.onInterphonePanelUserMarkerClick(marker, clusterItems);
        }
    }

    @Override
    public boolean onLivingMarkerClick(FriendEntity friendEntity) {
        if (mClickListener != null) {
            mClickListener.onInterphonePanelLiveRoomMarkerClick();
        }
        // Reports true whether or not a listener is set.
        return true;
    }

    public void setChannelName(String name) {
        vChannelName.setText(name);
    }

    public void setOnlinePeopleNum(int num) {
        vOnlineNum.setText("在线" + num + "人");
    }

    public void joinChannel(String channelId, String channelType, LiveRoomEntity liveRoomEntity) {
        // Old live-room markers are removed before mLiveRoom is replaced, because removal walks
        // the current room's friend list.
        removeAllLiveRoomMarkers();
        mChannelType = channelType;
        mLiveRoom = liveRoomEntity;
        // Both refreshes draw only with a bound map, the layer switched on and the public city
        // channel type.
        refreshLiveRoomMarkers();
        refreshTrafficPhotoMarkers();
    }

    public void leaveChannel() {
        removeAllLiveRoomMarkers();
        removeAllTrafficPhotoMarkers();
        removeAllFriendMarkers();
        if (mAMap != null) {
            mMapUtils.removeMessageMarker();
        }
        mLiveRoom = null;
        mChannelType = null;
        vChannelName.setText("");
        setOnlinePeopleNum(0);
        // Dropping the adapter makes the next addNewVoice build a new one for the new queue.
        mAdapter = null;
        vList.setAdapter(null);
    }

    public void setShowUserMarker(boolean show) {
        isShowUserMarker = show;
    }

    public void setShowLiveMarker(boolean show) {
        isShowLiveMarker = show;
    }

    public void setShowPhotoMarker(boolean show) {
        isShowPhotoMarker = show;
    }

    /**
     * Marks every living member of the joined channel on the map.
     */
    public void refreshLiveRoomMarkers() {
        // Clearing first means a refresh never doubles markers, and a refresh with the layer off
        // just empties it.
        removeAllLiveRoomMarkers();
        if (mAMap == null || mLiveRoom == null || mLiveRoom.getFriendEntityList() == null
                || !isShowLiveMarker || !isCanControlShowMarker(mChannelType)) {
            return;
        }
        for (FriendEntity friend : mLiveRoom.getFriendEntityList()) {
            // Only members who are living and have a current position get a marker.
            if (friend.isLiving() && friend.getCurrLatLng() != null) {
                mMapUtils.addLivingMarker(friend);
            }
        }
    }

    public void removeAllLiveRoomMarkers() {
        if (mAMap == null || mLiveRoom == null || mLiveRoom.getFriendEntityList() == null) {
            return;
        }
        for (FriendEntity friend : mLiveRoom.getFriendEntityList()) {
            mMapUtils.removeLivingMarker(friend);
        }
    }

    public void refreshTrafficPhotoMarkers() {
        // Old markers go at once; new ones appear only when the request's result arrives as event
        // 2000.
        removeAllTrafficPhotoMarkers();
        if (mAMap == null || mUser == null || !isShowPhotoMarker || !isCanControlShowMarker(mChannelType)) {
            return;
        }
        String uid = mUser.getUid();
        // Searches around the located city's GPS within the user's fresh radius; an empty uid is
        // sent as "0".
        new GetPicListNet(GPSHelper.getGPSString(mUser.getLocatedCityGPS()), mUser.getFreshRadius(),
                StringUtils.isEmpty(uid) ? "0" : uid).execute(true);
    }

    public void removeAllTrafficPhotoMarkers() {
        for (Marker marker : mPhotoMarkers) {
            marker.remove();
        }
        mPhotoMarkers.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrafficPhotoList(BaseEvent baseEvent) {
        // Other event ids are ignored, as are results that arrive with no map or with the photo
        // layer off.
        if (baseEvent.getEventId() != 2000 || mAMap == null || !isShowPhotoMarker) {
            return;
        }
        removeAllTrafficPhotoMarkers();
        // The event object is taken to be a list of ItemMovie.
        for (ItemMovie photo : (List<ItemMovie>) baseEvent.getObject()) {
            // Entries whose GPS string gives a null position are skipped.
            LatLng position = GPSHelper.getGPSLatLng(photo.getGps(), ",");
            if (position != null) {
                // Anchor (0.5, 1) puts the bottom centre of the icon on the photo's position.
                Marker marker = mAMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.high_mk_pic)));
                // Each marker is stored on its photo and in mPhotoMarkers, so it can be removed
                // later.
                photo.setMarker(marker);
                mPhotoMarkers.add(marker);
            }
        }
    }

    public void addAllFriendMarkers(List<FriendEntity> friends) {
        // Adds are skipped while the online layer is off; the removals below run regardless, so a
        // marker can always be taken down.
        if (isShowUserMarker) {
            mMapUtils.addAllUserMarker(friends);
        }
    }

    public void addAllFriendMarkers(List<FriendEntity> friends, boolean autoZoom) {
        // This overload also skips a null list.
        if (isShowUserMarker && friends != null) {
            mMapUtils.addAllUserMarker(friends, autoZoom);
        }
    }

    public void addFriendMarker(FriendEntity friend) {
        if (isShowUserMarker) {
            mMapUtils.addUserMaker(friend);
        }
    }

    public void removeFriendMarker(FriendEntity friend) {
        mMapUtils.removeUserMarker(friend);
    }

    public void removeAllFriendMarkers() {
        mMapUtils.removeAllUserMarker();
    }

    /**
     * The list shows the interphone's own queue, so later changes need only a redraw.
     */
    public void addNewVoice(ArrayList<J_AudioMessage> queue, J_AudioMessage voice) {
        if (mAdapter == null) {
            mAdapter = new CommandCenterMessageAdapter(getContext(), queue);
            mAdapter.setOnInterphoneMessageBubbleClickListener(this);
            vList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A new voice ends any pull-down loading indicator on the list.
        vList.stopRefresh();
    }

    public void setNextVoice(J_AudioMessage voice) {
        if (mAMap != null) {
            // The previous message marker is replaced by the one for this voice.
            mMapUtils.removeMessageMarker();
            mMapUtils.addMessageMarker(voice);
        }
        if (mAdapter != null) {
            // Only message type 1 is highlighted as playing in the list; other types only move the
            // map marker and the list.
            if (voice.getMessageType() == 1) {
                mAdapter.setCurrentPlayingItem(voice);
            }
            // The +1 skips the header row that XListView always puts at position 0.
            vList.setSelection(mAdapter.getPosition(voice) + 1);
        }
    }

    public void setCurrentVoiceCompletion(J_AudioMessage voice) {
        if (mAMap != null) {
            // When a voice finishes, its playing marker and the list highlight are both cleared.
            mMapUtils.removePlayingMarker();
        }
        if (mAdapter != null) {
            mAdapter.setCurrentPlayingItem(null);
        }
    }

    @Override
    public void onInterphoneMessageBubbleClick(View view, int position) {
        if (mReplayListener != null) {
            mReplayListener.onInterphonePanelReplayVoice(mAdapter.getItem(position));
        }
    }

    /**
     * Callbacks to the owner for bar taps and live-room marker taps.
     */
    public interface OnInterphonePanelClickListener {
        void onInterphonePanelBackClick();

        void onInterphonePanelSelectChannelClick();

        void onInterphonePanelLiveRoomMarkerClick();

        void onInterphonePanelOnlinePeopleClick();
    }

    public interface OnInterphonePanelMuteSwitchListener {
        /**
         * Receives true when the panel has just been muted.
         */
        void onInterphonePanelMuteChange(boolean isMute);
    }

    public interface OnInterphonePanelReplayVoiceListener {
        /**
         * Receives the voice the user tapped in the list, for the owner to play again.
         */
        void onInterphonePanelReplayVoice(J_AudioMessage voice);
    }

    public interface OnInterphonePanelUserMarkerClickListener {
        /**
         * Passes on a tap on a friend cluster, with its marker and clustered items.
         */
        void onInterphonePanelUserMarkerClick(Marker marker, List<ClusterItem> clusterItems);
    }
}

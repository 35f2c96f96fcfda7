/*
 * Runs the push-to-talk screen over a map view that belongs to the host activity. One
 * InterphoneListModeUtils instance is shared through RestAreaApplication: the first fragment
 * creates it and joins the default channel, and later fragments reattach to it, or switch channel
 * when setChannelInfo was called before the view was created. Interphone callbacks feed the
 * InterphoneExpandablePanelWidget, which draws voice messages and friend markers on the map.
 * Widget callbacks from the mic, float buttons, markers and cards go back into the interphone or
 * the info cards. EventBus and location listeners live from onCreateView to onDestroyView, which
 * removes the callbacks, stops playback and mutes the channel so the next instance can reuse it.
 */
package com.belroria.irestarea.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.bean.LiveRoomEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.net.GetUserInfoNet;
import com.belroria.irestarea.utils.J_LocationUtil;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.interphone.InterphoneListModeUtils;
import com.belroria.irestarea.utils.interphone.RecordFile;
import com.belroria.irestarea.utils.interphone.RecorderUtils;
import com.belroria.irestarea.view.XListView;
import com.belroria.irestarea.view.interphone.InterphoneExpandablePanelWidget;
import com.belroria.irestarea.view.interphone.InterphoneFloatButtonWidget;
import com.belroria.irestarea.view.interphone.InterphoneMicWidget;
import com.belroria.irestarea.view.interphone.UserInfoCardWidget;
import com.belroria.irestarea.view.interphone.UserListCardWidget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对讲主界面
 */
public class InterphoneFragment extends Fragment implements InterphoneFloatButtonWidget
        .OnInterphoneFloatButtonClickListener, InterphoneExpandablePanelWidget.OnInterphonePanelMuteSwitchListener,
        InterphoneMicWidget.OnMicRecordTickListener, InterphoneListModeUtils.OnInterphoneStatusCallback,
        InterphoneExpandablePanelWidget.OnInterphonePanelClickListener, InterphoneExpandablePanelWidget
        .OnInterphonePanelReplayVoiceListener, InterphoneFloatButtonWidget
        .OnInterphoneDisplaySwitchCheckChangeListener, J_LocationUtil.OnLocationListener, View.OnClickListener,
        InterphoneExpandablePanelWidget.OnInterphonePanelUserMarkerClickListener, InterphoneListModeUtils
        .OnRefreshUserMarkerListener, XListView.IXListViewListener, UserListCardWidget.OnUserListCardItemClickListener {

    /**
     * Request code 0x64, which is 100; onActivityResult below ignores requestCode and treats any
     * non-null result Intent as a channel choice.
     */
    public static final int                   INTENT_REQUEST_CODE_CHANNEL_LIST = 0x64;
    /**
     * Same object as RestAreaApplication.mInterphone, so its channel and message queue outlive
     * this fragment.
     */
    private             InterphoneListModeUtils mInterphone;
    private             Context                 mContext;
    /**
     * Looked up in the activity, not in this fragment's view, so the map outlives the fragment
     * view and has to be unbound and rebound around hide and show.
     */
    private             TextureMapView          vMapView;
    private             AMap                    mAMap;
    private InterphoneFloatButtonWidget       vFloatButton;
    private InterphoneExpandablePanelWidget   vInterphonePanel;
    private InterphoneMicWidget               vMicButton;
    private TextView                          vMicTickTips;
    private UserInfoCardWidget                vUserInfoCard;
    private UserListCardWidget                vUserListCard;

    /**
     * Restored together with DEFAULT_CHANNEL_TYPE when event 20006 names the current channel.
     */
    private static final String DEFAULT_CHANNEL_ID   = "2";
    private static final String DEFAULT_CHANNEL_TYPE = "2";
    /**
     * Current channel; overwritten from the shared interphone on reattach, by setChannelInfo, by
     * onActivityResult and by event 20006.
     */
    private String mChannelId              = DEFAULT_CHANNEL_ID;
    private String mChannelType            = DEFAULT_CHANNEL_TYPE;
    private String mChannelName            = "城市频道";
    /**
     * Written by onActivityResult, which falls back to 3 when the extra is missing.
     */
    private int    mSelectPosition         = 1;
    /**
     * Read only in initView, so setIsCanSelectChannel must be called before the view is created.
     */
    private boolean isCanSelectChannel = true;
    /**
     * Set when a recording is sent and cleared when the next own message arrives, so only the echo
     * of a just-sent voice is auto-played.
     */
    private boolean isSendVoice        = false;
    /**
     * Set by setChannelInfo and consumed once by the reuse branch of initData.
     */
    private boolean isNeedAdjustChannel = false;

    private J_Usr   mJ_usr;
    private User    mUser;
    /**
     * Latest fix from J_LocationUtil; null until the first fix, and the getters below then fill it
     * lazily.
     */
    private LatLng  mCurrentLatLng;
    /**
     * Last non-null room from onInterphoneJoinChannel; used to redraw friend markers on show and
     * on the online toggle.
     */
    private LiveRoomEntity mChannelEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_interphone, null, false);
        // initView must run first because initData uses vMapView and vInterphonePanel.
        initView(contentView);
        initData();
        return contentView;
    }

    private void initView(View contentView) {
        vMapView        = (TextureMapView) getActivity().findViewById(R.id.map);
        vInterphonePanel = (InterphoneExpandablePanelWidget) contentView.findViewById(R.id.interphone_expandablePanel);
        vFloatButton    = (InterphoneFloatButtonWidget) contentView.findViewById(R.id.interphone_floatButton);
        vMicButton      = (InterphoneMicWidget) contentView.findViewById(R.id.interphone_micButton);
        vMicTickTips    = (TextView) contentView.findViewById(R.id.interphone_micTickTips);

        // 初始化要先把对讲区隐藏，加入频道后再显示
        vFloatButton.setVisibility(View.INVISIBLE);
        vMicButton.setVisibility(View.INVISIBLE);

        vInterphonePanel.setOnInterphonePanelMuteSwitchListener(this);
        vInterphonePanel.setOnInterphonePanelBackClickListener(this);
        vInterphonePanel.setOnInterphonePanelReplayVoiceListener(this);
        vFloatButton.setOnInterphoneFloatButtonClickListener(this);
        vFloatButton.setShareButtonVisibility(true);
        vMicButton.setOnMicRecordTickListener(this);

        // Pushes whatever value the flag holds at this moment, which is why setIsCanSelectChannel
        // has to come first.
        vInterphonePanel.setIsCanSelectChannel(isCanSelectChannel);
        vInterphonePanel.setOnInterphonePanelUserMarkerClickListener(this);

        vUserInfoCard = (UserInfoCardWidget) contentView.findViewById(R.id.interphone_userInfoCard);
        vUserInfoCard.setOnClickListener(this);

        vUserListCard = (UserListCardWidget) contentView.findViewById(R.id.interphone_userListCard);
        vUserListCard.setOnUserListCardItemClickListener(this);
    }

    private void initData() {
        mAMap = vMapView.getMap();
        // Removes overlays left on the shared activity map by an earlier user before this fragment
        // draws its own.
        mAMap.clear();
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        mUser = RestAreaApplication.getInstance().mUser;
        try {
            // If the lookup or the cast fails, the exception is caught and mJ_usr stays null,
            // which turns off own-voice playback in onInterphoneNewVoice.
            mJ_usr = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First use: the callback is added before turnOn and joinChannel so the join result
        // reaches onInterphoneJoinChannel here.
        if (RestAreaApplication.mInterphone == null){
            mInterphone = new InterphoneListModeUtils();
            RestAreaApplication.mInterphone = mInterphone;
            // Cache clearing stays off while this view is alive; onDestroyView turns it back on.
            mInterphone.setAutoClearMessageCache(false);
            mInterphone.addOnInterphoneStatusCallback(this);
            mInterphone.turnOn(RestAreaApplication.getInstance());
            mInterphone.joinChannel(mChannelName, mChannelId, mChannelType);
        }else {
            mInterphone = RestAreaApplication.mInterphone;
            mInterphone.setContext(mContext);//必须把宿主activity传进去
            mInterphone.setAutoClearMessageCache(false);
            mInterphone.addOnInterphoneStatusCallback(this);
            // Undoes the mute that onDestroyView of the previous instance applied.
            mInterphone.mute(false);
            if (!isNeedAdjustChannel){
                // 重新初始化之前已经加入过的频道
                mChannelId = mInterphone.getChannelId();
                mChannelType = mInterphone.getChannelType();
                mChannelName = mInterphone.getChannelName();
                // Replays the join callback with the stored room, rebuilding the UI without
                // joining again.
                onInterphoneJoinChannel(mInterphone.getLiveRoomEntity());
                ArrayList<J_AudioMessage> mMessageQueue = mInterphone.getMessageQueue();
                if (mMessageQueue!=null && mMessageQueue.size()>0) {
                    // Deferred until the panel's queue has run, and the queue is read again inside
                    // because it may have changed. With 3 queued messages, index 2 is passed as
                    // the newest, then the interphone's next voice is played.
                    vInterphonePanel.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<J_AudioMessage> mMessageQueue = mInterphone.getMessageQueue();
                            onInterphoneNewVoice(mMessageQueue, mMessageQueue.get(mMessageQueue.size() - 1));
                            mInterphone.playVoice(mInterphone.getNextVoice());
                        }
                    });
                }
                mInterphone.setOnRefreshUserMarkerListener(this);
            }else{
                // 调整频道
                isNeedAdjustChannel = false;
                mInterphone.setOnRefreshUserMarkerListener(this);
                // The flag was reset first, so a later recreation reattaches instead of joining
                // again.
                mInterphone.joinChannel(mChannelName, mChannelId, mChannelType);
            }
        }
        vInterphonePanel.bindMap(mUser, mAMap);
        vInterphonePanel.setOnListPullLoadListener(this);
        J_LocationUtil.get().init(getContext());
        // Removed in onDestroyView; until the first fix arrives, the getters fall back to the city
        // position.
        J_LocationUtil.get().addListener(this, this);
        J_LocationUtil.get().start();
        RecorderUtils.isHasPermission();
    }

    @Override
    public void onInterphonePanelMuteChange(boolean isMute) {
        mInterphone.mute(isMute);
    }

    @Override
    public void onInterphoneFloatButtonClick(View v) {
        switch (v.getId()) {
            case R.id.interphone_refresh:
                // Markers are cleared now; onRefreshUserMarker redraws them and stops the spinner
                // when data returns.
                vInterphonePanel.removeAllFriendMarkers();
                mInterphone.refreshChannelData();
                break;
            case R.id.interphone_location:
                // Zoom 14 here, closer than the 11 used after joining a channel.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mUser.getLocatedCityGPS(), 14));
                break;
        }
    }

    @Override
    public void onInterphoneDisplaySwitchCheckChange(View v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.displayControl_online:
                // The flag is stored in the panel first, then markers are rebuilt from
                // mChannelEntity or cleared.
                vInterphonePanel.setShowUserMarker(isChecked);
                if (isChecked) {
                    vInterphonePanel.removeAllFriendMarkers();
                    vInterphonePanel.addAllFriendMarkers(mChannelEntity.getFriendEntityList());
                } else{
                    vInterphonePanel.removeAllFriendMarkers();
                }
                break;
            case R.id.displayControl_liveRoom:
                vInterphonePanel.setShowLiveMarker(isChecked);
                if (isChecked) {
                    vInterphonePanel.refreshLiveRoomMarkers();
                } else {
                    vInterphonePanel.removeAllLiveRoomMarkers();
                }
                break;
            case R.id.displayControl_photo:
                vInterphonePanel.setShowPhotoMarker(isChecked);
                if (isChecked) {
                    vInterphonePanel.refreshTrafficPhotoMarkers();
                } else {
                    vInterphonePanel.removeAllTrafficPhotoMarkers();
                }
                break;
        }
    }

    @Override
    public void onMicRecordTick(long second) {
        // Every tick pauses playback so it does not play during recording, and shows the elapsed
        // seconds.
        mInterphone.pauseVoice();
        vMicTickTips.setVisibility(View.VISIBLE);
        vMicTickTips.setText(String.valueOf(second));
    }

    @Override
    public void onMicRecordCancel(int cancelState) {
        // Cancelling resumes the paused playback and hides the counter.
        mInterphone.startVoice();
        vMicTickTips.setVisibility(View.GONE);
    }

    @Override
    public void onMicRecordFinished(int timerNum) {
        vMicTickTips.setVisibility(View.GONE);
        // Recordings under 2 ticks are dropped: timerNum 1 sends nothing, 2 sends the AMR file
        // with the current "lng,lat".
        if (timerNum >= 2) {
            mInterphone.sendVoice(RecordFile.getAMRFilePath(), timerNum, getLatLngString());
            isSendVoice = true;
        }
    }

    @Override
    public void onInterphoneJoinChannel(LiveRoomEntity friendEntity) {
        // A null room leaves the talk controls hidden and mChannelEntity unchanged.
        if (friendEntity!=null){
            mChannelEntity = friendEntity;
        // 显示对讲区
        vFloatButton.setVisibility(View.VISIBLE);
        vMicButton.setVisibility(View.VISIBLE);
        vFloatButton.setRefreshing(false);  // 拿到数据了，刷新停止
        //根据频道判断是否显示控制按钮
        if (!TextUtils.isEmpty(mChannelType) && vInterphonePanel.isCanControlShowMarker(mChannelType)) {
            vFloatButton.setDisplayControlButtonVisibility(true);
            vFloatButton.setOnInterphoneDisplaySwitchCheckChangeListener(this);
        } else {
            vFloatButton.setDisplayControlButtonVisibility(false);
        }

        // Reuses the refresh path to bind the map and draw the friend markers.
        onRefreshUserMarker(friendEntity); // 添加好友图标

        // 语音队列为空时获取一个语音
        if (mInterphone.getMessageQueue()==null || mInterphone.getMessageQueue().size()==0)
        mInterphone.loadNextHistoryVoice(); // 初始化获取最新一个语音
        }
    }

    @Override
    public void onInterphoneNewVoice(ArrayList<J_AudioMessage> mMessageQueue, J_AudioMessage newVoice) {
        // The panel gets every message; playback below applies only to the user's own message
        // after a send.
        vInterphonePanel.addNewVoice(mMessageQueue, newVoice);
        //自己发的语音，播放本地
        if(newVoice!=null && isSendVoice && mJ_usr!=null && !TextUtils.isEmpty(newVoice.getFriend().getId())
                && newVoice.getFriend().getId().equals(mJ_usr.getId())){
            // Skipped when this message is already the interphone's next voice; otherwise current
            // playback stops and this one plays at once.
            if (mInterphone.getNextVoice()!=newVoice){
                if (mInterphone.isPlaying()){
                    mInterphone.stopVoice();
                }
                mInterphone.playVoice(newVoice);
            }
            // Cleared whether or not it played, so one send gives at most one echo.
            isSendVoice = false;
        }
    }

    @Override
    public void onInterphoneCurrentVoiceCompletion(J_AudioMessage currentVoice) {
        vInterphonePanel.setCurrentVoiceCompletion(currentVoice);
    }

    @Override
    public void onInterphoneNextVoice(J_AudioMessage newVoice) {
        vInterphonePanel.setNextVoice(newVoice);
    }

    @Override
    public void onInterphoneSpeakerJoin(FriendEntity entity) {
        vInterphonePanel.addFriendMarker(entity);
    }

    @Override
    public void onInterphoneSpeakerLeave(FriendEntity entity) {
        vInterphonePanel.removeFriendMarker(entity);
    }

    @Override
    public void onInterphoneLeaveChannel() {
        // The panel leaves the channel, then the talk controls are hidden again until the next
        // join.
        vInterphonePanel.leaveChannel();
        // 退出频道后对讲区隐藏
        vFloatButton.setVisibility(View.INVISIBLE);
        vMicButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onInterphonePanelBackClick() {
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onInterphonePanelSelectChannelClick() {
    }

    @Override
    public void onInterphonePanelLiveRoomMarkerClick() {
    }

    @Override
    public void onInterphonePanelOnlinePeopleClick() {
    }

    @Override
    public void onInterphonePanelReplayVoice(J_AudioMessage voice) {
        try {
            // Toggle: tapping the voice that is playing stops it, and tapping any other stops the
            // current one and plays the tapped one. Errors are printed and ignored.
            if (mInterphone.isPlaying() && voice.isPlaying()){
                mInterphone.stopVoice();
            }else{
                if (mInterphone.isPlaying()){
                    mInterphone.stopVoice();
                }
                mInterphone.playVoice(voice);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRefreshUserMarker(LiveRoomEntity liveRoomEntity) {
        // Guards against the callback arriving before initView has set the widgets.
        if (vFloatButton!=null) {
            vFloatButton.setRefreshing(false); // 刷新停止
        // Only result 0 rebinds and redraws; any other result just stops the spinner.
        if (liveRoomEntity.getResult()==0){
            // 进入频道确定的时候才重新绑定地图
            vInterphonePanel.unbindMap();
            vInterphonePanel.bindMap(mUser, this.mAMap);

            vInterphonePanel.setChannelName(mChannelName);
            vInterphonePanel.joinChannel(mChannelId, mChannelType, liveRoomEntity);
            vInterphonePanel.setOnlinePeopleNum(liveRoomEntity.getFriendEntityList().size());

            vInterphonePanel.addAllFriendMarkers(liveRoomEntity.getFriendEntityList(),false);
            // Centres on the user's located city at zoom 11.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mUser.getLocatedCityGPS(), 11));
        }
        }
    }

    @Override
    public void onInterphonePanelUserMarkerClick(Marker marker, List<ClusterItem> clusterItems) {
        // A single item opens the info card; a cluster of several items, or none, opens the list
        // card at the marker's screen position.
        if (clusterItems!=null && clusterItems.size()==1){
            // show 单独某个人的个人信息
            FriendEntity friendEntity = (FriendEntity) clusterItems.get(0);
            vUserInfoCard.setUserInfo(friendEntity);
            // The card shows the marker's data at once; onUserInfoCallback replaces it whenever a
            // FriendEntity event arrives.
            new GetUserInfoNet(friendEntity).execute(true);
            vUserInfoCard.show();
        }else{
            //不自动移到定位到正在播放的语音的Marker，否则无法查看clusterItem内所有的联系人
            vInterphonePanel.setAutoMoveCameraOnShowPlayingMarker(false);
            // show 列表卡片，展示所有联系人
            Point screenLocation = mAMap.getProjection().toScreenLocation(marker.getPosition());
            // Passes the user's position from the getUserLatLng fallback chain along with the
            // cluster items.
            vUserListCard.setClusterItems(getUserLatLng(), clusterItems);
            vUserListCard.show(screenLocation.x, screenLocation.y);

        }
    }

    @Override
    public void onUserListCardItemClick(ClusterItem clusterItem) {
        // Re-enables the auto camera move that was turned off when the list card opened.
        vInterphonePanel.setAutoMoveCameraOnShowPlayingMarker(true);
        vUserListCard.dismiss();
        // show 个人信息卡片
        FriendEntity friendEntity = (FriendEntity) clusterItem;
        vUserInfoCard.setUserInfo(friendEntity);
        new GetUserInfoNet(friendEntity).execute(true);
        vUserInfoCard.show();
    }

    @SuppressWarnings("unused")
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onUserInfoCallback(FriendEntity friendEntity) {
        // Runs on the main thread, so the card can be updated directly; null events are ignored.
        if (friendEntity != null) {
            vUserInfoCard.setUserInfo(friendEntity);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onUploadTrafficPhoto(BaseEvent baseEvent) {
        // 当上传交通事件成功的通知
        if (baseEvent.getEventId() == 1070) {
            if(vFloatButton.getDisplayControlButtonVisibility() == View.VISIBLE) {
                vFloatButton.setTrafficPhotoShowing(true);
            }
        }else if (baseEvent.getEventId() == 20006){
            // 当前频道退出后回到城市频道
            String channelId = baseEvent.getMsg();
            // Only an event naming the current channel triggers the rejoin; the fields are reset
            // to the defaults to match it.
            if (!TextUtils.isEmpty(channelId) && mInterphone.getChannelId().equals(channelId)){
                if (mInterphone!=null)
                mInterphone.joinChannel("城市频道", "2", "2");
                mChannelName = "城市频道";
                mChannelId = DEFAULT_CHANNEL_ID;
                mChannelType = DEFAULT_CHANNEL_TYPE;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interphone_userInfoCard:
                vUserInfoCard.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回当前的频道ID
        if (data != null) {
            // Reads the extras pd_id, name and type, and switches through adjustChannel rather
            // than joinChannel.
            mChannelId = data.getStringExtra("pd_id");
            mSelectPosition = data.getIntExtra("mSelectPosition", 3);
            mChannelName = data.getStringExtra("name");
            mChannelType = data.getStringExtra("type");
            mInterphone.adjustChannel(mChannelName,mChannelId, mChannelType);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On show, the shared map is cleared, its settings reapplied and every layer redrawn from
        // the panel and mChannelEntity.
        if (!hidden) {
            // 隐藏的时候把地图脱离了，显示时重新绑定
            mAMap.clear();
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setRotateGesturesEnabled(false); //设置地图禁止旋转
            uiSettings.setScaleControlsEnabled(false);  //比例尺，默认打开
            vInterphonePanel.bindMap(mUser, mAMap);   // 重新绑定地图
            vInterphonePanel.refreshLiveRoomMarkers();
            vInterphonePanel.refreshTrafficPhotoMarkers();
            if (mChannelEntity!=null && mChannelEntity.getFriendEntityList()!=null){
                vInterphonePanel.addAllFriendMarkers(mChannelEntity.getFriendEntityList());
            }
        } else {
            // On hide, the panel detaches from the map and an open info card is hidden.
            vInterphonePanel.unbindMap();
            if (vUserInfoCard.getVisibility() == View.VISIBLE) {
                vUserInfoCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocation(LatLng gcj) {
        // Overwrites any fallback value the getters stored, so real fixes win from here on.
        mCurrentLatLng = gcj;
    }

    private String getLatLngString() {
        // Fallback chain: last fix, then the located city, then (0,0). With neither available the
        // result is "0.0,0.0", longitude first.
        if (mCurrentLatLng == null) {
            mCurrentLatLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        }
        if (mCurrentLatLng == null) {
            mCurrentLatLng = new LatLng(0, 0);
        }
        String latlng = mCurrentLatLng.longitude + "," + mCurrentLatLng.latitude;
        return latlng;
    }

    private LatLng getUserLatLng() {
        // Same chain as getLatLngString, and it caches the fallback in mCurrentLatLng too.
        if (mCurrentLatLng == null) {
            mCurrentLatLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        }
        if (mCurrentLatLng == null) {
            mCurrentLatLng = new LatLng(0, 0);
        }
        return mCurrentLatLng;
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus and location registrations made when the view was created.
        EventBus.getDefault().unregister(this);
        J_LocationUtil.get().removeListener(this);
        super.onDestroyView();
        if (mInterphone != null) {
            mInterphone.removeOnInterphoneStatusCallback(this);
            // Keeps the shared channel joined but silent: cache clearing back on, playback
            // stopped, and muted until a new instance unmutes it in initData.
            mInterphone.setAutoClearMessageCache(true);
            if (mInterphone.isPlaying()) {
                mInterphone.stopVoice();
            }
            mInterphone.mute(true);
        }
    }

    /**
     * Must be called before onCreateView. initData joins these values directly on first creation,
     * or switches to them when the shared interphone already exists.
     */
    public InterphoneFragment setChannelInfo(String channelID, String channelName, String channelType) {
        // 设置要加入的频道详情，初始化时切换到该频道
        isNeedAdjustChannel = true;
        mChannelId = channelID;
        mChannelName = channelName;
        mChannelType = channelType;
        return this;
    }

    /**
     * Fluent setter; it only takes effect if called before the view is created.
     */
    public InterphoneFragment setIsCanSelectChannel(boolean isSelect) {
        this.isCanSelectChannel = isSelect;
        return this;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on the panel's list loads one more history voice.
        mInterphone.loadNextHistoryVoice();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides an info card left open when the fragment comes back to the foreground.
        if (vUserInfoCard.getVisibility() == View.VISIBLE){
            vUserInfoCard.setVisibility(View.GONE);
        }
    }
}

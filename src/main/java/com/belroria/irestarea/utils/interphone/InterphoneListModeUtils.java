/*
 * Runs a push-to-talk channel player that joins one server room at a time, keeps that room's
 * messages in one oldest-first queue and plays them in order through a single MediaPlayer. turnOn
 * must come first, because it creates the player, the AudioManager handle, the context, the
 * EventBus subscription and the IM connection that every later call uses. Join and leave results
 * arrive as LiveRoomEntity events, which register or unregister the local receiver for room
 * traffic. Live messages are parsed on a single worker thread, history pages arrive through socket
 * acks, and both are added to mMessageQueue on the handler thread. nextVoice and playVoice share
 * mNextVoice, isPlaying and isPausing, and every listener notification goes out through mHandler.
 */
package com.belroria.irestarea.utils.interphone;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Friend;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.bean.LiveRoomEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ChannelUserInfoEntity;
import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.net.ChannelUserInfoNet;
import com.belroria.irestarea.net.JoinLiveRoomNet;
import com.belroria.irestarea.utils.FileUtils;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.sooonersocket.IBelroriaSocketAck;
import com.belroria.sooonersocket.BelroriaSocket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 对讲机，列表模式工具（封装音频焦点、耳机拔出、电话监听）
 */
public class InterphoneListModeUtils implements AudioManager.OnAudioFocusChangeListener, J_IMUtil.OnConnectListener, IBelroriaSocketAck {

    public static final String TAG = InterphoneListModeUtils.class.getSimpleName();
    /**
     * Message codes handled by mHandler; each case either notifies the status callbacks or calls
     * pauseVoice/startVoice, so those calls run on the handler's thread instead of on socket,
     * executor or audio-focus threads.
     */
    private static final int WHAT_SHOW_NEXT_VOICE = 0;
    private static final int WHAT_HAVE_NEW_VOICE = 1;
    private static final int WHAT_CURRENT_VOICE_COMPLETION = 2;
    private static final int WHAT_STOP_VOICE = 3;
    private static final int WHAT_HAVE_NEW_HISTORY_VOICE = 4;
    private static final int WHAT_PAUSE_VOICE = 5;
    private static final int WHAT_START_VOICE = 6;

    /**
     * Channel strings start as "" rather than null so the equals() checks in joinChannel and
     * adjustChannel can run before any channel has been joined.
     */
    private String mChannelName = "";// 当前频道名称
    /**
     * The three mAdjust fields hold the target channel from adjustChannel until the leave result
     * arrives, then they are passed to joinChannel.
     */
    private String mAdjustName = "";// 调频到的频道名称
    private String mChannelId = "";// 当前频道Id
    private String mAdjustId = "";// 调频频道，暂存需要调频到的频道id
    private String mChannelType = "";// 当前的频道类型
    private String mAdjustType = "";// 调频频道，暂存调频到的频道类型
    private String mCustomChannelType = "";// 当前频道自定义类型
    private String mCityCode = "";// 当前频道的城市编号
    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private J_Usr mJUser;
    /**
     * Kept oldest first: history pages are inserted at index 0 and live messages are appended at
     * the end. The list is handed directly to callbacks, so it is only changed inside mHandler
     * posts.
     */
    private ArrayList<J_AudioMessage> mMessageQueue = new ArrayList<>();
    /**
     * The message most recently chosen by playVoice; nextVoice finds its index in mMessageQueue to
     * pick the following unread message. It is reset only when the leave result arrives.
     */
    private J_AudioMessage mNextVoice;// 接下来需要播放的音频
    private Context mContext;
    /**
     * A single thread, so live room messages are parsed and queued in the order they were
     * received.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private ArrayList<OnInterphoneStatusCallback> onInterphoneStatusCallbacks = new ArrayList<>();// 对讲机播放器的回调
    private boolean isAdjustingChannel = false;// 是否正在调频
    /**
     * Starts true so the first joinChannel joins directly instead of going through adjustChannel.
     */
    private boolean isLeaved = true;// 当前频道是否已退出
    private boolean isPlaying = false;// 是否正在播放
    /**
     * True only after pauseVoice; startVoice resumes only from this state, never from a stopped or
     * reset player.
     */
    private boolean isPausing = false;// 播放器是否暂停了
    private boolean isAutoClearMessageCache = true;// 退出对讲功能的时候是否自动清理消息缓存
    private boolean isAutoPlayHistoryVoice = true;// 是否自动播放历史语音
    /**
     * Consumed by the first non-empty history page, which then auto-plays; leaveChannel sets it
     * back to true for the next channel.
     */
    private boolean isAutoPlayFirstPageHistoryVoice = true;// 是否自动播放第一页的历史语音
    private boolean isAutoPlayHistoryLastVoice = true;// 是否自动播放历史语音的最后一条语音
    private User mUser;
    /**
     * Holds the last successful join result; it is set to null when the leave result arrives, and
     * getFriendEntity reads it.
     */
    private LiveRoomEntity mLiveRoomEntity;// 暂存当前频道下的主播列表结果对象
    private OnRefreshUserMarkerListener onRefreshUserMarkerListener;
    private OnIsCanPlayingMessageCallbackListener onIsCanPlayingMessageCallbackListener;
    private AudioFocusBroadcastReceiver mAudioFocusBroadcastReceiver;

    /**
     * 面向外部的音频焦点动作，监听广播
     */
    public static final String ACTION_AUDIO_BECOMING_NOISY = "android.media.AUDIO_BECOMING_NOISY";
    /**
     * These actions are the ones registered for AudioFocusBroadcastReceiver in turnOn.
     */
    public static final String ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    /**
     * 打开对讲机列表模式
     * <p/>
     * 1.初始化播放器
     * 2.监听频道消息服务器socket.io的运算结果
     * 3.重新连接消息服务器
     * 4.监听焦点广播
     *
     * @param context 上下文
     */
    public InterphoneListModeUtils turnOn(Context context) {
        // turnOn can be called again: it releases the old player and re-registers the receiver, so
        // any state and listeners set on the previous player are replaced.
        this.mContext = context;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // playVoice calls prepareAsync, so playback actually starts in the onPrepared listener
        // below, not in playVoice itself.
        mMediaPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPlaying = true;
                isPausing = false;
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // isPlaying is cleared first so that, if nextVoice finds nothing more and calls
                // stopVoice, the state already reads idle.
                isPlaying = false;
                // 一条播放完毕，标记为已读并通知外部
                if (mNextVoice != null) {
                    // The message is marked read before the completion notice, so listeners
                    // already see it as played, and nextVoice skips it.
                    mNextVoice.setIsRead(true);
                    mHandler.sendEmptyMessage(WHAT_CURRENT_VOICE_COMPLETION);

                    // 继续准备下一条语音
                    nextVoice();
                }
            }
        });
        // greenrobot EventBus throws if the same subscriber registers twice, so repeated turnOn
        // calls check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        try {
            // mJUser is the sender identity for sendVoice, IM registration and the self entry
            // added on join. If the stored value is not a J_Usr, the cast fails, the exception is
            // caught and mJUser keeps its previous value.
            mJUser = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUser = RestAreaApplication.getInstance().mUser;
        // Connecting with this as the listener starts the chain onConnect → J_IMUtil.Register →
        // call(), which joins mChannelId on the IM side.
        J_IMUtil.connectIM(context, this);

        try {
            // Unregistering a receiver that the context no longer holds throws
            // IllegalArgumentException, so it is wrapped.
            if (mAudioFocusBroadcastReceiver != null) {
                mContext.unregisterReceiver(mAudioFocusBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAudioFocusBroadcastReceiver = new AudioFocusBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_AUDIO_BECOMING_NOISY);// 耳机拔出
        intentFilter.addAction(ACTION_PHONE_STATE);// 电话状态改变
        intentFilter.addAction(ACTION_NEW_OUTGOING_CALL);// 拨打一个新电话

        try {
            mContext.registerReceiver(mAudioFocusBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns this so setup calls such as addOnInterphoneStatusCallback can be chained.
        return this;
    }

    /**
     * 进入频道
     *
     * @param channelId   频道Id
     * @param channelType 频道类型
     */
    public void joinChannel(String channelId, String channelType) {
        joinChannel("", channelId, channelType, null, null);
    }

    /**
     * 进入频道
     *
     * @param channelId   频道Id
     * @param channelType 频道类型
     */
    public void joinChannel(String channelName, String channelId, String channelType) {
        joinChannel(channelName, channelId, channelType, null, null);
    }

    /**
     * 进入频道
     *
     * @param channelId   频道Id
     * @param channelType 频道类型
     */
    public void joinChannel(String channelName, String channelId, String channelType, String customChannelType, String cityCode) {
        // A blank channelType ignores the whole call. Otherwise mChannelType is overwritten even
        // when the id is then rejected below.
        if (StringUtils.isValid(channelType)) {
            mChannelType = channelType;
            // Asking for the channel already held is a no-op; retryJoinChannel clears mChannelId
            // first to get past this check.
            if (!StringUtils.isValid(channelId) || mChannelId.equals(channelId)) {
                return;
            }
            // Example: while in channel A with isLeaved false, joinChannel for B goes to
            // adjustChannel, which stores B and leaves A. The state-2 result then calls
            // joinChannel for B again, now with isLeaved true, and B is joined here.
            if (isLeaved) {
                mChannelName = channelName;
                mChannelId = channelId;
                mCustomChannelType = customChannelType;
                mCityCode = cityCode;
                // The room join is always sent. The user-info query is sent only when the custom
                // type or the city code is missing.
                BelroriaSocket.joinRoom(mChannelId);
                if (TextUtils.isEmpty(mCustomChannelType) || TextUtils.isEmpty(mCityCode)) {
                    new ChannelUserInfoNet(mChannelId, null).queryChannelUserInfo(mChannelId);
                }
            } else {
                adjustChannel(channelName, channelId, channelType);
            }
        }
    }

    /**
     * 刷新channel数据,自定义类型、城市code
     */
    public void refreshChannelData() {
        // Only does anything while joined; it repeats the user-info query that joinChannel skips
        // when the custom type and city code are already known.
        if (!isLeaved) {
            if (TextUtils.isEmpty(mCustomChannelType) ||
                    TextUtils.isEmpty(mCityCode)) {
                new ChannelUserInfoNet(mChannelId, null).queryChannelUserInfo(mChannelId);
            }
        }
    }

    /**
     * 离开频道
     */
    public void leaveChannel() {
        // An empty id means there is no channel to leave, so the socket and network calls are not
        // made.
        if (!StringUtils.isValid(mChannelId)) {
            return;
        }
        if (isPlaying()) {
            stopVoice();
        }
        // The socket leave and the network call are both sent; adjustChannelCallBack handles
        // results whose state is 2.
        BelroriaSocket.leaveRoom(mChannelId);
        new JoinLiveRoomNet(mChannelId, 2).execute(true);
        // The id is cleared and isLeaved is set now, before any result arrives, so a joinChannel
        // made in the meantime takes the direct join path.
        isLeaved = true;
        mChannelId = "";
        mChannelType = "";
        isAutoPlayFirstPageHistoryVoice=true;
    }

    /**
     * 调频：先离开当前频道，离开成功后再进入新频道
     *
     * @param channelName  新频道名称
     * @param newChannelId 新频道id
     * @param channelType  新频道类型
     */
    public void adjustChannel(String channelName, String newChannelId, String channelType) {
        // 判断是否需要调频
        if (TextUtils.isEmpty(newChannelId) || mChannelId.equals(newChannelId)) {
            // Leaving for the channel already held, or for an empty id, would clear the current
            // channel and rejoin nothing, so the call returns early.
            return;
        }
        // The flag makes the state-2 handler in adjustChannelCallBack rejoin mAdjustId; the
        // state-1 handler clears it when that join succeeds.
        isAdjustingChannel = true;
        mAdjustId = newChannelId;
        mAdjustName = channelName;
        mAdjustType = channelType;
        leaveChannel();
    }

    /**
     * 发送语音消息
     *
     * @param amrPath 语音路径
     * @param second  语音秒数
     */
    public void sendVoice(String amrPath, int second, String coordinate) {
        // Sends to whatever channel is current and as mJUser; if mChannelId is "" at that moment,
        // the empty id is passed through unchanged.
        J_IMUtil.sendMessage(amrPath, second, mChannelId, mJUser, 1, coordinate);
    }

    /**
     * 是否静音播放
     *
     * @param isMute
     */
    public void mute(boolean isMute) {
        // Volume 0 keeps playback and queue progress running silently; completions still fire and
        // advance to the next message.
        if (isMute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1f, 1f);
        }
    }

    /**
     * 关闭对讲机列表模式
     * <p/>
     * 1.注销对socket的结果监听
     * 2.停止播放器
     * 3.释放播放器
     * 4.清理消息缓存
     * 5.注销音频焦点的广播监听
     */
    public void turnOff() {
        // Teardown order: stop listening for events and room traffic first, so nothing calls into
        // the player after it is released below.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        abandonAudioFocus();
        mMediaPlayer.stop();
        mMediaPlayer.release();
        // Setting the field to null is what makes the delayed non-audio step posted in playVoice
        // skip its nextVoice call after turnOff.
        mMediaPlayer = null;
        if (isAutoClearMessageCache) {
            try {
                // Empties the directory where parseVoiceMessage writes each decoded voice file;
                // with auto-clear turned off those files stay after turnOff.
                FileUtils.cleanDirectory(new File(J_FileUtils.AUDIO_CACHE));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (mAudioFocusBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mAudioFocusBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioFocusBroadcastReceiver = null;
        }

    }

    /**
     * 服务器经过进出房间运算的结果回调
     *
     * @param liveRoomEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adjustChannelCallBack(LiveRoomEntity liveRoomEntity) {
        // State 1 is a join result and state 2 is a leave result; within either, result 0 means
        // success and any other value opens the retry dialog.
        if (liveRoomEntity.getState() == 1) {// 进入频道
            if (liveRoomEntity.getResult() == 0) {// 正常执行进入频道的服务器操作
                // Unregistering before registering keeps a second join result from adding the
                // receiver twice, which would deliver each room message twice.
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
                IntentFilter filter = new IntentFilter();
                filter.addAction(J_IMUtil.ACTION_ROOM_MESSAGE);
                filter.addAction(J_IMUtil.ACTION_JOIN_ROOM);
                filter.addAction(J_IMUtil.ACTION_LEAVE_ROOM);
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
                List<FriendEntity> friendList = liveRoomEntity.getFriendEntityList();
                // The self entry is matched with FriendEntity.equals, so contains/indexOf depend
                // on how that class compares entries.
                FriendEntity friendEntity = new FriendEntity();
                friendEntity.setUserid(mJUser.getId());
                friendEntity.setHead_img(mJUser.getHead_img());
                friendEntity.setCurrLatLng(mUser.getLocatedCityGPS());
                // 服务器的主播列表中不包括自己，需要手动添加自己
                if (friendList != null) {
                    if (!friendList.contains(friendEntity)) {
                        friendList.add(friendEntity);
                    } else {
                        // 服务器的主播列表中包含自己，再拿到自己并刷新一下自己的坐标
                        int index = friendList.indexOf(friendEntity);
                        friendList.get(index).setCurrLatLng(mUser.getLocatedCityGPS());
                    }
                }

                // 解除离开频道状态
                isLeaved = false;
                // 调频成功后设置为非调频状态
                if (isAdjustingChannel) {
                    isAdjustingChannel = false;
                }
                // The server result carries no channel identity, so the current name, id and type
                // are copied in before listeners see it.
                liveRoomEntity.setChannelName(mChannelName);
                liveRoomEntity.setChannelId(mChannelId);
                liveRoomEntity.setChannelType(mChannelType);

                if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                    for (OnInterphoneStatusCallback onInterphoneStatusCallback : onInterphoneStatusCallbacks) {
                        onInterphoneStatusCallback.onInterphoneJoinChannel(liveRoomEntity);
                    }
                }
                mLiveRoomEntity = liveRoomEntity;
            }else {
                // 提示网络异常，进入频道失败
                retryJoinChannel();
            }
        } else if (liveRoomEntity.getState() == 2) {
            if (liveRoomEntity.getResult() == 0) {// 正常执行离开频道的服务器操作
                // Room traffic stops right away, so a message arriving after the leave result is
                // not queued for the old channel.
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
                // 离开频道，清空当前的下一条播放消息
                mNextVoice = null;
                // 清空当前离开频道的消息列表
                mMessageQueue.clear();
                isLeaved = true;

                if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                    for (OnInterphoneStatusCallback onInterphoneStatusCallback : onInterphoneStatusCallbacks) {
                        onInterphoneStatusCallback.onInterphoneLeaveChannel();
                    }
                }
                // After this, getFriendEntity must not be called until the next successful join,
                // because it reads this field without a null check.
                mLiveRoomEntity = null;

                // Completes an adjustChannel: the stored target is joined now that the old room is
                // left, and isLeaved is already true.
                if (isAdjustingChannel) {
                    joinChannel(mAdjustName, mAdjustId, mAdjustType);
                }
            }else {
                // 提示网络异常，离开频道失败
                retryJoinChannel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMarkerRefreshCallback(BaseEvent baseEvent) {
        // Event ids 7036 and 7037 carry a LiveRoomEntity that is passed to the marker listener
        // unchanged.
        if (baseEvent.getEventId() == 7036
                || baseEvent.getEventId() == 7037) { // 直接转发主播列表结果
            if (onRefreshUserMarkerListener != null) {
                onRefreshUserMarkerListener.onRefreshUserMarker((LiveRoomEntity) baseEvent.getObject());
            }
        } else if (baseEvent.getEventId() == 7052) { // 当前频道的用户信息
            // The tag must match the current channel, so user-info replies for a channel already
            // left are dropped.
            if (!TextUtils.isEmpty(mChannelId) && mChannelId.equals(baseEvent.getTag())) {
                // Builds a successful join result (state 1, result 0). With no marker listener, it
                // goes through adjustChannelCallBack as if the server had confirmed the join,
                // which registers the room receiver and notifies the status callbacks.
                LiveRoomEntity entity = new LiveRoomEntity();
                entity.setState(1);
                entity.setResult(0);
                ChannelUserInfoEntity userInfoEntity = (ChannelUserInfoEntity) baseEvent.getObject();
                entity.setmJ_friends(userInfoEntity.getUser());
                if (onRefreshUserMarkerListener != null) {
                    onRefreshUserMarkerListener.onRefreshUserMarker(entity);
                } else {
                    adjustChannelCallBack(entity);
                }
            }
        } else if (baseEvent.getEventId() == 7053) {
            // A failed result (result 1) goes only to the marker listener; adjustChannelCallBack
            // is not called, so no retry dialog appears.
            LiveRoomEntity entity = new LiveRoomEntity();
            entity.setState(1);
            entity.setResult(1);
            if (onRefreshUserMarkerListener != null) {
                onRefreshUserMarkerListener.onRefreshUserMarker(entity);
            }
        }
    }

    /**
     * 重新加入频道
     */
    private void retryJoinChannel() {
        // 重试进入频道
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("网络异常，进入频道失败").setPositiveButton("重新进入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The values are saved and then the fields are cleared, because joinChannel
                // returns early when the id equals mChannelId. For example, with mChannelId "42",
                // it is reset to "" so the retry for "42" gets through that check.
                String channelId = mChannelId;
                String channelType = mChannelType;
                String channelName = mChannelName;
                // 还原频道数据
                mChannelId = "";
                mChannelType = "";
                mChannelName = "";
                // 发起进入频道网络请求
                joinChannel(channelName, channelId, channelType);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 加载下一页历史消息
     */
    public void loadNextHistoryVoice() {
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }
        // With nothing queued, history is loaded from the current time; otherwise from one less
        // than the oldest queued timestamp, so the next page starts before the messages already
        // held. For example, an oldest timestamp of 1000 gives a query at 999.
        if (mMessageQueue.size() == 0) {
            loadHistoryVoice(System.currentTimeMillis());
        }else {
            loadHistoryVoice(mMessageQueue.get(0).getTimestamp() - 1);
        }
    }

    public void loadHistoryVoice(long timeline) {
        // Playback is paused while a page loads; the ack below resumes it if isPausing is still
        // set.
        if (isPlaying) {
            mHandler.sendEmptyMessage(WHAT_PAUSE_VOICE);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // The page request asks for 10 messages for this channel, keyed by the ts timeline.
            jsonParams.put("t", "rm");
            jsonParams.put("id", mChannelId);
            jsonParams.put("ts", timeline);
            jsonParams.put("n", 10);
            BelroriaSocket.queryMessage(jsonParams, new IBelroriaSocketAck() {
                @Override
                public void call(Object... objects) {
                    if (isPausing) {
                        mHandler.sendEmptyMessage(WHAT_START_VOICE);
                    }
                    // The ack's first argument is the JSON reply text whose list array holds one
                    // message string per entry.
                    String json = (String) objects[0];
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray voiceJsonArray = jsonObject.optJSONArray("list");
                        ArrayList<J_AudioMessage> messages = new ArrayList<>();
                        // 接口返回数据的时候会按照时间从晚到早来排序拿到数据，所以需要逆序最小值在前，最大值在后
                        for (int i = voiceJsonArray.length() - 1; i >= 0; i--) {
                            // Each message is parsed here on the ack's thread, and parsing a
                            // type-1 message writes its audio to a new cache file.
                            J_AudioMessage audioMessage = parseVoiceMessage(voiceJsonArray.getString(i));
                            // Types 11 and 12 never enter the queue; VoicePlayer skips the same
                            // two types for live messages.
                            if (audioMessage.getMessageType() == 11 || audioMessage.getMessageType() == 12){
                                continue;
                            }
                            if (audioMessage.getMessageType() == 1) {
                                // 这里有个偶发问题，历史语音中的路径为空，会二次获取拿到请求结果
                                if (TextUtils.isEmpty(audioMessage.getUrl())) {
                                    // Each re-parse decodes and saves the audio again under a new
                                    // file name, so up to three cache files can be written for one
                                    // message.
                                    audioMessage = parseVoiceMessage(voiceJsonArray.getString(i));
                                    if (TextUtils.isEmpty(audioMessage.getUrl())) {
                                        audioMessage = parseVoiceMessage(voiceJsonArray.getString(i));
                                    }
                                }
                                // 如果经过三次获取，路径还是空的则丢弃这条语音
                                if (TextUtils.isEmpty(audioMessage.getUrl())) {
                                    continue;
                                }
                                messages.add(audioMessage);
                            }else {
                                messages.add(audioMessage);
                            }
                        }
                        if (messages.size() > 0) {
                            // 队列只在主线程改动：消息列表的适配器直接显示它
                            mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            mMessageQueue.addAll(0, messages);
                            mHandler.sendEmptyMessage(WHAT_HAVE_NEW_HISTORY_VOICE);
                            // Auto-play happens once per channel, because the first page that
                            // arrives clears isAutoPlayFirstPageHistoryVoice whichever branch
                            // runs.
                            if (isAutoPlayHistoryVoice) {
                                if (mMessageQueue.size() > 0 && isAutoPlayFirstPageHistoryVoice) {
                                    if (isAutoPlayHistoryLastVoice) {
                                        isAutoPlayFirstPageHistoryVoice = false;
                                        // 播放加载的第一页历史语音的最后一条
                                        playVoice(mMessageQueue.get(mMessageQueue.size() - 1));
                                    } else {
                                        isAutoPlayFirstPageHistoryVoice = false;
                                        // 播放加载的第一页历史语音的第一条
                                        playVoice(mMessageQueue.get(0));
                                    }
                                }
                            }
                            }
                            });
                        }else {
                            // 没有更早的消息，稍等后仍通知外部刷新
                            Thread.sleep(500);
                            mHandler.sendEmptyMessage(WHAT_HAVE_NEW_HISTORY_VOICE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放下一条语音
     */
    private void nextVoice() {
        // An empty queue stops the player and sends the stop notice with whatever mNextVoice still
        // refers to.
        if (mMessageQueue.size() == 0) {
            stopVoice();
        } else {
            // On the first pick, the head of the queue is played even if it is already marked
            // read.
            if (mNextVoice == null) {
                mNextVoice = mMessageQueue.get(0);
                playVoice(mNextVoice);
            } else {
                // 播放消息队列中，当前语音位置的下一条位置，如果没有消息或是下标爆表就停止播放
                int nextIndex = mMessageQueue.indexOf(mNextVoice) + 1;
                if (nextIndex < mMessageQueue.size()) {
                    // Scans forward to the first unread message. Example: with [a read, b read, c
                    // unread] and mNextVoice a, index 1 (b) is read, so index 2 (c) is played. If
                    // all are read, the loop ends on the last one and playback stops.
                    for (nextIndex = nextIndex; nextIndex < mMessageQueue.size(); nextIndex++) {
                        mNextVoice = mMessageQueue.get(nextIndex);
                        // 选择出需要播放的下一条消息，如果消息已经读取继续寻找索引后的消息
                        if (!mNextVoice.isRead()) {
                            break;
                        }
                    }
                    if (!mNextVoice.isRead()) {
                        playVoice(mNextVoice);
                    } else {
                        stopVoice();
                    }
                } else {
                    stopVoice();
                }
            }
        }
    }

    /**
     * 播放多媒体消息
     *
     * @param message
     */
    public void playVoice(J_AudioMessage message) {
        if (message != null) {
            // Storing the message first lets the WHAT_SHOW_NEXT_VOICE handler and the completion
            // listener both refer to it.
            mNextVoice = message;
            // 申请音频播放焦点
            requestAudioFocus();
            mHandler.sendEmptyMessage(WHAT_SHOW_NEXT_VOICE);

            if (message.getMessageType() == 1) {
                try {
                    // stop and reset bring MediaPlayer back to its idle state; setDataSource is
                    // only allowed there, whatever state the previous message left it in.
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mNextVoice.getUrl());
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // A file that can't be opened or prepared is marked read and skipped, so one
                    // bad message does not stall the queue.
                    e.printStackTrace();
                    mNextVoice.setIsRead(true);
                    nextVoice();
                }
            } else {
                // Non-audio messages count as played immediately and stay on screen for 500 ms
                // before the queue moves on.
                mNextVoice.setIsRead(true);
                // 非语音暂停500毫秒，以便给用户阅读
                final J_AudioMessage shownVoice = mNextVoice;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable moves on only if turnOff has not run and nothing else has
                        // been chosen in the 500 ms; otherwise the newer playVoice would be
                        // skipped.
                        if (mMediaPlayer != null && mNextVoice == shownVoice) {
                            nextVoice();
                        }
                    }
                }, 500);
            }
        }
    }

    public void startVoice() {
        // 只恢复被暂停的播放
        if (mNextVoice != null && !isPlaying && isPausing) {
            mMediaPlayer.start();
            isPlaying = true;
            isPausing = false;
        }
    }

    public void pauseVoice() {
        // Pausing is ignored when nothing is playing, so isPausing never becomes true for a player
        // that is idle or still preparing.
        if (mNextVoice != null && isPlaying) {
            mMediaPlayer.pause();
            isPlaying = false;
            isPausing = true;
        }
    }

    public void stopVoice() {
        // stop followed by reset leaves the player idle and ready for the next setDataSource.
        // mNextVoice is kept, so VoicePlayer can tell that the last message has finished.
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        abandonAudioFocus();
        isPlaying = false;
        isPausing = false;
        mHandler.sendEmptyMessage(WHAT_STOP_VOICE);
    }

    /**
     * 申请播放焦点
     */
    private void requestAudioFocus() {
        // Requests transient focus that lets other apps duck on the music stream; the returned
        // grant result is not checked.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * 释放播放焦点
     */
    private void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * 音频焦点改变的回调监听
     *
     * @param focusChange
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // 焦点短暂的丢失，我们需要暂停播放，然后获得焦点后继续播放
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Only transient loss and a full gain are acted on. Other changes, such as a permanent
            // loss or a ducking request, leave playback as it is.
            mHandler.sendEmptyMessage(WHAT_PAUSE_VOICE);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mHandler.sendEmptyMessage(WHAT_START_VOICE);
        }
    }

    /**
     * 播放任务
     */
    private class VoicePlayer implements Runnable {

        /**
         * Raw JSON from the room-message broadcast extra, parsed on the executor thread.
         */
        private String data;

        VoicePlayer(String data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // Parsing runs on the executor rather than the main thread because type-1 messages
                // decode and write an audio file.
                J_AudioMessage audioMsg = parseVoiceMessage(data);
                if (audioMsg.getMessageType() != 11 && audioMsg.getMessageType() != 12) {
                    // The filter runs on the executor thread; a listener that returns false drops
                    // the message before it is queued.
                    if (!isCanPlayingMessage(audioMsg)) {
                        return;
                    }
                    // 队列只在主线程改动：消息列表的适配器直接显示它
                    final J_AudioMessage newMsg = audioMsg;
                    mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    mMessageQueue.add(newMsg);
                    mHandler.sendEmptyMessage(WHAT_HAVE_NEW_VOICE);
                    // 如果最后一条消息播放过，则播放下一条（可能是最新会话）
                    if (mNextVoice == null || (mNextVoice.isRead() && !isPlaying && !isPausing)) {
                        nextVoice();
                    }
                    }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered for the room-message, join-room and leave-room actions only between a successful
     * join result and the next leave result or turnOff.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(J_IMUtil.ACTION_ROOM_MESSAGE)) {
                String voiceData = intent.getStringExtra("ext");
                // Parsing is handed off because this runs on the main thread and parsing may write
                // a file.
                executorService.execute(new VoicePlayer(voiceData));
            } else if (action.equals(J_IMUtil.ACTION_JOIN_ROOM)) {
                String json = intent.getStringExtra("ext");
                JSONTokener jsonParser = new JSONTokener(json);
                try {
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    JSONObject userObj = obj.getJSONObject("user");
                    FriendEntity friendEntity = new FriendEntity();
                    friendEntity.setName(userObj.optString("name"));
                    friendEntity.setHead_img(userObj.optString("hImg"));
                    friendEntity.setUserid(userObj.optString("id"));
                    JSONObject extObj = userObj.optJSONObject("ext");
                    if (extObj != null) {
                        // Only entries with an ext object get marker type 1 and coordinates;
                        // entries without one keep the defaults of a new FriendEntity.
                        friendEntity.mapMarkerType = 1;
                        friendEntity.setCurrLatLng(extObj.optString("latitude"), extObj.optString("longitude"));
                    }
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            statusCallback.onInterphoneSpeakerJoin(friendEntity);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "onReceive join room msg Exception!", e);
                }
            } else if (action.equals(J_IMUtil.ACTION_LEAVE_ROOM)) {
                String json = intent.getStringExtra("ext");
                JSONTokener jsonParser = new JSONTokener(json);
                try {
                    JSONObject obj = (JSONObject) jsonParser.nextValue();
                    JSONObject userObj = obj.getJSONObject("user");
                    FriendEntity friendEntity = new FriendEntity();
                    // A leave carries only the user id and optional coordinates, so listeners must
                    // match the leaving user by id.
                    friendEntity.setUserid(userObj.optString("id"));
                    JSONObject extObj = userObj.optJSONObject("ext");
                    if (extObj != null) {
                        friendEntity.mapMarkerType = 1;
                        friendEntity.setCurrLatLng(extObj.optString("latitude"), extObj.optString("longitude"));
                    }
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            statusCallback.onInterphoneSpeakerLeave(friendEntity);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "onReceive leave room msg Exception!", e);
                }
            }
        }
    };

    /**
     * 在主线程分发对讲机状态回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_NEXT_VOICE:// 切换到下一条消息进行播放
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            statusCallback.onInterphoneNextVoice(mNextVoice);
                        }
                    }
                    break;
                case WHAT_HAVE_NEW_VOICE:// 收到了最新消息
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            // For live messages, listeners receive the newest message, which is
                            // the last in the queue.
                            statusCallback.onInterphoneNewVoice(mMessageQueue, mMessageQueue.get(mMessageQueue.size() - 1));
                        }
                    }
                    break;
                case WHAT_CURRENT_VOICE_COMPLETION:// 当前一条语音播放完毕，通知继续下一条
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            statusCallback.onInterphoneCurrentVoiceCompletion(mNextVoice);
                        }
                    }
                    break;
                // A stop reuses the completion callback, so listeners end their playing state the
                // same way for both.
                case WHAT_STOP_VOICE:// 停止播放语音回调
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            statusCallback.onInterphoneCurrentVoiceCompletion(mNextVoice);
                        }
                    }
                    break;
                case WHAT_HAVE_NEW_HISTORY_VOICE:// 加载新的历史数据
                    if (onInterphoneStatusCallbacks != null && onInterphoneStatusCallbacks.size() > 0) {
                        for (OnInterphoneStatusCallback statusCallback : onInterphoneStatusCallbacks) {
                            if (mMessageQueue.size() > 0) {
                                // For history loads, listeners receive the oldest message, which
                                // is the head of the queue, or null when the queue is empty.
                                statusCallback.onInterphoneNewVoice(mMessageQueue, mMessageQueue.get(0));
                            }else {
                                statusCallback.onInterphoneNewVoice(mMessageQueue, null);
                            }
                        }
                    }
                    break;
                case WHAT_PAUSE_VOICE:// 暂停播
                    pauseVoice();
                    break;
                case WHAT_START_VOICE:// 继续播放
                    startVoice();
                    break;
            }

        }
    };

    /**
     * 耳机拔出，电话，切换媒体播放的广播监听类
     */
    public class AudioFocusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action becomes "" so the equals() checks below cannot throw.
            if (action == null) {
                action = "";
            }
            if (action.equals(ACTION_AUDIO_BECOMING_NOISY)) {
                // Headphone removal stops the player outright rather than pausing it, so the
                // player is reset and ends idle, not paused.
                stopVoice();
            } else if (action.equals(ACTION_NEW_OUTGOING_CALL)) {
                mHandler.sendEmptyMessage(WHAT_PAUSE_VOICE);
            } else if (action.equals(ACTION_PHONE_STATE)) {
                TelephonyManager mManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // IDLE resumes only if a previous pause set isPausing; OFFHOOK and RINGING both
                // pause.
                switch (mManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        mHandler.sendEmptyMessage(WHAT_START_VOICE);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        mHandler.sendEmptyMessage(WHAT_PAUSE_VOICE);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        mHandler.sendEmptyMessage(WHAT_PAUSE_VOICE);
                        break;
                }
            }
        }
    }

    /**
     * 根据加入频道socket推送的消息中提取对应的消息信息
     *
     * @param jsonText
     * @return
     */
    public static J_AudioMessage parseVoiceMessage(String jsonText) {
        // Returns null if the outer JSON cannot be parsed, and callers dereference the result.
        // isRead always starts false, so a parsed message is never already played.
        J_AudioMessage audioMsg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONObject msgObj = jsonObject.optJSONObject("msg");
            JSONObject userObj = jsonObject.optJSONObject("user");
            audioMsg = new J_AudioMessage();
            // The timestamp is read from the outer object's time field, while the id, type and
            // payload come from the nested msg object.
            audioMsg.setId(msgObj.optString("msgid"));
            audioMsg.setFromSelf(msgObj.optBoolean("fromSelf"));
            audioMsg.setIsRead(false);
            audioMsg.setMessageType(msgObj.optInt("type"));
            audioMsg.setTimestamp(jsonObject.optLong("time"));
            if (audioMsg.getMessageType() == 1) {
                audioMsg.setContent(msgObj.optString("data"));
                // Type 1 data is handed to saveAudioFileToLocal, and the url becomes the local
                // path it returns. The file name includes the current time in milliseconds, so
                // each parse writes a separate file.
                audioMsg.setUrl(IMessageEntity.saveAudioFileToLocal(audioMsg.getContent(), J_FileUtils.AUDIO_CACHE, "temp_channel_voice" + System.currentTimeMillis() + ".arm"));
                audioMsg.setTime(msgObj.optInt("len"));
            } else if (audioMsg.getMessageType() == 0) {
                audioMsg.setContent(msgObj.optString("url"));
                // For type 0, len is read as a float image scale, not as a duration.
                audioMsg.setImageScale((float) msgObj.optDouble("len"));
            } else if (audioMsg.getMessageType() == 3) {
                audioMsg.setContent(msgObj.optString("data"));
            }
            J_Friend friend = new J_Friend();
            friend.setId(userObj.optString("id"));
            friend.setName(userObj.optString("name"));
            friend.setHead_img(userObj.optString("hImg"));
            audioMsg.setFriend(friend);
            String latlng = msgObj.optString("coordinate");
            // Coordinates are set only when present, so messages without them keep
            // J_AudioMessage's default.
            if (!TextUtils.isEmpty(latlng)) {
                audioMsg.setLatLng(latlng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return audioMsg;
    }

    @Override
    public void onConnect() {
        // Registration passes this as the ack, so call() below runs once registration is
        // acknowledged.
        J_IMUtil.Register(mJUser, this);
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void call(Object... objects) {// 注册成功
        // 注册成功后再进入房间
        JSONObject extObj = new JSONObject();
        try {
            String myGPS = RestAreaApplication.getInstance().mUser.getLastGps();
            String[] lotlnt = myGPS.split(",");
            extObj.put("latitude", lotlnt[0]);
            extObj.put("longitude", lotlnt[1]);
        } catch (Exception e) {
            LogUtils.e(TAG, "JoinRoom, Make GPS data Exception!", e);
        }
        // The IM-side join uses mChannelId as it is when registration completes.
        J_IMUtil.JoinRoom(mChannelId, extObj, new IBelroriaSocketAck() {
            @Override
            public void call(Object... objects) {// 加入房间成功
            }
        });
    }

    // ======================================
    // 外部操作的自定义事件

    /**
     * 设置对讲机列表模式控制回调
     *
     * @param onInterphoneStatusCallback
     * @see OnInterphoneStatusCallback
     */
    @Deprecated
    public InterphoneListModeUtils setOnInterphoneStatusCallback(OnInterphoneStatusCallback onInterphoneStatusCallback) {
        // Removes all previously added callbacks, so other screens that called
        // addOnInterphoneStatusCallback stop receiving events.
        onInterphoneStatusCallbacks.clear();
        onInterphoneStatusCallbacks.add(onInterphoneStatusCallback);
        return this;
    }

    /**
     * 添加对讲机列表模式控制回调
     *
     * @param onInterphoneStatusCallback
     * @see OnInterphoneStatusCallback
     */
    public InterphoneListModeUtils addOnInterphoneStatusCallback(OnInterphoneStatusCallback onInterphoneStatusCallback) {
        // Adding the same callback twice is ignored, so one listener never receives an event
        // twice.
        if (!onInterphoneStatusCallbacks.contains(onInterphoneStatusCallback)) {
            onInterphoneStatusCallbacks.add(onInterphoneStatusCallback);
        }
        return this;
    }

    /**
     * 移除对讲机列表模式控制回调
     *
     * @param onInterphoneStatusCallback
     * @see OnInterphoneStatusCallback
     */
    public void removeOnInterphoneStatusCallback(OnInterphoneStatusCallback onInterphoneStatusCallback) {
        if (onInterphoneStatusCallbacks.contains(onInterphoneStatusCallback)) {
            onInterphoneStatusCallbacks.remove(onInterphoneStatusCallback);
        }
    }

    /**
     * 当前是否正在调频
     *
     * @return
     */
    public boolean isAdjustingChannel() {
        return isAdjustingChannel;
    }

    /**
     * 当前是否正在播放语音
     *
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPausing() {
        return isPausing;
    }

    /**
     * 当前需要播放的语音对象
     *
     * @return
     */
    public J_AudioMessage getNextVoice() {
        return mNextVoice;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelType() {
        return mChannelType;
    }

    /**
     * 判断当前消息是否可播放，如果没有设置给出是否能播放校验的回调，默认可播放。如果设置了回调则需要回调是否能播放。
     * <b>次方法会由{@link VoicePlayer#run()}方法中进行回调</b>
     *
     * @param message 当前消息
     * @return 是否能播放当前消息
     */
    public boolean isCanPlayingMessage(J_AudioMessage message) {
        // With no listener set, every message is allowed; when set, it is called on the executor
        // thread for each live message.
        return onIsCanPlayingMessageCallbackListener != null ? onIsCanPlayingMessageCallbackListener.isCanPlayingMessageCallback(message) : true;
    }

    public ArrayList<J_AudioMessage> getMessageQueue() {
        // Returns the live list, not a copy; changes made outside mHandler posts can race with the
        // history and live inserts.
        return mMessageQueue;
    }

    public void setMessageQueue(ArrayList<J_AudioMessage> mMessageQueue) {
        // Replaces the reference only; callbacks that kept the old list do not see messages added
        // afterwards.
        this.mMessageQueue = mMessageQueue;
    }

    /**
     * 退出对讲机列表模式的时候是否清除播放列表缓存，默认清除
     *
     * @param autoClearMessageCache
     */
    public void setAutoClearMessageCache(boolean autoClearMessageCache) {
        isAutoClearMessageCache = autoClearMessageCache;
    }

    public boolean isAutoClearMessageCache() {
        return isAutoClearMessageCache;
    }

    public LiveRoomEntity getLiveRoomEntity() {
        return mLiveRoomEntity;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public void setOnRefreshUserMarkerListener(OnRefreshUserMarkerListener onRefreshUserMarkerListener) {
        this.onRefreshUserMarkerListener = onRefreshUserMarkerListener;
    }

    public void setOnIsCanPlayingMessageCallbackListener(OnIsCanPlayingMessageCallbackListener onIsCanPlayingMessageCallbackListener) {
        this.onIsCanPlayingMessageCallbackListener = onIsCanPlayingMessageCallbackListener;
    }

    public void setContext(@NonNull Context context) {
        // Later dialogs, local-receiver changes and the unregister in turnOff use this context.
        mContext = context;
    }

    public FriendEntity getFriendEntity(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // mLiveRoomEntity is dereferenced without a check, so call this only after a successful
        // join result and before the leave result. An empty id returns null before that point is
        // reached.
        List<FriendEntity> friendEntities = mLiveRoomEntity.getFriendEntityList();
        if (friendEntities != null) {
            for (FriendEntity entity : friendEntities) {
                if (!TextUtils.isEmpty(entity.getUserid()) && entity.getUserid().equals(id)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 对讲机播放回调
     */
    public interface OnInterphoneStatusCallback {

        /**
         * 下一条消息，播放动画
         *
         * @param nextVoice 将要播放的音频
         */
        public void onInterphoneNextVoice(J_AudioMessage nextVoice);

        /**
         * 新的语音消息，更新记录
         *
         * @param voices   语音列表缓存
         * @param nextVoice 将要播放的音频
         */
        public void onInterphoneNewVoice(ArrayList<J_AudioMessage> voices, J_AudioMessage nextVoice);

        /**
         * 当前语音播放完毕，停止动画
         *
         * @param currentPlayVoice 当前播放完毕的音频
         */
        public void onInterphoneCurrentVoiceCompletion(J_AudioMessage currentPlayVoice);

        /**
         * 播放器，进入频道
         *
         * @param liveRoomEntity 聊天室实体
         */
        public void onInterphoneJoinChannel(LiveRoomEntity liveRoomEntity);

        /**
         * 播放器，离开频道
         */
        public void onInterphoneLeaveChannel();


        /**
         * 播放器，主播，进入频道
         *
         * @param friendEntity 主播信息
         */
        public void onInterphoneSpeakerJoin(FriendEntity friendEntity);

        /**
         * 播放器，主播，离开频道
         *
         * @param friendEntity 主播信息
         */
        public void onInterphoneSpeakerLeave(FriendEntity friendEntity);
    }

    /**
     * 频道列表主播状态回调，通知主界面更新主播头像
     */
    public interface OnRefreshUserMarkerListener {
        /**
         * 主播列表更新
         *
         * @param liveRoomEntity
         */
        public void onRefreshUserMarker(LiveRoomEntity liveRoomEntity);
    }

    /**
     * 判断当前的对讲机消息是否可播，在{@link VoicePlayer#run()}方法中回调
     */
    public interface OnIsCanPlayingMessageCallbackListener {
        /**
         * 是否能播放当前的对讲机消息，在{@link VoicePlayer#run()}方法中回调
         *
         * @param message 当前的对讲机消息
         * @return 如果返回true会执行播放，返回false则不予播放
         */
        public boolean isCanPlayingMessageCallback(J_AudioMessage message);
    }

}

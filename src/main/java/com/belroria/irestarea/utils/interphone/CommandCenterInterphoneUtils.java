/*
 * Adds to the interphone list mode a local-broadcast receiver for room messages that is active
 * between turnOn and turnOff. For each message, the receiver reads msg.data from the raw JSON into
 * the content and looks up the sender with getFriendEntity. It then either updates that member's
 * position and asks the marker listener to redraw, or passes the message to the callbacks of the
 * nested subtype. Callbacks and the marker listener are kept here and also forwarded to the
 * parent.
 */
package com.belroria.irestarea.utils.interphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 指挥中心对讲：在列表模式之外，还处理房间里的位置消息（type 11，data "纬度,经度"）
 * 和直播开/关消息（type 12，data "on"/"off"）
 */
public class CommandCenterInterphoneUtils extends InterphoneListModeUtils {

    /**
     * Holds only callbacks that implement the nested subtype; the parent receives every callback.
     */
    private final ArrayList<OnInterphoneStatusCallback> mStatusCallbacks = new ArrayList<>();
    private OnRefreshUserMarkerListener mRefreshUserMarkerListener;
    /**
     * Holds the context from turnOn, so turnOff unregisters from the same LocalBroadcastManager.
     */
    private Context mReceiverContext;

    private final BroadcastReceiver mRoomStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ext JSON is parsed twice: once by parseVoiceMessage and once below to read
            // msg.data.
            String ext = intent.getStringExtra("ext");
            J_AudioMessage message = parseVoiceMessage(ext);
            // Messages that parseVoiceMessage cannot build, or of any other type, are ignored
            // here.
            if (message == null || (message.getMessageType() != 11 && message.getMessageType() != 12)) {
                return;
            }
            try {
                // optString gives an empty string instead of throwing when data is absent.
                message.setContent(new JSONObject(ext).getJSONObject("msg").optString("data"));
                // With no live room the sender is never looked up, so friend stays null and the
                // message is dropped.
                FriendEntity friend = getLiveRoomEntity() == null ? null : getFriendEntity(message.getFriend().getId());
                if (friend == null) {
                    return;
                }
                if (message.getMessageType() == 11) {
                    // For example, "30.5,120.2" gives latitude 30.5 and longitude 120.2; a missing
                    // comma or a bad number throws and is logged by the catch.
                    String[] latLng = message.getContent().split(",");
                    friend.setCurrLatLng(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
                    if (mRefreshUserMarkerListener != null) {
                        mRefreshUserMarkerListener.onRefreshUserMarker(getLiveRoomEntity());
                    }
                } else {
                    // Iterating over a copy lets a callback remove itself during the loop without
                    // a ConcurrentModificationException.
                    for (OnInterphoneStatusCallback callback : new ArrayList<>(mStatusCallbacks)) {
                        callback.onInterphoneLivingStatusChange(message);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "room status message", e);
            }
        }
    };

    @Override
    public InterphoneListModeUtils turnOn(Context context) {
        super.turnOn(context);
        mReceiverContext = context;
        // Unregistering first means a repeated turnOn still leaves exactly one registration of the
        // receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRoomStatusReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(mRoomStatusReceiver,
                new IntentFilter(J_IMUtil.ACTION_ROOM_MESSAGE));
        return this;
    }

    @Override
    public void turnOff() {
        super.turnOff();
        LocalBroadcastManager.getInstance(mReceiverContext).unregisterReceiver(mRoomStatusReceiver);
    }

    @Override
    public InterphoneListModeUtils addOnInterphoneStatusCallback(InterphoneListModeUtils.OnInterphoneStatusCallback callback) {
        // The contains check stops the same callback from being added twice, which would deliver
        // each status change twice.
        if (callback instanceof OnInterphoneStatusCallback && !mStatusCallbacks.contains(callback)) {
            mStatusCallbacks.add((OnInterphoneStatusCallback) callback);
        }
        return super.addOnInterphoneStatusCallback(callback);
    }

    @Override
    public void removeOnInterphoneStatusCallback(InterphoneListModeUtils.OnInterphoneStatusCallback callback) {
        // Removing a callback that was never in the list does nothing.
        mStatusCallbacks.remove(callback);
        super.removeOnInterphoneStatusCallback(callback);
    }

    @Override
    public void setOnRefreshUserMarkerListener(OnRefreshUserMarkerListener listener) {
        // Kept here for position updates and also passed up to the parent.
        mRefreshUserMarkerListener = listener;
        super.setOnRefreshUserMarkerListener(listener);
    }

    public interface OnInterphoneStatusCallback extends InterphoneListModeUtils.OnInterphoneStatusCallback {
        /**
         * 房间成员开始/结束直播，status.getContent() 为 "on" 或 "off"
         */
        void onInterphoneLivingStatusChange(J_AudioMessage status);
    }
}

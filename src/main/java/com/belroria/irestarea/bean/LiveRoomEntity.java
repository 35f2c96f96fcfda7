/*
 * Result of entering or leaving a channel, plus the streamer list and the channel name, id and
 * type. The three channel fields have only setters here.
 */
package com.belroria.irestarea.bean;

import java.util.List;

/**
 * 频道（聊天室）进出结果及主播列表：state 1 进入 2 离开，result 0 成功 1 失败
 */
public class LiveRoomEntity {
    /**
     * An unset state stays 0, which matches neither 1 nor 2.
     */
    private int state;
    /**
     * Defaults to 0, which by the codes above reads as success even if it was never set.
     */
    private int result;
    // 写入用 setmJ_friends，读取用 getFriendEntityList，是同一个列表
    private List<FriendEntity> mJ_friends;
    private String channelName;
    private String channelId;
    private String channelType;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<FriendEntity> getFriendEntityList() {
        return mJ_friends;
    }

    /**
     * Stores the reference it is given, without copying, so a null argument makes
     * getFriendEntityList return null.
     */
    public void setmJ_friends(List<FriendEntity> friends) {
        this.mJ_friends = friends;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}

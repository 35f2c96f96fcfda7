/*
 * Subject side of a network observer pattern: implementers keep NetworkChangedListener
 * registrations, register a broadcast receiver with a Context, and pass each received Intent on to
 * the registered listeners through notifyObservers.
 */
package com.belroria.irestarea.utils.network;

import android.content.Context;
import android.content.Intent;

public interface NetworkChangedObserver
{
    /**
     * 注册网络状态监听
     *
     * @param observer NetWorkStateChangedObserver
     */
    public   void registerNetworkChangedObserver(NetworkChangedListener observer);

    /**
     * 注销网络状态监听
     *
     * @param observer NetWorkStateChangedObserver
     */
    public void deregisterNetworkChangedObserver(NetworkChangedListener observer);

    /**
     * 向所有观察者发送网络状态通知
     */
    public  void notifyObservers(Context context, Intent intent);


    /**
     * 注册网络状态广播接收者
     *
     * @param context Context
     */
    public void registerNetworkChangedReceiver(Context context);
}

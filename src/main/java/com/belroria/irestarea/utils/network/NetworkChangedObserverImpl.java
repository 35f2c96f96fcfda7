/*
 * Keeps a set of network-change listeners and, when a connectivity broadcast arrives, passes each
 * of them the active network info read from ConnectivityManager. No broadcast reaches
 * notifyObservers until registerNetworkChangedReceiver has been called with a Context.
 * Registration and removal are synchronized on this object, and notifyObservers takes its snapshot
 * under the same lock.
 */
package com.belroria.irestarea.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听 CONNECTIVITY_ACTION 广播，把当前网络状态转给所有观察者
 */
public class NetworkChangedObserverImpl implements NetworkChangedObserver {
    private final List<NetworkChangedListener> listeners = new ArrayList<>();

    @Override
    public synchronized void registerNetworkChangedObserver(NetworkChangedListener observer) {
        // The contains check stops a listener from being added twice, so it is told only once per
        // change.
        if (!listeners.contains(observer)) {
            listeners.add(observer);
        }
    }

    @Override
    public synchronized void deregisterNetworkChangedObserver(NetworkChangedListener observer) {
        listeners.remove(observer);
    }

    @Override
    public void notifyObservers(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<NetworkChangedListener> copy;
        synchronized (this) {
            // Looping over a copy lets a listener register or deregister, even from inside its own
            // callback, without disturbing the loop.
            copy = new ArrayList<>(listeners);
        }
        for (NetworkChangedListener l : copy) {
            l.onNetworkChanged(cm.getActiveNetworkInfo());
        }
    }

    @Override
    public void registerNetworkChangedReceiver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyObservers(context, intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

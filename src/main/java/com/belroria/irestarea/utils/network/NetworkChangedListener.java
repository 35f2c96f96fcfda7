/*
 * Callback contract: implementers receive the current NetworkInfo whenever connectivity changes.
 */
package com.belroria.irestarea.utils.network;

import android.net.NetworkInfo;

public interface NetworkChangedListener
{
    /**
     * 网络状态变化时回调
     */
    public void onNetworkChanged(NetworkInfo info);
}

/*
 * A NetworkInfo counts as connected only when it is non-null and reports isConnected.
 */
package com.belroria.irestarea.utils.network;

import android.net.NetworkInfo;

public class ConnectivityUtil {

    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }
}

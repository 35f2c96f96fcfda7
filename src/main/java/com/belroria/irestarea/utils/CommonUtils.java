/*
 * Network checks on the active connection from ConnectivityManager, with the connected test left
 * to ConnectivityUtil.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belroria.irestarea.utils.network.ConnectivityUtil;

public class CommonUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which is passed straight to ConnectivityUtil.isConnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetWork(Context context) {
        return ConnectivityUtil.isConnected(activeNetwork(context));
    }

    public static boolean isMobileNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getType runs only after isConnected has returned true for the same info.
        return ConnectivityUtil.isConnected(info) && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

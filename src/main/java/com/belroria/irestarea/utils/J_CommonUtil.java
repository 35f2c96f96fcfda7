/*
 * Checks whether the active network is a connected Wi-Fi network, and whether a string matches
 * Android's web URL pattern.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

public class J_CommonUtil {

    public static boolean getWifiIsAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as no Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isUrl(String url) {
        // matches() requires the whole string to be a URL, so any extra text around it fails.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}

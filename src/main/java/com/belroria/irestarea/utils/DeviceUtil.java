/*
 * Reports the current screen width in pixels from the context's display metrics.
 */
package com.belroria.irestarea.utils;

import android.content.Context;

public class DeviceUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Starts the demo command service when a broadcast arrives and the "demoMode" preference is true;
 * otherwise it does nothing.
 */
package com.belroria.irestarea.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belroria.irestarea.service.democommand.DemoCommandService;
import com.belroria.irestarea.utils.SPUtils;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference reads as false, so the service starts only once demo mode has been
        // stored as on.
        boolean isDemoMode = SPUtils.getBoolean(context,"demoMode",false);
        if(isDemoMode){
            Intent demoServiceIntent = new Intent(context,DemoCommandService.class);
            context.startService(demoServiceIntent);
        }
    }
}

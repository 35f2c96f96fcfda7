/*
 * Background service that, on each start request, initialises JPush, sets the push alias to the
 * current J_Usr's id when there is one, runs the DeviceUtils lock and wake setup, and starts
 * itself again whenever it is destroyed.
 */
package com.belroria.irestarea.service.democommand;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_Usr;

public class DemoCommandService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused by returning null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("--> DemoCommandService started!");
        JPushInterface.init(this);
        J_Usr user = RestAreaApplication.getInstance().mUser.getJ_Usr();
        if (user != null) {
            JPushInterface.setAlias(this, 0, user.getId());
        }
        DeviceUtils.initLockScreen(this);
        DeviceUtils.initWakeScrenUnlock(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A restart from here reruns all of onStartCommand's setup.
        startService(new Intent(this, DemoCommandService.class));
    }
}

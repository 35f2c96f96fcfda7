/*
 * Wraps three system services in static fields: DevicePolicyManager for locking the screen,
 * PowerManager and KeyguardManager for waking it. The init methods fill these fields, and
 * lockScreen and wakeScreen call them lazily when still null, so either action can run first.
 * isNeedActiveDeviceManager stays false until initLockScreen has run, because it checks
 * sPolicyManager for null. Locking only takes effect after the user accepts AdminReceiver on the
 * page activeDeviceManager opens.
 */
package com.belroria.irestarea.service.democommand;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * 演示模式下远程锁屏/亮屏：锁屏靠设备管理器（AdminReceiver），亮屏靠唤醒锁并解除键盘锁
 */
public class DeviceUtils {
    private static DevicePolicyManager sPolicyManager;
    private static ComponentName sAdmin;
    private static PowerManager sPowerManager;
    private static KeyguardManager sKeyguardManager;
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    public static void initLockScreen(Context context) {
        sPolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        sAdmin = new ComponentName(context.getApplicationContext(), AdminReceiver.class);
    }

    public static void initWakeScrenUnlock(Context context) {
        sPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock is created once, so repeated init calls keep the same KeyguardLock that
        // wakeScreen disables.
        if (sKeyguardLock == null) {
            sKeyguardLock = sKeyguardManager.newKeyguardLock("irestarea_unlock");
        }
    }

    /**
     * AdminReceiver 还不是已激活的设备管理器时为 true
     */
    public static boolean isNeedActiveDeviceManager() {
        return sPolicyManager != null && !sPolicyManager.isAdminActive(sAdmin);
    }

    /**
     * 打开系统的激活设备管理器页面
     */
    public static void activeDeviceManager(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, sAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "演示模式需要远程锁屏");
        // NEW_TASK lets this start from a context that is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An off screen counts as locked even with no keyguard showing.
        return km.isKeyguardLocked() || !pm.isInteractive();
    }

    public static void lockScreen(Context context) {
        if (sPolicyManager == null) {
            initLockScreen(context);
        }
        // Without active admin rights the lock request is skipped with no error or notice.
        if (sPolicyManager.isAdminActive(sAdmin)) {
            sPolicyManager.lockNow();
        }
    }

    public static void wakeScreen(Context context) {
        if (sPowerManager == null) {
            initWakeScrenUnlock(context);
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on instead of only keeping an already-lit screen
        // on.
        PowerManager.WakeLock wakeLock = sPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "irestarea:wake");
        // The lock is never released explicitly here; the 10-second timeout releases it.
        wakeLock.acquire(10 * 1000L);
        // Hides the keyguard so the woken screen can be used right away.
        sKeyguardLock.disableKeyguard();
    }
}

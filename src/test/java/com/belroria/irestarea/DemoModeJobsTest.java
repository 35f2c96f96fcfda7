package com.belroria.irestarea;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belroria.irestarea.activity.AppControlPanelActivity;
import com.belroria.irestarea.activity.AppointmentActivity;
import com.belroria.irestarea.activity.HighSpeedActivity;
import com.belroria.irestarea.activity.HighSpeedNewsActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.service.democommand.AdminReceiver;
import com.belroria.irestarea.service.democommand.DemoCommandService;
import com.belroria.irestarea.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hidden demo mode: entering and leaving it, what it does at start-up, the remote command
 * console and the commands a device carries out when they arrive by push.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A device on which demo mode was switched on before this start of the app. */
    public static class DemoDevice extends TestRestAreaApplication {
        @Override
        public void onCreate() {
            SPUtils.putBoolean(this, "demoMode", true);
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    void command(String bizArgs) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"32\",\"bizArgs\":" + com.alibaba.fastjson.JSON.toJSONString(bizArgs) + "}"));
        AppRun.idle();
    }

    /** Starts the screen the app last asked Android for. */
    Activity opened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        try {
            Activity a = AppRun.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println(AppRun.screen(a));
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    boolean serviceStarted(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    @Test
    public void fiveQuickTapsOnAboutEnterDemoModeAndAConfirmedTapLeavesIt() throws Exception {
        MainActivity main = AppRun.myService("13800000001");
        for (int i = 0; i < 4; i++) AppRun.click(main, R.id.myService_demoMode);
        Thread.sleep(1100);
        AppRun.click(main, R.id.myService_demoMode);
        assertFalse("a slow tap starts counting again", RestAreaApplication.isDemoMode());
        for (int i = 0; i < 4; i++) AppRun.click(main, R.id.myService_demoMode);
        assertTrue(RestAreaApplication.isDemoMode());
        assertTrue(SPUtils.getBoolean(app, "demoMode"));
        assertEquals("演示模式已生效，进入演示模式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myService_settings).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myService_cloudLocker).getVisibility());

        AppRun.click(main, R.id.myService_demoMode);
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertFalse(RestAreaApplication.isDemoMode());
        assertFalse(SPUtils.getBoolean(app, "demoMode"));
        assertEquals(View.GONE, main.findViewById(R.id.myService_settings).getVisibility());
    }

    @Test
    public void aNormalStartAsksForNoDeviceAdminStartsNoCommandServiceAndKeepsAFailedFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppRun.main();
        assertFalse(serviceStarted(DemoCommandService.class));
        assertEquals(0, EventBus.getDefault().getStickyEvent(AMapLocation.class).getLatitude(), 0);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(i.getAction()));
        }
    }

    @Test
    @Config(application = DemoDevice.class)
    public void inDemoModeTheStartAsksForDeviceAdminStartsTheCommandServiceAndFallsBackToTheDemoPlace() {
        Intent admin = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, AdminReceiver.class), admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppRun.main();
        assertTrue(serviceStarted(DemoCommandService.class));
        AMapLocation failed = EventBus.getDefault().getStickyEvent(AMapLocation.class);
        assertEquals(12, failed.getErrorCode());
        assertEquals(36.201210, failed.getLatitude(), 1e-9);
        assertEquals(116.997974, failed.getLongitude(), 1e-9);
    }

    @Test
    @Config(application = DemoDevice.class)
    public void theConsoleSendsACommandToTheChosenUsersAndKeepsThem() throws Exception {
        MainActivity main = AppRun.myService("13800000002");
        assertTrue(main.findViewById(R.id.myService_settings).performLongClick());
        AppControlPanelActivity console = (AppControlPanelActivity) AppRun.follow(main);
        assertEquals("1002", ((TextView) console.findViewById(R.id.appControlPanel_currentUserId)).getText().toString());
        ((TextView) console.findViewById(R.id.appControlPanel_commandType)).setText("32");
        AppRun.click(console, R.id.appControlPanel_command9);
        assertEquals("请输入接收指令的用户ID，多个ID用“,”分隔。", ShadowToast.getTextOfLatestToast());

        AppRun.click(console, R.id.appControlPanel_userId004);
        AppRun.click(console, R.id.appControlPanel_nav01);
        AppRun.await(() -> "发送指令成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL("http://api.example/standin/commands").openStream()) {
            String sent = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(sent, sent.contains("{\"type\":\"32\",\"command\":25,\"userids\":\"100127\"}"));
        }

        AppRun.reset();
        main = AppRun.main();
        AppRun.click(main, R.id.main_myservice);
        main.findViewById(R.id.myService_settings).performLongClick();
        console = (AppControlPanelActivity) AppRun.follow(main);
        assertEquals("100127", ((TextView) console.findViewById(R.id.appControlPanel_userIds)).getText().toString());
    }

    @Test
    public void pushedCommandsLockAndWakeTheDeviceOnlyAsItsAdmin() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        command("{\"command\":1}");
        assertFalse("not an admin yet", keyguard.isKeyguardLocked());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        command("{\"command\":1}");
        assertTrue(keyguard.isKeyguardLocked());
        command("{\"command\":2}");
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushedCommandsOpenTheirScreens() {
        command("{\"command\":9}");
        assertEquals("高速头条", ((TextView) opened().findViewById(R.id.tv_title)).getText().toString());
        command("{\"command\":10}");
        assertEquals("高速资讯", ((TextView) opened().findViewById(R.id.tv_title)).getText().toString());
        command("{\"command\":11}");
        assertTrue(opened() instanceof ShopListActivity);
        command("{\"command\":13}");
        Activity booking = opened();
        assertTrue(booking instanceof AppointmentActivity);
        assertEquals(2, booking.getIntent().getIntExtra("type", 0));
        for (int c = 6; c <= 8; c++) command("{\"command\":" + c + "}");
        command("{}");
        assertNull(shadowOf(app).getNextStartedActivity());

        command("{\"command\":15}");
        assertEquals("the main screen first, the highway map above it", HighSpeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = AppRun.main();
        command("{\"command\":15}");
        assertEquals(HighSpeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        command("{\"command\":3}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        command("{\"command\":5}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        command("{\"command\":4}");
        assertTrue(main.isFinishing());
    }
}

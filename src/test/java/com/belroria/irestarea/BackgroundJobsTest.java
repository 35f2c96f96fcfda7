/*
 * Starts each background job the way the system or the user would and checks the visible result.
 * Pushes arrive as JPush-style broadcasts, location as a simulated LocationManager fix, and boot
 * and connectivity as system broadcasts. Version checks are driven by changing the installed
 * versionName. The shared helpers find a list row by its text, read the latest dialog, and send a
 * push and then run the main looper. AppRun starts and follows screens and is reset after every
 * test.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belroria.irestarea.activity.BusPickOrderActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.PurchaseOrderActivity;
import com.belroria.irestarea.db.dao.CityListDao;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.AMapLocationUtils;
import com.belroria.irestarea.service.democommand.DemoCommandService;
import com.belroria.irestarea.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Merchant approvals and pickup orders, location and city, the version check and upgrade, push
 * and the app's receivers, each started the way Android or the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The Robolectric application that receives every broadcast sent here and records the
     * activities and services started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppRun.reset();
    }

    /** The list's row whose text view {@code id} reads {@code text}. */
    static View row(ListView list, int id, String text) {
        // Measuring with 0 (an unspecified spec) and laying out 1080 by 10000 pixels gives the
        // list room to create row views. Only rows laid out as children are searched below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // Fails instead of returning null, so a missing order is reported by its row text.
        throw new AssertionError("no row " + text);
    }

    static AlertDialog dialog() {
        // Casts to the support AlertDialog, so it throws ClassCastException when the latest dialog
        // is of another type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void push(String action, String extra) {
        // The category is the app's package and the payload goes under the JPush extra key. The
        // idle afterwards lets the receiver's work on the main looper finish before the caller
        // checks anything.
        Intent push = new Intent(action).addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(push);
        AppRun.idle();
    }

    @Test
    public void merchantPassesAndRejectsPurchaseOrders() {
        MainActivity main = AppRun.myService("13800000002");
        AppRun.click(main, R.id.myService_purchaseOrder);
        PurchaseOrderActivity screen = (PurchaseOrderActivity) AppRun.follow(main);
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        // The adapter appears only once the order list has loaded, so rows are not searched before
        // then.
        AppRun.await(() -> list.getAdapter() != null);

        View first = row(list, R.id.purchaseOrder_item_orderNum, "PO20240428001");
        assertEquals("待审批", ((TextView) first.findViewById(R.id.purchaseOrder_item_status)).getText().toString());
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.purchaseOrder_item_goodsContainer)).getChildCount());
        first.findViewById(R.id.purchaseOrder_item_optionPass).performClick();
        // Cancelling the confirmation must leave the order pending. The row is looked up again
        // afterwards because the list may have rebuilt its views.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals("待审批", ((TextView) row(list, R.id.purchaseOrder_item_orderNum, "PO20240428001").findViewById(R.id.purchaseOrder_item_status)).getText().toString());

        row(list, R.id.purchaseOrder_item_orderNum, "PO20240428001").findViewById(R.id.purchaseOrder_item_optionPass).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The approval completes asynchronously; the success toast "操作成功" is the sign that the
        // list has been updated.
        AppRun.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        View passed = row(list, R.id.purchaseOrder_item_orderNum, "PO20240428001");
        assertEquals("已通过", ((TextView) passed.findViewById(R.id.purchaseOrder_item_status)).getText().toString());
        // Once an order is passed, its pass and reject options are hidden.
        assertEquals(View.GONE, passed.findViewById(R.id.purchaseOrder_item_optionsContainer).getVisibility());

        // Clears the earlier success toast, otherwise the next wait would match it at once.
        ShadowToast.reset();
        row(list, R.id.purchaseOrder_item_orderNum, "PO20240428002").findViewById(R.id.purchaseOrder_item_optionDismiss).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已驳回", ((TextView) row(list, R.id.purchaseOrder_item_orderNum, "PO20240428002").findViewById(R.id.purchaseOrder_item_status)).getText().toString());
    }

    @Test
    public void merchantSeesPickupOrdersUnderTheirPickupDate() {
        MainActivity main = AppRun.myService("13800000002");
        AppRun.click(main, R.id.myService_merchantOrder);
        BusPickOrderActivity screen = (BusPickOrderActivity) AppRun.follow(main);
        final se.emilsjolander.stickylistheaders.StickyListHeadersListView list =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) screen.findViewById(R.id.listview);
        // Waits for a non-empty adapter, since the pickup orders arrive asynchronously.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println(AppRun.screen(screen));
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter = list.getAdapter();
        int i = 0;
        while (!"路小安".equals(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString())) i++;
        // The header id and the header text both carry the row's pickup day, which is how rows are
        // grouped under their day.
        assertEquals(20240428L, adapter.getHeaderId(i));
        TextView header = (TextView) adapter.getHeaderView(i, null, list).findViewById(R.id.tv_time);
        assertEquals("提货时间：2024-04-28", header.getText().toString());
        assertEquals(screen.getString(R.string.shop_status_payed), ((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_status)).getText().toString());
        int noon = 0;
        while (adapter.getHeaderId(noon) != 20240502L) noon++;
        assertEquals("提货时间：2024-05-02 下午", ((TextView) adapter.getView(noon, null, list).findViewById(R.id.tv_pick_time)).getText().toString());
    }

    @Test
    public void aPushAboutAPurchaseOrderOpensTheApprovalScreen() {
        // Opening a notification whose bizArgs is the purchase-order value starts
        // PurchaseOrderActivity straight from the application.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"10\",\"bizArgs\":\"cgdsp\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseOrderActivity.class.getName(), opened.getComponent().getClassName());

        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"10\",\"bizArgs\":\"cgdsp\"}");
        // Receiving the same push while no main screen is open shows no dialog.
        assertNull("no dialog without the main screen", ShadowAlertDialog.getLatestAlertDialog());

        MainActivity main = AppRun.main();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"10\",\"bizArgs\":\"fkyjsp\"}");
        // With MainActivity open, a received push shows a dialog whose message depends on bizArgs;
        // this one reads as a feedback notice.
        assertEquals("收到一条意见反馈信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"10\",\"bizArgs\":\"cgdsp\"}");
        android.app.AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("收到一条新的采购单申请", shadowOf(asked).getMessage().toString());
        // Confirming the purchase-order dialog opens the approval screen from the main screen.
        asked.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(AppRun.follow(main) instanceof PurchaseOrderActivity);
    }

    @Test
    public void aGpsFixIsPostedAndResolvesTheCity() {
        // Sets the static isNet flag of AMapLocationUtils to false before the fix is simulated.
        // The test then expects the posted location to carry the simulated coordinates.
        ReflectionHelpers.setStaticField(AMapLocationUtils.class, "isNet", false);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.2031);
        fix.setLongitude(116.9990);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        AppRun.main();
        // Read as a sticky event of the default EventBus, so the location is there even though
        // nothing here subscribed before it was posted.
        AMapLocation posted = EventBus.getDefault().getStickyEvent(AMapLocation.class);
        assertEquals(36.2031, posted.getLatitude(), 1e-6);
        AppRun.await(() -> "泰安市".equals(RestAreaApplication.getInstance().mUser.getLocatedCity()));
        // The city list entry is looked up without the 市 suffix that the located city carries.
        AppRun.await(() -> CityListDao.getCityEntity("泰安") != null);
        // A fresh User built from the context reads stored values. This checks that the last city
        // and GPS were saved, not only held in memory.
        User restored = new User(app);
        assertEquals("泰安市", restored.getLastCity());
        // The GPS string is latitude, a comma and longitude, printed as Java prints doubles, so
        // 116.9990 appears as 116.999.
        assertEquals("36.2031,116.999", restored.getLastGps());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpgradeAndInstallsIt() {
        // Clears canPay so that the wait below ends only once the app sets it again after
        // starting.
        RestAreaApplication.setCanPay(false);
        AppRun.main();
        AppRun.await(RestAreaApplication::isCanPay);
        // With the installed version, no upgrade dialog appears.
        assertNull("the current version is offered nothing", ShadowDialog.getLatestDialog());
        AppRun.reset();

        // Lowers the installed versionName so that the next start is offered an upgrade.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.1";
        MainActivity main = AppRun.main();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = dialog();
        // A visible negative button means this upgrade can be declined.
        assertTrue(offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        AlertDialog mobileData = dialog();
        // The second dialog is the mobile-data confirmation; accepting it starts the download.
        mobileData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a file of 300000 bytes, the whole download. The last dialog shown
        // is the progress dialog, and it reads 100%.
        assertEquals(300000, new java.io.File(install.getData().getPath()).length());
        assertTrue(main.isFinishing());
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void aForcedUpgradeDeclinedOnMobileDataEndsTheApp() {
        // With this lower versionName the offer hides its negative button, so the upgrade cannot
        // be skipped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        AppRun.main();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = dialog();
        assertFalse(offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Declining the download on mobile data kills the process.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theUserIdIsThePushAliasAndTheBootStartsTheCommandServiceInDemoMode() {
        MainActivity main = AppRun.main();
        AppRun.login(main, "13800000002");
        // Clears the static alias so that the check after the restart sees only the value set by
        // this start.
        ReflectionHelpers.setStaticField(JPushInterface.class, "sAlias", null);
        AppRun.reset();
        AppRun.main();
        // On start, the logged-in user's id becomes the push alias.
        assertEquals("1002", ReflectionHelpers.getStaticField(JPushInterface.class, "sAlias"));

        while (shadowOf(app).getNextStartedService() != null) ;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle();
        assertNull("not in demo mode", shadowOf(app).getNextStartedService());
        // With the demoMode preference set, the boot broadcast starts DemoCommandService.
        SPUtils.putBoolean(app, "demoMode", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DemoCommandService.class.getName(), started.getComponent().getClassName());

        // Clearing the alias again shows that the service sets it itself when it starts a command.
        ReflectionHelpers.setStaticField(JPushInterface.class, "sAlias", null);
        ServiceController<DemoCommandService> service = Robolectric.buildService(DemoCommandService.class, started).create().startCommand(0, 1);
        assertEquals("1002", ReflectionHelpers.getStaticField(JPushInterface.class, "sAlias"));
        service.destroy();
        // Destroying the service starts it again.
        assertEquals("it starts itself again", DemoCommandService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void weChatsRefreshAsksTheSdkToRegisterTheApp() {
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        AppRun.idle();
        boolean asked = false;
        // Any logged message that contains the app id text counts as the SDK having been asked to
        // register the app.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) asked |= l.msg.contains("appId = YOUR_WECHAT_APP_ID");
        assertTrue(asked);
    }

    @Test
    public void reconnectingReloadsTheHomeTabOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts offline, so the later connected broadcast is a real change from disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        MainActivity main = AppRun.main();
        final TextView headline = (TextView) main.findViewById(R.id.tv_headline_title);
        AppRun.await(() -> headline.getText().length() > 0);
        // Blanking the headline makes a reload visible as its text coming back.
        headline.setText("");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.await(() -> headline.getText().length() > 0);

        headline.setText("");
        // A second connected broadcast while already connected must not reload. The one-second
        // sleep gives an asynchronous reload time to arrive before the headline is checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(1000);
        AppRun.idle();
        assertEquals("", headline.getText().toString());
    }

    @Test
    public void analyticsKeepsTheSessionOfTheScreensShown() {
        AppRun.main();
        SharedPreferences umeng = app.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // The analytics session is written to its shared preferences asynchronously, together with
        // the version name.
        AppRun.await(() -> umeng.getString("session_id", null) != null);
        assertEquals("1.2.2", umeng.getString("versionname", null));
    }
}

package com.belroria.irestarea;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.HighSpeedVoiceRemindActivity;
import com.belroria.irestarea.activity.Launcher;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.NavSelectSiteActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.db.entity.HistoryDao;
import com.belroria.irestarea.db.entity.HistoryEntity;
import com.belroria.irestarea.nav.HighNavInfoActivity;
import com.belroria.irestarea.nav.HighNavRouteOverLayActivity;
import com.belroria.irestarea.nav.NavigationA;
import com.belroria.irestarea.nav.RoutePlanningDialog;
import com.belroria.irestarea.nav.SearchPointsMapA;
import com.belroria.irestarea.nav.dao.PoiCollectionDao;
import com.belroria.irestarea.nav.dao.PoiHistoryDao;
import com.belroria.irestarea.nav.entity.PoiDetailBean;
import com.belroria.irestarea.receiver.JPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navigation: planning a trip, searching places, comparing routes with the highway events along
 * them, voice navigation, the remote navigation command and the demo voice reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {
    private static final double[] TAI_AN = {36.20121, 116.997974}, MAN_ZHUANG = {36.03164, 117.06382};

    @After
    public void tearDown() {
        AppRun.reset();
    }

    /** The main screen after the Launcher, with a GPS fix at the given place (null: no fix). */
    private static MainActivity main(double[] at) {
        RestAreaApplication.preferences.edit().putBoolean("First", false).commit();
        MainActivity main = (MainActivity) AppRun.follow(AppRun.start(Launcher.class, new Intent(Intent.ACTION_MAIN)));
        if (at != null) AppRun.locate(at[0], at[1]);
        return main;
    }

    /** The Home tab's navigation button. */
    private static Activity nav(MainActivity main) {
        AppRun.click(main, R.id.tv_nav);
        return AppRun.follow(main);
    }

    /** Opens the place search from the given field, types the keyword and picks the result row. */
    private static void pick(Activity nav, int field, String keyword, int row) {
        AppRun.click(nav, field);
        Activity search = AppRun.follow(nav);
        ((EditText) search.findViewById(R.id.et)).setText(keyword);
        AppRun.idle();
        clickRow(search, R.id.listView, row);
        AppRun.back(search, nav);
    }

    private static void clickRow(Activity a, int list, int row) {
        ListView lv = (ListView) a.findViewById(list);
        lv.performItemClick(lv.getChildAt(row), row, row);
        AppRun.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void passTime(int seconds) {
        for (int i = 0; i < seconds * 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) texts.add(item.msg);
        return texts;
    }

    @Test
    public void planTripWithWaypointsSwapHistoryAndClearAll() {
        MainActivity main = main(TAI_AN);
        Activity nav = nav(main);
        assertEquals("我的位置", text(nav, R.id.tv_start));
        assertEquals(View.GONE, nav.findViewById(R.id.tv_demo).getVisibility());
        pick(nav, R.id.ll_end, "宁阳", 0);
        AppRun.click(nav, R.id.iv_add);
        pick(nav, R.id.tv_way_one, "新泰", 0);
        AppRun.click(nav, R.id.iv_add);
        assertEquals(View.GONE, nav.findViewById(R.id.iv_add).getVisibility());
        pick(nav, R.id.tv_way_two, "泰安站", 0);
        AppRun.click(nav, R.id.iv_close_two);
        assertEquals(View.GONE, nav.findViewById(R.id.ll_way_two).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.iv_add).getVisibility());
        AppRun.click(nav, R.id.iv_change);
        assertEquals("宁阳服务区", text(nav, R.id.tv_start));
        assertEquals("我的位置", text(nav, R.id.tv_end));

        AppRun.click(nav, R.id.tv_confirm);
        Activity dialog = AppRun.follow(nav);
        assertTrue(dialog instanceof RoutePlanningDialog);
        Intent plan = dialog.getIntent();
        assertEquals(new LatLng(35.78215, 116.82347), plan.getParcelableExtra("start_position"));
        assertEquals(new LatLng(TAI_AN[0], TAI_AN[1]), plan.getParcelableExtra("end_position"));
        assertEquals("宁阳服务区", plan.getStringExtra("start_address"));
        assertEquals("我的位置", plan.getStringExtra("end_address"));
        ArrayList<NaviLatLng> way = plan.getParcelableArrayListExtra("way_list");
        assertEquals(1, way.size());
        assertEquals(35.94187, way.get(0).getLatitude(), 1e-6);

        List<HistoryEntity> history = HistoryDao.getSearchPoiList(RestAreaApplication.getInstance().mUser.getUid());
        assertEquals(1, history.size());
        assertEquals("新泰服务区", history.get(0).way_one_address);
        Activity again = nav(main);
        clickRow(again, R.id.listview, 0);
        Intent replan = shadowOf(again).getNextStartedActivity();
        assertEquals("宁阳服务区", replan.getStringExtra("start_address"));
        assertEquals(1, replan.getParcelableArrayListExtra("way_list").size());

        AppRun.click(again, R.id.tv_clear);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_clear).performClick();
        assertTrue(HistoryDao.getSearchPoiList(RestAreaApplication.getInstance().mUser.getUid()).isEmpty());
        assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
    }
}

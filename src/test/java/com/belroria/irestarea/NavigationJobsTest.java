/*
 * Exercises the navigation screens under Robolectric: trip planning with waypoints and history,
 * place search with favourites, map picking, route comparison with highway event markers, voice
 * navigation prompts, route planning started by push commands, and the demo-mode voice reminder.
 * Each test starts the app through main(), with or without a GPS fix, and moves between screens
 * with AppRun's click, follow and back helpers. Where only the intent matters, started activities
 * are read from shadow intents instead of being opened. Spoken text is read from log entries
 * tagged SpeechSynthesizer, and passTime advances time in 100 ms looper steps.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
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
import com.belroria.irestarea.activity.MainActivity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.belroria.irestarea.AppRun.text;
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
    /**
     * Coordinates used as GPS fixes; TAI_AN also comes back as the start or end position in
     * planned-route intents.
     */
    private static final double[] TAI_AN = {36.20121, 116.997974}, MAN_ZHUANG = {36.03164, 117.06382};

    @After
    public void tearDown() {
        AppRun.reset();
    }

    /** The main screen after the Launcher, with a GPS fix at the given place (null: no fix). */
    private static MainActivity main(double[] at) {
        MainActivity main = AppRun.main();
        // With null the app has no fix, which the failure tests depend on.
        if (at != null) AppRun.locate(at[0], at[1]);
        return main;
    }

    /** The Home tab's navigation button. */
    private static Activity nav(MainActivity main) {
        // follow returns the navigation screen the button started.
        AppRun.click(main, R.id.tv_nav);
        return AppRun.follow(main);
    }

    /** Opens the place search from the given field, types the keyword and picks the result row. */
    private static void pick(Activity nav, int field, String keyword, int row) {
        // row is an index in the search result list; AppRun.back then returns from the search
        // screen to nav with the pick.
        AppRun.click(nav, field);
        Activity search = AppRun.follow(nav);
        ((EditText) search.findViewById(R.id.et)).setText(keyword);
        // Idles so the search for the typed keyword runs before a row is clicked.
        AppRun.idle();
        clickRow(search, R.id.listView, row);
        AppRun.back(search, nav);
    }

    private static void clickRow(Activity a, int list, int row) {
        AppRun.itemClick((ListView) a.findViewById(list), row);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void passTime(int seconds) {
        // Ten 100 ms steps per second, so 25 seconds is 250 steps; each step lets main-thread work
        // due by then run.
        for (int i = 0; i < seconds * 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        // Collects every message logged under the SpeechSynthesizer tag, in order, so tests can
        // compare them with the expected prompts.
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
        // The first click on iv_add reveals the first waypoint field and the second click the
        // second; with both shown the add button is hidden.
        AppRun.click(nav, R.id.iv_add);
        pick(nav, R.id.tv_way_one, "新泰", 0);
        AppRun.click(nav, R.id.iv_add);
        assertEquals(View.GONE, nav.findViewById(R.id.iv_add).getVisibility());
        pick(nav, R.id.tv_way_two, "泰安站", 0);
        // Removing the second waypoint brings iv_add back.
        AppRun.click(nav, R.id.iv_close_two);
        assertEquals(View.GONE, nav.findViewById(R.id.ll_way_two).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.iv_add).getVisibility());
        // Swapping moves the picked end place to the start and my location to the end.
        AppRun.click(nav, R.id.iv_change);
        assertEquals("宁阳服务区", text(nav, R.id.tv_start));
        assertEquals("我的位置", text(nav, R.id.tv_end));

        AppRun.click(nav, R.id.tv_confirm);
        Activity dialog = AppRun.follow(nav);
        assertTrue(dialog instanceof RoutePlanningDialog);
        Intent plan = dialog.getIntent();
        // After the swap the start is the picked place and the end is the GPS fix, with only the
        // first waypoint left.
        assertEquals(new LatLng(35.78215, 116.82347), plan.getParcelableExtra("start_position"));
        assertEquals(new LatLng(TAI_AN[0], TAI_AN[1]), plan.getParcelableExtra("end_position"));
        assertEquals("宁阳服务区", plan.getStringExtra("start_address"));
        assertEquals("我的位置", plan.getStringExtra("end_address"));
        ArrayList<NaviLatLng> way = plan.getParcelableArrayListExtra("way_list");
        assertEquals(1, way.size());
        assertEquals(35.94187, way.get(0).getLatitude(), 1e-6);

        // Planning saved one history entry for the current user, waypoint included.
        List<HistoryEntity> history = HistoryDao.getSearchPoiList(RestAreaApplication.getInstance().mUser.getUid());
        assertEquals(1, history.size());
        assertEquals("新泰服务区", history.get(0).way_one_address);
        Activity again = nav(main);
        // Tapping the history row replans with the stored start and waypoint without any new
        // picks.
        clickRow(again, R.id.listview, 0);
        Intent replan = shadowOf(again).getNextStartedActivity();
        assertEquals("宁阳服务区", replan.getStringExtra("start_address"));
        assertEquals(1, replan.getParcelableArrayListExtra("way_list").size());

        AppRun.click(again, R.id.tv_clear);
        // The confirm button in the dialog empties both the stored history and the list.
        AppRun.dialog().findViewById(R.id.tv_clear).performClick();
        assertTrue(HistoryDao.getSearchPoiList(RestAreaApplication.getInstance().mUser.getUid()).isEmpty());
        assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void planningNeedsAnEndALocatedStartAndTwoDifferentPlaces() {
        Activity nav = nav(main(null));
        // Confirming with no end only shows a toast.
        AppRun.click(nav, R.id.tv_confirm);
        assertEquals("请选择终点", toast());
        pick(nav, R.id.ll_end, "济南", 0);
        // Picking the end place as the start is refused, and the start keeps my location.
        pick(nav, R.id.ll_start, "济南", 0);
        assertEquals("起点不能与终点相同", toast());
        assertEquals("我的位置", text(nav, R.id.tv_start));
        AppRun.click(nav, R.id.tv_confirm);
        // Without a fix my location cannot be resolved, so no activity is started.
        assertEquals("获取定位信息失败", toast());
        assertNull(shadowOf(nav).getNextStartedActivity());
        // swapped, the unlocated place is the end
        AppRun.click(nav, R.id.iv_change);
        // The toast is reset so that this check cannot pass on the earlier toast.
        ShadowToast.reset();
        AppRun.click(nav, R.id.tv_confirm);
        assertEquals("获取定位信息失败", toast());
        assertNull(shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void searchPlaceWithHistoryFavouritesAndClearAll() {
        Activity nav = nav(main(TAI_AN));
        AppRun.click(nav, R.id.ll_start);
        Activity search = AppRun.follow(nav);
        // The hint tells which field the search screen was opened for.
        assertEquals("起点...", ((EditText) search.findViewById(R.id.et)).getHint().toString());
        ((EditText) search.findViewById(R.id.et)).setText("泰山");
        AppRun.idle();
        // Three results for the keyword; row 2 is picked.
        assertEquals(3, rows(search, R.id.listView).getAdapter().getCount());
        clickRow(search, R.id.listView, 2);
        // The picked place comes back as lat, lon and address extras on the result intent.
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(36.25682, picked.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(117.10137, picked.getDoubleExtra("lon", 0), 1e-6);
        assertEquals("泰山风景区", picked.getStringExtra("address"));
        AppRun.back(search, nav);
        assertEquals("泰山风景区", text(nav, R.id.tv_start));

        AppRun.click(nav, R.id.ll_end);
        Activity history = AppRun.follow(nav);
        // Opened from the end field with nothing typed, the screen lists two rows.
        assertEquals(2, rows(history, R.id.listView).getAdapter().getCount());
        rows(history, R.id.listView).getChildAt(0).findViewById(R.id.iv_collection).performClick();
        // Favourites and history are queried under "0", the id used in this test without a login.
        assertEquals("泰山风景区", PoiCollectionDao.getCollectionPoiList("0").get(0).address);
        AppRun.click(history, R.id.ll_collection);
        Activity saved = AppRun.follow(history);
        rows(saved, R.id.listView).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertTrue(PoiCollectionDao.getCollectionPoiList("0").isEmpty());
        // Deleting the favourite also clears the collection flag on the matching history entry.
        assertFalse(PoiHistoryDao.getSearchPoiList("0").get(0).collection);
        AppRun.click(saved, R.id.iv_back);
        AppRun.back(saved, history);
        // Clicking row 1 empties the stored history while the screen stays open.
        clickRow(history, R.id.listView, 1);
        assertTrue(PoiHistoryDao.getSearchPoiList("0").isEmpty());
        assertFalse(history.isFinishing());
    }

    @Test
    public void pickAPlaceOnTheMapOrCancelThePick() {
        Activity nav = nav(main(TAI_AN));
        AppRun.click(nav, R.id.ll_end);
        Activity search = AppRun.follow(nav);
        AppRun.click(search, R.id.ll_map);
        Activity cancelled = AppRun.follow(search);
        // Backing out of the map picker leaves the search screen open.
        AppRun.click(cancelled, R.id.iv_back);
        AppRun.back(cancelled, search);
        assertFalse(search.isFinishing());

        AppRun.click(search, R.id.ll_map);
        Activity map = AppRun.follow(search);
        ListView places = rows(map, R.id.listView);
        // The first row of the map picker is titled as the map-picked position; row 1's set button
        // makes the pick.
        assertEquals("地图选点位置", ((TextView) places.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        places.getChildAt(1).findViewById(R.id.tv_set).performClick();
        AppRun.back(map, search);
        AppRun.back(search, nav);
        // The pick travels back through the search screen to the end field.
        assertEquals("泰安服务区", text(nav, R.id.tv_end));
    }

    @Test
    public void compareRoutesWithTheHighwayEventsAlongThem() {
        Activity nav = nav(main(MAN_ZHUANG));
        AppRun.click(nav, R.id.iv_add);
        pick(nav, R.id.tv_way_one, "泰安服务区", 0);
        pick(nav, R.id.ll_end, "风景", 0);
        Activity routes = routes(nav);
        Gallery cards = (Gallery) routes.findViewById(R.id.gallery_flow);
        // Two route cards to compare.
        assertEquals(2, cards.getAdapter().getCount());
        MapView map = (MapView) routes.findViewById(R.id.mapview);
        // ib_add puts the highway event markers on the map; the test waits until some appear.
        AppRun.click(routes, R.id.ib_add);
        AppRun.await(() -> !events(map).isEmpty());

        // Tapping the accident marker shows the event panel with its title, and clicking the panel
        // opens EventDetailsActivity.
        AppRun.tapMarker(map, event(map, "两车追尾，占用第二车道"));
        assertEquals(View.VISIBLE, routes.findViewById(R.id.rl_event).getVisibility());
        assertEquals("两车追尾，占用第二车道", text(routes, R.id.tv_title));
        AppRun.click(routes, R.id.rl_event);
        assertEquals(EventDetailsActivity.class.getName(), shadowOf(routes).getNextStartedActivity().getComponent().getClassName());
        AppRun.tapMarker(map, event(map, "泰安服务区"));
        TextView away = (TextView) routes.findViewById(R.id.rl_event).findViewById(R.id.tv_time);
        // Only the start of the distance text is fixed, so small changes in the computed distance
        // do not break the check.
        assertTrue(away.getText().toString().startsWith("距您19."));
        AppRun.click(routes, R.id.rl_event);
        assertEquals(ServiceDetailsActivity.class.getName(), shadowOf(routes).getNextStartedActivity().getComponent().getClassName());

        // Opens the detail list for the selected route card.
        cards.getSelectedView().findViewById(R.id.ll_look_details).performClick();
        Activity info = AppRun.follow(routes);
        assertTrue(info instanceof HighNavInfoActivity);
        ListView list = rows(info, R.id.listview);
        assertEquals("起点（我的位置）", ((TextView) list.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with getView(i, null, list), so rows off screen are checked too;
            // none may repeat the entry phrase.
            assertFalse(text(list.getAdapter().getView(i, null, list), R.id.tv_detail).contains("，进入，进入"));
        }
        java.util.Set<Object> once = new java.util.HashSet<>();
        // HashSet.add returns false on a repeat, so each event object must back only one marker.
        for (Marker m : events(map)) assertTrue("each event once", once.add(m.getObject()));
        AppRun.click(info, R.id.ll_right);
        // ll_right switches the list to the events, one row per marker.
        assertEquals(events(map).size(), list.getAdapter().getCount());
    }

    @Test
    public void routeDialogClosesWhenTheLocationFailed() {
        // With both providers off, the route dialog's own location request fails.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity nav = nav(main(null));
        pick(nav, R.id.ll_start, "西站", 0);
        pick(nav, R.id.ll_end, "济南", 0);
        AppRun.click(nav, R.id.tv_confirm);
        Activity dialog = AppRun.follow(nav);
        // The dialog finishes at once and shows the location failure toast.
        assertTrue(dialog.isFinishing());
        assertEquals("定位失败，请稍后再试", toast());
    }

    @Test
    public void voiceNavigationRewordsPromptsAndReroutesAfterAYaw() {
        Activity nav = nav(main(TAI_AN));
        pick(nav, R.id.ll_end, "泰安站", 0);
        Activity routes = routes(nav);
        Gallery cards = (Gallery) routes.findViewById(R.id.gallery_flow);
        // Starts navigation on the selected route card.
        cards.getSelectedView().findViewById(R.id.ll_startnav).performClick();
        Activity navi = AppRun.follow(routes);
        assertTrue(navi instanceof NavigationA);
        // Five seconds gives the start prompts time to be spoken.
        passTime(5);
        List<String> said = spoken();
        assertEquals("开始导航", said.get(0));
        // The regex accepts any whole number of kilometres with one decimal place and any whole
        // number of minutes.
        assertTrue(said.get(1), said.get(1).matches("导航准备完毕，全程\\d+\\.\\d公里，预计\\d+分钟"));
        // Moving the fix off the route triggers the yaw prompts; subList from 2 keeps only what
        // was said after the two start prompts.
        AppRun.locate(36.25682, 117.10137);
        passTime(2);
        said = spoken();
        assertEquals("[您已偏航, 路径重新规划成功]", said.subList(2, said.size()).toString());
    }

    @Test
    public void remoteCommandPlansARouteFromTheLocatedPlace() {
        main(TAI_AN);
        // Command 25 with targetLatlng as "lat,lon" and a targetName; push() wraps it in the
        // notification extra.
        push("{\"command\":25,\"targetLatlng\":\"36.17103,117.09215\",\"targetName\":\"泰安站\"}");
        Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start is the GPS fix, not a place from the command.
        assertEquals(new LatLng(TAI_AN[0], TAI_AN[1]), plan.getParcelableExtra("start_position"));
        assertEquals(new LatLng(36.17103, 117.09215), plan.getParcelableExtra("end_position"));
        // The intent was only recorded, so the dialog is started from it here.
        Activity dialog = AppRun.start(RoutePlanningDialog.class, plan);
        AppRun.await(dialog::isFinishing);
        Intent routes = shadowOf(dialog).getNextStartedActivity();
        assertEquals(HighNavRouteOverLayActivity.class.getName(), routes.getComponent().getClassName());
        assertEquals("当前位置", routes.getStringExtra("startAddress"));
        assertEquals("泰安站", routes.getStringExtra("endAddress"));
        // The route overlay receives one road in its list extra.
        assertEquals("[G3]", routes.getStringArrayListExtra("list").toString());
    }

    @Test
    public void remoteCommandWithoutALocatedPlaceIsAnAddressError() {
        main(null);
        // Without a fix the dialog finishes immediately with the address error toast.
        push("{\"command\":0,\"targetLatlng\":\"36.17103,117.09215\",\"targetName\":\"泰安站\"}");
        Activity dialog = AppRun.start(RoutePlanningDialog.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
        assertEquals("地址有误", toast());
    }

    @Test
    public void searchResultMapAndListHandThePlaceToTheRouteDialog() {
        main(TAI_AN);
        ArrayList<PoiDetailBean> found = new ArrayList<>();
        found.add(bean("宁阳服务区", 35.78215, 116.82347, 47f));
        found.add(bean("泰安站", 36.17103, 117.09215, 9f));
        // Selected position 0 makes the first bean the selected card.
        Activity map = AppRun.start(SearchPointsMapA.class, new Intent().putParcelableArrayListExtra("listInfo", found).putExtra("selectedPosition", 0));
        Gallery cards = (Gallery) map.findViewById(R.id.gallery_flow);
        cards.getSelectedView().findViewById(R.id.rl_navi).performClick();
        Intent plan = shadowOf(map).getNextStartedActivity();
        assertEquals(new LatLng(35.78215, 116.82347), plan.getParcelableExtra("end_position"));
        Activity dialog = AppRun.start(RoutePlanningDialog.class, plan);
        AppRun.await(dialog::isFinishing);
        assertEquals(HighNavRouteOverLayActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        // In the list view, row 0 gives the bean with distance 9 rather than the first one added,
        // as the end position check shows.
        AppRun.click(map, R.id.tv_list);
        Activity list = AppRun.follow(map);
        rows(list, R.id.listView).getChildAt(0).findViewById(R.id.ll_startnav).performClick();
        plan = shadowOf(list).getNextStartedActivity();
        assertEquals(new LatLng(36.17103, 117.09215), plan.getParcelableExtra("end_position"));
        assertEquals(new LatLng(TAI_AN[0], TAI_AN[1]), plan.getParcelableExtra("start_position"));
    }

    @Test
    public void demoModeServiceAreaVoiceReminder() {
        MainActivity main = main(TAI_AN);
        AppRun.login(main, "13800000001");
        AppRun.click(main, R.id.main_myservice);
        // Five clicks on the demo mode entry are what this test uses to enable demo mode, which
        // makes tv_demo usable on the nav screen.
        for (int i = 0; i < 5; i++) AppRun.click(main, R.id.myService_demoMode);
        AppRun.click(main, R.id.main_recommend);
        Activity nav = nav(main);
        AppRun.click(nav, R.id.tv_demo);
        Activity remind = AppRun.follow(nav);
        assertTrue(remind instanceof HighSpeedVoiceRemindActivity);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.highSpeedVoiceRemind_tipsServiceAreaContainer).getVisibility());
        assertEquals("轻微", text(remind, R.id.highSpeedVoiceRemind_carStatus));
        assertEquals("舒适", text(remind, R.id.highSpeedVoiceRemind_peopleStatus));
        // The last spoken line is the reminder; only its opening is fixed.
        String said = spoken().get(spoken().size() - 1);
        assertTrue(said, said.startsWith("前方接近泰安服务区，距离大约10公里，车流拥挤程度：轻微，客流拥挤程度：舒适。服务区提供餐饮"));
        NotificationManager nm = (NotificationManager) remind.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 0 carries exactly the spoken text.
        assertEquals(said, shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        // After 25 seconds the reminder screen has closed itself.
        passTime(25);
        assertTrue(remind.isFinishing());
    }

    /** Confirms the trip and waits for the route dialog to open the route comparison. */
    private static Activity routes(Activity nav) {
        // The route dialog plans and then finishes itself, and the comparison screen is the
        // activity it started.
        AppRun.click(nav, R.id.tv_confirm);
        Activity dialog = AppRun.follow(nav);
        AppRun.await(dialog::isFinishing);
        return AppRun.follow(dialog);
    }

    private static ListView rows(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static List<Marker> events(MapView map) {
        List<Marker> events = new ArrayList<>();
        // Keeps only the markers whose object is a HighEventEntity, dropping other markers on the
        // map.
        for (Marker m : map.getMap().getMapScreenMarkers()) if (m.getObject() instanceof HighEventEntity) events.add(m);
        return events;
    }

    private static Marker event(MapView map, String title) {
        // Matches on getT; if no event has that title, the test fails.
        for (Marker m : events(map)) if (((HighEventEntity) m.getObject()).getT().equals(title)) return m;
        throw new AssertionError("no event " + title);
    }

    /** A JPush notification of type 32 (demo command), as the push service hands it to the app. */
    private static void push(String bizArgs) {
        // setPackage delivers the broadcast only to the app's own receivers.
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // bizArgs is serialized once more as a JSON string, so {"command":0} arrives as
        // "{\"command\":0}" inside the extra.
        i.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"32\",\"bizArgs\":" + com.alibaba.fastjson.JSON.toJSONString(bizArgs) + "}");
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        AppRun.idle();
    }

    private static PoiDetailBean bean(String address, double lat, double lon, float km) {
        // City and code are the same for every bean; km is stored as the distance the list shows.
        PoiDetailBean b = new PoiDetailBean(address, "泰安市", "0538");
        b.setLatitude(lat);
        b.setLongitude(lon);
        b.setDistance(km);
        b.setAddressDetail(address);
        return b;
    }
}

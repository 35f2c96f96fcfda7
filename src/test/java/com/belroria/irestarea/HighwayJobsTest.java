/*
 * Robolectric tests that drive the app from its launcher through its highway screens and check
 * what the user sees: pager pages, map markers, lists, dialogs, dial intents and the voice
 * reminder card. Each test starts with main(), which grants location permissions, enables GPS and
 * simulates a fix before the app starts, then waits for a located city; highway() clicks the
 * traffic entry and follows the screen it opens. Map checks read the markers on screen and sort
 * them by the object attached: HighEventEntity for events, Integer or Cluster on the
 * road-conditions tab, and null for the user's own marker. The reminder tests start
 * HighSpeedHintService by hand from the intent MainActivity queued, hand its binder to the bound
 * connections and then feed fixes through the shadow LocationManager. The service's controller is
 * kept in hint, so tearDown destroys it before AppRun.reset().
 */
package com.belroria.irestarea;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.HighMonitorListActivity;
import com.belroria.irestarea.activity.HighPicActivity;
import com.belroria.irestarea.activity.HighSpeedActivity;
import com.belroria.irestarea.activity.HighSpeedVoiceRemindActivity;
import com.belroria.irestarea.activity.HighTotalActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.fragment.IndexGalleryFragment;
import com.belroria.irestarea.fragment.IndexHighEventFragment;
import com.belroria.irestarea.fragment.RecommendFragment;
import com.belroria.irestarea.map.Cluster;
import com.belroria.irestarea.service.HighSpeedHintService;
import com.belroria.irestarea.view.TextProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Highway traffic jobs from the app's start: the Home event and camera strips, the 上高速 screen's
 * three tabs (event map, road conditions, hotline), a highway's summary and the voice reminder
 * service. The user stands at the Tai'an service area on G3 unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone: the road-conditions tab fits its cameras with 200 px margins
public class HighwayJobsTest {
    /**
     * Where the user stands in most tests; tap() also zooms out around this point before it
     * searches for a marker.
     */
    private static final double LAT = 36.2025, LNG = 116.9993;
    /**
     * Set only by the two reminder tests and null in all others, so tearDown skips the destroy
     * there.
     */
    private ServiceController<HighSpeedHintService> hint;

    @After
    public void tearDown() {
        // The service is destroyed before the app state is reset, so a reminder test's service
        // does not run on into the next test.
        if (hint != null) hint.destroy();
        AppRun.reset();
    }

    @Test
    public void homeShowsTheFiveNearestRoadEventsAndOpensOne() {
        MainActivity main = main(LAT, LNG);
        RecommendFragment home = AppStartTest.fragment(main, RecommendFragment.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_highway);
        // The loop below reads getCount from the adapter, so it can't start until the pager has
        // one.
        AppRun.await(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Selecting each page and idling makes that page's fragment the user-visible one;
            // page() returns only the visible fragment's view, so without this every pass would
            // read the same page.
            pager.setCurrentItem(i);
            AppRun.idle();
            titles.add(text(page(home, IndexHighEventFragment.class), R.id.tv_high_des));
        }
        // service area, toll station and the farthest road event stay out; nearest first
        assertEquals(Arrays.asList("两车追尾，占用第二车道", "大雾交通管制", "车多拥堵", "泰安收费站", "路面养护，封闭应急车道"), titles);
        // getRootView widens the lookup from the page to its whole window, so tv_press is found
        // wherever it sits in the layout.
        assertEquals("临时关闭", text(page(home, IndexHighEventFragment.class).getRootView(), R.id.tv_press));

        // Back to the first page, so the click opens the nearest event, which is the first title
        // asserted above.
        pager.setCurrentItem(0);
        AppRun.idle();
        page(home, IndexHighEventFragment.class).performClick();
        Activity details = AppRun.follow(main);
        assertTrue(details instanceof EventDetailsActivity);
        assertEquals("两车追尾，占用第二车道", text(details, R.id.tv_name));
        assertTrue(text(details, R.id.tv_info).startsWith("位置：京台高速 K160+200 往北京方向"));
        assertTrue(text(details, R.id.tv_info).contains("影响路段：K159 - K161"));
    }

    @Test
    public void homeCameraStripPlaysTheTappedCamera() {
        MainActivity main = main(LAT, LNG);
        RecommendFragment home = AppStartTest.fragment(main, RecommendFragment.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_camera);
        AppRun.await(() -> pager.getAdapter() != null);
        // The camera title sits in the main window and follows the selected camera page: page 0 is
        // K152 and page 1 is K170.
        assertEquals("G3 K152 泰安服务区", text(main, R.id.tv_camera_title));
        pager.setCurrentItem(1);
        AppRun.idle();
        assertEquals("G3 K170 枢纽", text(main, R.id.tv_camera_title));
        page(home, IndexGalleryFragment.class).performClick();
        Activity live = AppRun.follow(main);
        assertTrue(live instanceof RoadLiveActivity);
        assertEquals("G3 K170 枢纽", text(live, R.id.tv_title));
        // The live screen for the tapped camera lists three rows.
        assertEquals(3, ((ListView) live.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void eventMapShowsCategoriesByZoomAndFilterAndOpensTheTappedMarker() {
        Activity high = highway(main(LAT, LNG));
        AMap map = map(high, R.id.map);
        // Waiting on the running count is how the test knows the events have loaded; 6 matches the
        // six rows that the running-events test lists.
        AppRun.await(() -> "6".equals(text(high, R.id.tv_num_run)));
        assertEquals("1", text(high, R.id.tv_num_station));
        // Recentring on the user brings exactly six event markers on screen and leaves the
        // service-area marker off.
        AppRun.click(high, R.id.iv_location);
        AppRun.await(() -> shown(map).size() == 6);
        assertFalse(shown(map).contains("泰安服务区"));

        // At zoom 10 around the same point, the service-area and toll-station markers appear next
        // to the events.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 10));
        AppRun.await(() -> shown(map).contains("泰安服务区") && shown(map).contains("泰安西收费站"));

        AppRun.click(high, R.id.ll_show_content);
        // The category filter opens as a PopupWindow, so it is read from the application shadow
        // and not from the activity's views.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        ListView boxes = (ListView) filter.getContentView().findViewById(R.id.listview);
        assertEquals(7, boxes.getAdapter().getCount());
        // getView with a null convertView builds a fresh row; clicking its check box unticks the
        // first of the seven categories, which hides the accident marker and keeps the congestion
        // marker.
        boxes.getAdapter().getView(0, null, boxes).findViewById(R.id.check_box).performClick();
        AppRun.await(() -> !shown(map).contains("两车追尾，占用第二车道"));
        assertTrue(shown(map).contains("车多拥堵"));

        // tap() zooms out, finds the marker by its title, zooms in on it and taps it, so the popup
        // shows that marker's data.
        tap(high, map, "泰安服务区");
        View pop = high.findViewById(R.id.pop_view);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("G3京台高速", text(pop, R.id.tv_describe));
        ((android.view.ViewGroup) pop).getChildAt(0).performClick();
        // The popup's first child opens the service area's details.
        assertTrue(AppRun.follow(high) instanceof ServiceDetailsActivity);

        tap(high, map, "车多拥堵");
        assertEquals("车多拥堵", text(pop, R.id.tv_title));
        ((android.view.ViewGroup) pop).getChildAt(0).performClick();
        // The same popup, now filled with the congestion event, opens the event details with that
        // name.
        assertEquals("车多拥堵", text(AppRun.follow(high), R.id.tv_name));

        View spinner = high.findViewById(R.id.iv_rotate);
        // The refresh spinner animates while it reloads; its animation is cleared when the reload
        // ends, which the await below waits for.
        spinner.performClick();
        assertNotNull(spinner.getAnimation());
        AppRun.await(() -> spinner.getAnimation() == null);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 10));
        AppRun.await(() -> shown(map).contains("泰安服务区") && shown(map).contains("车多拥堵"));
        // After the refresh the unticked category stays hidden, so the filter survives a reload.
        assertFalse(shown(map).contains("两车追尾，占用第二车道"));
    }

    @Test
    public void theUsersOwnPositionMarkerOpensNothing() {
        // A position away from the events, so the user's own marker is not covered by an event
        // marker.
        Activity high = highway(main(36.30, 117.30));
        AMap map = map(high, R.id.map);
        AppRun.await(() -> "6".equals(text(high, R.id.tv_num_run)));
        AppRun.click(high, R.id.iv_location);
        Marker me = null;
        // The user's marker is the one with no attached object; the loop keeps the last such
        // marker, and if there is none, me stays null and the next line throws.
        for (Marker m : map.getMapScreenMarkers()) if (m.getObject() == null) me = m;
        // Taps three quarters of the icon's height above its point, which lands inside an icon
        // that stands on its point: a 40 px icon is tapped 30 px up.
        tapAt(high, map, me.getPosition(), me.getIcons().get(0).getBitmap().getHeight() * 3 / 4);
        // Not VISIBLE covers both GONE and INVISIBLE, since the tap must simply not show the
        // popup.
        assertNotEquals(View.VISIBLE, high.findViewById(R.id.pop_view).getVisibility());
    }

    @Test
    public void runningEventsListNewestFirstAndTollStationsLeaveOutTrafficControl() {
        Activity high = highway(main(LAT, LNG));
        AppRun.await(() -> "6".equals(text(high, R.id.tv_num_run)));
        AppRun.click(high, R.id.ll_event_run);
        Activity events = AppRun.follow(high);
        assertEquals("高速事件", text(events, R.id.tv_title));
        // All six running events, newest first; the toll station comes first here, while on Home
        // it comes fourth by distance.
        assertEquals(Arrays.asList("泰安收费站", "清障车作业", "车多拥堵", "两车追尾，占用第二车道", "路面养护，封闭应急车道", "大雾交通管制"),
                rows((ListView) events.findViewById(R.id.list), R.id.tv_title));
        // Row 1 is the second entry, the wrecker job, whose details the next line checks.
        AppRun.itemClick((ListView) events.findViewById(R.id.list), 1);
        assertEquals("清障车作业", text(AppRun.follow(events), R.id.tv_name));

        // The highway screen stays open under the events list, so its station count can still be
        // clicked.
        AppRun.click(high, R.id.ll_event_station);
        Activity stations = AppRun.follow(high);
        assertEquals("受影响收费站", text(stations, R.id.tv_title));
        // Only the toll-station event remains in the stations list; the fog control event is left
        // out.
        assertEquals(Collections.singletonList("泰安收费站"), rows((ListView) stations.findViewById(R.id.list), R.id.tv_title));
    }

    @Test
    public void typeExtraFocusesTheNearestEventOfThatCategory() {
        MainActivity main = main(LAT, LNG);
        Activity high = highway(main);
        AppRun.await(() -> "6".equals(text(high, R.id.tv_num_run)));
        // Opens and closes the events list and then the highway screen, so the explicit start
        // below begins from MainActivity alone.
        AppRun.click(high, R.id.ll_event_run);
        AppRun.follow(high).finish();
        high.finish();

        // no present screen passes "type" (the nearby screen it was meant for is not in the sources)
        Activity near = AppRun.start(HighSpeedActivity.class, new Intent(main, HighSpeedActivity.class).putExtra("type", 0));
        AMap map = map(near, R.id.map);
        AppRun.await(() -> near.findViewById(R.id.ll_tip).getVisibility() == View.VISIBLE);
        assertEquals(near.getString(R.string.tv_near_traffic), text(near, R.id.tv_type));
        assertEquals("两车追尾，占用第二车道", text(near.findViewById(R.id.pop_view), R.id.tv_title));
        assertEquals(Collections.singletonList("两车追尾，占用第二车道"), shown(map));

        // Closing the tip hides it, and recentring then brings back all six event markers.
        AppRun.click(near, R.id.tv_close);
        assertEquals(View.GONE, near.findViewById(R.id.ll_tip).getVisibility());
        AppRun.click(near, R.id.iv_location);
        AppRun.await(() -> shown(map).size() == 6);
    }

    @Test
    public void roadConditionsShowCamerasAndSnapshotPointsThatOpenLiveAndPictures() {
        Activity high = highway(main(LAT, LNG));
        AppRun.click(high, R.id.rl_tab_traffic);
        AMap map = map(high, R.id.map);
        // Three markers carry an Integer as their object when the tab first loads.
        AppRun.await(() -> objects(map, Integer.class) == 3);
        AppRun.click(high, R.id.iv_rotate);
        // After a refresh, two markers carry a Cluster object.
        AppRun.await(() -> objects(map, Cluster.class) == 2);

        // Zoom 13 centred on the snapshot point, so the tap two pixels above it lands on its icon.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.2084, 117.0242), 13));
        AppRun.idle();
        tapAt(high, map, new LatLng(36.2084, 117.0242), 2);
        assertEquals(View.VISIBLE, high.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("G3京台高速", text(high, R.id.tv_name));
        // The bottom panel shows the snapshot point's road and stake, and tapping it opens the
        // picture screen.
        assertEquals("K155+500", text(high, R.id.tv_info));
        AppRun.click(high, R.id.rl_bottom);
        Activity pics = AppRun.follow(high);
        assertTrue(pics instanceof HighPicActivity);
        assertEquals("京台高速", text(pics, R.id.tv_name));
        // The picture screen's right label shows a stake; clicking it switches the screen to the
        // other road, whose list then holds one picture instead of two.
        assertEquals("K88+000", text(pics, R.id.tv_right));
        // count() returns -1 until the adapter is set, so the await keeps polling while the
        // pictures load.
        AppRun.await(() -> count(pics, R.id.listView) == 2);
        AppRun.click(pics, R.id.tv_right);
        assertEquals("京沪高速", text(pics, R.id.tv_name));
        AppRun.await(() -> count(pics, R.id.listView) == 1);

        // The other marker is a camera, so tapping it opens live video and not the picture panel.
        tapAt(high, map, new LatLng(36.2284, 117.0942), 2);
        Activity live = AppRun.follow(high);
        assertTrue(live instanceof RoadLiveActivity);
        assertEquals("G3 K170 枢纽", text(live, R.id.tv_title));
    }

    @Test
    public void roadBadgeOpensTheHighwaySummaryWithItsListsAndRoute() {
        // Opens the details of the event on the first Home page, and the first child of its logo
        // row is the road badge.
        Activity details = fromHomeCard(main(LAT, LNG));
        ((android.view.ViewGroup) details.findViewById(R.id.ll_high_logo)).getChildAt(0).performClick();
        Activity total = AppRun.follow(details);
        assertTrue(total instanceof HighTotalActivity);
        assertEquals("G3京台高速", text(total, R.id.tv_title));
        // Both counts load later, so the test waits until both show 1 before it reads the service
        // count.
        AppRun.await(() -> "1".equals(text(total, R.id.tv_toll_gate)) && "1".equals(text(total, R.id.tv_video)));
        assertEquals("1", text(total, R.id.tv_service));
        // the road's events: one accident, one control, one congestion
        AppRun.await(() -> ((TextProgressBar) total.findViewById(R.id.progress_control)).getProgress() == 1);
        // Each progress bar counts one of the road's events, matching the comment above.
        assertEquals(1, ((TextProgressBar) total.findViewById(R.id.progress_trouble)).getProgress());
        assertEquals(1, ((TextProgressBar) total.findViewById(R.id.progress_congestion)).getProgress());
        AMap map = map(total, R.id.mapview);
        // the route runs from the road's start to its end
        AppRun.await(() -> positions(map).containsAll(Arrays.asList(new LatLng(36.1285, 116.8542), new LatLng(36.2784, 117.1442))));

        // The summary stays open under each list it opens, so clicks go back to it in turn.
        AppRun.click(total, R.id.ll_toll_gate);
        Activity tolls = AppRun.follow(total);
        assertEquals("G3京台高速", text(tolls, R.id.tv_title));
        assertEquals(Collections.singletonList("泰安西收费站"), rows((ListView) tolls.findViewById(R.id.list), R.id.tv_title));
        AppRun.click(total, R.id.ll_service);
        assertEquals(Collections.singletonList("泰安服务区"), rows((ListView) AppRun.follow(total).findViewById(R.id.list), R.id.tv_title));

        AppRun.click(total, R.id.ll_video);
        Activity monitors = AppRun.follow(total);
        assertTrue(monitors instanceof HighMonitorListActivity);
        ListView list = (ListView) monitors.findViewById(R.id.listView);
        // The summary's single camera is listed by its stake, and tapping it opens the two
        // pictures seen on the road-conditions tab.
        assertEquals(Collections.singletonList("K155+500"), rows(list, R.id.tv_title));
        AppRun.itemClick(list, 0);
        Activity pics = AppRun.follow(monitors);
        AppRun.await(() -> count(pics, R.id.listView) == 2);
    }

    @Test
    public void hotlineTabShowsTheRoadAndDialsTheChosenNumber() {
        Activity high = highway(main(LAT, LNG));
        AppRun.click(high, R.id.rl_tab_police);
        // The police tab loads the road the user is on, then shows its patrol area and stake
        // range.
        AppRun.await(() -> "G3京台高速".equals(text(high, R.id.tv_name)));
        assertEquals("隶属于山东高速交警一支队辖区", text(high, R.id.tv_info));
        assertEquals("K100", text(high, R.id.tv_left));
        assertEquals("K220", text(high, R.id.tv_right));
        AppRun.click(high, R.id.tv_number);
        // Tapping the stake number explains the stake format in a dialog.
        assertTrue(text(AppRun.dialog(), R.id.txt_msg).startsWith("K100+0的意义为"));

        AppRun.click(high, R.id.ll_tell);
        // The positive button of the confirm dialog starts an ACTION_CALL intent for 12122.
        AppRun.dialog().findViewById(R.id.btn_pos).performClick();
        Intent call = shadowOf(high).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12122", call.getDataString());

        ListView lines = (ListView) high.findViewById(R.id.listView);
        // Seven hotlines; row 1 dials 96660 after the same confirm step.
        assertEquals(7, lines.getCount());
        AppRun.itemClick(lines, 1);
        AppRun.dialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("tel:96660", shadowOf(high).getNextStartedActivity().getDataString());

        AppRun.click(high, R.id.rl_tab_event);
        // Switching back to the event tab still shows the event markers.
        AppRun.await(() -> shown(map(high, R.id.map)).contains("车多拥堵"));
    }

    @Test
    public void hotlineOffTheHighwayPutsTheProvinceLineFirst() {
        // A position away from the highway, so the tab shows its no-road view and the city
        // instead.
        Activity high = highway(main(36.6512, 117.1201));
        AppRun.click(high, R.id.rl_tab_police);
        AppRun.await(() -> high.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        // The message argument prints the actual city text when the check fails.
        assertTrue(text(high, R.id.tv_city), text(high, R.id.tv_city).contains("山东"));
        ListView lines = (ListView) high.findViewById(R.id.listView);
        assertEquals("96659", rows(lines, R.id.tv_hotline_number).get(0));
        // The province line comes first and appears only once, so it is moved to the top and not
        // added twice.
        assertEquals(1, Collections.frequency(rows(lines, R.id.tv_hotline_number), "96659"));
    }

    @Test
    public void rescueTabBeforeAnyFixListsTheHotlines() {
        // Starting through AppRun.main() skips the fix that main() simulates, so no city is
        // located yet, as asserted next.
        Activity high = highway(AppRun.main());
        assertNull(RestAreaApplication.getInstance().mUser.getLocatedCityGPS());
        AppRun.click(high, R.id.rl_tab_police);
        AppRun.await(() -> high.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertTrue(rows((ListView) high.findViewById(R.id.listView), R.id.tv_hotline_number).contains("96659"));
    }

    @Test
    @Config(instrumentedPackages = "com.belroria.irestarea.service") // its clock is the looper's
    public void voiceReminderAnnouncesAFenceOnceWithinTwoHoursInItsDirection() {
        MainActivity main = main(36.30, 117.30);
        // Kept in the field so that tearDown destroys the service even when an assertion fails.
        hint = hintService(main);
        // heading west into the eastbound fence says nothing
        fix(36.2284, 117.0942, 270);
        // A bearing of 270 points west, against the fence's direction, so no reminder card is
        // started.
        assertNull(remind());
        // A fix outside the fence first, so the next fix enters it anew, this time heading east at
        // bearing 90.
        fix(36.30, 117.30, 90);
        fix(36.2284, 117.0942, 90);
        AppRun.await(() -> remind() != null);
        // Robolectric records the started card but does not launch it, so the test builds it from
        // the intent; taking it here also empties the queue for the next remind() checks.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HighSpeedVoiceRemindActivity voice = AppRun.start(HighSpeedVoiceRemindActivity.class, card);
        assertEquals("前方事故多发路段，请减速慢行", text(voice, R.id.highSpeedVoiceRemind_content));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same text goes to notification id 0.
        assertEquals("前方事故多发路段，请减速慢行", shadowOf(nm).getNotification(0).extras.getString("android.text"));
        // Five seconds on the looper's clock close the card.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(voice.isFinishing());

        fix(36.30, 117.30, 90);
        fix(36.2284, 117.0942, 90);
        // A second entry right after the first is not announced; the earlier card was taken off
        // the queue, so null means nothing new was started.
        assertNull(remind());
        // Two hours on the clock the service reads; with the 11 s idle that each fix adds, more
        // than two hours have passed since the first reminder, so the next entry is announced
        // again.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofHours(2));
        fix(36.30, 117.30, 90);
        fix(36.2284, 117.0942, 90);
        AppRun.await(() -> remind() != null);
    }

    @Test
    public void serviceAreaReminderShowsCrowdingAndOpensTheServiceArea() {
        MainActivity main = main(36.30, 117.30);
        hint = hintService(main);
        // A fix inside the service area's fence; the card for it shows car and people crowding and
        // what is open.
        fix(36.2384, 117.2342, 0);
        AppRun.await(() -> remind() != null);
        HighSpeedVoiceRemindActivity voice = AppRun.start(HighSpeedVoiceRemindActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("拥挤", text(voice, R.id.highSpeedVoiceRemind_carStatus));
        assertEquals("畅通", text(voice, R.id.highSpeedVoiceRemind_peopleStatus));
        assertEquals("餐厅、超市营业中", text(voice, R.id.highSpeedVoiceRemind_serviceContent));
        AppRun.click(voice, R.id.highSpeedVoiceRemind_serviceAreaDetails);
        assertTrue(AppRun.follow(voice) instanceof ServiceDetailsActivity);
    }

    // ---------------------------------------------------------------- driving the app

    /** The app from its Launcher, with the device's position known before it starts. */
    private static MainActivity main(double lat, double lng) {
        // Location permissions and an enabled GPS provider come first, so the app can register for
        // updates when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix and the stored last GPS point both exist before MainActivity is created, so the
        // app has a position from its first moment.
        fix(lat, lng, 0);
        RestAreaApplication.getInstance().mUser.setLastGps(new LatLng(lat, lng), RuntimeEnvironment.getApplication());
        MainActivity main = AppRun.main();
        // Returns only once the app has resolved a city from that position.
        AppRun.await(() -> RestAreaApplication.getInstance().mUser.getLocatedCityGPS() != null);
        return main;
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix some seconds after the last one, as a moving car reports it. */
    private static void fix(double lat, double lng, float bearing) {
        // Moving the looper clock 11 s before reading the times gives each fix a later timestamp
        // than the one before.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setBearing(bearing);
        l.setTime(System.currentTimeMillis());
        // Both wall time and elapsed realtime are set from the advanced clocks, so consumers
        // comparing either see a fresh fix.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation delivers the fix to every listener registered for GPS, including the
        // geofence client's.
        shadowOf(locations()).simulateLocation(l);
        AppRun.idle();
    }

    private static Activity highway(MainActivity main) {
        AppRun.click(main, R.id.main_traffic);
        // The traffic entry starts the highway screen, and follow returns it.
        return AppRun.follow(main);
    }

    private static Activity fromHomeCard(MainActivity main) {
        RecommendFragment home = AppStartTest.fragment(main, RecommendFragment.class);
        // The first page is shown by default, so its event is the one clicked.
        AppRun.await(() -> ((ViewPager) main.findViewById(R.id.vp_highway)).getAdapter() != null);
        page(home, IndexHighEventFragment.class).performClick();
        return AppRun.follow(main);
    }

    /** Runs the reminder service MainActivity started and hands its binder to MainActivity's connection. */
    private static ServiceController<HighSpeedHintService> hintService(MainActivity main) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = null;
        // Drains every started-service intent and keeps the last one for HighSpeedHintService; if
        // there is none, started stays null and the next lines fail.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(HighSpeedHintService.class.getName())) started = i;
        }
        // Starts the service with flags 0 and start id 1.
        ServiceController<HighSpeedHintService> c = Robolectric.buildService(HighSpeedHintService.class, started).create().startCommand(0, 1);
        // Every bound connection of the app receives the service's binder, not only
        // MainActivity's.
        for (ServiceConnection conn : app.getBoundServiceConnections()) {
            conn.onServiceConnected(started.getComponent(), c.get().onBind(started));
        }
        // the first fix fetches the fences, which the service then watches
        AppRun.await(() -> {
            for (android.location.LocationListener l : shadowOf(locations()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)) {
                if (l.getClass().getName().startsWith(com.amap.api.fence.GeoFenceClient.class.getName())) return true;
            }
            return false;
        });
        return c;
    }

    private static Intent remind() {
        // peek leaves the intent queued, so an await can call this again and again without losing
        // the card.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(HighSpeedVoiceRemindActivity.class.getName()) ? next : null;
    }

    private static View page(RecommendFragment home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Only a fragment that is user-visible and has a view counts, which picks the current
            // pager page among the cached ones.
            if (cls.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static AMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /** Titles of the event markers visible on screen (the fragment draws them on a background thread). */
    private static List<String> shown(AMap map) {
        while (true) {
            try {
                List<String> r = new ArrayList<>();
                for (Marker m : map.getMapScreenMarkers()) {
                    // The entity's getT() is the title the assertions compare; markers with no
                    // entity are skipped.
                    if (m.getObject() instanceof HighEventEntity) r.add(((HighEventEntity) m.getObject()).getT());
                }
                return r;
            } catch (java.util.ConcurrentModificationException e) {
                // drawn while read: read again
            }
        }
    }

    private static List<LatLng> positions(AMap map) {
        List<LatLng> r = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) r.add(m.getPosition());
        return r;
    }

    private static int objects(AMap map, Class<?> cls) {
        int n = 0;
        // isInstance is false for a null object, so the user's own marker is never counted.
        for (Marker m : map.getMapScreenMarkers()) if (cls.isInstance(m.getObject())) n++;
        return n;
    }

    /** The user zooms out over Tai'an, finds the event's marker, zooms in on it and taps it. */
    private static void tap(Activity a, AMap map, String title) {
        // Zoom 10 around the default point brings the event marker on screen before the search.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 10));
        AppRun.idle();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof HighEventEntity && title.equals(((HighEventEntity) m.getObject()).getT())) {
                // The first marker with the title is used; zoom 14 on its position frames it for
                // the tap.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 14));
                AppRun.idle();
                tapAt(a, map, m.getPosition(), m.getIcons().get(0).getBitmap().getHeight() * 3 / 4);
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** A tap the given pixels above the point: icons stand on their point. */
    private static void tapAt(Activity a, AMap map, LatLng p, int up) {
        // Screen y grows downward, so subtracting up moves the tap higher on the icon.
        Point s = map.getProjection().toScreenLocation(p);
        // Touches always go to the view with id map, the one on the highway screen.
        View v = a.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a click with no drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s.x, s.y - up, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, s.x, s.y - up, 0));
        AppRun.idle();
    }

    private static int count(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // -1 before the adapter is set tells "not loaded yet" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static List<String> rows(ListView list, int id) {
        List<String> r = new ArrayList<>();
        // A null convertView makes the adapter build every row, so rows that are off screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) r.add(text(list.getAdapter().getView(i, null, list), id));
        return r;
    }
}

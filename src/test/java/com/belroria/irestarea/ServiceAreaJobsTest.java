/*
 * Drives the app under Robolectric from its main screen into the service-area jobs and checks what
 * each screen shows, which toasts appear and which intents it starts. Most tests reach a service
 * area's details through openTaianFromTheServiceTab or a my-service entry. Each next screen is
 * taken with AppRun.follow, and the tests wait on loads that finish later with AppRun.await before
 * asserting. Tests that route or show the camera map call locate() first so a GPS fix exists. The
 * demo-mode flag and AppRun's state are shared across tests, so tearDown resets both after every
 * test.
 */
package com.belroria.irestarea;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.activity.BrowserActivity;
import com.belroria.irestarea.activity.FeedbackActivity;
import com.belroria.irestarea.activity.GuestRoomInfoActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.activity.ScannerQrActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.activity.ShopDetailActivity;
import com.belroria.irestarea.bean.ServiceAreaEntity;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.fragment.ServiceFragment;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.nav.HighNavRouteOverLayActivity;
import com.belroria.irestarea.nav.RoutePlanningDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service-area jobs from the app's start: the 服务 tab, an area's details, its camera, the route
 * to it, calling its gas station, highway news, feedback, the browser pages, the cloud locker and
 * the camera map.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaJobsTest {

    /**
     * Runs after every test, including failed ones, so one test's state cannot leak into the next.
     */
    @After
    public void tearDown() {
        // Demo mode is a static switch that rentFromTheCloudLockerInDemoMode turns on with five
        // taps; left on, it would change what my-service shows in later tests.
        RestAreaApplication.setDemoMode(false);
        AppRun.reset();
    }

    /**
     * Opens the service tab, waits for the three areas, taps the first and returns its details
     * screen. It returns only once the gas-station pager has an adapter, which the callers take as
     * the sign that the area's data has arrived.
     */
    private static ServiceDetailsActivity openTaianFromTheServiceTab() {
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.main_service);
        final ListView list = (ListView) AppStartTest.fragment(main, ServiceFragment.class).getView().findViewById(R.id.listView);
        // The list fills after a load, so tapping before it holds three rows would hit an empty
        // list.
        AppRun.await(() -> list.getCount() == 3);
        AppRun.itemClick(list, 0);
        final ServiceDetailsActivity details = (ServiceDetailsActivity) AppRun.follow(main);
        // Callers read the gas-station page at once, so the helper waits for that pager's adapter
        // rather than only for the activity.
        AppRun.await(() -> ((ViewPager) details.findViewById(R.id.serviceDetails_gasStationViewPager)).getAdapter() != null);
        return details;
    }

    /**
     * Returns the first attached child of the given pager; each pager here holds one page, so that
     * child is the page on screen.
     */
    private static View page(Activity details, int pager) {
        return ((ViewPager) details.findViewById(pager)).getChildAt(0);
    }

    @Test
    public void browseAreasAndOpenOneWithItsPlacesIntroAndRecommendedProduct() {
        // Covers the whole details screen: intro text, one page in each of the four pagers, the
        // hotel with its distance, the recommended product, and where the product, hotel and
        // restaurant buttons lead.
        ServiceDetailsActivity details = openTaianFromTheServiceTab();
        String screen = AppRun.screen(details);
        assertTrue(screen, screen.contains("双向服务区，24小时营业"));
        for (int id : new int[]{R.id.serviceDetails_hotelViewPager, R.id.serviceDetails_restaurantViewPager,
                R.id.serviceDetails_gasStationViewPager, R.id.serviceDetails_repairViewPager}) {
            // Each facility pager must hold exactly one page, which is also what lets page() take
            // child 0 as the page on screen.
            assertEquals(1, ((ViewPager) details.findViewById(id)).getAdapter().getCount());
        }
        assertTrue(screen, screen.contains("泰山驿站酒店") && screen.contains("距您：0.05公里"));
        // The recommended product's title is filled by a later load than the rest of the screen,
        // so it is awaited rather than read from the first screen text.
        AppRun.await(() -> "泰山女儿茶".equals(((TextView) details.findViewById(R.id.tv_title)).getText().toString()));
        AppRun.click(details, R.id.iv_detail);
        Intent shop = shadowOf(details).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The product is identified to ShopDetailActivity by its id as a string extra.
        assertEquals("3001", shop.getStringExtra("id"));

        // The hotel's submit button opens room info with the hotel's id as an int extra;
        // getIntExtra's default of 0 makes a missing extra fail the check.
        page(details, R.id.serviceDetails_hotelViewPager).findViewById(R.id.serviceDetails_submit).performClick();
        Intent hotel = shadowOf(details).getNextStartedActivity();
        assertEquals(GuestRoomInfoActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(501, hotel.getIntExtra("obj_id", 0));
        // No user has logged in during this test, so the restaurant's submit leads to
        // LoginActivity rather than to an order screen.
        page(details, R.id.serviceDetails_restaurantViewPager).findViewById(R.id.serviceDetails_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** A GPS fix in Tai'an, as Android's location service would give it to the app. */
    private static void locate() {
        // The fine-location permission is granted first so the app's own location request is not
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.19);
        fix.setLongitude(117.09);
        // The fix gets the current time stamp, as a real fix carries one.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, so the fix is reported for a
        // provider that is switched on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void watchTheAreasLiveCameraAndPlanARouteToIt() {
        // Routing needs a location fix (noRouteWithoutALocationFix shows the case without one), so
        // the fix is set before the screen opens.
        locate();
        ServiceDetailsActivity details = openTaianFromTheServiceTab();
        ViewPager camera = (ViewPager) details.findViewById(R.id.vp_camera);
        // Tapping the first camera page opens RoadLiveActivity; the camera list travels as a
        // serializable ArrayList extra named "list".
        camera.getChildAt(0).performClick();
        Activity live = AppRun.follow(details);
        assertTrue(live instanceof RoadLiveActivity);
        // getSerializableExtra returns Serializable, so the cast to the list type is unchecked.
        @SuppressWarnings("unchecked")
        CityCamEntity cam = ((ArrayList<CityCamEntity>) live.getIntent().getSerializableExtra("list")).get(0);
        assertEquals("http://stream.example/sdgs/sa131.flv", cam.getU());
        assertEquals("泰安服务区", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());

        AppRun.click(details, R.id.rl_service_map);
        Activity route = AppRun.follow(details);
        assertTrue(route instanceof RoutePlanningDialog);
        // The route dialog starts the overlay only after a later step; peek leaves the intent in
        // place for the get on the next line.
        AppRun.await(() -> shadowOf(route).peekNextStartedActivity() != null);
        Intent overlay = shadowOf(route).getNextStartedActivity();
        assertEquals(HighNavRouteOverLayActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals("泰安服务区", overlay.getStringExtra("endAddress"));
    }

    @Test
    public void theMapButtonRoutesToTheAreaShown() {
        // Checks that the map button routes to whichever area was opened, not always to Tai'an.
        locate();
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.main_service);
        ListView list = (ListView) AppStartTest.fragment(main, ServiceFragment.class).getView().findViewById(R.id.listView);
        AppRun.await(() -> list.getCount() == 3);
        ServiceAreaEntity.ListBean area = (ServiceAreaEntity.ListBean) list.getItemAtPosition(1);
        // Row 1 is asserted to be a different area, so an end address fixed to Tai'an would fail
        // the check below.
        assertNotEquals("泰安服务区", area.getSa_name());
        AppRun.itemClick(list, 1);
        Activity details = AppRun.follow(main);
        AppRun.click(details, R.id.rl_service_map);
        Intent plan = shadowOf(details).getNextStartedActivity();
        assertEquals(area.getSa_name(), plan.getStringExtra("end_address"));
        // The expected end position is the area's gps string parsed with GPSHelper using a comma
        // separator, the same parse the planning intent must carry.
        assertEquals(GPSHelper.getGPSLatLng(area.getGps(), ","), plan.getParcelableExtra("end_position"));
    }

    @Test
    public void noRouteWithoutALocationFix() {
        // Without locate() there is no fix, so the map button only shows the failure toast and
        // starts no activity.
        ServiceDetailsActivity details = openTaianFromTheServiceTab();
        AppRun.click(details, R.id.rl_service_map);
        assertEquals("获取定位信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void callTheGasStationAndReadItsFuelPrices() {
        // Reads the first fuel type on the gas page, then submit opens a confirm dialog whose "呼叫"
        // button must place an ACTION_CALL intent with the station's tel: URI.
        ServiceDetailsActivity details = openTaianFromTheServiceTab();
        View page = page(details, R.id.serviceDetails_gasStationViewPager);
        assertEquals("92#", ((TextView) page.findViewById(R.id.serviceDetails_gasType1)).getText().toString());
        page.findViewById(R.id.serviceDetails_submit).performClick();
        AppRun.clickText(AppRun.dialog(), "呼叫");
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-86000503", call.getDataString());
    }

    @Test
    public void readHeadlinesFromTheCarouselAndNewsFromTheTicker() {
        // Home shows a headline carousel of four items plus a ticker line. Tapping the first
        // carousel page opens a two-item headline list whose first item loads its page in the
        // browser web view; the news container opens a one-item news list.
        MainActivity main = AppRun.main();
        final ViewPager gallery = (ViewPager) main.findViewById(R.id.vp_headline_gallery);
        // The carousel's adapter is set after the headlines load, so the count is read only after
        // this wait.
        AppRun.await(() -> gallery.getAdapter() != null);
        assertEquals(4, gallery.getAdapter().getCount());
        assertEquals("泰安服务区今日车流平稳", ((TextView) main.findViewById(R.id.tv_voice_des)).getText().toString());
        gallery.getChildAt(0).performClick();
        Activity headlines = AppRun.follow(main);
        final ListView list = (ListView) headlines.findViewById(R.id.listView);
        // The headline list gets its adapter after its own load, so counting before this wait
        // would find none.
        AppRun.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        String screen = AppRun.screen(headlines);
        assertTrue(screen, screen.contains("高速头条") && screen.contains("五一假期高速免费通行提示"));
        AppRun.itemClick(list, 0);
        Activity page = AppRun.follow(headlines);
        assertEquals("http://pics.example/news/1.html", shadowOf((WebView) page.findViewById(R.id.browser_webView)).getLastLoadedUrl());

        AppRun.click(main, R.id.recommend_news_container);
        Activity news = AppRun.follow(main);
        final ListView newsList = (ListView) news.findViewById(R.id.listView);
        AppRun.await(() -> newsList.getAdapter() != null);
        assertEquals(1, newsList.getCount());
        assertTrue(AppRun.screen(news).contains("高速资讯"));
    }

    @Test
    public void sendFeedbackWithAPictureAndTakeTheGift() throws Exception {
        // The user is logged in and placed on my-service before the feedback screen opens.
        MainActivity main = AppRun.myService("13800000001");
        AppRun.click(main, R.id.myService_feedback);
        final FeedbackActivity feedback = (FeedbackActivity) AppRun.follow(main);
        // The info line reports the user's earlier feedback; the counts asserted here and after
        // submitting go from 2 and 20 points to 3 and 30.
        AppRun.await(() -> "已提交反馈2条，可领取积分20".equals(((TextView) feedback.findViewById(R.id.tv_info)).getText().toString()));

        AppRun.click(feedback, R.id.tv_submit);
        // Submitting with empty content is refused with a toast before anything is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        AppRun.click(feedback, R.id.tv_gift);
        AppRun.await(() -> "恭喜获得停车券一张".equals(ShadowToast.getTextOfLatestToast()));

        // The picker's result is handed back by hand: a small temp file is the chosen picture, and
        // its path goes in the "select_result" string list the activity reads.
        AppRun.click(feedback, R.id.tv_img);
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        File photo = File.createTempFile("feedback", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertEquals("已选择1张图片", ((TextView) feedback.findViewById(R.id.tv_img)).getText().toString());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("北区指示牌不清楚");
        AppRun.click(feedback, R.id.tv_submit);
        // An accepted submission finishes the feedback screen, so waiting for finishing is waiting
        // for the server's answer.
        AppRun.await(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // Reopening feedback must show one more submission than before, which proves the
        // submission was recorded and not only toasted.
        AppRun.click(main, R.id.myService_feedback);
        final FeedbackActivity again = (FeedbackActivity) AppRun.follow(main);
        AppRun.await(() -> "已提交反馈3条，可领取积分30".equals(((TextView) again.findViewById(R.id.tv_info)).getText().toString()));
    }

    @Test
    public void scanToBuyPageTalksToTheAppThroughRooodad() {
        // The scan-to-buy page and the app talk through the "rooodad" JavaScript interface in both
        // directions: scanning, retitling the bar, paying, handing weixin: links to the system and
        // closing.
        MainActivity main = AppRun.myService("13800000001");
        AppRun.click(main, R.id.myService_scanBuy);
        BrowserActivity browser = (BrowserActivity) AppRun.follow(main);
        WebView web = (WebView) browser.findViewById(R.id.browser_webView);
        // The page URL carries the user's id, name and URL-encoded avatar as query parameters.
        assertEquals("https://www.scanbuy.example/static/scanCode/scanIndex.html?id=1001&name=%E8%B7%AF%E5%B0%8F%E5%AE%89&img=http%3A%2F%2Fpics.example%2Fupload%2Fhead1001.jpg",
                shadowOf(web).getLastLoadedUrl());
        // The web view's user agent ends in ";hiservice;", which the checked string shows is how
        // the app marks its own browser.
        assertTrue(web.getSettings().getUserAgentString().endsWith(";hiservice;"));
        assertEquals("扫码购", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());

        BrowserActivity.IJavascriptInterface js = (BrowserActivity.IJavascriptInterface) shadowOf(web).getJavascriptInterface("rooodad");
        js.doRichScanAction();
        Intent scan = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(ScannerQrActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's "goodsid" result is passed back to the page as a javascript: call to
        // getGoodsid with that id.
        shadowOf(browser).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("goodsid", "3001"));
        assertEquals("javascript:getGoodsid('3001')", shadowOf(web).getLastLoadedUrl());

        // The page sets the title and a right button; tapping that button must run the named
        // JavaScript function, here finishOrder.
        js.loadWebWithNaviTitleTextColorNaviBackColorBackBtnColorRightTitleRightUrl("确认订单", "#ffffff", "#094674", "white", "完成", "finishOrder");
        assertEquals("确认订单", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        AppRun.click(browser, R.id.browser_rightBtn);
        assertEquals("javascript:finishOrder()", shadowOf(web).getLastLoadedUrl());

        js.callWXPayFuncationPartnerIdPrepayIdNonceStrTimeStampSignPackage("standin", "wx600001", "n", "1", "s", "Sign=WXPay");
        // In this run the pay call ends in the failure toast rather than opening a pay screen.
        assertEquals("调起微信支付失败", ShadowToast.getTextOfLatestToast());

        // A weixin: URL is not loaded in the web view but handed to the system as an ACTION_VIEW
        // intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wxpay/bizpayurl?pr=1");
        Intent wx = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals("weixin://wxpay/bizpayurl?pr=1", wx.getDataString());
        // h5back closes the browser.
        js.h5back();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void merchantDashboardsOpenWithTheUserAndTheirSubTool() {
        // This user gets exactly one analysis button, which opens the real-time dashboard with the
        // user's id as userid. Its right button opens a details page, and the merchant-count entry
        // opens the transaction statistics page.
        MainActivity main = AppRun.myService("13800000002");
        final LinearLayout buttons = (LinearLayout) main.findViewById(R.id.myService_analyzeBtnContainer);
        // The analysis buttons are added after a load, so the container is awaited until it holds
        // one child.
        AppRun.await(() -> buttons.getChildCount() == 1);
        buttons.getChildAt(0).performClick();
        BrowserActivity board = (BrowserActivity) AppRun.follow(main);
        assertEquals("http://analysis.restarea.example/templates/realtime_consume_4mobile.html?userid=1002",
                shadowOf((WebView) board.findViewById(R.id.browser_webView)).getLastLoadedUrl());
        assertEquals("实时消费", ((TextView) board.findViewById(R.id.browser_title)).getText().toString());
        AppRun.click(board, R.id.browser_rightBtn);
        Activity details = AppRun.follow(board);
        assertEquals("明细", ((TextView) details.findViewById(R.id.browser_title)).getText().toString());

        AppRun.click(main, R.id.myService_merchantCount);
        Activity count = AppRun.follow(main);
        assertEquals("交易数据统计", ((TextView) count.findViewById(R.id.browser_title)).getText().toString());
    }

    @Test
    public void rentFromTheCloudLockerInDemoMode() {
        MainActivity main = AppRun.myService("13800000001");
        // The cloud locker entry is hidden until demo mode is on.
        assertEquals(View.GONE, main.findViewById(R.id.myService_cloudLocker).getVisibility());
        // Five taps on the demo-mode view turn demo mode on; tearDown turns it off again.
        for (int i = 0; i < 5; i++) AppRun.click(main, R.id.myService_demoMode);
        AppRun.click(main, R.id.myService_cloudLocker);
        Activity locker = AppRun.follow(main);
        final ListView list = (ListView) locker.findViewById(R.id.listview);
        AppRun.await(() -> list.getCount() == 2);
        // AppRun.row returns the on-screen view for the list position, which holds the item's name
        // and its use button.
        View row = AppRun.row(list, 0);
        assertEquals("充电宝", ((TextView) row.findViewById(R.id.cloudLocker_item_name)).getText().toString());
        row.findViewById(R.id.cloudLocker_item_use).performClick();
        // Using an item asks for confirmation; "确定" confirms it, and the open result arrives later
        // as a toast.
        AppRun.clickText(AppRun.dialog(), "确定");
        AppRun.await(() -> "打开成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapOfCamerasPlaysTheTappedOne() {
        // The camera map needs a fix, so locate() runs before the screen opens.
        locate();
        MainActivity main = AppRun.myService("13800000001");
        AppRun.click(main, R.id.myService_mapCamera);
        Activity map = AppRun.follow(main);
        final MapView view = (MapView) map.findViewById(R.id.mapview);
        // Markers are added after the cameras load, so the test waits until the map holds two.
        AppRun.await(() -> view.getMap().getMapScreenMarkers().size() == 2);
        Marker camera = view.getMap().getMapScreenMarkers().get(1);
        // Tapping the second marker shows the video panel and fills in the camera's area name.
        AppRun.tapMarker(view, camera);
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_video).getVisibility());
        assertEquals("泰安服务区", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
    }
}

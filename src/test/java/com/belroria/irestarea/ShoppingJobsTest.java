/*
 * Drives the shop and payment jobs under Robolectric from the launcher onward: browsing, the cart,
 * buying, pickup sites and times, orders, the pickup QR code and the browser's scan bridge. main()
 * starts the app as a guest or as a logged-in user, and myService() opens entries on the
 * my-service tab. Where the app would get answers from another app or the camera, the test
 * supplies them itself: weChatAnswers sends a WeChat pay response, while qr() and frame() put a QR
 * image into the scanner's camera preview. setUp fixes the first-run preference and the pay switch
 * before each test, and tearDown resets AppRun's state afterward.
 */
package com.belroria.irestarea;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.activity.BrowserActivity;
import com.belroria.irestarea.activity.Launcher;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.MarketToPayActivity;
import com.belroria.irestarea.activity.MyPickSiteActivity;
import com.belroria.irestarea.activity.MyShopCartActivity;
import com.belroria.irestarea.activity.MyShopOrderActivity;
import com.belroria.irestarea.activity.ScanPickActivity;
import com.belroria.irestarea.activity.ScannerQrActivity;
import com.belroria.irestarea.activity.ShopDetailActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.activity.ShopOrderDetailActivity;
import com.belroria.irestarea.db.entity.OrderEntity;
import com.belroria.irestarea.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop and payment jobs, run from the app's start against the stand-in servers. WeChat pay is
 * billing and answers nothing here: only this test hands WXPayEntryActivity a result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    /**
     * Runs before the launcher starts in each test, so the app reads these values at its own
     * start.
     */
    @Before
    public void setUp() {
        // The "First" preference is written false with commit, so it is stored before the launcher
        // reads it.
        RestAreaApplication.preferences.edit().putBoolean("First", false).commit();
        RestAreaApplication.setCanPay(false); // as a fresh process has it until the version check answers
    }

    @After
    public void tearDown() {
        // Resets AppRun's state after every test, including failed ones.
        AppRun.reset();
    }

    /**
     * Starts the launcher as the system would, with ACTION_MAIN, and follows it to the main
     * screen. A null mobile leaves the user a guest; any other value logs in with that number.
     */
    private static MainActivity main(String mobile) {
        MainActivity main = (MainActivity) AppRun.follow(AppRun.start(Launcher.class, new Intent(Intent.ACTION_MAIN)));
        if (mobile != null) AppRun.login(main, mobile);
        return main;
    }

    /**
     * Switches to the my-service tab first, because its entries can only be clicked after that tab
     * is shown.
     */
    private static Activity myService(MainActivity main, int item) {
        AppRun.click(main, R.id.main_myservice);
        AppRun.click(main, item);
        return AppRun.follow(main);
    }

    /**
     * Measures the view at exactly 1080 px wide and at most 1920 px high, then lays it out at its
     * measured height. List and recycler views create their row views only during layout, so
     * getChildAt finds nothing without this step.
     */
    private static <T extends View> T layout(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    private static View row(ListView lv, int position) {
        layout(lv);
        // Children are numbered from the first visible row; for example, with row 2 at the top,
        // position 3 is child 1.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** The cart's total (its rows have a tv_price of their own). */
    private static String total(Activity cart) {
        // Searching from the parent of check_select (the footer) finds the total's tv_price
        // instead of the first row's.
        return text((View) cart.findViewById(R.id.check_select).getParent(), R.id.tv_price);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's cart of a user, emptied as the cart screen's sync would. */
    private static void emptyCart(String userid) throws Exception {
        // Posts method 4 with an empty cmidinfo for the user, which leaves that user's cart empty
        // on the server. The response is closed so its connection is released.
        new OkHttpClient().newCall(new Request.Builder().url("http://if.backend.example/sc_addtocart").post(RequestBody.create(
                MediaType.parse("application/json"), "{\"method\":4,\"userid\":\"" + userid + "\",\"cmidinfo\":{}}")).build()).execute().close();
    }

    /**
     * Tapping the featured page's detail icon, rather than the page itself, opens
     * ShopDetailActivity. The price is awaited because it arrives after a load.
     */
    private static ShopDetailActivity featuredDetail(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_shop);
        AppRun.await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        ShopDetailActivity detail = (ShopDetailActivity) AppRun.follow(main);
        AppRun.await(() -> text(detail, R.id.tv_price).length() > 0);
        return detail;
    }

    @Test
    public void browseTheShopByCategoryFromHome() {
        // Browses as a guest: the first page lists three products, scrolling loads a fourth, a
        // category filters the list to one, and "全部" brings back the full three.
        MainActivity main = main(null);
        AppRun.click(main, R.id.ll_shop);
        ShopListActivity shop = (ShopListActivity) AppRun.follow(main);
        ListView lv = (ListView) shop.findViewById(R.id.lv_shop);
        RecyclerView classes = (RecyclerView) shop.findViewById(R.id.rv_class);
        AppRun.await(() -> lv.getAdapter() != null && classes.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        // Laying out down to the last row gives the list a scrolled-to-the-end state before the
        // scroll events are sent.
        row(lv, 2);
        for (int state : new int[]{AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
            // reportScrollStateChange is not public, so it is called by reflection, touch-scroll
            // then idle, as a finger scroll would report; the idle at the list's end is what loads
            // the next page.
            ReflectionHelpers.callInstanceMethod(lv, "reportScrollStateChange", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        AppRun.await(() -> lv.getAdapter().getCount() == 4);
        assertEquals("矿泉水", text(row(lv, 3), R.id.tv_title));

        assertEquals("全部", text(layout(classes).getChildAt(0), R.id.tv_type));
        layout(classes).getChildAt(2).performClick();
        AppRun.await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("泰山豆腐", text(row(lv, 0), R.id.tv_title));
        // Clicking the filtered row opens the product's detail with its id as a string extra.
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals("3003", shadowOf(shop).getNextStartedActivity().getStringExtra("id"));
        layout(classes).getChildAt(0).performClick();
        AppRun.await(() -> lv.getAdapter().getCount() == 3);
    }

    @Test
    public void featuredProductDetailsAndAddToCartWithItsBadge() {
        // Tapping a featured page itself opens the shop list; only its detail icon opens the
        // product. Adding to the cart as a guest leads to login; after logging in, adding two must
        // raise the cart badge by two.
        MainActivity main = main(null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_shop);
        AppRun.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("泰山女儿茶", text(pager.getChildAt(0), R.id.tv_title));
        pager.getChildAt(0).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShopDetailActivity detail = featuredDetail(main);
        assertEquals("品牌：泰山", text(detail, R.id.tv_brand));
        assertEquals("支持自提", text(detail, R.id.tv_self));
        AppRun.click(detail, R.id.tv_add);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The guest's detail screen is closed so a fresh one opens after login.
        detail.finish();
        AppRun.login(main, "13800000001");
        detail = featuredDetail(main);
        TextView badge = (TextView) detail.findViewById(R.id.tv_num);
        // A hidden badge means an empty cart, so the starting count is 0 instead of the badge's
        // text.
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        // One tap on plus takes the quantity from 1 to 2, so the badge must rise by two.
        AppRun.click(detail, R.id.ll_plus);
        assertEquals("2", text(detail, R.id.tv_size));
        AppRun.click(detail, R.id.tv_add);
        AppRun.await(() -> badge.getText().toString().equals(String.valueOf(before + 2)));
        assertEquals(detail.getString(R.string.add_cart_success), toast());
    }

    @Test
    public void manageTheCartThenCheckOut() throws Exception {
        // Empties user 1002's cart on the server first, so items left by earlier tests cannot
        // change the totals below.
        emptyCart("1002");
        MainActivity main = main("13800000002");
        AppRun.click(main, R.id.ll_shop);
        ShopListActivity shop = (ShopListActivity) AppRun.follow(main);
        ListView lv = (ListView) shop.findViewById(R.id.lv_shop);
        AppRun.await(() -> lv.getAdapter() != null);
        // Adds the first and third products from the list; the cart badge is awaited at 1 and then
        // at 2.
        row(lv, 0).findViewById(R.id.iv_shop).performClick();
        AppRun.await(() -> "1".equals(text(shop, R.id.tv_num)));
        row(lv, 2).findViewById(R.id.iv_shop).performClick();
        AppRun.await(() -> "2".equals(text(shop, R.id.tv_num)));
        shop.finish();

        MyShopCartActivity cart = (MyShopCartActivity) myService(main, R.id.myService_shoppingCart);
        ListView items = (ListView) cart.findViewById(R.id.listview);
        AppRun.await(() -> items.getAdapter() != null);
        // With nothing selected, paying is refused with a toast.
        AppRun.click(cart, R.id.tv_to_pay);
        assertEquals(cart.getString(R.string.select_no_shop), toast());
        AppRun.click(cart, R.id.check_select);
        // Selecting all gives 147.90 = 128.00 + 19.90. Plus on the second row adds 19.90, giving
        // 167.80, and minus on the first takes off 128.00, giving 39.80, which is 2 × 19.90.
        assertEquals("147.90", total(cart));
        row(items, 1).findViewById(R.id.ll_plus).performClick();
        assertEquals("167.80", total(cart));
        row(items, 0).findViewById(R.id.ll_reduce).performClick();
        assertEquals("39.80", total(cart));
        AppRun.click(cart, R.id.iv_back);

        // Reopening the cart shows the counts synced from the last visit: the first row at 0 and
        // the second at 2.
        MyShopCartActivity again = (MyShopCartActivity) myService(main, R.id.myService_shoppingCart);
        ListView synced = (ListView) again.findViewById(R.id.listview);
        AppRun.await(() -> synced.getAdapter() != null);
        assertEquals("0", text(row(synced, 0), R.id.tv_num));
        assertEquals("2", text(row(synced, 1), R.id.tv_num));
        AppRun.click(again, R.id.check_select);
        AppRun.click(again, R.id.tv_to_pay);
        MarketToPayActivity pay = (MarketToPayActivity) AppRun.follow(again);
        // Only the second product, with a nonzero count, reaches checkout.
        assertEquals(1, ((ListView) pay.findViewById(R.id.list_shop)).getAdapter().getCount());
        // The 45.80 is the 39.80 of goods plus a mail fee of 6.00.
        assertEquals("45.80", text(pay, R.id.tv_money)); // the mail fee while mail is chosen
        assertEquals("640g", text(pay, R.id.tv_wt)); // 泰山豆腐 ×2 at 320 g
    }

    @Test
    public void buyNowThenPickUpAndPayWithWeChat() {
        // Buy-now checkout: mail is refused, and pickup needs a site and then a time before paying
        // is allowed. The pay reply that comes back leaves the order unpaid.
        MainActivity main = main("13800000001");
        ShopDetailActivity detail = featuredDetail(main);
        AppRun.click(detail, R.id.tv_buy);
        MarketToPayActivity pay = (MarketToPayActivity) AppRun.follow(detail);
        AppRun.await(() -> text(pay, R.id.tv_shop_customer).length() > 0);
        assertEquals("路小安", text(pay, R.id.tv_shop_customer));
        AppRun.click(pay, R.id.tv_pay);
        assertEquals("即将开放，敬请期待", toast()); // mail is not open

        // Choosing pickup drops the mail fee, leaving the product's 128.00.
        AppRun.click(pay, R.id.ll_extraction);
        assertEquals("128.00", text(pay, R.id.tv_money));
        AppRun.click(pay, R.id.tv_pay);
        assertEquals(pay.getString(R.string.shop_select_service), toast());
        AppRun.click(pay, R.id.tv_select_address);
        MyPickSiteActivity sites = (MyPickSiteActivity) AppRun.follow(pay);
        ListView dirs = (ListView) sites.findViewById(R.id.lv_dir);
        dirs.performItemClick(row(dirs, 1), 1, 1);
        // Robolectric does not deliver activity results on its own, so the site screen's result is
        // handed back to the pay screen by hand.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(sites).getResultIntent());
        assertTrue(text(pay, R.id.tv_shop_extraction).contains("泰安服务区(京台高速南区（往台北方向）)"));
        AppRun.click(pay, R.id.tv_pay);
        assertEquals(pay.getString(R.string.shop_pick_time), toast());

        AppRun.click(pay, R.id.tv_time);
        // The time picker is a dialog over the pay screen, which must stay open while it shows.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertFalse(pay.isFinishing());
        // Confirming the picker fills in the pickup time, whose text ends in "时".
        clickText(picker.getWindow().getDecorView(), "确定");
        assertTrue(text(pay, R.id.tv_time).endsWith("时"));

        // Paying is allowed only once the version check has turned the pay switch on.
        AppRun.await(RestAreaApplication::isCanPay); // the version check's opay
        AppRun.click(pay, R.id.tv_pay);
        // The app asks for the WeChat client to be installed, yet the test still supplies a pay
        // response.
        AppRun.await(() -> "请先安装微信客户端".equals(toast()));
        weChatAnswers(PayResp.ErrCode.ERR_OK);
        AppRun.await(pay::isFinishing);
        // A successful pay response closes both the pay screen and the product screen behind it
        // and opens the order detail.
        assertTrue(detail.isFinishing());
        ShopOrderDetailActivity order = (ShopOrderDetailActivity) AppRun.follow(pay);
        AppRun.await(() -> text(order, R.id.tv_status).length() > 0);
        assertEquals(order.getString(R.string.shop_order_wait_pay), text(order, R.id.tv_status)); // nothing was paid
        assertEquals("128.00", text(order, R.id.tv_pay_price));
    }

    @Test
    public void myOrdersAndPayingAnUnpaidOne() {
        // Finds the unpaid and paid orders by their prepay ids; if one is missing its index stays
        // -1 and row() fails. Cancelling the unpaid order's payment keeps its detail open, and the
        // paid order's button opens the pickup code screen.
        MainActivity main = main("13800000001");
        MyShopOrderActivity orders = (MyShopOrderActivity) myService(main, R.id.myService_order);
        ListView lv = (ListView) orders.findViewById(R.id.listview);
        AppRun.await(() -> lv.getAdapter() != null);
        int unpaid = -1, paid = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String id = ((OrderEntity) lv.getAdapter().getItem(i)).getPrepay_id();
            if (id.equals("600002")) unpaid = i;
            if (id.equals("600001")) paid = i;
        }
        // The pay button acts only once the pay switch is on, so the test waits for the version
        // check first.
        AppRun.await(RestAreaApplication::isCanPay);
        row(lv, unpaid).findViewById(R.id.tv_pay).performClick();
        ShopOrderDetailActivity detail = (ShopOrderDetailActivity) AppRun.follow(orders);
        AppRun.await(() -> text(detail, R.id.tv_status).length() > 0);
        assertEquals(detail.getString(R.string.shop_order_wait_pay), text(detail, R.id.tv_status));
        AppRun.click(detail, R.id.tv_to_pay);
        AppRun.await(() -> "请先安装微信客户端".equals(toast()));
        weChatAnswers(PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("已取消支付", toast());
        // After a cancelled payment the order detail stays open.
        assertFalse(detail.isFinishing());

        // The paid order's goods are a list nested inside its row, and tapping a goods row opens
        // the order detail.
        ListView goods = (ListView) row(lv, paid).findViewById(R.id.listview);
        goods.performItemClick(row(goods, 0), 0, 0);
        ShopOrderDetailActivity done = (ShopOrderDetailActivity) AppRun.follow(orders);
        AppRun.await(() -> text(done, R.id.tv_status).length() > 0);
        assertEquals(done.getString(R.string.shop_order_already_pay), text(done, R.id.tv_status));
        AppRun.click(done, R.id.tv_to_pay);
        assertEquals(ScanPickActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingWaitsForThePaySwitchOfTheVersionCheck() {
        // Checks that paying stays closed while the pay switch is off. Each start of the main
        // screen checks the version again, and login starts it a second time, so the switch is
        // turned off after each check turns it on.
        MainActivity main = main(null);
        for (int start = 0; start < 2; start++) { // each start of the main screen checks the version again
            AppRun.await(RestAreaApplication::isCanPay); // opay "1"
            RestAreaApplication.setCanPay(false); // what any other opay leaves
            if (start == 0) AppRun.login(main, "13800000001");
        }
        MyShopOrderActivity orders = (MyShopOrderActivity) myService(main, R.id.myService_order);
        ListView lv = (ListView) orders.findViewById(R.id.listview);
        AppRun.await(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((OrderEntity) lv.getAdapter().getItem(i)).getPrepay_id().equals("600002")) row(lv, i).findViewById(R.id.tv_pay).performClick();
        }
        // With the switch off, the pay button only toasts "coming soon" and starts nothing.
        assertEquals("即将开放，敬请期待", toast());
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void myPickupQrCodeWaitsUntilTheScannerOnHomeReadsIt() throws Exception {
        // This user's pickup QR code is taken from the pickup screen as a bitmap and shown to the
        // home scanner. The first scan shows the pickup address and goods and marks the pickup
        // done; a second scan of the same code is refused.
        MainActivity main = main("13800000002");
        AppRun.click(main, R.id.main_scanCode);
        ScanPickActivity pick = (ScanPickActivity) AppRun.follow(main);
        AppRun.await(() -> text(pick, R.id.tv_num).length() > 0);
        assertEquals("共1件商品", text(pick, R.id.tv_num));
        ImageView qr = (ImageView) ((ViewPager) pick.findViewById(R.id.vp_qr)).getChildAt(0).findViewById(R.id.iv_qr);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before the scanner opens, so the scanner can open the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppRun.click(main, R.id.ll_scan);
        ScannerQrActivity scanner = (ScannerQrActivity) AppRun.follow(main);
        frame(scanner, code);
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("提货地址：泰安服务区北区（往北京方向）\n泰山豆腐 x1",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The pickup screen's status changes to done only after the scan, so it is awaited.
        AppRun.await(() -> text(pick, R.id.tv_status).equals(pick.getString(R.string.shop_pick_status_over)));

        AppRun.click(main, R.id.ll_scan);
        ScannerQrActivity again = (ScannerQrActivity) AppRun.follow(main);
        frame(again, code);
        // A code already used makes the scanner close with the invalid-code toast.
        AppRun.await(again::isFinishing);
        assertEquals("二维码无效", toast());
    }

    @Test
    public void theBrowsersScanBridgeGetsTheGoodsId() throws Exception {
        // Sends the browser's scan request through a real scanner instead of a made-up result. The
        // scanner is started from the browser's own intent, and calling activity is set so it
        // returns its result to the browser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main("13800000001");
        BrowserActivity browser = (BrowserActivity) myService(main, R.id.myService_scanBuy);
        Object bridge = shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_webView)).getJavascriptInterface("rooodad");
        // The bridge is called by reflection, so the test needs only the method name and not the
        // interface's type.
        ReflectionHelpers.callInstanceMethod(bridge, "doRichScanAction");
        Intent scan = shadowOf(browser).getNextStartedActivityForResult().intent;
        ScannerQrActivity scanner = AppRun.start(ScannerQrActivity.class, scan);
        shadowOf(scanner).setCallingActivity(browser.getComponentName());
        frame(scanner, qr("3004"));
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed back to the browser by hand, as
        // Robolectric does not deliver them.
        shadowOf(browser).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:getGoodsid('3004')", shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_webView)).getLastLoadedUrl());
    }

    /** What WeChat hands back after a pay request: only a test does this here. */
    private static void weChatAnswers(int errCode) {
        // Builds a pay response with the given error code and packs it into a bundle with the
        // token key.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(app, args);
        // send only records the started intent in Robolectric, so the test starts
        // WXPayEntryActivity with that intent. The entry screen must finish once it has handled
        // the response.
        WXPayEntryActivity entry = AppRun.start(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 300 × 300 QR matrix and copies it pixel by pixel into a bitmap:
        // black for set modules, white otherwise.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** One preview frame (NV21) from the shadow camera the scanner opened, showing the given image. */
    private static void frame(ScannerQrActivity scanner, Bitmap image) {
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 has a luma plane of width × height bytes followed by half as many chroma bytes; for
        // example, 640 × 480 gives 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes the whole luma plane white, which leaves a light margin around
        // the code.
        java.util.Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Each pixel goes into the luma plane offset 20 px right and 20 px down; for
                // example, at width 640, pixel (0,0) lands at 20 × 640 + 20 = 12820. The image
                // plus 20 must fit inside the preview size, or the index runs past the array.
                nv21[(y + 20) * size.width + x + 20] = (byte) (Color.red(image.getPixel(x, y)) > 128 ? 255 : 0);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // Decoding happens after the preview callback, so the test idles to let it finish before
        // the caller checks the result.
        AppRun.idle();
    }

    private static void clickText(View v, String text) {
        // Walks the view tree depth-first and clicks every TextView whose text equals the given
        // text, not only the first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
        // Idles after each call, nested ones included, so a click's effects have run before the
        // walk returns.
        AppRun.idle();
    }
}

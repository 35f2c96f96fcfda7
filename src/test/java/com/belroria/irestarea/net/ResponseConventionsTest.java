/*
 * Drives the app's net classes end to end and checks, for each response convention, which event id
 * a request posts on the default EventBus. Each test instance subscribes itself before the test
 * and unsubscribes after. onEvent queues every BaseEvent, and await takes events from that queue
 * while idling Robolectric's main looper so that main-thread deliveries run. login sends a
 * LoginNet and asserts its outcome; the https test logs in first because its request is expected
 * to succeed only while a session is stored.
 */
package com.belroria.irestarea.net;

import android.os.Looper;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each response convention once, success and the failure the code checks for, through real net
 * classes against the stand-in servers (http and https hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseConventionsTest {
    /**
     * A thread-safe queue, since a subscriber in EventBus's default POSTING mode runs on whichever
     * thread posts, while the test thread polls here.
     */
    private final LinkedBlockingQueue<BaseEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // The default bus outlives each test instance, so unregistering in the @After step keeps
        // earlier instances from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** The next event among ids (others are skipped), running main-thread deliveries meanwhile. */
    private BaseEvent await(int... ids) throws InterruptedException {
        // Waits up to 15 s; each pass idles the looper and then waits at most 50 ms, so there are
        // at most about 300 passes before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            BaseEvent e = events.poll(50, TimeUnit.MILLISECONDS);
            // A polled event whose id is not in ids is dropped, not put back, so a later await
            // cannot see it.
            for (int id : ids) if (e != null && e.getEventId() == id) return e;
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("no event " + java.util.Arrays.toString(ids));
        return null;
    }

    private void login(String password, int expected) throws Exception {
        new LoginNet("13800000001", password).execute(true);
        // 2040 and 2041 are the two outcomes LoginNet can post; any other event is skipped by
        // await.
        assertEquals(expected, await(2040, 2041).getEventId());
    }

    @Test
    public void resultZeroLogsInAndKeepsTheSession() throws Exception {
        login("wrong", 2041);
        // The wrong password must give 2041 first, then the right one 2040, after which J_Config
        // must hold a non-empty session.
        login("123456", 2040);
        assertFalse(J_Config.get().getSession().isEmpty());
    }

    @Test
    public void rcZeroOverHttpsNeedsTheSession() throws Exception {
        login("123456", 2040);
        new LiveCreatePLNet(null, "1001", "路小安", "", "tv1", "路况不错", "3", "", "0").execute(true);
        assertEquals(6003, await(6003, 6004).getEventId());
        // Clearing the shared preferences removes the stored session, so the same request is now
        // expected to end with 6004 instead of 6003.
        J_SharePreferenceUtil.get().clear();
        new LiveCreatePLNet(null, "1001", "路小安", "", "tv1", "路况不错", "3", "", "0").execute(true);
        assertEquals(6004, await(6003, 6004).getEventId());
    }

    @Test
    public void weChatErrcodeZeroOnlyForAnIssuedToken() throws Exception {
        // Fetches an access token directly over a plain OkHttpClient, so that the check below uses
        // a token the server issued.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=a&secret=s&code=c&grant_type=authorization_code").build())
                .execute().body().string();
        new WXCheckTokenNet(new JSONObject(body).getString("access_token")).execute();
        assertEquals(9019, await(9019, 9020).getEventId());
        // "forged" was never issued by the server, so the check is expected to post 9020.
        new WXCheckTokenNet("forged").execute();
        assertEquals(9020, await(9019, 9020).getEventId());
    }
}

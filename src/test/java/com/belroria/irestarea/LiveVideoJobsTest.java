/*
 * Drives the live TV, comment room, like, highway camera and city camera map screens under
 * Robolectric, and asserts on views, toasts, preferences and the shadow media players the app
 * creates. setUp records every ShadowMediaPlayer as it is created and registers playable media for
 * a fixed set of stream URLs; player() then finds the newest player for a URL. Tests open screens
 * through the private driver helpers (main, tv, push) and advance the main looper with play() or
 * AppRun.await before checking state. Tests that expect playback without the mobile-data prompt
 * call wifi() before opening a TV screen.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.belroria.irestarea.activity.LargerImgActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.MapCameraActivity;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.activity.TVLiveActivity;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.LiveChatEntity;
import com.belroria.irestarea.utils.SharedPreferencesUtils;
import com.belroria.irestarea.utils.recorder.J_AudioFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live video and TV (jobs 65-69): TV channels and their comment room, likes, highway cameras and
 * the city camera map. Robolectric's MediaPlayer and MediaRecorder shadows are the player and the
 * microphone; a stream plays when the test has given the device its media, as a reachable stream would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoJobsTest {
    /**
     * The two channel stream URLs; only TV1 is registered in setUp, and one test makes TV2 fail by
     * registering an IOException for it.
     */
    private static final String TV1 = "http://stream.example/tv/zjjt.flv", TV2 = "http://stream.example/tv/gslk.flv";
    /**
     * Every ShadowMediaPlayer created during the test, in creation order; filled by the listener
     * set in setUp and searched from the end by player().
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The listener has to be in place before any screen opens, or players created earlier
        // would never reach this list.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // Each URL here gets the same media; the voice clip test registers its downloaded file
        // separately because it is not in this list.
        for (String url : new String[]{TV1, "http://stream.example/sdgs/c1.flv", "http://stream.example/sdgs/c2.flv",
                "http://stream.example/sdgs/taian77.flv", "http://stream.example/sdgs/city1.flv", "http://203.0.113.10:8090/live/test4.flv"}) {
            // 5000 ms of media with no preparation delay; the six-second idle in the first test
            // runs past this length, which is how looping is checked.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            // The event fires 1 ms into playback, well inside the 10 ms that play() idles.
            info.scheduleInfoAtOffset(1, 3, 0); // first frame rendered
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        }
    }

    @After
    public void tearDown() {
        // Called after every test, whether it passed or failed.
        AppRun.reset();
    }

    @Test
    public void tvPlaysTheFirstChannelPausesLoopsSwitchesAndGoesFullScreen() {
        wifi();
        // The switch to this channel later in the test then takes the failure path that the
        // tv_info assertions check.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TV2), new IOException("no stream"));
        TVLiveActivity tv = tv(main());
        assertEquals("山东交通频道", text(tv, R.id.tv_title));
        ShadowMediaPlayer p = player(TV1);
        assertTrue(p.isReallyPlaying());
        assertEquals(View.GONE, tv.findViewById(R.id.ll_wait).getVisibility());

        // iv_pause toggles: the first click pauses and the second resumes the same player object.
        AppRun.click(tv, R.id.iv_pause);
        assertFalse(p.isReallyPlaying());
        AppRun.click(tv, R.id.iv_pause);
        assertTrue(p.isReallyPlaying());
        // Six seconds exceeds the 5000 ms media length, so the player reaches its end; still
        // playing afterwards shows the screen restarts the stream.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the stream ends and starts again
        assertTrue(p.isReallyPlaying());

        ListView channels = (ListView) tv.findViewById(R.id.list_channel);
        // With a null view, performItemClick calls the item click listener directly for position
        // 2.
        channels.performItemClick(null, 2, 0);
        play();
        assertEquals("高速路况台", text(tv, R.id.tv_title));
        assertEquals("频道维护中，请稍后重试...", text(tv, R.id.tv_info)); // its stream cannot be opened
        assertTrue(tv.findViewById(R.id.tv_info).isShown());
        // Switching back creates a new player; player() searches from the end, so it returns that
        // one and not the first.
        channels.performItemClick(null, 1, 0);
        play();
        assertTrue(player(TV1).isReallyPlaying());
        assertEquals(View.GONE, tv.findViewById(R.id.ll_wait).getVisibility());

        // Requesting landscape does not change the configuration here, so rotate() applies the
        // qualifier and delivers onConfigurationChanged by hand.
        AppRun.click(tv, R.id.iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());
        rotate(tv, "land");
        assertEquals(View.GONE, tv.findViewById(R.id.rl_top).getVisibility());
        // Leaving full screen requests portrait and, after the rotation, shows the top bar again.
        AppRun.click(tv, R.id.video_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.getRequestedOrientation());
        rotate(tv, "port");
        assertEquals(View.VISIBLE, tv.findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void onMobileDataTheTvWaitsForContinueWatching() {
        // No wifi() call, so the active network is not Wi-Fi and the screen shows its mobile-data
        // prompt.
        TVLiveActivity tv = tv(main());
        assertEquals(View.VISIBLE, tv.findViewById(R.id.ll_no_wifi).getVisibility());
        // No player was created at all: playback is held back before any data source is set.
        assertTrue(players.isEmpty());
        // Comments are not loaded while the prompt is up either.
        assertNull(((ListView) tv.findViewById(R.id.chat_list)).getAdapter());
        AppRun.click(tv, R.id.ll_play);
        play();
        assertTrue(player(TV1).isReallyPlaying());
        // Tapping the play button both starts TV1 and loads the comment list.
        AppRun.await(() -> comments(tv).size() > 0);
    }

    @Test
    public void textCommentIsPostedAndPullingDownFetchesNewerOnes() throws Exception {
        wifi();
        MainActivity main = main();
        AppRun.login(main, "13800000001");
        TVLiveActivity tv = tv(main);
        // tv_chat opens the comment tab; the first loaded comment comes from the server.
        AppRun.click(tv, R.id.tv_chat);
        assertEquals("路况不错", comments(tv).get(0).getContent());
        // shown counts only real comments, because comments() skips the list's first and last
        // rows.
        int shown = comments(tv).size();
        ((TextView) tv.findViewById(R.id.edit_message)).setText(" 前方畅通 ");
        // The spaces typed around the text are expected to be gone from the posted content.
        AppRun.click(tv, R.id.iv_change_send);
        AppRun.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        LiveChatEntity mine = comments(tv).get(shown);
        assertEquals("前方畅通", mine.getContent());
        // ctype 3 is the text comment; the voice and photo tests check 1 and 0.
        assertEquals(3, mine.getCtype());

        // the same user comments from another phone; a pull-down fetches what came after the shown ones
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"sid\":\"" + J_Config.get().getSession()
                + "\",\"c_s\":\"1\",\"pdid\":\"tv1\",\"content\":\"东区车位已满\",\"ctype\":\"3\"}");
        // Posts a second comment over HTTP with the same session, outside the screen, so only a
        // refresh can show it.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.service.example/app/hd_live_pl_op_1_0.do").post(body).build()).execute().close();
        ((ListView) tv.findViewById(R.id.chat_list)).setSelection(0);
        // The pull-down needs the list at its top, which is why the selection is reset to 0 just
        // before.
        pull((ListView) tv.findViewById(R.id.chat_list));
        // shown + 2 counts the own comment posted above plus the fetched one; the fetched comment
        // is expected at index 0.
        AppRun.await(() -> comments(tv).size() == shown + 2);
        assertEquals("东区车位已满", comments(tv).get(0).getContent());
    }

    @Test
    public void commentsKeepTheirRules() throws Exception {
        wifi();
        // The voice recording later in this test needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TVLiveActivity tv = tv(main());
        AppRun.click(tv, R.id.tv_chat);
        int shown = comments(tv).size();
        TextView edit = (TextView) tv.findViewById(R.id.edit_message);
        edit.setText("服务区");
        // Sending without a session starts LoginActivity for a result instead of posting.
        AppRun.click(tv, R.id.iv_change_send);
        Intent login = shadowOf(tv).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AppRun.login(tv, "13800000001");
        // Logging in and then delivering RESULT_OK to the screen stands for the login screen
        // returning.
        shadowOf(tv).receiveResult(login, Activity.RESULT_OK, null);

        // 21 characters; the toast shows that this length is over the limit.
        edit.setText("一二三四五六七八九十一二三四五六七八九十一");
        AppRun.click(tv, R.id.iv_change_send);
        assertEquals("超出评论文字长度限制", ShadowToast.getTextOfLatestToast());

        // Switches the input from text to the hold-to-talk button.
        AppRun.click(tv, R.id.iv_change_voice);
        View talk = tv.findViewById(R.id.press_talk);
        hold(tv, "9"); // let go within the first second
        // Releasing this early gives the j_need_time toast and nothing is sent.
        touch(talk, MotionEvent.ACTION_UP, 50);
        assertEquals(tv.getString(R.string.j_need_time), ShadowToast.getTextOfLatestToast());

        hold(tv, "7");
        // The press was at y 50, so moving to y 20 is an upward drag; the exact threshold belongs
        // to the screen.
        touch(talk, MotionEvent.ACTION_MOVE, 20); // dragged up: cancelled
        touch(talk, MotionEvent.ACTION_UP, 20);
        // One second lets any delayed counter update or upload run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, tv.findViewById(R.id.tv_num).getVisibility());
        // No upload dialog and no new comment show the cancelled clip was dropped.
        assertNull("nothing is uploaded", ShadowDialog.getLatestDialog());
        assertEquals(shown, comments(tv).size());
    }

    @Test
    public void voiceAndPhotoCommentsAreUploadedPlayedAndOpened() throws Exception {
        wifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = main();
        AppRun.login(main, "13800000001");
        TVLiveActivity tv = tv(main);
        AppRun.click(tv, R.id.tv_chat);
        int shown = comments(tv).size();
        AppRun.click(tv, R.id.iv_change_voice);
        View talk = tv.findViewById(R.id.press_talk);
        hold(tv, "8"); // the counter went from 9 to 8: two seconds
        touch(talk, MotionEvent.ACTION_UP, 50);
        // Releasing after the countdown reached 8 uploads the clip; the await polls until it
        // appears as one more comment.
        AppRun.await(() -> comments(tv).size() == shown + 1);
        LiveChatEntity voice = comments(tv).get(shown);
        assertEquals(1, voice.getCtype());
        // clen matches the two seconds counted down.
        assertEquals(2, voice.getClen());

        // The more panel's camera entry starts a camera activity for a result.
        AppRun.click(tv, R.id.chating_morePanel);
        AppRun.click(tv, R.id.rl_selectCamera);
        Intent camera = shadowOf(tv).getNextStartedActivityForResult().intent;
        // The result carries a 40 by 30 bitmap in the data extra, as a camera thumbnail result
        // does.
        shadowOf(tv).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        AppRun.await(() -> comments(tv).size() == shown + 2);
        LiveChatEntity photo = comments(tv).get(shown + 1);
        assertEquals(0, photo.getCtype());
        // The photo comment's content is the URL the upload returned.
        assertTrue(photo.getContent().startsWith("http://upload.example/files/"));
        ((ListView) tv.findViewById(R.id.chat_list)).performItemClick(null, shown + 2, 0);
        // The click above used list position shown + 2, because comments() index i is list
        // position i + 1, and the photo is at index shown + 1.
        Activity larger = AppRun.follow(tv);
        assertTrue(larger instanceof LargerImgActivity);
        assertEquals(photo.getContent(), larger.getIntent().getStringExtra("url"));
        AppRun.back(larger);

        // back in the room later: the clip comes from the upload server and plays on a tap
        AppRun.back(tv);
        // A fresh screen reloads comments from the server, so the voice comment now has to be
        // downloaded.
        TVLiveActivity again = tv(main);
        AppRun.click(again, R.id.tv_chat);
        ListView list = (ListView) again.findViewById(R.id.chat_list);
        list.setSelection(shown + 1); // scrolled to the clip: it is fetched once shown
        // The await ends once voice_status reaches 3; content then holds a local file path, which
        // the next lines read.
        AppRun.await(() -> comments(again).get(shown).getVoice_status() == 3);
        String clip = comments(again).get(shown).getContent();
        assertTrue(new File(clip).length() > 0);
        // The downloaded file has no registered media, so 3000 ms of media is registered before
        // the tap creates a player for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // getChildAt takes an index among the visible rows, so list position shown + 1 is offset
        // by the first visible position.
        list.getChildAt(shown + 1 - list.getFirstVisiblePosition()).findViewById(R.id.item_interphoneMessage_leftBubble).performClick();
        assertTrue(player(clip).isReallyPlaying());
        assertTrue(comments(again).get(shown).isPlaying());
    }

    @Test
    public void likingARoomNeedsASession() {
        wifi();
        MainActivity main = main();
        TVLiveActivity tv = tv(main);
        // Answers collects the id of every BaseEvent posted on the default EventBus while it is
        // registered.
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        AppRun.click(tv, R.id.tv_like_num);
        // Waits until event id 6006 has been posted, then unregisters so no subscriber is left
        // behind for later tests.
        AppRun.await(() -> answers.ids.contains(6006));
        EventBus.getDefault().unregister(answers);
        // The liked flag is stored per room under live_favour plus the room id; without a session
        // it stays false.
        assertFalse((Boolean) SharedPreferencesUtils.getParam(tv, "live_favour" + "tv1", false));
        // No left drawable on the like count means the liked icon is not shown.
        assertNull(((TextView) tv.findViewById(R.id.tv_like_num)).getCompoundDrawables()[0]);
        AppRun.back(tv);

        AppRun.login(main, "13800000001");
        TVLiveActivity again = tv(main);
        AppRun.click(again, R.id.tv_like_num);
        // After logging in the same tap sets the flag, and the icon appears.
        AppRun.await(() -> (Boolean) SharedPreferencesUtils.getParam(again, "live_favour" + "tv1", false));
        assertNotNull(((TextView) again.findViewById(R.id.tv_like_num)).getCompoundDrawables()[0]);
    }

    @Test
    public void highwayCameraPlaysFromTheHomeStripAndSwitches() {
        MainActivity main = main();
        ViewPager strip = (ViewPager) main.findViewById(R.id.vp_camera);
        // The strip fills asynchronously, so the test waits for both the adapter and at least one
        // page.
        AppRun.await(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        RoadLiveActivity live = (RoadLiveActivity) AppRun.follow(main);
        play();
        // The list and position extras are how RoadLiveActivity receives its cameras; the test
        // reads them back instead of hard-coding the tapped camera.
        ArrayList<CityCamEntity> list = (ArrayList<CityCamEntity>) live.getIntent().getSerializableExtra("list");
        int at = live.getIntent().getIntExtra("position", -1);
        assertEquals(list.get(at).getLoc(), text(live, R.id.tv_title));
        assertTrue(player(list.get(at).getU()).isReallyPlaying());
        assertEquals(View.GONE, live.findViewById(R.id.pb_loading).getVisibility());

        ListView others = (ListView) live.findViewById(R.id.listView);
        // 1 - at picks the other camera: at 0 gives 1 and at 1 gives 0, which only works with two
        // cameras in the list.
        others.performItemClick(null, 1 - at, 0);
        play();
        assertTrue(player(list.get(1 - at).getU()).isReallyPlaying());
        // Full screen hides the list of other cameras.
        AppRun.click(live, R.id.iv_fullscreen);
        assertEquals(View.GONE, live.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void serviceAreaLiveWithoutAStreamSaysSo() {
        MainActivity main = main();
        AppRun.click(main, R.id.main_service);
        ListView areas = (ListView) main.findViewById(R.id.listView);
        AppRun.await(() -> areas.getAdapter() != null);
        areas.performItemClick(null, 2, 0); // 曲阜停车区 has no live stream
        // follow returns the service area details screen the row click started.
        Activity details = AppRun.follow(main);
        ViewPager page = (ViewPager) details.findViewById(R.id.vp_camera);
        AppRun.await(() -> page.getChildCount() > 0);
        page.getChildAt(0).performClick();
        RoadLiveActivity live = (RoadLiveActivity) AppRun.follow(details);
        play();
        assertEquals("曲阜停车区", text(live, R.id.tv_title));
        // tv_info shown and the loading bar hidden mean the screen showed its no-stream message
        // instead of waiting.
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void cityCameraMapPlaysATappedCamera() {
        MainActivity main = main();
        AppRun.login(main, "13800000001");
        AppRun.click(main, R.id.main_myservice);
        AppRun.click(main, R.id.myService_mapCamera);
        MapCameraActivity map = (MapCameraActivity) AppRun.follow(main);
        MapView view = (MapView) map.findViewById(R.id.mapview);
        // The markers load asynchronously; the test waits for exactly two camera markers.
        AppRun.await(() -> view.getMap().getMapScreenMarkers().size() == 2);
        // Tapping the first marker opens the video panel, titled with that camera's address.
        AppRun.tapMarker(view, view.getMap().getMapScreenMarkers().get(0));
        play();
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_video).getVisibility());
        assertEquals("东岳大街口", text(map, R.id.tv_address));
        assertTrue(player("http://stream.example/sdgs/city1.flv").isReallyPlaying());
    }

    @Test
    public void demoCommandsOpenTheLiveScreens() throws Exception {
        main();
        // Each command number is checked only by the screen it opens.
        assertTrue(push(12) instanceof TVLiveActivity);

        RoadLiveActivity road = (RoadLiveActivity) push(14);
        play();
        assertEquals("泰安服务区-西区停车场", text(road, R.id.tv_title));
        assertTrue(player("http://stream.example/sdgs/taian77.flv").isReallyPlaying());

        Activity map = push(16);
        assertTrue(map instanceof MapCameraActivity);
        // The map screen is closed before the next command opens another one.
        AppRun.back(map);

        // 17-24 name a fixed IP: only the player device is handed the URL, and it opens no connection
        MapCameraActivity indoor = (MapCameraActivity) push(21);
        play();
        assertEquals("室内实况", text(indoor, R.id.tv_address));
        assertTrue(player("http://203.0.113.10:8090/live/test4.flv").isReallyPlaying());
        assertEquals(View.GONE, indoor.findViewById(R.id.mapview).getVisibility());
        // No sticky fastjson JSONObject is left on EventBus afterwards.
        assertNull(EventBus.getDefault().getStickyEvent(com.alibaba.fastjson.JSONObject.class));
    }

    // ---------------------------------------------------------------- driver

    /** The app's start on a phone with a GPS fix at the Tai'an service area. */
    private static MainActivity main() {
        MainActivity main = AppRun.main();
        // Every test in this file that calls main() starts with this same fix.
        AppRun.locate(36.2025, 116.9993);
        return main;
    }

    /**
     * Opens the TV screen from the home button and waits until the channel list has loaded and
     * either the comment list has an adapter or the mobile-data prompt is showing, so the same
     * helper serves both network setups; then lets playback start.
     */
    private static TVLiveActivity tv(MainActivity main) {
        AppRun.click(main, R.id.ll_live);
        TVLiveActivity tv = (TVLiveActivity) AppRun.follow(main);
        AppRun.await(() -> ((ListView) tv.findViewById(R.id.list_channel)).getAdapter() != null && (((ListView) tv.findViewById(R.id.chat_list))
                .getAdapter() != null || tv.findViewById(R.id.ll_no_wifi).getVisibility() == View.VISIBLE));
        play();
        return tv;
    }

    private static void wifi() {
        // Replaces the active network on the application's ConnectivityManager with a connected
        // Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the player device prepare the stream and render its first frame. */
    private static void play() {
        // 10 ms covers the zero preparation delay and the 1 ms first-frame event registered in
        // setUp.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /**
     * Searches from the end, so when a screen has created several players for a URL the newest one
     * is returned; if none was created, the test fails.
     */
    private ShadowMediaPlayer player(String url) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(url).equals(players.get(i).getDataSource())) return players.get(i);
        }
        throw new AssertionError("nothing plays " + url);
    }

    /**
     * Returns the comment entities in chat_list without position 0 and the last position; with no
     * adapter the list is empty. With 5 adapter items, positions 1 to 3 are returned, so index i
     * is list position i + 1.
     */
    private static List<LiveChatEntity> comments(TVLiveActivity tv) {
        ListView list = (ListView) tv.findViewById(R.id.chat_list);
        List<LiveChatEntity> all = new ArrayList<>();
        if (list.getAdapter() == null) return all;
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) all.add((LiveChatEntity) list.getAdapter().getItem(i));
        return all;
    }

    /** Presses press_talk and speaks until the recorder's countdown shows the given second. */
    private static void hold(TVLiveActivity tv, String until) throws Exception {
        // The press is at y 50, the height that the release and cancel gestures are measured
        // against.
        touch(tv.findViewById(R.id.press_talk), MotionEvent.ACTION_DOWN, 50);
        speak();
        // Idles in 100 ms steps until tv_num shows the wanted text, for at most 100 steps (10
        // seconds); if the text never appears, it returns without failing.
        for (int i = 0; i < 100 && !until.equals(text(tv, R.id.tv_num)); i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** What the microphone records (the recorder shadow writes no file). */
    private static void speak() throws Exception {
        // Writes an AMR header and 320 zero bytes to the recorder's output path, creating the
        // directory first, so the upload finds a non-empty file.
        File f = new File(J_AudioFile.getAMRFilePath());
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write("#!AMR\n".getBytes("US-ASCII"));
            o.write(new byte[320]);
        }
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; x is fixed at 10 and metaState is 0, and
        // the looper is idled so the screen handles the event at once.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
        AppRun.idle();
    }

    private static void pull(ListView list) {
        // A press near the top, two moves down to y 300 and a release there: a 295-pixel
        // pull-down.
        touch(list, MotionEvent.ACTION_DOWN, 5);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
    }

    private static void rotate(TVLiveActivity tv, String orientation) {
        // The + prefix adds the qualifier to the current configuration instead of replacing it,
        // and the changed configuration is handed to the screen directly.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        tv.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    /** The answers the app's requests post on EventBus. */
    public static class Answers {
        /**
         * Copy-on-write, because events may be posted from another thread while the test polls the
         * list.
         */
        final List<Integer> ids = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void on(BaseEvent e) {
            ids.add(e.getEventId());
        }
    }

    /** A demo command as the push service delivers it (notification type 32), and the screen it opened. */
    private static Activity push(int command) throws Exception {
        // Sends the broadcast a push notification would, with the command inside bizArgs as
        // escaped JSON; for command 12 the extra is {"type":"32","bizArgs":"{\"command\":12}"}.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory("com.belroria.irestarea")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"32\",\"bizArgs\":\"{\\\"command\\\":" + command + "}\"}"));
        AppRun.idle();
        // Robolectric records the started intent instead of launching it, so the activity is
        // created here by class name from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return AppRun.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}

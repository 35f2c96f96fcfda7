/*
 * Exercises the command-centre screen. openCommandCenter logs in, opens My service and its command
 * tile, and waits until two members are online. member() connects extra socket.io clients that
 * register and join a room, and the tests then use them to emit room, admin and private messages
 * the app must react to. Helpers read the map's markers by reflection, drive the push-to-talk
 * button with touch events while writing a voice file, and read the channel's messages from the
 * list adapter. Time is advanced both on the main looper and in real time, because socket replies
 * arrive on other threads while playback runs on the looper.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.activity.CommandCenterActivity;
import com.belroria.irestarea.activity.CommandCenterStartLiveActivity;
import com.belroria.irestarea.activity.LargerImgActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.db.dao.IMessageEntityDao;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.fragment.RecommendFragment;
import com.belroria.irestarea.map.Cluster;
import com.belroria.irestarea.service.BelroriaSocketDataService;
import com.belroria.irestarea.utils.interphone.RecordFile;
import com.belroria.irestarea.view.CustomTextureView;
import com.belroria.irestarea.view.VideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The command-centre jobs: the emergency-command channel, push-to-talk, text and photos, live
 * broadcasts, members' permission to talk, the city channel on the highway map and private
 * messages. Other members talk through their own sockets to the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandCenterJobsTest {
    /**
     * Every socket opened by member(), kept so that tearDown can close them.
     */
    private final List<Socket> members = new ArrayList<>();

    @Before
    public void setUp() {
        // the device: touched, storage mounted, every clip and stream plays for a second
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 1000 ms duration with no preparation delay, so each voice
        // clip plays for one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Closing the member sockets stops their messages from reaching the next test.
        for (Socket s : members) s.close();
        // the city channel's interphone lives as long as the process
        if (RestAreaApplication.mInterphone != null) RestAreaApplication.mInterphone.turnOff();
        // The interphone is a static field of the application, so it is turned off and cleared
        // before AppRun resets.
        RestAreaApplication.mInterphone = null;
        AppRun.reset();
    }

    static MainActivity loggedIn(String mobile) {
        MainActivity main = AppRun.main();
        AppRun.login(main, mobile);
        return main;
    }

    /** My service → 应急指挥, once the channel's members are on the map. */
    static CommandCenterActivity openCommandCenter(String mobile) {
        MainActivity main = loggedIn(mobile);
        AppRun.click(main, R.id.main_myservice);
        AppRun.click(main, R.id.myService_command);
        CommandCenterActivity cc = (CommandCenterActivity) AppRun.follow(main);
        // Two online members means the logged-in user and the other seeded member are both listed,
        // so the screen is ready to use.
        AppRun.await(() -> "2".equals(text(cc, R.id.commandCenter_onlineNum)));
        return cc;
    }

    /** Another member's phone on the chat stand-in; it hears what the given events bring. */
    Socket member(String id, String room, BlockingQueue<String> heard, String... events) throws Exception {
        IO.Options o = new IO.Options();
        // forceNew gives each member its own connection instead of sharing one with other clients.
        o.forceNew = true;
        Socket s = IO.socket("http://chat.example", o);
        members.add(s);
        // Listeners are added before connecting so no event is missed. Each event heard puts the
        // text of its first argument in the queue.
        for (String e : events) s.on(e, args -> heard.add(String.valueOf(args[0])));
        BlockingQueue<Object> joined = new LinkedBlockingQueue<>();
        // On connect the member registers, and joins the room only after the register
        // acknowledgement. The join acknowledgement's first value goes into joined.
        s.on(Socket.EVENT_CONNECT, a -> s.emit("regist", json("{sp:'rooodad',user:{id:'" + id + "',name:'服务区商家'}}"),
                (Ack) r -> s.emit("joinRoom", json("{room:'" + room + "'}"), (Ack) r2 -> joined.add(r2[0]))));
        s.connect();
        // Fails if the member has not joined within 10 seconds.
        assertNotNull(joined.poll(10, TimeUnit.SECONDS));
        return s;
    }

    static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            // Turns a malformed literal into a test failure, since JSONException is checked.
            throw new AssertionError(e);
        }
    }

    /** Every marker on the map, on screen or not (the map stand-in keeps them in a list). */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(Activity a, int mapId) {
        // Copies the map's markers field into a new list, so later marker changes do not disturb
        // the caller's loop.
        return new ArrayList<>((List<Marker>) ReflectionHelpers.getField(((MapView) a.findViewById(mapId)).getMap(), "markers"));
    }

    /** The first marker whose object has the type and, for members, is the user. */
    static Marker marker(Activity a, int mapId, Class<?> type, String userid) {
        for (Marker m : markers(a, mapId)) {
            // For a cluster marker, the first clustered item is the one compared with userid.
            Object o = m.getObject() instanceof Cluster ? ((Cluster) m.getObject()).getClusterItems().get(0) : m.getObject();
            // The type is tested against the marker's own object, so member markers match as
            // Cluster. A userid can only be given for markers whose item is a FriendEntity.
            if (type.isInstance(m.getObject()) && (userid == null || userid.equals(((FriendEntity) o).getUserid()))) return m;
        }
        // Null when no marker matches; the tests use this to check that a marker is gone.
        return null;
    }

    static void tap(Activity a, int mapId, Marker m) {
        AppRun.tapMarker((MapView) a.findViewById(mapId), m);
    }

    /** Holds the mic while the device records; sliding away first if asked. */
    static void hold(View mic, int seconds, boolean slideAway) throws Exception {
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Writes a small AMR file where the recorder saves, so the voice that is sent has content.
        FileOutputStream amr = new FileOutputStream(RecordFile.getAMRFilePath());
        amr.write("#!AMR\n voice".getBytes("UTF-8"));
        amr.close();
        // Moving to y = -500 drags the finger off the button, which cancels the recording.
        if (slideAway) mic.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 5, -500, 0));
        // For 3 seconds the looper is idled 2500 ms, and the finger lifts at event time 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 - 500));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, seconds * 1000, MotionEvent.ACTION_UP, 5, slideAway ? -500 : 5, 0));
        AppRun.idle();
    }

    /** The channel's messages as the list shows them. */
    static List<J_AudioMessage> messages(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.commandCenter_list);
        List<J_AudioMessage> out = new ArrayList<>();
        // Null adapter items are skipped, so only real messages are returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) != null) out.add((J_AudioMessage) list.getAdapter().getItem(i));
        return out;
    }

    static J_AudioMessage last(Activity a) {
        List<J_AudioMessage> all = messages(a);
        // Null when the list has no messages.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static List<String> ids(Activity a) {
        List<String> ids = new ArrayList<>();
        for (J_AudioMessage m : messages(a)) ids.add(m.getId());
        return ids;
    }

    /** Lets real and device time pass (the stand-ins answer in real time, the player in the looper's). */
    static void sleep(int ms) throws Exception {
        // Runs ms / 50 steps, each of 50 ms of looper time and 50 ms of real time. For example,
        // 1500 gives 30 steps, while any value below 50 does nothing.
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The shown dialog with the given text (the no-camera alert of the device may come after it). */
    static Dialog dialog(String text) {
        // Searches every shown dialog, not just the latest one, since another dialog can be shown
        // after the one wanted.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (shows(d.getWindow().getDecorView(), text)) return d;
        throw new AssertionError("no dialog " + text);
    }

    static boolean shows(View v, String text) {
        // Searches the view tree depth-first, matching a TextView's whole text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void joiningTheEmergencyChannelShowsMembersAndCamerasOnTheMap() {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        assertNotNull(marker(cc, R.id.commandCenter_map, Cluster.class, "1001"));
        assertNotNull(marker(cc, R.id.commandCenter_map, Cluster.class, "1002"));
        // The camera marker's object is a CityCamEntity whose id is c3.
        assertEquals("c3", ((CityCamEntity) marker(cc, R.id.commandCenter_map, CityCamEntity.class, null).getObject()).getId());

        cc.findViewById(R.id.commandCenter_refresh).performClick();
        assertNotNull(cc.findViewById(R.id.commandCenter_refresh).getAnimation());
        // The refresh button animates until the member list has reloaded.
        AppRun.await(() -> cc.findViewById(R.id.commandCenter_refresh).getAnimation() == null);
        assertEquals("2", text(cc, R.id.commandCenter_onlineNum));
    }

    @Test
    public void holdingTheMicSendsAVoiceThatPlaysBackOnTheChannel() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        // The first hold slides away and is cancelled; only the second one sends a voice.
        hold(cc.findViewById(R.id.commandCenter_micBtn), 3, true);
        hold(cc.findViewById(R.id.commandCenter_micBtn), 3, false);
        AppRun.await(() -> last(cc) != null && last(cc).getMessageType() == 1 && "1001".equals(last(cc).getFriend().getId()));
        J_AudioMessage voice = last(cc);
        // Three seconds of holding gives a voice of at least 2 seconds.
        assertTrue(voice.getTime() >= 2);
        // The bubble shows the voice length followed by a double quote.
        AppRun.await(() -> text(cc, R.id.widgetInterphonePanel_bubbleContent).equals(voice.getTime() + "\""));
        assertEquals("路小安", text(cc, R.id.widgetInterphonePanel_nickName));
        sleep(1500);
        // Clips last one second, so after 1.5 seconds the voice has played to the end and is
        // marked read.
        assertTrue("played to the end", voice.isRead());
    }

    @Test
    public void slidingAwayOrLettingGoWithinTwoSecondsSendsNothing() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        sleep(500);
        int before = messages(cc).size();
        View mic = cc.findViewById(R.id.commandCenter_micBtn);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 5, -500, 0));
        // Sliding away shows the release-to-cancel tip, and lifting the finger there hides the
        // tips.
        assertEquals("松开手指，取消发送", text(cc, R.id.interphone_micTickTipText));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 5, -500, 0));
        assertEquals(View.GONE, cc.findViewById(R.id.interphone_micTickTipsContainer).getVisibility());
        hold(mic, 3, true);
        // A slide-away hold and a one-second hold, under two seconds, both send nothing.
        hold(mic, 1, false);
        sleep(1500);
        assertEquals(before, messages(cc).size());
    }

    @Test
    public void othersVoicesQueueAndPlayInTurnWithMuteListModeAndHistory() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        Socket other = member("1002", "222", null);
        String amr = Base64.encodeToString("#!AMR\n".getBytes("UTF-8"), Base64.NO_WRAP);
        for (int i = 1; i <= 11; i++) {
            // Sends eleven voice messages, v1 to v11, with lengths 1 to 11 and a base64 AMR header
            // as data, spaced 5 ms apart.
            other.emit("roomMessage", json("{msgid:'v" + i + "',type:1,len:'" + i + "',coordinate:'117.0004,36.2018',data:'" + amr + "'}"));
            Thread.sleep(5);
        }
        AppRun.await(() -> last(cc) != null && "v11".equals(last(cc).getId()));
        AppRun.await(() -> "服务区商家".equals(text(cc, R.id.widgetInterphonePanel_nickName)));
        // Twelve seconds of looper time is enough for eleven one-second clips to play in turn.
        for (int i = 0; i < 12; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (J_AudioMessage m : messages(cc)) assertTrue(m.getId() + " played", m.isRead());
        // The bubble ends on the last voice's length.
        assertEquals("11\"", text(cc, R.id.widgetInterphonePanel_bubbleContent));

        AppRun.click(cc, R.id.widgetInterphonePanel_mute);
        // The speaker is the MediaPlayer inside the activity's mInterphone, read by reflection.
        android.media.MediaPlayer speaker = ReflectionHelpers.getField(ReflectionHelpers.getField(cc, "mInterphone"), "mMediaPlayer");
        assertEquals(0f, shadowOf(speaker).getLeftVolume(), 0f);
        AppRun.click(cc, R.id.widgetInterphonePanel_mode);
        // Two taps on the mode button leave the list container invisible.
        AppRun.click(cc, R.id.widgetInterphonePanel_mode);
        assertEquals(View.INVISIBLE, cc.findViewById(R.id.commandCenter_listContainer).getVisibility());
        J_AudioMessage newest = last(cc);
        // Marking the newest voice unread and then tapping the bubble shows that it is played
        // again.
        newest.setIsRead(false);
        AppRun.click(cc, R.id.widgetInterphonePanel_bubble);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("replayed", newest.isRead());

        AppRun.reset();
        CommandCenterActivity again = openCommandCenter("13800000001");
        AppRun.await(() -> last(again) != null && "v11".equals(last(again).getId()));
        // After the screen is reopened, the history holds the newest message but not the oldest.
        assertFalse(ids(again).contains("v1"));
        ListView list = (ListView) again.findViewById(R.id.commandCenter_list);
        list.setSelection(0);
        AppRun.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pulling the list down from its top loads older messages, which brings v1 back.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 800, 0));
        AppRun.await(() -> ids(again).contains("v1"));
    }

    static void enter(EditText input, String text) {
        input.setText(text);
        // The Enter key down and up sends the input's text.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRun.idle();
    }

    @Test
    public void aManagersTextAndPhotosGoToTheChannel() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        EditText input = (EditText) cc.findViewById(R.id.commandCenter_inputContent);
        // A whitespace-only entry must send nothing; the loop below checks that no blank text
        // message appeared.
        enter(input, "  ");
        enter(input, "G3 K160 事故，请绕行");
        AppRun.await(() -> last(cc) != null && "G3 K160 事故，请绕行".equals(last(cc).getContent()));
        // Text messages have type 3.
        assertEquals(3, last(cc).getMessageType());
        for (J_AudioMessage m : messages(cc)) assertFalse(m.getMessageType() == 3 && m.getContent().trim().isEmpty());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shot";
        // Registers an activity for the image-capture intent, so the picker's camera option can
        // resolve.
        shadowOf(cc.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AppRun.click(cc, R.id.commandCenter_inputMore);
        AppRun.click(cc, R.id.commandCenter_sendPhoto);
        Activity picker = AppRun.follow(cc);
        AppRun.clickText(picker.getWindow().getDecorView(), "拍照");
        Intent shot = shadowOf(picker).peekNextStartedActivityForResult().intent;
        // Returns a 400 by 300 bitmap in the data extra as the camera result.
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        AppRun.back(picker, cc);
        AppRun.await(() -> last(cc) != null && last(cc).getMessageType() == 0);
        J_AudioMessage photo = last(cc);
        assertTrue(photo.getContent(), photo.getContent().startsWith("http://upload.example/files/"));
        // The photo message is uploaded and keeps the image's aspect ratio, 400 / 300 ≈ 1.33.
        assertEquals(400f / 300f, photo.getImageScale(), 0.01f);

        ListView list = (ListView) cc.findViewById(R.id.commandCenter_list);
        // The photo's row is taken second from the end of the adapter; its icon opens the picture
        // full screen with the message's URL.
        AppRun.row(list, list.getAdapter().getCount() - 2).findViewById(R.id.item_interphoneMessage_rightVoiceIcon).performClick();
        Activity larger = AppRun.follow(cc);
        assertTrue(larger instanceof LargerImgActivity);
        assertEquals(photo.getContent(), larger.getIntent().getStringExtra("url"));
    }

    @Test
    public void everyFixIsBroadcastAndMovesTheSendersMarker() {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        AppRun.locate(36.2040, 117.0020);
        // A new fix moves the user's own member marker to that position.
        AppRun.await(() -> marker(cc, R.id.commandCenter_map, Cluster.class, "1001").getPosition().equals(new LatLng(36.2040, 117.0020)));
    }

    @Test
    public void startingALiveBroadcastShowsTheLiveMarkerUntilItEnds() {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        AppRun.click(cc, R.id.commandCenter_startLive);
        ActivityController<CommandCenterStartLiveActivity> live =
                Robolectric.buildActivity(CommandCenterStartLiveActivity.class, shadowOf(cc).getNextStartedActivity()).setup();
        AppRun.click(live.get(), R.id.startLive_btn);
        AppRun.await(() -> live.get().findViewById(R.id.startLive_bg).getVisibility() == View.GONE);
        // Once the live view is up, the user's own live marker appears on the command-centre map.
        AppRun.await(() -> marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001") != null);
        live.get().onBackPressed();
        // Backing out asks for confirmation; button1 is the positive button.
        dialog("确认退出直播?").findViewById(android.R.id.button1).performClick();
        AppRun.idle();
        assertTrue(live.get().isFinishing());
        live.pause().stop().destroy();
        // After the live screen is destroyed, its marker is removed.
        AppRun.await(() -> marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001") == null);
    }

    @Test
    public void aMemberWatchesALiveStreamAndACameraButNeitherWritesNorManages() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000002");
        // This member has no send box, and the permission-manager button starts nothing.
        assertEquals(View.INVISIBLE, cc.findViewById(R.id.commandCenter_sendMessageContainer).getVisibility());
        AppRun.click(cc, R.id.commandCenter_memberPermissionManager);
        assertNull(shadowOf(cc).getNextStartedActivity());

        Socket streamer = member("1001", "222", null);
        // A type 12 message with data on announces a live stream from member 1001, which adds that
        // member's live marker.
        streamer.emit("roomMessage", json("{msgid:'l1',type:12,data:'on'}"));
        AppRun.await(() -> marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001") != null);
        tap(cc, R.id.commandCenter_map, marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001"));
        CustomTextureView view = (CustomTextureView) cc.findViewById(R.id.commandCenter_liveView);
        AppRun.await(() -> view.getVisibility() == View.VISIBLE);
        sleep(200);
        // Tapping the live marker plays the stream in the texture view.
        assertTrue(view.isPlaying());
        AppRun.click(cc, R.id.commandCenter_endLive);
        // Ending the viewing does not give the member a send box.
        assertEquals(View.INVISIBLE, cc.findViewById(R.id.commandCenter_sendMessageContainer).getVisibility());
        tap(cc, R.id.commandCenter_map, marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001"));
        AppRun.await(() -> view.getVisibility() == View.VISIBLE);
        sleep(200);
        streamer.emit("roomMessage", json("{msgid:'l2',type:12,data:'off'}"));
        // An off message hides the view, removes the marker and shows a stopped-streaming dialog.
        AppRun.await(() -> view.getVisibility() == View.INVISIBLE);
        assertNull(marker(cc, R.id.commandCenter_map, FriendEntity.class, "1001"));
        assertTrue(dialog("该用户已停止直播").isShowing());

        tap(cc, R.id.commandCenter_map, marker(cc, R.id.commandCenter_map, CityCamEntity.class, null));
        VideoView video = (VideoView) cc.findViewById(R.id.video);
        // Tapping the camera marker plays its video and shows its address.
        AppRun.await(video::isPlaying);
        assertEquals("G2 K88 济南服务区", text(cc, R.id.tv_address));
    }

    @Test
    public void aManagerGrantsAMemberPermissionToTalk() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The member listens for systemMessage, where the grant is broadcast.
        member("1002", "222", heard, "systemMessage");
        AppRun.click(cc, R.id.commandCenter_memberPermissionManager);
        Activity manager = AppRun.follow(cc);
        ListView rows = (ListView) manager.findViewById(R.id.listview);
        TextView submit = null;
        // Finds the row for member 1002 through the adapter's FriendEntity rather than by
        // position.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if ("1002".equals(((FriendEntity) rows.getAdapter().getItem(i)).getUserid()))
                submit = (TextView) AppRun.row(rows, i).findViewById(R.id.memberPermissionManager_submit);
        assertEquals("授权", submit.getText().toString());
        submit.performClick();
        // The button switches to the granted label at once.
        assertEquals("已授权", submit.getText().toString());
        JSONObject op = new JSONObject(heard.poll(10, TimeUnit.SECONDS));
        // The grant reaches the other member with ext.op "no" for user 1002.
        assertEquals("no", op.getJSONObject("ext").getString("op"));
        assertEquals("1002", op.getJSONObject("user").getString("id"));
    }

    @Test
    public void theMutedMembersSendBoxHidesUntilTheManagerLetsThemTalk() throws Exception {
        CommandCenterActivity cc = openCommandCenter("13800000001");
        View box = cc.findViewById(R.id.commandCenter_sendMessageContainer);
        assertEquals(View.VISIBLE, box.getVisibility());
        Socket manager = member("1002", "222", null);
        // An adminOperator of type JY with op yes for user 1001 hides the send box; op no shows it
        // again.
        manager.emit("adminOperator", json("{type:'JY',data:{ext:{op:'yes'},room:'222',user:{id:'1001'}}}"));
        AppRun.await(() -> box.getVisibility() == View.INVISIBLE);
        manager.emit("adminOperator", json("{type:'JY',data:{ext:{op:'no'},room:'222',user:{id:'1001'}}}"));
        AppRun.await(() -> box.getVisibility() == View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the downloaded pictures as a device does
    public void theCityChannelInterphoneOnTheHighwayMap() throws Exception {
        MainActivity main = loggedIn("13800000001");
        // The fix is set before the highway screen opens, so the city channel starts near it.
        AppRun.locate(36.2031, 116.9990);
        AppRun.click(main, R.id.main_traffic);
        Activity high = AppRun.follow(main);
        AppRun.click(high, R.id.rl_tab_interphone);
        // The channel header shows two members online.
        AppRun.await(() -> AppRun.screen(high).contains("城市频道 | 在线2人"));
        // once the members' pictures are downloaded, a drag redraws the members from the files
        String head = ((FriendEntity) ((Cluster) marker(high, R.id.map, Cluster.class, null).getObject()).getClusterItems().get(0)).getHead_img();
        // Waits until the member's picture is in Fresco's main disk cache, keyed by its URL.
        AppRun.await(() -> Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(head)));
        View map = high.findViewById(R.id.map);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 160, 0));
        tap(high, R.id.map, marker(high, R.id.map, Cluster.class, null));
        ListView nearby = (ListView) high.findViewById(R.id.userListCard_list);
        // Tapping the cluster lists its two nearby members.
        AppRun.await(() -> nearby.isShown() && nearby.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++)
            if ("1002".equals(((FriendEntity) nearby.getAdapter().getItem(i)).getUserid())) AppRun.itemClick(nearby, i);
        // Selecting member 1002 shows that member's info card.
        AppRun.await(() -> high.findViewById(R.id.interphone_userInfoCard).isShown() && text(high, R.id.userInfoCard_nickName).equals("服务区商家"));

        AppRun.click(high, R.id.interphone_displayControl);
        // The display-control popup is the application's latest PopupWindow; its photo option adds
        // photo markers.
        shadowOf(RestAreaApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.displayControl_photo).performClick();
        LatLng photo = new LatLng(36.2044, 117.0022);
        AppRun.await(() -> {
            // The photo marker is found by its exact position.
            for (Marker m : markers(high, R.id.map)) if (photo.equals(m.getPosition())) return true;
            return false;
        });
    }

    @Test
    public void privateMessagesAreStoredAndASecondLoginSendsTheAppHome() throws Exception {
        MainActivity main = loggedIn("13800000001");
        // Android creates the service MainActivity starts
        ServiceController<BelroriaSocketDataService> data = Robolectric.buildService(BelroriaSocketDataService.class).create();
        AppRun.click(main, R.id.main_myservice);
        // A private message from member 1002 addressed to 1001 ends up stored as received by 1001.
        member("1002", "", null).emit("privateMessage", json("{user:{id:'1001'},msg:{type:3,msgid:'p1',data:'北门集合'}}"));
        AppRun.await(() -> {
            for (IMessageEntity m : IMessageEntityDao.getReceivList("1001")) if ("北门集合".equals(m.content)) return true;
            return false;
        });
        // A second connection registering as the same user 1001 sends the app back to the home
        // tab.
        member("1001", "", null);
        AppRun.await(() -> AppStartTest.fragment(main, RecommendFragment.class).isVisible());
        // Destroys the service that this test built itself.
        data.destroy();
    }
}

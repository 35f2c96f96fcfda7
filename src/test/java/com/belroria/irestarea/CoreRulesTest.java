package com.belroria.irestarea;

import android.app.Activity;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.J_Base64;
import com.belroria.irestarea.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the requests and screens rely on: tokens, time formats, distances, the screen stack.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void md5TokensAreLowerCaseHexAsTheServerChecksThem() throws Exception {
        // LoginByCodeNet: token = MD5(mobile + verify_code)
        assertEquals("e89c58e7faf58cfc107f4e3dfcc4a0c4", MD5Util.getMD5String("13800000000" + "1234"));
        // LoginNet: token = MD5(mobile + password + unix seconds)
        assertEquals("35906203cd68b80876bc34872f31481a", MD5Util.getMD5String("13800000000" + "pwd" + 1700000000L));
        // UpLoadFileNet: file.md5 is the MD5 of the file's bytes
        File f = File.createTempFile("md5", ".bin");
        FileOutputStream out = new FileOutputStream(f);
        out.write("138000000001234".getBytes("UTF-8"));
        out.close();
        assertEquals("e89c58e7faf58cfc107f4e3dfcc4a0c4", MD5Util.getFileMD5String(f));
    }

    @Test
    public void getStringTakesSecondsAndTheOtherFormattersMillis() {
        long millis = DateUtil.getLong("2024-05-01 14:30:15");
        assertEquals("2024-05-01 14:30:15", DateUtil.getString(millis / 1000));
        assertEquals("2024-05-01 14:30:15", DateUtil.getStringByMills(millis));
        // LiveChatEntity.compareTo re-parses what getString wrote
        assertEquals(millis, DateUtil.getDate(DateUtil.getString(millis / 1000)).getTime());
        assertEquals(2, DateUtil.daysBetween(DateUtil.getLong("2024-05-01 14:00:00"), DateUtil.getLong("2024-05-03 12:00:00")));
        assertEquals("1小时30分", DateUtil.formatDownLoadVideoTime(90 * 60));
    }

    @Test
    public void gpsHelperDistanceAndBearing() {
        LatLng start = new LatLng(36.0, 117.0);
        LatLng east = new LatLng(36.0, 117.01);
        assertEquals(0.9f, GPSHelper.getDis(start, east), 0.01f);
        assertEquals(270f, GPSHelper.getRag(east, start), 0.001f);
        assertEquals("西 ⇀ 东", GPSHelper.getDirection(GPSHelper.getRag(east, start)));
        assertEquals(360f, GPSHelper.getRag(new LatLng(36.1, 117.0), start), 0.001f);
    }

    @Test
    public void bothManagersShareOneStackAndFinishAllScreens() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        AppActivityManager.getInstance().addActivity(first);
        AppManager.getAppManager().addActivity(second);
        assertTrue(AppManager.getAppManager().isRunningActivity(Activity.class));
        assertEquals(second, AppActivityManager.getInstance().currentActivity());

        AppManager.getAppManager().finishAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(AppActivityManager.getInstance().isRunningActivity(Activity.class));
        assertNull(AppActivityManager.getInstance().currentActivity());
    }

    @Test
    public void base64RoundTrip() throws Exception {
        byte[] voice = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a, (byte) 0xff, 0};
        assertArrayEquals(voice, J_Base64.decode(J_Base64.encode(voice)));
    }
}

/*
 * Turns one JSON command into a single action on the device or app. The integer under "command" is
 * read once when a DemoCommand is built, and excute() switches on it. Most ids launch an activity
 * from mContext, some with extras. Ids 17 to 24 also hand a stream description to the map camera
 * screen through a sticky EventBus post, and ids 1 and 2 act on the screen through DeviceUtils.
 * Nothing changes after construction, so calling excute() again repeats the same action, and ids
 * with no case, such as 6 to 8, negatives or anything above 32, do nothing.
 */
package com.belroria.irestarea.service.democommand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.AppManager;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppointmentActivity;
import com.belroria.irestarea.activity.HighSpeedActivity;
import com.belroria.irestarea.activity.HighSpeedNewsActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.MapCameraActivity;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.activity.TVLiveActivity;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.nav.RoutePlanningDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DemoCommand {

    /**
     * Fixed at construction. Fastjson's getIntValue yields 0 when "command" is absent, so a
     * message without it takes the navigation branch of case 0, while a value that cannot be cast
     * to int throws from the constructor.
     */
    int mCommandId;
    /**
     * Source of the per-command parameters; only the navigation ids read it again, for
     * "targetLatlng" and "targetName".
     */
    JSONObject mJSONObject;
    /**
     * It need not be an Activity, so every launch below adds FLAG_ACTIVITY_NEW_TASK, without which
     * Android rejects startActivity from a non-Activity context.
     */
    Context mContext;

    /**
     * jsonObject must be non-null because the id is read from it immediately; context is only
     * stored and first used in excute().
     */
    public DemoCommand(Context context, JSONObject jsonObject) {
        mContext = context;
        mJSONObject = jsonObject;
        mCommandId = jsonObject.getIntValue("command");
    }

    /**
     * There is no default branch and no return value, so unknown ids and every failed parse below
     * end silently at a break.
     */
    public void excute() {
        switch (mCommandId) {
            // Ids 0 and 25 to 32 share one path: route planning from the user's located position
            // to the point in "targetLatlng". Example: "36.2,117.0" splits into ["36.2","117.0"]
            // and becomes latitude 36.2, longitude 117.0; any further comma-separated parts are
            // ignored.
            case 0:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                String targetLatlng = mJSONObject.getString("targetLatlng");
                // A missing key gives null from getString, so the command is dropped rather than
                // failing in split.
                if (targetLatlng == null) {
                    break;
                }
                String[] navLatLngArray = targetLatlng.split(",");
                // A value with no comma, such as "36.2", yields one part and is dropped here.
                if (navLatLngArray == null || navLatLngArray.length < 2) {
                    break;
                }
                LatLng latLng;
                // Double.valueOf tolerates surrounding spaces, so " 117.0" parses, but text like
                // "abc" throws NumberFormatException, which ends the command without launching
                // anything.
                try {
                    latLng = new LatLng(Double.valueOf(navLatLngArray[0]), Double.valueOf(navLatLngArray[1]));
                } catch (NumberFormatException e) {
                    break;
                }
                Intent intent = new Intent(mContext, RoutePlanningDialog.class);
                // The start point comes from application-wide user state rather than from the
                // message, with a fixed label as start address; end_address is null when
                // "targetName" is absent.
                intent.putExtra("start_position", RestAreaApplication.getInstance().mUser.getLocatedCityGPS());
                intent.putExtra("end_position", latLng);
                intent.putExtra("start_address", "当前位置");
                intent.putExtra("end_address", mJSONObject.getString("targetName"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 1:
                // Guarded by isScreenLocked so a repeated lock command does nothing; case 2
                // mirrors this and only calls wakeScreen when the screen reports locked.
                if (!DeviceUtils.isScreenLocked(mContext)) {
                    DeviceUtils.lockScreen(mContext);
                }
                break;
            case 2:
                if (DeviceUtils.isScreenLocked(mContext)) {
                    DeviceUtils.wakeScreen(mContext);
                }
                break;
            case 3:
                // Ids 3 and 5 perform the same launch of MainActivity.
                mContext.startActivity(new Intent(mContext, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 4:
                // Delegates closing of the app's activities to AppManager; nothing is launched
                // afterwards.
                AppManager.getAppManager().finishAllActivity();
                break;
            case 5:
                mContext.startActivity(new Intent(mContext, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 9: {
                // Ids 9 and 10 open the same news activity and differ only in the "type" int, 1
                // here and 0 in case 10; both pass it in a Bundle, so the activity sees it as an
                // ordinary int extra.
                Bundle bundle_top = new Bundle();
                bundle_top.putInt("type", 1);
                Intent intent9 = new Intent(mContext, HighSpeedNewsActivity.class);
                intent9.putExtras(bundle_top);
                intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent9);
                break;
            }
            case 10: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                mContext.startActivity(new Intent(mContext, HighSpeedNewsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtras(bundle));
                break;
            }
            case 11:
                mContext.startActivity(new Intent(mContext, ShopListActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 12:
                mContext.startActivity(new Intent(mContext, TVLiveActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 13: {
                Intent intent13 = new Intent(mContext, AppointmentActivity.class);
                intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Here "type" is 2 and set directly as an int extra, which lands in the same
                // extras map as the Bundle form used above.
                intent13.putExtra("type", 2);
                mContext.startActivity(intent13);
                break;
            }
            case 14: {
                //高速实况
                String camData = "[{\"c\":\"G3\",\"createDate\":0,\"dis\":12397.08,\"fg\":\"36.2029665695,116.9993680716\",\"from\":2,\"g\":\"36.2023648767,116.9993573427\",\"id\":\"3796\",\"identity\":0,\"live\":false,\"loc\":\"泰安服务区-东区停车场\",\"mapurl\":\"http://pics.example/upload/taian31.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/taian31.jpg\",\"u\":\"http://stream.example/sdgs/taian31.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12396.93,\"fg\":\"36.2016852613,116.9986492395\",\"from\":2,\"g\":\"36.2023302468,116.9975763559\",\"id\":\"3797\",\"identity\":0,\"live\":false,\"loc\":\"泰安服务区-西区停车场\",\"mapurl\":\"http://pics.example/upload/taian77.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/taian77.jpg\",\"u\":\"http://stream.example/sdgs/taian77.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12400.97,\"fg\":\"36.1709405653,117.0321822166\",\"from\":2,\"g\":\"36.170341,117.032618 \",\"id\":\"3781\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K467+005北京方向\",\"mapurl\":\"http://pics.example/upload/test5111.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test5111.jpg\",\"u\":\"http://stream.example/sdgs/test5111.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12400.91,\"fg\":\"36.1702303636,117.0324879885\",\"from\":2,\"g\":\"36.170672,117.03208\",\"id\":\"2384\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K467+005台北方向\",\"mapurl\":\"http://pics.example/upload/test4.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test4.jpg\",\"u\":\"http://stream.example/sdgs/test4.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12399.79,\"fg\":\"36.1818612717,117.0208418369\",\"from\":2,\"g\":\"36.180675,117.022734\",\"id\":\"3787\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K465+600北京方向\",\"mapurl\":\"http://pics.example/upload/test1072.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test1072.jpg\",\"u\":\"http://stream.example/sdgs/test1072.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12398.4,\"fg\":\"36.1884510647,117.0106977224\",\"from\":2,\"g\":\"36.188964,117.00967 \",\"id\":\"3786\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K464+010台北方向\",\"mapurl\":\"http://pics.example/upload/test1062.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test1062.jpg\",\"u\":\"http://stream.example/sdgs/test1062.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12396.88,\"fg\":\"36.2040141099,116.9981396198\",\"from\":2,\"g\":\"36.204591,116.997816\",\"id\":\"3785\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K462+000台北方向\",\"mapurl\":\"http://pics.example/upload/test1042.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test1042.jpg\",\"u\":\"http://stream.example/sdgs/test1042.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12396.51,\"fg\":\"36.2102038353,116.9960904121\",\"from\":2,\"g\":\"36.210733,116.995811\",\"id\":\"3784\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K461+300台北方向\",\"mapurl\":\"http://pics.example/upload/test1032.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test1032.jpg\",\"u\":\"http://stream.example/sdgs/test1032.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G2\",\"createDate\":0,\"dis\":12398.82,\"fg\":\"36.6256920281,117.1839895981\",\"from\":2,\"g\":\"36.627497,117.180031\",\"id\":\"95\",\"identity\":0,\"live\":false,\"loc\":\"G2京沪高速K400+712港沟互通\",\"mapurl\":\"http://pics.example/upload/k400-712.jpg\",\"pid_yz\":\"PL917711\",\"tu\":\"http://pics.example/upload/k400-712.jpg\",\"u\":\"http://stream.example/sdgs/test3.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G20\",\"createDate\":0,\"dis\":12435.44,\"fg\":\"36.8768013738,117.7078092098\",\"from\":2,\"g\":\"36.877178,117.707276\",\"id\":\"145\",\"identity\":0,\"live\":false,\"loc\":\"G20青银高速K281+550银川方向\",\"mapurl\":\"http://pics.example/upload/K281_550YC_QY.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/K281_550YC_QY.jpg\",\"u\":\"http://stream.example/sdgs/K281_550YC_QY.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G20\",\"createDate\":0,\"dis\":12435.43,\"fg\":\"36.8729023957,117.7159808712\",\"from\":2,\"g\":\"36.877071,117.707158\",\"id\":\"143\",\"identity\":0,\"live\":false,\"loc\":\"G20青银高速K234+350青岛方向\",\"mapurl\":\"http://pics.example/upload/k234-350.jpg\",\"pid_yz\":\"PL304950\",\"tu\":\"http://pics.example/upload/k234-350.jpg\",\"u\":\"http://stream.example/sdgs/test2.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G20\",\"createDate\":0,\"dis\":12437.63,\"fg\":\"36.8689352971,117.7315521240\",\"from\":2,\"g\":\"36.869267,117.72996\",\"id\":\"2235\",\"identity\":0,\"live\":false,\"loc\":\"G20青银高速K279+650青岛方向\",\"mapurl\":\"http://pics.example/upload/k279-650.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/k279-650.jpg\",\"u\":\"http://stream.example/sdgs/test1.flv\",\"updateDate\":0,\"v\":\"1000\"},{\"c\":\"G3\",\"createDate\":0,\"dis\":12396.05,\"fg\":\"36.2216297345,116.9949960709\",\"from\":2,\"g\":\"36.222224,116.994692\",\"id\":\"3783\",\"identity\":0,\"live\":false,\"loc\":\"G3京台高速K459+995台北方向\",\"mapurl\":\"http://pics.example/upload/test1022.jpg\",\"pid_yz\":\"\",\"tu\":\"http://pics.example/upload/test1022.jpg\",\"u\":\"http://stream.example/sdgs/test1022.flv\",\"updateDate\":0,\"v\":\"1000\"}]";
                // The fixed camera list is parsed again on each call, so a malformed edit to the
                // string throws here at runtime rather than failing at compile time.
                List<CityCamEntity> camEntityList = JSON.parseArray(camData, CityCamEntity.class);
                Intent intent14 = new Intent(mContext, RoadLiveActivity.class);
                // Copied into an ArrayList so the Serializable overload of putExtra applies, since
                // the List interface itself is not Serializable; "position" is passed as 1
                // alongside the list.
                intent14.putExtra("list", new ArrayList<CityCamEntity>(camEntityList));
                intent14.putExtra("position", 1);
                intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent14);
                break;
            }
            case 15:
                // When MainActivity is not running it is started first and HighSpeedActivity right
                // after, so the high-speed screen is the later of the two launches; otherwise only
                // HighSpeedActivity is launched.
                if (AppManager.getAppManager().isRunningActivity(MainActivity.class)) {
                    mContext.startActivity(new Intent(mContext, HighSpeedActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    mContext.startActivity(new Intent(mContext, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    mContext.startActivity(new Intent(mContext, HighSpeedActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            // Plain launch with no stream event, unlike the cases that follow.
            case 16:
                //地图实况
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 17: {
                // Ids 17 to 20 launch the map camera screen and post a JSONObject with "isOutdoor"
                // and "url"; ids 21 to 24 repeat the same four streams with "isFullScreen" added,
                // pairing 17/21, 18/22, 19/23 and 20/24.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test4.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Posted after startActivity, which only schedules the launch, so any subscriber
                // in that screen can register only after this line runs. postSticky keeps the
                // event in EventBus so a sticky subscriber registering later still receives it,
                // and since each case posts a JSONObject, each post replaces the one kept before.
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 18: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test2.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 19: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", true);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test31.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 20: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test12.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 21: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                // isFullScreen is only ever set to true; cases 17 to 20 omit the key rather than
                // setting it false.
                jsonObject.put("isFullScreen", true);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test4.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 22: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                jsonObject.put("isFullScreen", true);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test2.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            case 23: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", true);
                jsonObject.put("isFullScreen", true);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test31.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
            // Same stream as case 20 but full screen; this is the last case, so ids above 32 or
            // below 0 match nothing.
            case 24: {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isOutdoor", false);
                jsonObject.put("isFullScreen", true);
                jsonObject.put("url", "http://203.0.113.10:8090/live/test12.flv");
                mContext.startActivity(new Intent(mContext, MapCameraActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().postSticky(jsonObject);
                break;
            }
        }
    }
}

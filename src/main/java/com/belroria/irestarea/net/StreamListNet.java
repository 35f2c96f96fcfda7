/*
 * Sends the user id and a GPS string as a JSON body to the stream-list endpoint on the
 * getLuWangHost host, and turns the reply's list array into CityCamEntity objects. Each entity is
 * tagged with its distance from the current user's search position, and the whole list is posted
 * on the default EventBus as event 1060 with the list as payload. Every failure path posts 1061
 * with no payload: a transport failure, an unreadable body, invalid JSON, a missing result or a
 * non-zero result. parseJson is reached only through onReqSuccess, whose broad catch also covers
 * runtime exceptions thrown while parsing.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamListNet extends BaseProtocol {
    public static final String TAG = StreamListNet.class.getSimpleName();
    private String uid;
    private String gps;
    /**
     * Captured from the application once, at construction. parseJson dereferences it for every
     * list entry, so it must be non-null by the time a non-empty list arrives. Otherwise the
     * NullPointerException escapes parseJson's JSONException catch, and onReqSuccess posts 1061
     * instead.
     */
    private User user;

    public StreamListNet(String uid, String gps) {
        this.uid = uid;
        this.gps = gps;
        user = RestAreaApplication.getInstance().mUser;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", uid);
            object.put("gps", gps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Body is a flat object of two strings, {"userid":..., "gps":...}, sent with the shared
        // JSON media type.
        return RequestBody.create(MEDIA_TYPE_JSON, object.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() +"luba_gslk_stream_list";

    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure: " + e);
        BaseEvent bEvent = new BaseEvent();
        bEvent.setEventId(1061);
        EventBus.getDefault().post(bEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            LogUtils.d(TAG, "body: " + body);
            parseJson(new JSONObject(body));
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent bEvent = new BaseEvent();
            bEvent.setEventId(1061);
            EventBus.getDefault().post(bEvent);
        }
    }

    private void parseJson(JSONObject json) {
        LogUtils.d(TAG, "json=" + json);
        try {
            // getInt throws when result is absent or not numeric, which lands in the catch below
            // and posts 1061; any value other than 0 also ends in 1061.
            int result = json.getInt("result");
            BaseEvent bEvent = new BaseEvent();
            if (result == 0) {
                List<CityCamEntity> cameraEntityList = new ArrayList<>();
                // A missing list is tolerated: a result of 0 without it still posts 1060, with an
                // empty list.
                JSONArray camArray = json.optJSONArray("list");
                if (camArray != null) {
                    for (int i = 0; i < camArray.length(); i++) {
                        JSONObject rest = camArray.optJSONObject(i);
                        String id = rest.optString("rc");
                        String gps = rest.optString("g");
                        String url = rest.optString("url");
                        String rc = rest.optString("id");
                        String fg = rest.optString("fg");
                        String thumbUrl = rest.optString("tu");
                        String loc = rest.optString("cn");
                        String mapurl = rest.optString("mapurl");
                        String channelID = rest.optString("channelID");
                        // Only v has an explicit default ("0"); every other key here falls back to
                        // an empty string when absent.
                        String v = rest.optString("v", "0");
                        CityCamEntity restEntity = new CityCamEntity(id, gps, url, rc, fg, thumbUrl, loc, mapurl, 2, v,channelID);
                        // Distance runs from the user's search position to this entry's g value,
                        // each split on commas into a coordinate pair; the user's position is read
                        // per entry, at parse time.
                        restEntity.setDis(GPSHelper.getDis(GPSHelper.getGPSLatLng(GPSHelper.getGPSString(user.getSearchGps()), ","), GPSHelper.getGPSLatLng(gps, ",")));
                        cameraEntityList.add(restEntity);
                    }
                }
                bEvent.setObject(cameraEntityList);
                bEvent.setEventId(1060);
            }else{
                bEvent.setEventId(1061);
            }

            EventBus.getDefault().post(bEvent);
        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent bEvent = new BaseEvent();
            bEvent.setEventId(1061);
            EventBus.getDefault().post(bEvent);
        }


    }

}

/*
 * Loads highway condition images near a map centre and posts them as a list of HighResEntity.
 * Merely creating an instance posts the start event, whether or not the request is ever sent. The
 * request carries the user id, the centre as formatted by GPSHelper and the radius. The reply list
 * becomes entities stamped with their position in the list.
 */
package com.belroria.irestarea.net;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighResEntity;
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

/**
 * 地图中心附近的高速路况图片：构造时发 1033（开始），成功 1030（List<HighResEntity>），失败 1031
 */
public class HighIndexNet extends BaseProtocol {
    private String TAG = HighIndexNet.class.getSimpleName();
    private LatLng center;
    private float radius;
    private String uid;

    public HighIndexNet(LatLng center, float radius, String uid) {
        this.center = center;
        this.radius = radius;
        this.uid = uid;
        // The start event is posted on the constructing thread, before any request can be queued.
        post(1033, null);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", uid);
            json.put("gps", GPSHelper.getGPSString(center));
            json.put("radius", radius);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() + "luba_gslk_index";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        post(1031, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("result") != 0) {
                post(1031, null);
                return;
            }
            List<HighResEntity> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object entry makes item null, which throws by item.optString at the latest
                // and turns the whole reply into the failure event.
                JSONObject item = array.optJSONObject(i);
                HighResEntity entity = new HighResEntity(item);
                entity.setRc(item.optString("rc"));
                entity.setRn(item.optString("rn"));
                entity.setTu(item.optString("tu"));
                // Besides whatever the constructor reads from the item, rc, rn and tu are set
                // explicitly. po is the item's index, so the first image has po 0 and the third
                // has po 2.
                entity.setPo(i);
                list.add(entity);
            }
            post(1030, list);
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            post(1031, null);
        }
    }

    /**
     * The object is the list on success and null for the start and failure events.
     */
    private void post(int id, Object object) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(id);
        baseEvent.setObject(object);
        EventBus.getDefault().post(baseEvent);
    }
}

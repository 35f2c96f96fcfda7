/*
 * Fetches a television list from the host given by getLuWangHost, maps each object in its list
 * array onto a CityCamEntity, and posts the result on the default EventBus as event 7047. A reply
 * without a list still posts 7047, with an empty list.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class TVLiveNet extends BaseProtocol {

    private static final String TAG = TVLiveNet.class.getSimpleName();

    @Override
    String getUrl() {
        return getLuWangHost()+"luba_zjblk_television";
    }

    @Override
    void onReqFailure(Response response, Exception e) {

    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String responseStr = response.body().string();
            JSONObject json = new JSONObject(responseStr);
            if (response != null){
                LogUtils.d(TAG,"s: "+responseStr);
                List<CityCamEntity> carItemEntityList = new ArrayList<>();
                JSONArray jsonArray = json.optJSONArray("list");
                if (jsonArray != null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Array items that are not objects are skipped rather than failing the
                        // whole list.
                        if (jsonArray.get(i) instanceof JSONObject) {
                            CityCamEntity carItemEntity = new CityCamEntity();
                            JSONObject itemJsonObj = jsonArray.getJSONObject(i);
                            // Keys map as name to loc, logo to tu, url to u and pid to pid_yz; any
                            // missing key becomes an empty string.
                            carItemEntity.setLoc(itemJsonObj.optString("name"));
                            carItemEntity.setTu(itemJsonObj.optString("logo"));
                            carItemEntity.setU(itemJsonObj.optString("url"));
                            carItemEntity.setPid_yz(itemJsonObj.optString("pid"));
                            carItemEntityList.add(carItemEntity);
                        }
                    }
                }
                BaseEvent event = new BaseEvent();
                event.setObject(carItemEntityList);
                event.setEventId(7047);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Fetches PickSiteEntity records for one user id and publishes them on the default EventBus. The
 * only request parameter is "userid", supplied through getParmas. The reply string is parsed as
 * JSON: a "result" of 0 with a "list" array posts event 2023 carrying the parsed list. A nonzero
 * result, a JSONException or the failure hook post event 2024 with no payload.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.PickSiteEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPickSiteListProtocol extends BaseOkProtocol {

    private String userid;
    private String TAG = GetPickSiteListProtocol.class.getSimpleName();

    public GetPickSiteListProtocol(String userid) {
        this.userid = userid;

    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_selfservice_zone";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent event = new BaseEvent();
        event.setEventId(2024);
        EventBus.getDefault().post(event);
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        return params;
    }
    @Override
    protected void onReqSuccess(String s, Response response) {
        try {
            // A null reply string posts neither 2023 nor 2024.
            if (s!=null){
                LogUtils.d(TAG,"s: " +s);
                JSONObject res = new JSONObject(s);
                // optInt yields 0 when "result" is missing or not a number, so a reply without
                // that field takes the success branch.
                int result = res.optInt("result");
                if (result == 0) {
                    List<PickSiteEntity> pickSiteList = new ArrayList<PickSiteEntity>();
                    JSONArray items = res.optJSONArray("list");
                    // With result 0 but no "list" array, neither event is posted.
                    if (items != null){

                        for(int i = 0; i < items.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object, and
                            // that null is passed to PickSiteEntity.optJson unchanged.
                            JSONObject obj = items.optJSONObject(i);
                            PickSiteEntity pickSiteEntity = PickSiteEntity.optJson(obj);
                            pickSiteList.add(pickSiteEntity);
                        }
                        BaseEvent success = new BaseEvent();
                        success.setObject(pickSiteList);
                        success.setEventId(2023);
                        EventBus.getDefault().post(success);
                    }


                } else {
                    BaseEvent event = new BaseEvent();
                    event.setEventId(2024);
                    EventBus.getDefault().post(event);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent event = new BaseEvent();
            event.setEventId(2024);
            EventBus.getDefault().post(event);
        }
    }
}

/*
 * Queries ShopEntity records by a "cmkey" and "cmtype" pair, optionally narrowed by a number sent
 * as "lid", and publishes the parsed list on the default EventBus. Parameters come from getParmas
 * as HttpParams. The reply string is read as JSON. A "result" of 0 with a "list" array posts event
 * 2001 carrying the list. A nonzero result, a JSONException or the failure hook post event 2002
 * with no payload.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShopListProtocol extends BaseOkProtocol {

    private String cmkey, cmtype;
    /**
     * Stays 0 with the two-argument constructor, and 0 means "lid" is not sent.
     */
    private int lib;
    private String TAG = GetShopListProtocol.class.getSimpleName();

    public GetShopListProtocol(String cmkey, String cmtype) {
        this.cmkey = cmkey;
        this.cmtype = cmtype;
        
    }

    public GetShopListProtocol(String cmkey, String cmtype, int lib) {
        this.cmkey = cmkey;
        this.cmtype = cmtype;
        this.lib = lib;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_commodity_query";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent event = new BaseEvent();
        event.setEventId(2002);
        EventBus.getDefault().post(event);
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams params = new HttpParams();
        params.put("cmkey", cmkey);
        params.put("cmtype", cmtype);
        // Sent under the key "lid"; e.g. lib 5 adds lid=5, while lib 0 adds nothing, so 0 itself
        // can never be sent.
        if (lib != 0) params.put("lid", lib);
        LogUtils.d(TAG, "params: " + params.toString());
        return params;
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // A null reply string posts neither 2001 nor 2002.
        if (s!=null){
            try {
                LogUtils.d(TAG,"s: " +s);
                JSONObject res = new JSONObject(s);
                // optInt yields 0 for a missing "result", so such a reply is treated as success.
                int result = res.optInt("result");
                if (result == 0) {
                    List<ShopEntity> shopEntityList = new ArrayList<ShopEntity>();
                    JSONArray items = res.optJSONArray("list");
                    // With result 0 but no "list" array, neither event is posted.
                    if (items != null){

                        for(int i = 0; i < items.length(); i++) {
                            // A non-object entry becomes null and is passed to ShopEntity.optJson
                            // unchanged.
                            JSONObject obj = items.optJSONObject(i);
                            ShopEntity shopEntity = ShopEntity.optJson(obj);
                            shopEntityList.add(shopEntity);
                        }
                        BaseEvent success = new BaseEvent();
                        success.setObject(shopEntityList);
                        success.setEventId(2001);
                        EventBus.getDefault().post(success);


                    }


                } else {
                    BaseEvent failure = new BaseEvent();
                    failure.setEventId(2002);
                    EventBus.getDefault().post(failure);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent failure = new BaseEvent();
                failure.setEventId(2002);
                EventBus.getDefault().post(failure);
            }
        }

    }
}

/*
 * Sends shopping-cart requests as a JSON POST to the sc_addtocart endpoint and reports the outcome
 * through EventBus instead of return values. The method field chosen at construction drives
 * everything: it decides the body shape in getRequestBody and which success or failure event id
 * the callbacks post. BaseOkProtocol.execute builds the body and routes the reply to onReqSuccess
 * or onReqFailure.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartProtocol extends BaseOkProtocol {

    private String cmid, userid;

    private int method,num;

    /**
     * Values for the method field; ADD and DEL send a single cmid with num, while GET sends only
     * method and userid.
     */
    public static final int ADD = 0;
    public static final int DEL = 1;
    public static final int GET = 2;

    private String TAG = AddToCartProtocol.class.getSimpleName();

    private List<ShopEntity> cmidList;

    /**
     * Single-item form; cmidList stays null here, and only method 4 reads cmidList, so this form
     * is for the other method values.
     */
    public AddToCartProtocol(String cmid ,int method,String userid,int num) {
        this.cmid = cmid;
        this.method = method;
        this.userid = userid;
        this.num = num;
    }

    /**
     * List form for method 4; num stays 0 and cmid stays null.
     */
    public AddToCartProtocol(List<ShopEntity> cmidList ,int method,String userid) {
        this.cmidList = cmidList;
        this.method = method;
        this.userid = userid;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_addtocart";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method",method);
            jsonObject.put("userid",userid);

            // Method 4 sends the whole list as a cmidinfo object keyed by cmid, e.g. entities
            // (a,2) and (b,1) give {"a":2,"b":1}; a repeated cmid keeps only its last count
            // because put overwrites the key.
            if (method == 4) {
                JSONObject cmidinfo = new JSONObject();
                for(int i = 0;i < cmidList.size();i++){
                    ShopEntity shopEntity = cmidList.get(i);
                    cmidinfo.put(shopEntity.getCmid(),shopEntity.getCmnum());
                }
                jsonObject.put("cmidinfo",cmidinfo);
            } else if(method == 0 || method == 1){
                jsonObject.put("cmid",cmid);
                jsonObject.put("num",num);
            }

        } catch (JSONException e) {
            // On a JSONException the object built so far is still logged and sent.
            LogUtils.printStackTrace(e);
        }

        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON,jsonObject.toString());
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        // Only ADD, DEL and GET map to an event id; for any other method the event is posted with
        // no id set here.
        switch (method){
            case ADD:
                baseEvent.setEventId(2004);
                break;
            case DEL:
                baseEvent.setEventId(2008);
                break;
            case GET:
                baseEvent.setEventId(2006);
                break;
        }
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        try {
            // A null body posts no event at all, so listeners see neither success nor failure.
            if(s !=null) {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // optInt yields 0 when result is missing, so a reply without that field counts as
                // success.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    BaseEvent baseEvent = new BaseEvent();
                    switch (method) {
                        case ADD:
                            baseEvent.setEventId(2003);
                            break;
                        case DEL:
                            baseEvent.setEventId(2007);
                            break;
                        case GET:
                            List<ShopEntity> shopEntityList = new ArrayList<>();
                            JSONObject json;
                            // A missing list gives an empty list posted with 2005, not a failure.
                            JSONArray array = jsonObject.optJSONArray("list");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                json = array.optJSONObject(i);
                                ShopEntity shopEntity = ShopEntity.getCart(json);
                                shopEntityList.add(shopEntity);
                            }
                            baseEvent.setEventId(2005);
                            baseEvent.setObject(shopEntityList);
                            break;
                    }
                    EventBus.getDefault().post(baseEvent);
                } else {
                    // Any non-zero result maps to the same failure ids as onReqFailure.
                    BaseEvent baseEvent = new BaseEvent();
                    switch (method) {
                        case ADD:
                            baseEvent.setEventId(2004);
                            break;
                        case DEL:
                            baseEvent.setEventId(2008);
                            break;
                        case GET:
                            baseEvent.setEventId(2006);
                            break;
                    }
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON also ends in the failure event for the current method.
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            switch (method){
                case ADD:
                    baseEvent.setEventId(2004);
                    break;
                case DEL:
                    baseEvent.setEventId(2008);
                    break;
                case GET:
                    baseEvent.setEventId(2006);
                    break;
            }
            EventBus.getDefault().post(baseEvent);
        }
    }
}

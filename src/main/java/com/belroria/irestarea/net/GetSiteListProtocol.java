/*
 * Performs one of five address operations for a user through a single endpoint. The operation is
 * the method code (ADD, GET, SET, DEL or EDIT) given to the constructor. getRequestBody adds
 * different keys per code, and every reply path switches on the same code to choose the event
 * posted on the default EventBus. The success and failure ids are: ADD 2015/2016, GET 2013/2014,
 * SET 2017/2018, DEL 2025/2026, EDIT 2042/2043. On success, only ADD and GET attach a payload: the
 * new addrID as an Integer, or the parsed AddressEntity list.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSiteListProtocol extends BaseOkProtocol {
    private String userid;
    /**
     * One of the constants below, sent as "method". It decides both the body keys and the event
     * ids, and any other value sends only userid and method.
     */
    private int method;
    /**
     * Set only by the AddressEntity constructor. ADD and EDIT dereference it, so for those codes a
     * null here makes getRequestBody throw a NullPointerException, which the JSONException catch
     * does not handle.
     */
    private AddressEntity addressEntity;
    private String TAG = GetSiteListProtocol.class.getSimpleName();
    /**
     * Set only by the three-argument int constructor and stays 0 otherwise; read only for SET and
     * DEL.
     */
    private int addrID;
    private int defaultAddress;

    /**
     * These values are what the server receives as "method" and what every switch matches, so
     * changing one changes both the request and the event chosen.
     */
    public static final int ADD = 0;
    public static final int GET = 1;
    public static final int SET = 2;
    public static final int DEL = 3;
    public static final int EDIT = 4;

    /**
     * Enough for GET, which needs no keys beyond userid and method.
     */
    public GetSiteListProtocol(String userid, int method) {

        this.userid = userid;
        this.method = method;
    }

    /**
     * Matches SET and DEL, the only codes that send this addrID.
     */
    public GetSiteListProtocol(String userid, int method, int addrID) {

        this.userid = userid;
        this.method = method;
        this.addrID = addrID;
    }

    /**
     * Matches ADD and EDIT, the only codes that read the entity's fields.
     */
    public GetSiteListProtocol(String userid, int method, AddressEntity addressEntity) {

        this.userid = userid;
        this.method = method;
        this.addressEntity = addressEntity;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_add_address";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject param = new JSONObject();
        try {
            param.put("userid", userid);
            param.put("method", method);
            // EDIT takes the id from the entity, while SET and DEL take it from the addrID field.
            // EDIT also enters the next branch, so it sends addrID plus the six address fields,
            // and ADD sends the six fields without an id.
            if (method == EDIT) {
                param.put("addrID", addressEntity.getAddrID());
            }
            if (method == ADD || method == EDIT) {
                param.put("address", addressEntity.getAddress());
                param.put("mobile", addressEntity.getMobile());
                param.put("name", addressEntity.getName());
                param.put("provice", addressEntity.getProvice());
                param.put("city", addressEntity.getCity());
                param.put("county", addressEntity.getCounty());


            } else if (method == SET || method == DEL) {
                // e.g. DEL with addrID 7 gives {"userid":…,"method":3,"addrID":7}, and later posts
                // 2025 on result 0 or 2026 otherwise.
                param.put("addrID", addrID);
            }
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }

        LogUtils.d(TAG, "getRequestBody: " + param.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, param.toString());

    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent event = new BaseEvent();
        // A code outside the five constants matches no case, so the event is posted without
        // setEventId ever being called.
        switch (method) {
            case ADD:
                event.setEventId(2016);
                break;
            case GET:
                event.setEventId(2014);
                break;
            case SET:
                event.setEventId(2018);
                break;
            case DEL:
                event.setEventId(2026);
                break;
            case EDIT:
                event.setEventId(2043);
                break;
        }

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // The same variable holds the failure event too, so its name does not mean the request
        // succeeded.
        BaseEvent success = null;
        try {
            // A null reply string posts no event at all.
            if (s != null) {
                LogUtils.d(TAG, "s: " + s);
                JSONObject res = new JSONObject(s);
                // optInt yields 0 when "result" is missing, which takes the success branch.
                int result = res.optInt("result");
                if (result == 0) {
                    success = new BaseEvent();
                        switch (method) {
                            case ADD:
                                success.setEventId(2015);
                                // This local shadows the addrID field and comes from the reply;
                                // optInt gives 0 if the server omits it, and it is boxed to an
                                // Integer as the payload.
                                int addrID = res.optInt("addrID");
                                success.setObject(addrID);
                                break;
                            case GET:
                                List<AddressEntity> addressList = new ArrayList<AddressEntity>();
                                JSONArray items = res.optJSONArray("list");
                                // Checking items for null in the loop condition lets a missing
                                // "list" still post 2013 with an empty list.
                                for (int i = 0; items != null && i < items.length(); i++) {
                                    JSONObject obj = items.optJSONObject(i);
                                    AddressEntity address = AddressEntity.optJson(obj);
                                    addressList.add(address);
                                }
                                success.setObject(addressList);
                                success.setEventId(2013);
                                break;
                            case SET:
                                success.setEventId(2017);
                                break;
                            case DEL:
                                success.setEventId(2025);
                                break;
                            case EDIT:
                                success.setEventId(2042);
                                break;
                        }

                    EventBus.getDefault().post(success);


                } else {
                    // Uses the same code-to-failure-id mapping as onReqFailure, so a rejected
                    // request and a transport failure look alike to subscribers.
                    success = new BaseEvent();
                    switch (method) {
                        case ADD:
                            success.setEventId(2016);
                            break;
                        case GET:
                            success.setEventId(2014);
                            break;
                        case SET:
                            success.setEventId(2018);
                            break;
                        case DEL:
                            success.setEventId(2026);
                            break;
                        case EDIT:
                            success.setEventId(2043);
                            break;
                    }

                    EventBus.getDefault().post(success);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply also gets the failure id of the current method, the same one that
            // onReqFailure and a nonzero result produce.
            success = new BaseEvent();
            switch (method) {
                case ADD:
                    success.setEventId(2016);
                    break;
                case GET:
                    success.setEventId(2014);
                    break;
                case SET:
                    success.setEventId(2018);
                    break;
                case DEL:
                    success.setEventId(2026);
                    break;
                case EDIT:
                    success.setEventId(2043);
                    break;
            }

            EventBus.getDefault().post(success);
        }
    }
}

/*
 * Fetches appointment orders and flattens the three groups in the reply into one list of
 * AppointmentOrderBean, which is posted on the default EventBus. getRequestBody picks the user id
 * from the type field, the BaseProtocol parent sends it, and onReqSuccess reads the raw Response.
 * The list holds all cting entries, then all kefang entries, then all wxc entries, tagged with
 * types 1, 2 and 3, and keeps the reply's order within each group. Success posts 8015 with the
 * list, which may be empty; a transport error, a non-zero or missing result, or any parse
 * exception posts 8016.
 */
package com.belroria.irestarea.net;

import android.util.Log;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.AppointmentOrderBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentOrderListProtocol extends BaseProtocol {
    public static final String TAG = "GetOrderListProtocol";

    //0自己的订单，非0游客的订单
    private int type = 0;



    /**
     * Leaves type at 0, so the request uses the logged-in user's id.
     */
    public  GetAppointmentOrderListProtocol(){

    }

    public  GetAppointmentOrderListProtocol(int type){
        this.type = type;
    }

    @Override
    String getUrl() {
        return (getHost() + "/isa_order_get_list");
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            if(type == 0) {
                // Needs a current user in RestAreaApplication. If mUser or its J_Usr is null, the
                // access throws NullPointerException, which this JSONException catch does not
                // handle.
                json.put("userid", RestAreaApplication.getInstance().mUser.getJ_Usr().getId());
            }else {
                // Sends 0 in place of a user id.
                json.put("userid", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }
    @Override
    void onReqFailure(Response call, Exception e) {
        LogUtils.d(TAG, "onReqFailure " + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8016);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            Log.d(TAG, "onReqSuccess: " + json);
            JSONObject obj = new JSONObject(json);
            if (response != null) {
                // With the -1 default, a reply lacking result counts as failure.
                int num = obj.optInt("result", -1);
                if (num == 0) {
                    List<AppointmentOrderBean> appointmentOrderList = new ArrayList<>();
                    // Each group is optional; a missing key yields null and that group is skipped.
                    JSONArray ctingArray = obj.optJSONArray("cting");
                    JSONArray kefangArray = obj.optJSONArray("kefang");
                    JSONArray wxcArray = obj.optJSONArray("wxc");
                    if(ctingArray !=null && ctingArray.length() != 0) {
                        for (int i = 0; i < ctingArray.length(); i++) {
                            AppointmentOrderBean appointmentOrderBean = new AppointmentOrderBean();
                            // optJSONObject gives null for an element that is not an object. The
                            // next optString then throws, and the catch below reports the whole
                            // request as 8016.
                            JSONObject ctingObj = ctingArray.optJSONObject(i);
                            appointmentOrderBean.setName(ctingObj.optString("name"));
                            appointmentOrderBean.setType(1);
                            appointmentOrderBean.setId(ctingObj.optInt("id"));
                            appointmentOrderBean.setImg(ctingObj.optString("img"));
                            // A bodyNum of 4 gives "4人", and a missing bodyNum gives "0人".
                            appointmentOrderBean.setOther(ctingObj.optInt("bodyNum") + "人");
                            appointmentOrderBean.setStartTime(ctingObj.optString("startTime"));
                            // setFirst marks index 0 of each group, so with two cting entries and
                            // one kefang entry the merged list has first set at positions 0 and 2.
                            if (i == 0) {
                                appointmentOrderBean.setFirst(true);
                            } else {
                                appointmentOrderBean.setFirst(false);
                            }
                            appointmentOrderList.add(appointmentOrderBean);
                        }
                    }
                    if(kefangArray != null && kefangArray.length() !=0) {
                        for (int i = 0; i < kefangArray.length(); i++) {
                            AppointmentOrderBean appointmentOrderBean = new AppointmentOrderBean();
                            JSONObject kefangObj = kefangArray.optJSONObject(i);
                            appointmentOrderBean.setName(kefangObj.optString("name"));
                            appointmentOrderBean.setType(2);
                            appointmentOrderBean.setId(kefangObj.optInt("id"));
                            appointmentOrderBean.setImg(kefangObj.optString("img"));
                            // The raw date strings are stored on the bean as well as used for the
                            // night count.
                            String startTime = kefangObj.optString("startTime");
                            String endTime = kefangObj.optString("endTime");
                            // Counts the days from start to end. An order that starts and ends on
                            // the same day yields 0, which is raised to 1 so the label reads
                            // "共1晚"; a two-day span reads "共2晚".
                            int dayCount = DateUtil.daysBetween(DateUtil.getLong(startTime), DateUtil.getLong(endTime));
                            if(dayCount == 0) {
                                dayCount = 1;
                            }
                            appointmentOrderBean.setOther("共" + dayCount + "晚");
                            appointmentOrderBean.setStartTime(startTime);
                            appointmentOrderBean.setEndTime(endTime);
                            if (i == 0) {
                                appointmentOrderBean.setFirst(true);
                            } else {
                                appointmentOrderBean.setFirst(false);
                            }
                            appointmentOrderList.add(appointmentOrderBean);
                        }
                    }
                    if(wxcArray !=null  && wxcArray.length() != 0) {
                        for (int i = 0; i < wxcArray.length(); i++) {
                            AppointmentOrderBean appointmentOrderBean = new AppointmentOrderBean();
                            JSONObject wxcObj = wxcArray.optJSONObject(i);
                            appointmentOrderBean.setName(wxcObj.optString("name"));
                            appointmentOrderBean.setType(3);
                            appointmentOrderBean.setId(wxcObj.optInt("id"));
                            appointmentOrderBean.setImg(wxcObj.optString("img"));
                            // wxc entries carry an empty other text and, unlike kefang entries, no
                            // end time.
                            appointmentOrderBean.setOther("");
                            appointmentOrderBean.setStartTime(wxcObj.optString("startTime"));
                            if (i == 0) {
                                appointmentOrderBean.setFirst(true);
                            } else {
                                appointmentOrderBean.setFirst(false);
                            }
                            appointmentOrderList.add(appointmentOrderBean);
                        }
                    }
                    Log.d(TAG, "onReqSuccess: parse finish" +appointmentOrderList.toString());
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(appointmentOrderList);
                    // An empty list still counts as success when all three arrays are absent or
                    // empty.
                    baseEvent.setEventId(8015);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(8016);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "catch " + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8016);
            EventBus.getDefault().post(baseEvent);
        }
    }
}

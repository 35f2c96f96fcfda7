/*
 * Looks up the service hotline for a user at a GPS position, sending gps and userid to a path
 * under getLuWangHost rather than getHost. A reply with result 0 is posted on the default EventBus
 * as a ServiceHotLineEvent built from the whole JSON object. A non-zero result posts an event that
 * holds only that result. Transport failures and exceptions while reading or parsing are only
 * logged, so subscribers receive no event in those cases.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.entity.ServiceHotLineEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
*服务热线
*/
public class ServiceHotlineNet extends BaseProtocol {

    private String TAG=ServiceHotlineNet.class.getSimpleName();
    String uid,gps;

    public ServiceHotlineNet(String uid,String gps){
        this.uid =uid;
        this.gps =gps;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("gps",gps);
            jsonObject.put("userid",uid);
            LogUtils.d(TAG,"jsonObject="+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost()+ "luba_gslk_servicehotline";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response+";e="+e);
    }

    @Override
    void onReqSuccess(Response response) {
        LogUtils.d(TAG, "response response=" + response);
        try {
            // An OkHttp response body can be read only once, so its text is kept in a local string
            // for logging and parsing.
            String body = response.body().string();
            LogUtils.d(TAG, "onReqSuccess body=" + body);
            JSONObject jsonObject=new JSONObject(body);
            int result = jsonObject.optInt("result");
            if (result == 0) {
                // The event is built from the full reply object, so the hotline fields are read by
                // ServiceHotLineEvent and not here.
                EventBus.getDefault().post(new ServiceHotLineEvent(jsonObject));
            }else {
                ServiceHotLineEvent serviceHotLineEvent= new ServiceHotLineEvent();
                serviceHotLineEvent.setResult(result);
                EventBus.getDefault().post(serviceHotLineEvent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends a sa_id and a type number as JSON and turns the reply into a list of TopLineMoreEntity
 * objects, published on the default EventBus. A "result" of 0 posts event 2036 with the list,
 * which is empty when "list" is missing or has no items. Anything else posts event 2037 with no
 * payload: a nonzero result, any exception while reading or parsing, or the failure hook.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.TopLineMoreEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopLineMoreNet extends BaseProtocol{

    private String TAG = GetTopLineMoreNet.class.getSimpleName();

    //服务区id
    private int sa_id;
    //加载更多需要的参数
    private int type;


    public GetTopLineMoreNet(int sa_id,int type) {
        this.sa_id = sa_id;
        this.type = type;
    }

    @Override
    protected RequestBody getRequestBody() {

        JSONObject json = new JSONObject();
        try {
            json.put("sa_id",sa_id);
            json.put("type",type);
			// Runs only after both puts succeed; int values never make put throw, so the log line
			// is always reached here.
			LogUtils.d(TAG,"json=" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "isa_get_topline_more";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG,"onReqFailure =" + e);
        BaseEvent event = new BaseEvent();
        event.setEventId(2037);
        EventBus.getDefault().post(event);
    }

    @Override
    void onReqSuccess(Response response) {

        try {
            // The body can be consumed only once, so its text is kept in res for both logging and
            // parsing.
            String res = response.body().string();
            LogUtils.d(TAG,"onReqSuccess =" + res);
            JSONObject json = new JSONObject(res);
            if(response != null) {
                List<TopLineMoreEntity> topLineEntities = new ArrayList<TopLineMoreEntity>();
                // optInt yields 0 for a missing or non-numeric "result", which counts as success.
                int result = json.optInt("result");
                if (result == 0){
                    JSONArray array = json.optJSONArray("list");
                    // An absent or empty array skips the loop but still falls through to post 2036
                    // with an empty list.
                    if (array != null && array.length() > 0) {
                        for(int i=0;i<array.length();i++){
                            JSONObject object = array.optJSONObject(i);
                            // A non-object entry becomes null from optJSONObject and is passed to
                            // optJson unchanged.
                            TopLineMoreEntity topLineEntity = TopLineMoreEntity.optJson(object);
                            topLineEntities.add(topLineEntity);
                        }
                    }

                    BaseEvent event = new BaseEvent();
                    event.setObject(topLineEntities);
                    event.setEventId(2036);
                    EventBus.getDefault().post(event);
                } else {
                    BaseEvent event = new BaseEvent();
                    event.setEventId(2037);
                    EventBus.getDefault().post(event);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG,"Exception =" + e);
            BaseEvent event = new BaseEvent();
            event.setEventId(2037);
            EventBus.getDefault().post(event);
        }
    }
}

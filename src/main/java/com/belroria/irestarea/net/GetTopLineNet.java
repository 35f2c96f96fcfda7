/*
 * Posts sa_id to isa_get_topline and splits one reply into one EventBus event per section, in a
 * fixed order: list, service, tv, then shops. A non-zero result posts only 2034. A parse error
 * midway posts 2034 after any section events already sent.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.db.entity.TopLineEntity;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页头条：头条 2033、服务区动态 2035、电视图片 9031、推荐商品 9032（列表）与 2048（第一件）；失败 2034
 */
public class GetTopLineNet extends BaseProtocol {
    private String TAG = GetTopLineNet.class.getSimpleName();
    private int sa_id;

    public GetTopLineNet(int sa_id) {
        this.sa_id = sa_id;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sa_id", sa_id);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "isa_get_topline";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        post(2034, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // optInt gives 0 for a missing result, which passes as success.
            if (json.optInt("result") != 0) {
                post(2034, null);
                return;
            }
            List<TopLineEntity> list = topLines(json.optJSONArray("list"));
            // An empty headline list posts nothing, whereas the service section is posted even
            // when empty.
            if (list.size() > 0) post(2033, list);
            post(2035, topLines(json.optJSONArray("service")));
            // tv is posted only when StringUtils.isValid accepts it.
            if (StringUtils.isValid(json.optString("tv"))) post(9031, json.optString("tv"));
            ArrayList<ShopEntity> shops = new ArrayList<>();
            JSONArray array = json.optJSONArray("shops");
            for (int i = 0; array != null && i < array.length(); i++) {
                // ShopEntity.optJson receives null for an element that is not an object.
                shops.add(ShopEntity.optJson(array.optJSONObject(i)));
            }
            post(9032, shops);
            // 2048 carries only the first shop and is skipped when there are none.
            if (shops.size() > 0) post(2048, shops.get(0));
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            post(2034, null);
        }
    }

    /**
     * A null array yields an empty list, so callers never get null.
     */
    private List<TopLineEntity> topLines(JSONArray array) {
        List<TopLineEntity> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(TopLineEntity.optJson(array.optJSONObject(i)));
        }
        return list;
    }

    private void post(int id, Object object) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(id);
        baseEvent.setObject(object);
        EventBus.getDefault().post(baseEvent);
    }
}

/*
 * Sends a request whose parameters all sit in the URL query and reports progress as
 * CityTrafficEvent codes tagged with api. The success event carries the raw reply body unparsed,
 * leaving parsing to listeners.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.CityTrafficEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市路况（同 CarTrafficNet）：开始时发 code 100，成功 0（原始回复），失败 -1
 */
public class CityTrafficNet extends BaseProtocol {
    private String TAG = CityTrafficNet.class.getSimpleName();
    private String city;
    private String loc;
    private float radius;
    private String uid;
    private int type;
    private int stype;
    /**
     * Public and static, so it is shared by all instances and tags every event.
     */
    public static String api = "luba_zjblk_citytraffic";

    public CityTrafficNet(String city, String loc, float radius, String uid, int type, int stype) {
        this.city = city;
        this.loc = loc;
        this.radius = radius;
        this.uid = uid;
        this.type = type;
        this.stype = stype;
        // The start event is posted from the constructor, before any request is sent.
        EventBus.getDefault().post(new CityTrafficEvent(null, api, 100));
    }

    @Override
    String getUrl() {
        // radius is a float, so a radius of 5 is sent as r=5.0.
        return getHost() + api + "?city=" + city + "&location=" + loc + "&r=" + radius + "&userid=" + uid + "&type=" + type + "&stype=" + stype;
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        EventBus.getDefault().post(new CityTrafficEvent(null, api, -1));
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // A failure to read the body is reported as -1, like a request failure.
            EventBus.getDefault().post(new CityTrafficEvent(response.body().string(), api, 0));
        } catch (Exception e) {
            EventBus.getDefault().post(new CityTrafficEvent(null, api, -1));
        }
    }
}

/*
 * Fetches traffic data as a GET with query parameters to luba_zjblk_carmode and forwards the raw
 * reply text without parsing it. Each stage is reported as a CityTrafficEvent tagged with api. The
 * status is 100 at construction, 0 with the body on success, and -1 on any failure.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.CityTrafficEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CarTrafficNet extends BaseProtocol {

    private String TAG = CarTrafficNet.class.getSimpleName();
    private String city;
    private String loc;
    private float radius;
    private String uid;
    public static String api = "luba_zjblk_carmode";

    public CarTrafficNet(String city, String loc, float radius, String uid) {
        this.city = city;
        this.loc = loc;
        this.radius = radius;
        this.uid = uid;

        EventBus.getDefault().post(new CityTrafficEvent(null, CarTrafficNet.api, 100));
    }

    @Override
    String getUrl() {
        // e.g. city "c", loc "1,2" and radius 5 give city=c&location=1,2&r=5.0&stype=1, because a
        // float prints with a decimal.
        String param = "city=" + this.city + "&location=" + this.loc + "&r=" + this.radius + "&stype=1";
        LogUtils.d(TAG, "param=" + param);
        return getHost() + api + "?" + param;
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure:" + e);
        EventBus.getDefault().post(new CityTrafficEvent(null, CarTrafficNet.api, -1));
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            LogUtils.d(TAG, "response=" + response);
            // A null body counts as a failure rather than an empty success.
            if (response.body() == null) {
                EventBus.getDefault().post(new CityTrafficEvent(null, CarTrafficNet.api, -1));
            } else {
                String s = response.body().string();
                EventBus.getDefault().post(new CityTrafficEvent(s, CarTrafficNet.api, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "catch " + e);
            EventBus.getDefault().post(new CityTrafficEvent(null, CarTrafficNet.api, -1));
        }
    }

}

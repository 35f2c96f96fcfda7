// Stand-in for the AMap search SDK's PoiItem: one place of the stand-in's place list (places.json).
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {
    private final String title, snippet, typeDes, provinceName, cityName, cityCode, adName, adCode;
    private final LatLonPoint latLonPoint;

    PoiItem(JSONObject o) {
        title = o.getString("name");
        snippet = o.getString("address");
        typeDes = o.getString("type");
        provinceName = o.getString("province");
        cityName = o.getString("city");
        cityCode = o.getString("cityCode");
        adName = o.getString("district");
        adCode = o.getString("adCode");
        latLonPoint = new LatLonPoint(o.getDoubleValue("lat"), o.getDoubleValue("lon"));
    }

    /** A point that is not in the place list, such as the picked map centre. */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
        typeDes = provinceName = cityName = cityCode = adName = adCode = "";
        latLonPoint = point;
    }

    public String getTitle() {
        return title;
    }

    /** The street or road the place lies on. */
    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}

// Stand-in for the AMap navigation SDK's AMapNaviListener (the older callbacks this app implements).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    void onArriveDestination();

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();
}

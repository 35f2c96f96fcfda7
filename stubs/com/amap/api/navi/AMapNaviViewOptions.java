// Stand-in for the AMap navigation SDK's AMapNaviViewOptions: display switches of the navigation
// view, which draws nothing here.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    public void setSettingMenuEnabled(boolean enabled) {
    }

    public void setNaviNight(boolean night) {
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    public void setScreenAlwaysBright(boolean enabled) {
    }

    public void setCrossDisplayShow(boolean show) {
    }

    public void setTrafficLine(boolean show) {
    }
}

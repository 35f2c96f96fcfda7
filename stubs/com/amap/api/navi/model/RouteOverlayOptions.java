// Stand-in for the AMap navigation SDK's RouteOverlayOptions: the line textures per traffic state,
// which only matter to a renderer.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {
    public void setSmoothTraffic(Bitmap texture) {
    }

    public void setSlowTraffic(Bitmap texture) {
    }

    public void setJamTraffic(Bitmap texture) {
    }

    public void setVeryJamTraffic(Bitmap texture) {
    }

    public void setUnknownTraffic(Bitmap texture) {
    }
}

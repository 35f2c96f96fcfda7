// Stand-in for the AMap navigation SDK's AMapNaviException: a bad argument to a navigation call.
package com.amap.api.navi;

public class AMapNaviException extends Exception {
    public AMapNaviException(String message) {
        super(message);
    }
}

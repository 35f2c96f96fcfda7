// Stand-in for the AMap navigation SDK's AMapTrafficStatus: the traffic on one stretch of a route
// (0 unknown, 1 smooth, 2 slow, 3 jammed, 4 badly jammed).
package com.amap.api.navi.model;

public class AMapTrafficStatus {
    private final int length;
    private final int status;

    public AMapTrafficStatus(int length, int status) {
        this.length = length;
        this.status = status;
    }

    public int getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }
}

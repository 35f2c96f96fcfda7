/*
 * Pairs an AMap instance with a float radius r, both set once in the constructor and read through
 * getters.
 */
package com.belroria.irestarea.bean;

import com.amap.api.maps.AMap;

public class FreshRadius {

    private AMap aMap;
    private float r;

    public FreshRadius(AMap aMap, float r) {
        this.aMap = aMap;
        this.r = r;
    }

    public float getR() {
        return r;
    }

    public AMap getaMap() {
        return aMap;
    }
}

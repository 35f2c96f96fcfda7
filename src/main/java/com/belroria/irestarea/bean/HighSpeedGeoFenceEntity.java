/*
 * Holds a response made of a code string rc and a list of IbDataBean points. Each point carries a
 * position string, scope, code, direction, message content, a type and a locally kept time of its
 * last playback. getLatLng turns the position string into a map coordinate.
 */
package com.belroria.irestarea.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class HighSpeedGeoFenceEntity {
    private String rc;
    private List<IbDataBean> ibData;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public List<IbDataBean> getIbData() {
        return ibData;
    }

    public void setIbData(List<IbDataBean> ibData) {
        this.ibData = ibData;
    }

    public static class IbDataBean {
        /**
         * lnglat : 114.46109,34.657096
         * scope : 0
         * code : HBYPJ003
         * direction : 104.756
         * content : 道路施工，开车请绕行n道路施工，开车请绕行n道路施工，开车请绕行n道路施工，开车请绕行n道
         */

        private String lnglat;
        private int scope;
        private String code;
        private String direction;
        private String content;
        private int type;
        /* 以下属性为本地定义 */
        private long previousPlayedTime;    // 上次被播放的时间

        public long getPreviousPlayedTime() {
            return previousPlayedTime;
        }

        public void setPreviousPlayedTime(long val) {
            previousPlayedTime = val;
        }

        public String getLnglat() {
            return lnglat;
        }

        public void setLnglat(String lnglat) {
            this.lnglat = lnglat;
        }

        public int getScope() {
            return scope;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * lnglat holds longitude first, so the two parts are swapped for LatLng:
         * "114.46109,34.657096" gives LatLng(34.657096, 114.46109). An empty or null string gives
         * (0, 0). Any other string must hold two comma-separated numbers, or the index or
         * Double.valueOf throws.
         */
        public LatLng getLatLng() {
            LatLng latLng = new LatLng(0.0, 0.0);
            if (TextUtils.isEmpty(lnglat)) {
                return latLng;
            } else {
                String[] lngLatStr = lnglat.split(",");
                return new LatLng(Double.valueOf(lngLatStr[1]), Double.valueOf(lngLatStr[0]));
            }
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

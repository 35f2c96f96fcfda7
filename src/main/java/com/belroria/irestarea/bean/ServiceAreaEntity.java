/*
 * Models a service-area list reply: an int result, a msg string and a list of ListBean rows, each
 * row holding an area's id, name, road, images, pile number, gps text, phone, live url and an
 * isIsa value. ListBean also works out the distance from the user to the area: getDistance takes
 * the user's position from getLatLng, which reads the user object held by
 * RestAreaApplication.getInstance(), and the area's point by parsing gps. Nothing is cached, so
 * each call reflects the user's location at that moment.
 */
package com.belroria.irestarea.bean;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.map.GPSHelper;

import java.util.List;

public class ServiceAreaEntity {

    /**
     * result is a primitive int, so a missing value reads as 0; msg and list stay null until set,
     * so callers must null-check getList before iterating.
     */
    private int result;
    private String msg;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int sa_id;
        private String sa_name;
        private String road_code;
        private String road_name;
        private String images;
        private int pileNo;
        /**
         * gps holds this area's coordinates as text; getDistance hands it to
         * GPSHelper.getGPSLatLng with "," as the separator.
         */
        private String gps;
        private String remark;
        private int isIsa;//	是否是ISA服务区

        public String getSaTel() {
            return saTel;
        }

        public void setSaTel(String saTel) {
            this.saTel = saTel;
        }

        /**
         * saTel is declared after its accessors; field order has no effect in Java, so this
         * placement changes nothing.
         */
        private String saTel;

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        private String liveUrl;//	实景地址


        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSa_id() {
            return sa_id;
        }

        public void setSa_id(int sa_id) {
            this.sa_id = sa_id;
        }

        public int getIsIsa() {
            return isIsa;
        }

        public void setIsIsa(int isIsa) {
            this.isIsa = isIsa;
        }

        public String getSa_name() {
            return sa_name;
        }

        public void setSa_name(String sa_name) {
            this.sa_name = sa_name;
        }

        public String getRoad_code() {
            return road_code;
        }

        public void setRoad_code(String road_code) {
            this.road_code = road_code;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getPileNo() {
            return pileNo;
        }

        public void setPileNo(int pileNo) {
            this.pileNo = pileNo;
        }

        public String getRoad_name() {
            return road_name;
        }

        public void setRoad_name(String road_name) {
            this.road_name = road_name;
        }

        /***
         * 距离
         *
         * @return
         */
        public float getDistance() {
            // Measures from the position getLatLng returns to this area's point parsed from gps;
            // the origin is looked up on every call, so the same row can report different
            // distances as the user's location changes.
            return GPSHelper.getDis(getLatLng(), GPSHelper.getGPSLatLng(getGps(), ","));
        }

        /**
         * Picks the user's position in a fixed order: the located city GPS, then lastGps parsed
         * with "," as the separator, then getInitLatLon; each later source is tried only when the
         * earlier one gave null. For example, if no city was located but lastGps parses,
         * getInitLatLon is never read. The result is the user's position, not this area's.
         */
        public LatLng getLatLng() {
            LatLng latLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
            if (latLng == null) {
                latLng = GPSHelper.getGPSLatLng(RestAreaApplication.getInstance().mUser.getLastGps(), ",");
            }
            if (latLng == null) {
                // Last fallback; if it is null too, null is returned, and getDistance passes that
                // null on to GPSHelper.getDis.
                latLng = RestAreaApplication.getInstance().mUser.getInitLatLon();
            }
            return latLng;
        }
    }
}

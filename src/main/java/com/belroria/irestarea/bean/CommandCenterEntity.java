/*
 * Holds the command-center reply as two lists: the channel members and the channel cameras. Each
 * list item can turn itself into one of the app's own entities, a member into a FriendEntity and a
 * camera into a CityCamEntity, through a converter that copies fields one by one. No filtering,
 * validation or parsing happens here; every value is passed on exactly as stored.
 */
package com.belroria.irestarea.bean;

import com.belroria.irestarea.db.entity.CityCamEntity;

import java.util.List;

/**
 * 指挥中心（isa_command_center）：频道成员与频道摄像头
 */
public class CommandCenterEntity {
    /**
     * Stays null until setList is called, as does cams until setCams.
     */
    private List<ListBean> list;
    private List<CamsBean> cams;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<CamsBean> getCams() {
        return cams;
    }

    public void setCams(List<CamsBean> cams) {
        this.cams = cams;
    }

    /**
     * One channel member; each field has a matching FriendEntity setter.
     */
    public static class ListBean {
        private String userid;
        private String name;
        private String head_img;
        private String car_img;
        private String index_img;
        private String zjb_id;
        private String label;
        /**
         * Coordinates stay strings here, so any numeric parsing is left to whoever reads them.
         */
        private String current_latitude;
        private String current_longitude;
        private String locationinfo;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getCar_img() {
            return car_img;
        }

        public void setCar_img(String car_img) {
            this.car_img = car_img;
        }

        public String getIndex_img() {
            return index_img;
        }

        public void setIndex_img(String index_img) {
            this.index_img = index_img;
        }

        public String getZjb_id() {
            return zjb_id;
        }

        public void setZjb_id(String zjb_id) {
            this.zjb_id = zjb_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCurrent_latitude() {
            return current_latitude;
        }

        public void setCurrent_latitude(String current_latitude) {
            this.current_latitude = current_latitude;
        }

        public String getCurrent_longitude() {
            return current_longitude;
        }

        public void setCurrent_longitude(String current_longitude) {
            this.current_longitude = current_longitude;
        }

        public String getLocationinfo() {
            return locationinfo;
        }

        public void setLocationinfo(String locationinfo) {
            this.locationinfo = locationinfo;
        }

        /**
         * Returns a new FriendEntity on each call, filled through ten setters from this bean's
         * fields; any other FriendEntity state is left as its constructor makes it. A field added
         * to ListBean is not carried over unless it is also copied here.
         */
        public FriendEntity convertToFriendEntity() {
            FriendEntity friend = new FriendEntity();
            friend.setUserid(userid);
            friend.setName(name);
            friend.setHead_img(head_img);
            friend.setCar_img(car_img);
            friend.setIndex_img(index_img);
            friend.setZjb_id(zjb_id);
            friend.setLabel(label);
            friend.setCurrent_latitude(current_latitude);
            friend.setCurrent_longitude(current_longitude);
            friend.setLocationinfo(locationinfo);
            return friend;
        }
    }

    /**
     * One channel camera; its short field names are used as they stand.
     */
    public static class CamsBean {
        private String id;
        private String rc;
        private String g;
        private String url;
        private String fg;
        private String tu;
        private String cn;
        private String mapurl;
        /**
         * The only camel-case field of this bean; the name is kept as written.
         */
        private String channelID;
        private String v;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRc() {
            return rc;
        }

        public void setRc(String rc) {
            this.rc = rc;
        }

        public String getG() {
            return g;
        }

        public void setG(String g) {
            this.g = g;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFg() {
            return fg;
        }

        public void setFg(String fg) {
            this.fg = fg;
        }

        public String getTu() {
            return tu;
        }

        public void setTu(String tu) {
            this.tu = tu;
        }

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getMapurl() {
            return mapurl;
        }

        public void setMapurl(String mapurl) {
            this.mapurl = mapurl;
        }

        public String getChannelID() {
            return channelID;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        /**
         * The arguments are positional and in a different order from the fields: rc, g, url, id,
         * fg, tu, cn, mapurl, the fixed int 2, v, channelID. Since almost all are Strings, a
         * swapped pair would still compile, so any change to CityCamEntity's constructor has to be
         * matched here. Every camera from this reply gets the same 2.
         */
        public CityCamEntity convertToCityCamEntity() {
            return new CityCamEntity(rc, g, url, id, fg, tu, cn, mapurl, 2, v, channelID);
        }
    }
}

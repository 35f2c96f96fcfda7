/*
 * Reply model with a result code, a message and a list of places. Each ListBean carries an id, a
 * cls category, name, address, gps text, phone, thumbnail, price, prompt and a numeric distance.
 * Members are plain getter and setter pairs with no checks, so any value given is kept as is.
 */
package com.belroria.irestarea.bean;

import java.util.List;

/**
 * 服务区下的酒店、餐厅、加油站、汽修（isa_get_object），也是反馈等接口的通用回复；cls 1 酒店、2 餐厅、3 加油、4 汽修
 */
public class ServiceAreaDetailsEntity {
    /**
     * Reads 0 until setResult is called.
     */
    private int result;
    private String msg;
    /**
     * Null until setList is called, so generic replies that carry only result and msg leave it
     * null.
     */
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
        private int obj_id;
        /**
         * No range check: values outside 1..4 are stored unchanged, and callers must handle them.
         */
        private int cls;
        private String name;
        private String addr;
        /**
         * Kept as one string; callers split and parse it themselves.
         */
        private String gps;
        private String tel;
        private String thumb;
        /**
         * Text rather than a number, so the formatting received is kept.
         */
        private String price;
        private String prompt;
        /**
         * The only double field; 0.0 when unset, which callers cannot tell apart from a real zero
         * distance.
         */
        private double distance;

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }

        public int getCls() {
            return cls;
        }

        public void setCls(int cls) {
            this.cls = cls;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}

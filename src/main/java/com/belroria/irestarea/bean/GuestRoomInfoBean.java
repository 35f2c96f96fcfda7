/*
 * Holds a room-type detail reply with an overall money value and a list of rooms. The outer class
 * and RoomsBean both implement Serializable, so the whole object, rooms included, can be put into
 * an Intent or Bundle. count is the only value the client fills itself; the others are stored as
 * received.
 */
package com.belroria.irestarea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店房型详情（isa_get_inn_details）；count 是客户端选的间数
 */
public class GuestRoomInfoBean implements Serializable {
    private int result;
    /**
     * A float here, while each room's price is an int.
     */
    private float money;
    private List<RoomsBean> rooms;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public List<RoomsBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * Has to be Serializable too, otherwise serializing the outer object with a non-empty room
     * list fails with NotSerializableException.
     */
    public static class RoomsBean implements Serializable {
        private int bf;
        /**
         * Starts at 0 and changes only through setCount.
         */
        private int count;
        private String flag;
        private String note;
        private int price;
        private String url;

        public int getBf() {
            return bf;
        }

        public void setBf(int bf) {
            this.bf = bf;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds one detail reply as plain fields: the place and the booking at top level, and the booked
 * rooms as a nested list. There is no validation or derived value; every getter returns exactly
 * what was set.
 */
package com.belroria.irestarea.bean;

import java.util.List;

/**
 * 预约订单详情（isa_order_get_details 的整个回复）
 */
public class AppointmentOrderInfoBean {
    /**
     * Stored as received; this class gives no meaning to any result value.
     */
    private int result;
    private String name;
    private String nick;
    /**
     * Two separate phone fields, mobile and tel, both kept as strings.
     */
    private String mobile;
    private String tel;
    private String addr;
    private String img;
    private String startTime;
    private String endTime;
    private int bodyNum;
    /**
     * An int here, unlike the float money in GuestRoomInfoBean, so code moving amounts between the
     * two must convert.
     */
    private int money;
    /**
     * Stays null until setRooms is called.
     */
    private List<RoomsBean> rooms;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getBodyNum() {
        return bodyNum;
    }

    public void setBodyNum(int bodyNum) {
        this.bodyNum = bodyNum;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public List<RoomsBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * One booked room line; num and unitPrice are kept apart and no line total is stored.
     */
    public static class RoomsBean {
        private String roomType;
        private int num;
        private int unitPrice;
        private int breakFast;
        private String url;

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(int unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getBreakFast() {
            return breakFast;
        }

        public void setBreakFast(int breakFast) {
            this.breakFast = breakFast;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

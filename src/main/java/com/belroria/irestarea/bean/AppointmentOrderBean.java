/*
 * Plain holder for one row of the appointment list, with no logic; the first flag is set by
 * whoever builds the list.
 */
package com.belroria.irestarea.bean;

/**
 * 预约订单列表的一项：type 1 餐厅、2 客房、3 汽修；first 标记每类的第一项（显示分组标题）
 */
public class AppointmentOrderBean {
    private int id;
    private String name;
    private String img;
    private String other;
    /**
     * Start and end times are plain strings, stored and returned as set, with no parsing here.
     */
    private String startTime;
    private String endTime;
    /**
     * No check is made on the value; any int is accepted, including ones outside 1 to 3.
     */
    private int type;
    /**
     * Defaults to false, so a row shows a group title only if it is explicitly marked.
     */
    private boolean first;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}

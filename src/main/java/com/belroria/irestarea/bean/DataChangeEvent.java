/*
 * Event object carrying a status code and the api it came from, plus result lists for cars,
 * pictures, videos, traffic and users that the sender fills through setters. Receivers compare
 * getStatus with the constants and use getMode to tell the car traffic api from any other.
 */
package com.belroria.irestarea.bean;

import com.belroria.irestarea.net.CarTrafficNet;

import java.util.ArrayList;
import java.util.List;

public class DataChangeEvent {
    /**
     * SUCCESS is 1000, and the other codes run from 1010 to 1014. The constructor stores whatever
     * status it receives without checking it against these values.
     */
    public final static int SUCCESS = 1000;
    public final static int WAITE = 1010;
    public final static int LOAD = 1011;
    public final static int CANCEL = 1012;
    public final static int ERROR = 1013;
    public final static int REMOVE = 1014;


    private ArrayList<ItemSmallCM> carList;
    private List<ItemMovie> picList;
    private List<ItemMovie> videoList;
    private List<ItemMovie> trafficList;
    private List<ItemMovie> userList;

    private String api;
    private int status = 0;


    public DataChangeEvent(int status, String api) {
        super();
        this.status = status;
        this.api = api;
    }

    public int getMode() {
        // Returns mode 1 when api equals CarTrafficNet.api exactly, and 2 for any other string.
        // api must be non-null, since equals is called on it.
        return api.equals(CarTrafficNet.api) ? 1 : 2;
    }

    public int getStatus() {
        return status;
    }


    public ArrayList<ItemSmallCM> getCarList() {
        return carList;
    }

    public void setCarList(ArrayList<ItemSmallCM> carList) {
        this.carList = carList;
    }

    public List<ItemMovie> getPicList() {
        return picList;
    }

    public void setPicList(List<ItemMovie> picList) {
        this.picList = picList;
    }

    public List<ItemMovie> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ItemMovie> videoList) {
        this.videoList = videoList;
    }


    public List<ItemMovie> getTrafficList() {
        return trafficList;
    }

    public void setTrafficList(List<ItemMovie> trafficList) {
        this.trafficList = trafficList;
    }

    public List<ItemMovie> getUserList() {
        return this.userList;
    }

    public void setUserList(List<ItemMovie> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        // Reads the size of carList, picList, videoList and trafficList (not userList), so those
        // four must be set before toString is called.
        return "DataChangeEvent{" +
                "carList=" + carList.size() +
                ", picList=" + picList.size() +
                ", videoList=" + videoList.size() +
                ", trafficList=" + trafficList.size() +
                ", status=" + status +
                '}';
    }
}

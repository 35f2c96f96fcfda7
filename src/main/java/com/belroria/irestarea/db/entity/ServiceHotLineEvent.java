/*
 * Plain holder for road and hotline data. It is filled either field by field after the no-argument
 * constructor, or from a JSON object by the second constructor. Unlike the other entities in this
 * package, it does not extend BaseEntity. result is never read from JSON and changes only through
 * setResult.
 */
package com.belroria.irestarea.db.entity;

import org.json.JSONObject;

public class ServiceHotLineEvent{

    private String roadCode;
    private String roadName;
    private String attachName;
    private String hotline;
    private double startPileNo;
    private double endPileNo;
    private int pileNo;
    private int result;


    public ServiceHotLineEvent() {
    }

    public void setResult( int result ) {
        this.result = result;
    }

    /**
     * Copies seven keys. Missing strings become "", a missing startPileNo or endPileNo becomes NaN
     * through optDouble, and a missing pileNo becomes 0. result keeps its default of 0.
     */
    public ServiceHotLineEvent(JSONObject jsonObject) {
        roadCode = jsonObject.optString("roadCode");
        roadName = jsonObject.optString("roadName");
        attachName = jsonObject.optString("attachName");
        hotline = jsonObject.optString("hotline");
        startPileNo = jsonObject.optDouble("startPileNo");
        endPileNo = jsonObject.optDouble("endPileNo");
        pileNo = jsonObject.optInt("pileNo");
    }

    public int getResult() {
        return result;
    }

    public String getRoadCode() {
        return roadCode;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public double getStartPileNo() {
        return startPileNo;
    }

    /**
     * Takes an int that is widened into the double field, as setEndPileNo does too. Values stored
     * through these setters are therefore whole numbers, while the JSON constructor can store
     * fractional ones.
     */
    public void setStartPileNo(int startPileNo) {
        this.startPileNo = startPileNo;
    }

    public double getEndPileNo() {
        return endPileNo;
    }

    public void setEndPileNo(int endPileNo) {
        this.endPileNo = endPileNo;
    }

    public int getPileNo() {
        return pileNo;
    }

    public void setPileNo(int pileNo) {
        this.pileNo = pileNo;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }
}

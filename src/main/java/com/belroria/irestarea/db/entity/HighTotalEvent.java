/*
 * Holds a route-level event summary parsed from one JSON object: a result code, start, middle and
 * end GPS strings, and five event counters (jtsg, dlqz, dlyd, jtgz, yhsg). All values are read
 * once in the constructor; the setters let callers overwrite them afterwards.
 */
package com.belroria.irestarea.db.entity;

import org.json.JSONObject;

public class HighTotalEvent {
    private String TAG = HighTotalEvent.class.getSimpleName();

    private int result;
    private String endGps;
    private String startGps;
    private String midGps;
    private int jtsg;
    private int dlqz;
    private int dlyd;
    private int jtgz;
    private int yhsg;

    /**
     * Expects a non-null object. Each counter defaults to 0 when its key is missing or cannot be
     * read as a number. result uses optInt's own default of 0, so a missing result and a result of
     * 0 look the same. Missing GPS keys become empty strings, not null.
     */
    public HighTotalEvent(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.endGps = jsonObject.optString("endGps");
        this.startGps = jsonObject.optString("startGps");
        this.midGps = jsonObject.optString("midGps");
        this.jtsg =jsonObject.optInt("jtsg",0);
        this.dlqz =jsonObject.optInt("dlqz",0);
        this.dlyd =jsonObject.optInt("dlyd",0);
        this.jtgz =jsonObject.optInt("jtgz",0);
        this.yhsg =jsonObject.optInt("yhsg",0);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getEndGps() {
        return endGps;
    }

    public void setEndGps(String endGps) {
        this.endGps = endGps;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public String getMidGps() {
        return midGps;
    }

    public void setMidGps(String midGps) {
        this.midGps = midGps;
    }

    public int getJtsg() {
        return jtsg;
    }

    public void setJtsg(int jtsg) {
        this.jtsg = jtsg;
    }

    public int getDlqz() {
        return dlqz;
    }

    public void setDlqz(int dlqz) {
        this.dlqz = dlqz;
    }

    public int getDlyd() {
        return dlyd;
    }

    public void setDlyd(int dlyd) {
        this.dlyd = dlyd;
    }

    public int getJtgz() {
        return jtgz;
    }

    public void setJtgz(int jtgz) {
        this.jtgz = jtgz;
    }

    public int getYhsg() {
        return yhsg;
    }

    public void setYhsg(int yhsg) {
        this.yhsg = yhsg;
    }

    @Override
    public String toString() {
        // Prints all nine data fields, so it can stand in for a field-by-field dump when logging.
        return "HighTotalEvent{" +
                "result=" + result +
                ", endGps='" + endGps + '\'' +
                ", startGps='" + startGps + '\'' +
                ", midGps='" + midGps + '\'' +
                ", jtsg=" + jtsg +
                ", dlqz=" + dlqz +
                ", dlyd=" + dlyd +
                ", jtgz=" + jtgz +
                ", yhsg=" + yhsg +
                '}';
    }
}

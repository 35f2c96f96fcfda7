/*
 * Static map helpers with no shared state. They parse separator-joined coordinate strings into
 * LatLng and format them back. They convert between screen pixels and map points through the map
 * projection, compute bearings and distances, and format distances as text. Other helpers turn
 * elapsed time into relative Chinese labels, map bearings to direction text or resource IDs, and
 * parse point-speed lists from JSON. getDesc joins the time label and the distance text, and
 * getDescDis falls back to the current user's center point when no end point is given.
 */
package com.belroria.irestarea.map;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.entity.GPSSpeed;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GPSHelper {

    /**
     * sp is a regular expression, as String.split requires. Fields 0 and 1 become latitude and
     * longitude, e.g. "30.5,120.1" with "," gives LatLng(30.5, 120.1). An empty string gives null,
     * and a single field or non-numeric text throws.
     */
    public static LatLng getGPSLatLng(String gps,String sp) {
        LatLng lng=null;
        if(!StringUtils.isEmpty(gps)) {
            String[] gpsx = gps.split(sp);
            double lat = Double.parseDouble(gpsx[0]);
            double lng1 = Double.parseDouble(gpsx[1]);
            lng = new LatLng(lat, lng1);
        }
        return lng;
    }

    /**
     * 返回角度,不是弧度
     *
     * @return 角度
     */
    public static float  getRag(LatLng endPoint,LatLng startPoint) {
        double pointAngle = 0;
        // Builds the difference vector, with latitude as the vertical axis and longitude as the
        // horizontal one.
        LatLng locationRelateToZero = new LatLng(endPoint.latitude - startPoint.latitude, endPoint.longitude - startPoint.longitude);
        // Axis-aligned vectors within 1e-7 degrees are handled here, so the slope below never
        // divides by zero.
        if (Math.abs(locationRelateToZero.longitude) < 0.0000001) {
            if (locationRelateToZero.latitude >= 0) {
                pointAngle = 0;
            } else {
                pointAngle = 180;
            }
        } else if (Math.abs(locationRelateToZero.latitude) < 0.0000001) {
            if (locationRelateToZero.longitude >= 0) {
                pointAngle = 90;
            } else {
                pointAngle = 270;
            }
        } else {
            // atan of |dLng/dLat| is the angle away from the latitude axis, and each quadrant
            // branch places it within 0 to 360.
            double slope = locationRelateToZero.longitude / locationRelateToZero.latitude;
            if (locationRelateToZero.latitude > 0 && locationRelateToZero.longitude > 0) {//原点向量在第一象限
                pointAngle = 180 * Math.atan(Math.abs(slope)) / Math.PI;

            } else if (locationRelateToZero.latitude < 0 && locationRelateToZero.longitude < 0) {//原点向量在第三象限
                pointAngle = 180 + 180 * Math.atan(Math.abs(slope)) / Math.PI;

            } else if (locationRelateToZero.latitude > 0 && locationRelateToZero.longitude < 0) {//原点向量在第二象限
                pointAngle = 360 - 180 * Math.atan(Math.abs(slope)) / Math.PI;

            } else if (locationRelateToZero.latitude < 0 && locationRelateToZero.longitude > 0) {//原点向量在第四象限
                pointAngle = 180 - 180 * Math.atan(Math.abs(slope)) / Math.PI;
            }
        }

        // The result is 360 minus the vector angle. For example, dLat=1 and dLng=1 gives 45 and
        // returns 315, dLat=0 and dLng=1 returns 270, and a straight northward vector returns 360
        // rather than 0.
        double rag=360-pointAngle;
        return (float) rag;
    }

    public static String getGPSString(LatLng pos) {
        // A null position gives "0,0"; the output uses "," so getGPSLatLng with "," can read it
        // back.
        String result = "0,0";
        if (pos != null) {
            result = pos.latitude + "," + pos.longitude;
        }
        return result;
    }

    public static String getDescDis(LatLng startLatLng, LatLng endLatLng) {
        String result = "";
        if (startLatLng != null) {
            // A null start gives an empty string, and a null end uses the user's center point.
            float dis = AMapUtils.calculateLineDistance(startLatLng, endLatLng == null ? RestAreaApplication.getInstance().mUser.getCenterLatLng() : endLatLng);
            String str_dis;
            // Under 1000 m the distance is truncated to whole metres, e.g. 850.7 gives "850m";
            // otherwise it is shown in km with one decimal, e.g. 1234 gives "1.2km".
            if (dis < 1000) {//小于1000m
                str_dis = String.format("%d", (int)dis);
                result = str_dis + "m";
            } else {
                str_dis = String.format("%.1f", dis / 1000);
                result = str_dis + "km";
            }
        }
        return result;
    }


    public static float getDis(LatLng startLatLng, LatLng endLatLng) {
        // Converts the straight-line distance from metres to kilometres and passes it to
        // NumberUtil with 2 as the digit count.
        return NumberUtil.getFloatFromFloatRoundHalfUp(AMapUtils.calculateLineDistance(startLatLng, endLatLng)/1000,2);
    }


    /**
     * The result depends on the map's camera at call time, because the projection reflects the
     * current zoom and position.
     */
    public static  LatLng xy2latlng(AMap aMap, int x, int y){
        LatLng latLng;
        Projection projection = aMap.getProjection();
        Point centerPoint = new Point(x, y);
        latLng = projection.fromScreenLocation(centerPoint);
        return latLng;
    }


    /**
     * 取分隔后的第3、4项作为经纬度,不足4项时返回null
     * @param gps
     */
    public static LatLng getLastGPSLatLng(String gps, String sp) {
        LatLng lng=null;
        // Needs at least four fields; fields 2 and 3 are read, e.g. "a,b,30.5,120.1" gives
        // LatLng(30.5, 120.1). Unlike getGPSLatLng, this one throws on a null string.
        String[] gpsx = gps.split(sp);
        if(4<=gpsx.length){
            double lat = Double.parseDouble(gpsx[2]);
            double lng1 = Double.parseDouble(gpsx[3]);
            lng = new LatLng(lat, lng1);
        }
        return lng;
    }

    public static  LatLng NaviLatLngToLatLng(NaviLatLng naviLatLng)    
    {     
        LatLng latLng = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());   
        return latLng;      
    } 
    /** 
     * 将导航坐标列表转换为地图坐标列表
     * @param listNavi 
     * @return 
     */  
    public  static List<LatLng> getNavList2LanLngList(List<NaviLatLng> listNavi){  
        List<LatLng> listLatLng=new ArrayList<LatLng>();  
        // Keeps the input order, so index i of the result matches index i of listNavi.
        for (NaviLatLng naviLatLng : listNavi) {  
            LatLng latLng=NaviLatLngToLatLng(naviLatLng);  
            listLatLng.add(latLng);  
        }  
        return listLatLng;  
    }  
      
    
    public  static String getSpeed(Double is){
        String str;
        // Speeds below 10 show as "<10"; others are rounded, e.g. 9.9 gives "<10" and 10.4 gives
        // "10". A null argument throws when it is unboxed.
        if(is<10){
            str="<10";
        }else{
            str=Math.round(is)+"";
        }
        
        return str;
        
    }
    public static Integer getDirectionByBearing(float bearing){
        int rid;
        // Sectors: 315–360 and 0–45 inclusive, then up to 135, then up to 225, and the rest.
        // Boundary values 45, 135 and 225 go to the lower sector, and negative bearings fall in
        // the first. It returns a string resource ID, not text.
        if(bearing>=315 || bearing<=45) {
            rid=R.string.from_s_to_n;;
        }else if(bearing>45 && bearing<=135){
            rid=R.string.from_e_to_w;
        }else if(bearing>135 && bearing<=225){
            rid=R.string.from_n_to_s;
        }else{
            rid=R.string.from_w_to_e;
        }
        return rid;
    }

    public static String getDirection(float bearing){
        String str;
        // Uses the same sector rules as getDirectionByBearing but returns the label text directly.
        if(bearing>=315 || bearing<=45) {
            str="南 ⇀ 北";;
        }else if(bearing>45 && bearing<=135){
            str="东 ⇀ 西";
        }else if(bearing>135 && bearing<=225){
            str="北 ⇀ 南";
        }else{
            str="西 ⇀ 东";;
        }
        return str;
    }

    public static String getDesc(String time, LatLng startLatlng, LatLng endLatlng) {
        String result = "";
        // Any failure in either part, such as a null time string, is caught and gives an empty
        // string.
        try {
            result = getStandardDate(time) + " 距离" + getDescDis(startLatlng,endLatlng);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public static String getStandardDate(String timeStr) {
        StringBuilder sb = new StringBuilder();
        long time = 0;
        // Two input forms are accepted. A string containing a space is parsed by DateUtil.getLong
        // and compared with the current epoch time. Anything else is treated as "HH:mm:ss" and
        // compared with the current time of day only.
        if (timeStr.contains(" ")) {
            long t = DateUtil.getLong(timeStr);
            time = System.currentTimeMillis() - t;
        } else {
            time = (getNowTimeSecs() - getTimeSecs(timeStr)) * 1000;
        }

        // A time that is not in the past, including a same-day "HH:mm:ss" later than now, gives an
        // empty string.
        if (time <= 0) return "";
        long mill = (long) Math.ceil(time / 1000);// 秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        // Each unit is rounded up and used only when it exceeds 1. For 90000 ms: seconds=90,
        // minutes=ceil(1.5)=2, hours=1, days=1, so the minute branch gives "2分钟前".
        if (day - 1 > 0) {
            sb.append(day).append("天");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour).append("小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute).append("分钟");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1分钟");
            } else {
                sb.append(mill).append("秒");
            }
        } else {
            sb.append("刚刚");
        }
        // Every label except the "just now" one gets the "ago" suffix.
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }

    /**
     * 获取当前时间 以秒为单位
     *
     * @return
     */
    private static long getNowTimeSecs() {
        // Only the time of day is formatted, so the date is dropped before conversion to seconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");//设置格式
        String date = sDateFormat.format(new Date());
        return getTimeSecs(date);
    }

    /**
     * 字符串时间转化为以秒为单位的时间
     *
     * @param time
     * @return
     */
    private static long getTimeSecs(String time) {
        long result = 0;
        String[] ts = time.split(":");
        // Input without exactly three colon-separated fields gives 0, and non-numeric fields throw
        // NumberFormatException.
        if (ts.length == 3) {
            long hor = Long.parseLong(ts[0]);
            long min = Long.parseLong(ts[1]);
            long sec = Long.parseLong(ts[2]);
            result = hor * 60 * 60 + min * 60 + sec;
        }
        return result;
    }
    public static LinkedList<GPSSpeed> getLineList(JSONArray js_gps) {
        LinkedList<GPSSpeed> lstGPS = new LinkedList<>();
        // Each element is "lat_lng_speed", or "lat_lng" with speed set to 15. Elements without
        // "_", with fewer fields, or with a zero coordinate are skipped. For example,
        // "30.1_120.2_45" adds a point with speed 45.
        for (int index=0,len= js_gps.length();index<len;index++){
            try{
                String sg = (String) js_gps.get(index);
                if(sg.contains("_")) {
                    String[] strings = sg.split("_");
                    if (strings.length >= 3) {
                        double lat = NumberUtil.parseDouble(strings[0]);
                        double lng = NumberUtil.parseDouble(strings[1]);
                        if(lat==0||lng==0)continue;
                        double spd = Double.parseDouble(strings[2]);
                        LatLng pos = new LatLng(lat, lng);
                        lstGPS.add(new GPSSpeed(pos, spd));
                    }else if (strings.length >= 2) {
                      double lat = NumberUtil.parseDouble(strings[0]);
                      double lng = NumberUtil.parseDouble(strings[1]);
                      if(lat==0||lng==0)continue;
                      double spd = 15;
                      LatLng pos = new LatLng(lat, lng);
                      lstGPS.add(new GPSSpeed(pos, spd));
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return lstGPS;
    }


    /**
     * Reverse of xy2latlng: gives screen pixels {x, y} for a map point under the current
     * projection.
     */
    public static int[] latlng2xy(AMap aMap, LatLng latLng){
        int[] xy = new int[2];
        Projection projection = aMap.getProjection();
        Point point = projection.toScreenLocation(latLng);
        int x = point.x;
        int y = point.y;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    public static boolean hasGps(String gps, String sp) {
        boolean hasGps=false;
        if(!StringUtils.isEmpty(gps)) {
            String[] gpsx = gps.split(sp);
            double lat = Double.parseDouble(gpsx[0]);
            double lng = Double.parseDouble(gpsx[1]);
            // Only the exact pair 0,0 counts as absent, so "0,120.1" returns true; empty input
            // returns false, and a single field throws.
            if(!(lat == 0&&lng == 0))
            hasGps=true;
        }
        return hasGps;
    }
}

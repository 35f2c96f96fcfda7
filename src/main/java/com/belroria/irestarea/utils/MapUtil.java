/*
 * Links the map's markers to route data with two static helpers that keep no state of their own.
 * getMapMarkerList narrows a list of items to those of data type 3 whose marker is currently on
 * screen, and puts the selected marker's item first. getLineList turns a JSON array of
 * underscore-separated coordinate strings into an ordered list of GPSSpeed points.
 */
package com.belroria.irestarea.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.bean.ItemMovie;
import com.belroria.irestarea.db.entity.GPSSpeed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MapUtil {

    private static String TAG = MapUtil.class.getSimpleName();

    /**
     * Compares positions with equals, so an item matches only when its marker's LatLng equals that
     * of an on-screen marker exactly. An item matching two on-screen markers is added twice, and
     * when the map reports no markers the result is empty. selectMarker is read only for matching
     * items of data type 3, and must be non-null then.
     */
    public static ArrayList<ItemMovie> getMapMarkerList(AMap aMap, List<ItemMovie> allList , Marker selectMarker){
        List<Marker> markerList = aMap.getMapScreenMarkers();
        ArrayList<ItemMovie> itemPms = new ArrayList<ItemMovie>();
        if(markerList!=null&&markerList.size()>0){
            for(int i=0;i<allList.size();i++){
                ItemMovie itemMovie = allList.get(i);
                for(int j = 0;j<markerList.size();j++){
                    if(markerList.get(j)!=null&&(markerList.get(j).getPosition()).equals((itemMovie.getMarker().getPosition()))){
                        if(itemMovie.getDataType() == 3){
                            // 选中的标记排在最前
                            if(selectMarker.getPosition().equals(markerList.get(j).getPosition())){
                                // Inserting at index 0 shifts earlier items back, so if several
                                // items share the selected position, the last one found ends up
                                // first.
                                itemPms.add(0,itemMovie);
                            }else{
                                itemPms.add(itemMovie);
                            }
                        }
                    }
                }
            }
        }
        return itemPms;
    }


    /**
     * Parses entries in array order. For example, "30.5_114.3_60" becomes a point at (30.5, 114.3)
     * with speed 60, and "30.5_114.3" gets the default speed 15. Entries without an underscore, or
     * whose latitude or longitude parses to 0, are skipped, and parts past the third are ignored.
     */
    public static LinkedList<GPSSpeed> getLineList(JSONArray js_gps) {
        LinkedList<GPSSpeed> lstGPS = new LinkedList<GPSSpeed>();
        for (int i = 0, len = js_gps.length(); i < len; i++) {
            String sg;
            try {
                // The cast throws ClassCastException for a non-string element, which the
                // JSONException handler below does not catch.
                sg = (String) js_gps.get(i);
                // 格式: 纬度_经度[_速度]
                if (sg.contains("_")) {
                    String[] strings = sg.split("_");
                    if (strings.length >= 3) {
                        double lat = NumberUtil.parseDouble(strings[0]);
                        double lng = NumberUtil.parseDouble(strings[1]);
                        if (lat != 0 && lng != 0) {
                            // Unlike the coordinates, the speed goes through Double.parseDouble,
                            // which throws NumberFormatException on non-numeric text; that
                            // exception is not caught here.
                            final double spd = Double.parseDouble(strings[2]);// speed
                            LatLng pos = new LatLng(lat, lng);
                            lstGPS.add(new GPSSpeed(pos, spd));
                        }
                    } else if (strings.length >= 2) {
                        double lat = NumberUtil.parseDouble(strings[0]);
                        double lng = NumberUtil.parseDouble(strings[1]);
                        if (lat != 0 && lng != 0) {
                            final double spd = 15;// speed
                            LatLng pos = new LatLng(lat, lng);
                            lstGPS.add(new GPSSpeed(pos, spd));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException ends the loop rather than skipping the entry, so the points
                // parsed before it are still returned.
                break;
            }
        }
        return lstGPS;
    }
}

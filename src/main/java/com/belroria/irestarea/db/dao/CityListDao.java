/*
 * Data access for city records in the t_city table, plus a holder for the current city. Most reads
 * take all columns through a hand-written mapper, forNextCursor, instead of AbstractDao's generic
 * mapping. Name lookups return the first match, and includeCityRadius tests a map position against
 * each city's stored centre and radius. The static cityEntity field is shared state, set and read
 * through setLocation and getLocation.
 */
package com.belroria.irestarea.db.dao;

import android.database.Cursor;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.entity.CityEntity;
import com.belroria.irestarea.map.GPSHelper;

import java.util.ArrayList;
import java.util.List;

public class CityListDao extends AbstractDao {

    private static String TAG = CityListDao.class.getSimpleName();

    /**
     * The currently selected city, shared across the whole process. It is null until setLocation
     * is called.
     */
    public static CityEntity cityEntity  ;


    /**
     * Builds a city and stores it through AbstractDao.insert, which fills in the returned entity's
     * identity.
     */
    public static CityEntity addCity( int id, String code,  String city,  String gps,  int radius){

        CityEntity cityEntity = new CityEntity( id, code,  city, gps,  radius);

        insert(cityEntity);

        return cityEntity;
    }

    /**
     * Returns all cities ordered by ascending id. The list is created before the query, so when
     * the query throws, the exception is dropped and an empty list comes back instead of null.
     */
    public static List<CityEntity> getCityList() {

        List<CityEntity> list = null;

        Cursor cursor = null;
        try {

            list = new ArrayList();

            cursor = RestAreaApplication.database.query("t_city", null,
                    null, null, null, null, "id ASC");

            forNextCursor(list, cursor);

        } catch (Exception ex) {

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
        return list;
    }

    /**
     * Appends one CityEntity per cursor row, reading each column by name. The cursor is not closed
     * here, so callers close it. Any exception stops the loop silently, leaving only the rows read
     * so far.
     */
    private static void forNextCursor(List<CityEntity> list, Cursor cursor) {

        try {

            if (cursor != null && cursor != null) {

                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        CityEntity cityEntity = new CityEntity();

                        cityEntity.identity = cursor.getLong(cursor.getColumnIndex("identity"));
                        cityEntity.id = cursor.getInt(cursor.getColumnIndex("id"));
                        cityEntity.code = cursor.getString(cursor.getColumnIndex("code"));
                        cityEntity.name = cursor.getString(cursor.getColumnIndex("name"));
                        cityEntity.gps = cursor.getString(cursor.getColumnIndex("gps"));
                        cityEntity.radius = cursor.getInt(cursor.getColumnIndex("radius"));

                        list.add(cityEntity);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*根据城市name获取城市编码*/
    public static String getCityCode(String name) {
        // The name is bound through "?", so no quoting is needed. Only the first matching row's
        // code is used, and "" is returned when no city has that name.
        String where = "name=?";
        String sql = "SELECT * FROM t_city WHERE " + where;

        Cursor cursor = RestAreaApplication.database.rawQuery(sql, new String[]{String.valueOf(name)});
        List<CityEntity> cityEntities = new ArrayList<>();
        forNextCursor(cityEntities, cursor);
        cursor.close();
        String id_ = "";
        if (cityEntities.size() > 0) {
            id_ = cityEntities.get(0).code;
        }

        return id_;
    }

    /*根据城市名称获取 CityEntity 实体*/
    public static CityEntity getCityEntity(String name) {
        // Returns null when no row matches the name.
        String where = "name=?";
        String sql = "SELECT * FROM t_city WHERE " + where;

        Cursor cursor = RestAreaApplication.database.rawQuery(sql, new String[]{String.valueOf(name)});
        List<CityEntity> cityEntities = new ArrayList<>();
        forNextCursor(cityEntities, cursor);
        cursor.close();
        return (cityEntities.size() > 0) ? cityEntities.get(0):null;
    }

    /*根据城市name获取城市半径*/
    public static int getCityRadius(String name) {
        // Returns 0 when no city has that name.
        String where = "name=?";
        String sql = "SELECT * FROM t_city WHERE " + where;

        Cursor cursor = RestAreaApplication.database.rawQuery(sql, new String[]{String.valueOf(name)});
        List<CityEntity> cityEntities = new ArrayList<>();
        forNextCursor(cityEntities, cursor);
        cursor.close();
        int radius = 0;
        if (cityEntities.size() > 0) {
            radius = cityEntities.get(0).radius;
        }

        return radius;
    }


    /**
     * Clears every city row through the table name that PersistenceHelper maps to CityEntity.
     */
    public static void  deleteAll(){
        RestAreaApplication.database.execSQL("DELETE FROM "
                + PersistenceHelper.getTableName(CityEntity.class));
    }



       /*判断用户的gps是否在城市半径内*/
    public static CityEntity includeCityRadius(AMap aMap, LatLng latLng){

        // Cities are tested in ascending id order, so when circles overlap, the lowest-id city
        // that contains the point wins.
        List<CityEntity> cityListEntities = getCityList();
        Circle circle;
        CityEntity entity;

        if (cityListEntities != null && cityListEntities.size()>0){
            for (int i = 0;i<cityListEntities.size();i++){
                entity = cityListEntities.get(i);

                // A temporary circle is drawn at the city's "gps" centre, split on ",", with
                // radius × 1000; for example, radius 50 gives 50000. Alpha 0 in both colours and a
                // zero stroke make it invisible, and it exists only to run the containment test.
                circle = aMap.addCircle(new CircleOptions().center(GPSHelper.getGPSLatLng(entity.gps,","))
                        .radius(entity.radius * 1000)
                        .strokeColor(Color.argb(0, 1, 1, 1))
                        .fillColor(Color.argb(0, 1, 1, 1))
                        .strokeWidth(0));

                boolean result = circle.contains(latLng);
                // The circle is removed before the result is checked, so no test circle stays on
                // the map, whatever the outcome.
                circle.remove();

                if (result){
                    return entity;
                }
            }
        }
        return null;
    }

    public static CityEntity getLocation(){
        return cityEntity;
    }

    public static void setLocation(CityEntity cityEntity_){
        cityEntity = cityEntity_ ;
    }
}

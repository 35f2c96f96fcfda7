/*
 * Background service that links map search requests to parsed traffic results through EventBus.
 * When a FreshRadius event arrives, the service clamps the radius and draws an invisible search
 * circle on the supplied map. It then starts a city traffic request and a car request, both
 * centred on the user's position. Incoming CityTrafficEvent results are parsed into either the car
 * list or the traffic list, depending on the api. Each result is re-posted as a DataChangeEvent:
 * 1000 for success, 1010 for a failure or bad JSON, and 1013 for an uncovered area. The service
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.belroria.irestarea.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.CityTrafficEvent;
import com.belroria.irestarea.bean.DataChangeEvent;
import com.belroria.irestarea.bean.FreshRadius;
import com.belroria.irestarea.bean.ItemMovie;
import com.belroria.irestarea.bean.ItemSmallCM;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.CarTrafficNet;
import com.belroria.irestarea.net.CityTrafficNet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDataService extends Service {

    private static final String TAG = ChangeDataService.class.getSimpleName();
    /**
     * Reused across responses. It is cleared only when a response contains a "list" array, so a
     * response without one posts the previous items again.
     */
    ArrayList<ItemSmallCM> listCar = new ArrayList<ItemSmallCM>();// 小车摄像头列表
    /**
     * Same reuse rule as listCar, applied to responses from every api other than the car api.
     */
    List<ItemMovie> listTraffic = new ArrayList<ItemMovie>();
    private LinkedList<ItemMovie> listSpd;
    AMap aMap;
    float searchRadius;
    private LatLng searchLatLng;
    private User user;

    /**
     * Runs on the poster's thread. Results whose api equals CarTrafficNet.api become ItemSmallCM
     * entries with their index; any other api yields ItemMovie entries.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void dataCallBack(CityTrafficEvent traffic) {
        if (traffic.getCode() == 0) {// 获取数据成功
            JSONArray jsonArray;
            // 小车数据
            if (traffic.getApi().equals(CarTrafficNet.api)) {
                String responseString = traffic.getData();
                JSONObject response;
                try {
                    response = new JSONObject(responseString);
                    // optJSONArray gives null when "list" is absent or is not an array, so no
                    // exception is thrown and the lists keep their old contents.
                    jsonArray = response.optJSONArray("list");// 集合形式
                    if (jsonArray != null) {
                        listCar.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ItemSmallCM cm = new ItemSmallCM(jsonArray.optJSONObject(i), i);
                            listCar.add(cm);
                        }
                    }
                    // 1000 is posted even when "list" was missing.
                    DataChangeEvent dataChangeEvent = new DataChangeEvent(1000, traffic.getApi());
                    dataChangeEvent.setCarList(listCar);
                    EventBus.getDefault().post(dataChangeEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new DataChangeEvent(1010, traffic.getApi()));
                }
            } else {
                String responseString = traffic.getData();
                JSONObject response;
                try {
                    response = new JSONObject(responseString);
                    jsonArray = response.optJSONArray("list");
                    if (jsonArray != null) {
                        listTraffic.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ItemMovie item = new ItemMovie(jsonArray.optJSONObject(i));
                            listTraffic.add(item);
                        }
                    }
                    DataChangeEvent dataChangeEvent = new DataChangeEvent(1000, traffic.getApi());
                    dataChangeEvent.setTrafficList(listTraffic);
                    EventBus.getDefault().post(dataChangeEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new DataChangeEvent(1010, traffic.getApi()));
                }
            }
        } else if (traffic.getCode() == -1) {// 该区域未覆盖
            EventBus.getDefault().post(new DataChangeEvent(1013, traffic.getApi()));
        } else {// 获取信息失败
            EventBus.getDefault().post(new DataChangeEvent(1010, traffic.getApi()));
        }
    }

    /**
     * Runs on a background thread, so both network requests are started off the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveMsg(FreshRadius freshRadius) {
        searchRadius = freshRadius.getR();
        this.aMap = freshRadius.getaMap();
        // A radius above the city limit becomes 8000, not the limit itself. For example, a city
        // radius of 5 gives a limit of 5000, so r = 6000 becomes 8000, while r = 4000 stays 4000.
        if (searchRadius > (user.getSelectCityRadius() * 1000)) {
            searchRadius = 1000 * 8f;
        }
        // 加载查询圆
        if (aMap != null) {
            // The zero-alpha colours and zero stroke width make the circle invisible. It is stored
            // on the user along with the search extent.
            Circle circle = aMap.addCircle(new CircleOptions().center(user.getCenterLatLng()).radius(searchRadius).strokeColor(Color.argb(0, 1, 1, 1))
                    .fillColor(Color.argb(0, 1, 1, 1)).strokeWidth(0));
            user.setCircle(circle);
        }
        searchLatLng = user.getCenterLatLng();
        // Both requests share this GPS string, radius and uid. dataCallBack separates their
        // results by comparing the event's api with CarTrafficNet.api.
        final String gps0 = GPSHelper.getGPSString(user.getCenterLatLng());
        // 实时交通
        new CityTrafficNet(user.getSelectedCityCode(), gps0, searchRadius, user.getUid(), 0, 1).execute(true);
        // 小车数据
        new CarTrafficNet(user.getSelectedCityCode(), gps0, searchRadius, user.getUid()).execute(true);

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // User is read once here and must be non-null before the first FreshRadius arrives,
        // because receiveMsg dereferences it immediately.
        EventBus.getDefault().register(this);
        user = RestAreaApplication.getInstance().mUser;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the service after it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

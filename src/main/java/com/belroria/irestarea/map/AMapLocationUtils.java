/*
 * Keeps one static AMap location client for the app and sends each location fix to EventBus.
 * getInstance creates the singleton and calls initLocation on every call. initLocation destroys
 * any earlier client and builds a new one with the default options, restarting it if the old one
 * was running. Every fix goes through the shared listener, which posts it as a sticky event and,
 * on the first fix only, starts a city-list request. destroyLocation releases the client and
 * clears it, so getInstance must run again before startLocation or stopLocation.
 */
package com.belroria.irestarea.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.net.GetCityListNet;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:定位的工具类
 */

public class AMapLocationUtils {


    /**
     * Holds no state of its own; the client, options and flag are all static, so every caller
     * shares them.
     */
    private static AMapLocationUtils mLocationUtil;
    private static String TAG=AMapLocationUtils.class.getSimpleName();
    private static AMapLocationClient locationClient = null;// 定位客户端对象
    private static AMapLocationClientOption locationOption = new AMapLocationClientOption();// 定位客户端参数对象
    /**
     * Set by the first location callback so the city-list request is sent once; nothing shown here
     * sets it back to false.
     */
    private static  boolean isNet=false;
    private AMapLocationUtils() {
    }

    /**
     * Even when the instance already exists, each call still runs initLocation, so each call
     * replaces the client and binds it to the given context.
     */
    public synchronized static AMapLocationUtils getInstance(Context context) {
        if (mLocationUtil == null) {
            synchronized (AMapLocationUtils.class) {
                if (mLocationUtil == null) {
                    mLocationUtil = new AMapLocationUtils();
                }
            }
        }
        initLocation(context);
        return mLocationUtil;
    }

    private static void initLocation(Context context) {
        // The started state is read before onDestroy, so a session that was running carries on
        // with the new client instead of silently stopping.
        boolean wasStarted = locationClient != null && locationClient.isStarted();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        if (wasStarted) {
            locationClient.startLocation();
        }
    }

    private static AMapLocationClientOption getDefaultOption() {
        // Assigns the shared locationOption field, so startLocation later applies this same option
        // object to the client.
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(true);

        // 设置网络超时和定位间隔,单位毫秒
        locationOption.setHttpTimeOut(5000);
        // Continuous fixes arrive every 10000 ms, and network lookups give up after 5000 ms.
        locationOption.setInterval(10000);
        locationOption.setMockEnable(false);
        // This setter is static, so the protocol choice applies to all location clients, not only
        // this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return locationOption;
    }

    /**
     * 定位监听
     */
    static AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (RestAreaApplication.isDemoMode()) {
                // Demo mode fills latitude and longitude separately, so a fix with only one zero
                // coordinate keeps its other real value.
                if (loc.getLatitude() == 0){
                    loc.setLatitude(36.201210);
                }
                if (loc.getLongitude() == 0){
                    loc.setLongitude(116.997974);
                }
            }
            // Sticky posting lets subscribers that register after this fix still receive the
            // latest location.
            EventBus.getDefault().postSticky(loc);
            LogUtils.d(TAG,"AMapLocation=" + loc);
            if (!isNet) {
                isNet = true;
                // The request coordinate is picked in order: the fix when both values are above
                // zero, else the user's last saved GPS, else the user's initial position. A
                // negative coordinate counts as no fix.
                String gps = RestAreaApplication.getInstance().mUser.getLastGps();
                if (loc.getLatitude() > 0.0&&loc.getLongitude() > 0.0 )  {
                    gps = loc.getLatitude() + "," + loc.getLongitude();
                }
                if (StringUtils.isEmpty(gps)) {
                    gps = GPSHelper.getGPSString(RestAreaApplication.getInstance().mUser.getInitLatLon());
                }
                new GetCityListNet(RestAreaApplication.getInstance().mUser.getUid(), gps).execute(true);

            }
        }
    };


    public void startLocation() {
        // locationClient must already exist, so getInstance has to run first, including after
        // destroyLocation.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    public static void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both fields makes the next getInstance build a new client; getDefaultOption
            // rebuilds the option object.
            locationClient = null;
            locationOption = null;
        }
    }


}

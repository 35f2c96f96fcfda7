/*
 * Keeps app-wide location and user state: the located city, the chosen city and highway, map
 * center and zoom, home and company addresses, and camera data grouped by city code. Getters for
 * the selected city, code and GPS fall back first to the located values, then to a built-in
 * default city, so callers rarely see null. The last position, home and company values are
 * mirrored into SharedPreferences, and the user id comes from the stored J_Usr record. A
 * Parcelable form carries a subset of fields; writeToParcel and the Parcel constructor must list
 * them in the same order.
 */
package com.belroria.irestarea.db.entity;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.SharedPreferencesUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户实体类， 记录用户的信息，包括座驾，各种位置信息，偏好信息等
 * 用于储存APP全局需要使用的变量，方便APP开发时各个页面之间传递数据
 */
public class User implements Parcelable {

    /**
     * Lets Android rebuild a User from a parcel through the protected Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
    private String TAG = User.class.getSimpleName();

    private String locatedCity;//当前定位城市
    private String locatedCityCode;//当前定位城市代码
    private LatLng locatedCityGPS;//当前定位城市gps
    private String locatedProvince;
    private String locatedAddress;//当前定位地址

    private String selectedCity;// 当前选择城市名
    private String homeAddress;
    private String homeLatlng;
    private String selectedCityCode;// 当前选择城市代码
    private LatLng selectCityGPS;//当前选择城市的中心点GPS
    private String selectHigh;
    private String selectHighCode;

    private LatLng centerLatLng;//地图中心点gps

    /**
     * Starting zoom level until something sets another.
     */
    private float mapZoom = 14;

    private int selectCityRadius;//城市半径
    private Map<String, List<CityCamEntity>> cameraDataMap;
    private float freshRadius;

    private String companyAddress;
    private String companyLatlng;

    private boolean isLogin = false;

    private String uid = "";

    /**
     * Fallback center used by getSelectCityGPS and getCenterLatLng when no position is known.
     */
    private final LatLng initLatLon = new LatLng(36.6666030459, 117.0478122068);//定位不到时，使用此坐标作为地图的中心点
    private final String initCityCode = "TNA";//默认加载TANANAN的数据
    private final String initCityName = "济南市";//默认加载TANANAN的数据
    private Circle circle;

    //最后一次停留的位置信息
    private String lastGps;
    private String lastCity;
    private String searchAddress;
    private LatLng searchGps;

    /**
     * At start, only the last position and city are restored, from the "gps" and "city" preference
     * keys. Every other field starts empty.
     */
    public User(Application application) {
        lastGps = (String) SharedPreferencesUtils.getParam(application, "gps", null);
        lastCity = (String) SharedPreferencesUtils.getParam(application, "city", null);
    }

    /**
     * Reads back in exactly the order writeToParcel writes, so adding a field means changing both
     * in step. Fields not written (such as locatedProvince, the home and company values, uid and
     * the camera map) come back at their defaults.
     */
    protected User(Parcel in) {
        locatedCity = in.readString();
        locatedCityCode = in.readString();
        locatedCityGPS = in.readParcelable(LatLng.class.getClassLoader());
        locatedAddress = in.readString();
        selectedCity = in.readString();
        selectedCityCode = in.readString();
        selectCityGPS = in.readParcelable(LatLng.class.getClassLoader());
        selectCityRadius = in.readInt();
        // writeToParcel writes a one-element array
        boolean[] bs = new boolean[1];
        in.readBooleanArray(bs);
        isLogin = bs[0];

        centerLatLng = in.readParcelable(LatLng.class.getClassLoader());
        mapZoom = in.readFloat();

        lastCity = in.readString();
        lastGps = in.readString();
    }

    /**
     * Refreshes the cached uid from the stored J_Usr on each call. With no stored user it returns
     * whatever was cached last, which is "" at first.
     */
    public String getUid() {
        if (getJ_Usr() != null) {
            uid = getJ_Usr().getId();
        }
        return uid;
    }

    /**
     * Any exception from the store is printed and treated as no user. A stored value that is not a
     * J_Usr also yields null.
     */
    public J_Usr getJ_Usr() {
        Object obj = null;
        try {
            obj = J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null && obj instanceof J_Usr) {
            return (J_Usr) obj;
        } else {
            return null;
        }
    }

    /**
     * True only when both names are known and differ; with no selected city yet it returns false.
     */
    public boolean isChangeCity(String cityName) {
        return cityName != null && (selectedCity != null && !selectedCity.equals(cityName));
    }

    public LatLng getInitLatLon() {
        return initLatLon;
    }

    public String getInitCityCode() {
        return initCityCode;
    }

    public String getInitCityName() {
        return initCityName;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public String getLastGps() {
        return lastGps;
    }

    public String getLastCity() {
        return lastCity;
    }

    /**
     * 最后一次停留的位置
     *
     * @param lastGPS
     * @param context
     */
    public void setLastGps(LatLng lastGPS, Context context) {
        // Persists the converted string so the constructor can restore it on the next start.
        this.lastGps = GPSHelper.getGPSString(lastGPS);
        SharedPreferencesUtils.setParam(context, "gps", lastGps);
    }

    public void setLastCity(String lastCity, Context context) {
        this.lastCity = lastCity;
        SharedPreferencesUtils.setParam(context, "city", lastCity);
    }

    public String getLocatedCity() {
        return locatedCity;
    }

    /**
     * Prefers the located city over the selected one, the reverse of getSelectedCity. For example,
     * located "A" and selected "B" gives "A" here and "B" there.
     */
    public String getCity() {
        return locatedCity != null ? locatedCity : (selectedCity != null ? selectedCity : "济南市");
    }

    public void setLocatedCity(String locatedCity) {
        this.locatedCity = locatedCity;
    }

    public String getLocatedCityCode() {
        // Reports "TNA" while no code has been set, so callers cannot tell an unset code from a
        // real one.
        return locatedCityCode == null ? "TNA" : locatedCityCode;
    }

    public void setLocatedCityCode(String locatedCityCode) {
        this.locatedCityCode = locatedCityCode;
    }

    public LatLng getLocatedCityGPS() {
        return locatedCityGPS;
    }

    public void setLocatedCityGPS(LatLng locatedCityGPS) {
        this.locatedCityGPS = locatedCityGPS;
    }

    public String getLocatedProvince() {
        return locatedProvince;
    }

    public void setLocatedProvince(String locatedProvince) {
        this.locatedProvince = locatedProvince;
    }

    public String getLocatedAddress() {
        return locatedAddress;
    }

    public void setLocatedAddress(String locatedAddress) {
        this.locatedAddress = locatedAddress;
    }

    public String getSelectedCity() {
        return selectedCity == null ? (locatedCity != null ? locatedCity : "济南市") : selectedCity;
    }

    /**
     * Also resets searchAddress to the new city name.
     */
    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
        this.searchAddress = selectedCity;
    }

    /**
     * Order is the selected code, then the located code, then "TNA". For example, selected null
     * and located "X" gives "X".
     */
    public String getSelectedCityCode() {
        return selectedCityCode == null && locatedCityCode != null ? locatedCityCode : (
                (selectedCityCode == null && locatedCityCode == null ? "TNA" : selectedCityCode));
    }

    public void setSelectedCityCode(String selectedCityCode) {
        this.selectedCityCode = selectedCityCode;
    }

    /**
     * Same fallback chain as the code: selected, then located, then initLatLon.
     */
    public LatLng getSelectCityGPS() {
        return selectCityGPS == null && locatedCityGPS != null ? locatedCityGPS :
                ((selectCityGPS == null && locatedCityGPS == null) ? initLatLon : selectCityGPS);
    }

    /**
     * Parses the comma-separated string once for each field, so the search position is reset
     * together with the selected one.
     */
    public void setSelectCityGPS(String str) {
        this.selectCityGPS = GPSHelper.getGPSLatLng(str, ",");
        this.searchGps = GPSHelper.getGPSLatLng(str, ",");
    }

    public LatLng getCenterLatLng() {
        return centerLatLng == null ? initLatLon : centerLatLng;
    }

    public void setCenterLatLng(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public float getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(float mapZoom) {
        this.mapZoom = mapZoom;
    }

    public String getSearchAddress() {
        return searchAddress;
    }

    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
    }

    public LatLng getSearchGps() {
        return searchGps;
    }

    public void setSearchGps(LatLng searchGps) {
        this.searchGps = searchGps;
    }

    /**
     * Caps the radius at 8000 and stores the cap, so a stored 12000 reads back as 8000 from then
     * on. There is no lower bound.
     */
    public float getFreshRadius() {
        if (freshRadius > 8000) {
            freshRadius = 8000;
        }
        return freshRadius;
    }

    public void setFreshRadius(float freshRadius) {
        this.freshRadius = freshRadius;
    }

    public int getSelectCityRadius() {
        return selectCityRadius;
    }

    public void setSelectCityRadius(int selectCityRadius) {
        this.selectCityRadius = selectCityRadius;
    }

    public String getSelectHighCode() {
        return selectHighCode;
    }

    public void setSelectHighCode(String selectHighCode) {
        this.selectHighCode = selectHighCode;
    }

    public String getSelectHigh() {
        return selectHigh;
    }

    public void setSelectHigh(String selectHigh) {
        this.selectHigh = selectHigh;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Loads from preferences only while the cached value is empty. The key appends the uid field,
     * not getUid(), so it carries the user id only after getUid has refreshed it. The same holds
     * for the company address and home getters and setters below.
     */
    public String getCompanyLatlng(Context context) {
        if (StringUtils.isEmpty(companyLatlng))
            companyLatlng = (String) SharedPreferencesUtils.getParam(context, "company_latlng" + uid, null);
        return companyLatlng;
    }

    public void setCompanyLatlng(String companyLatlng, Context context) {
        this.companyLatlng = companyLatlng;
        // Writes through to preferences under the same uid-suffixed key the getter reads.
        SharedPreferencesUtils.setParam(context, "company_latlng" + uid, companyLatlng);
    }

    public String getCompanyAddress(Context context) {
        if (StringUtils.isEmpty(companyAddress))
            companyAddress = (String) SharedPreferencesUtils.getParam(context, "company" + uid, null);
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress, Context context) {
        this.companyAddress = companyAddress;
        SharedPreferencesUtils.setParam(context, "company" + uid, companyAddress);
    }

    public String getHomeLatlng(Context context) {
        if (StringUtils.isEmpty(homeLatlng))
            homeLatlng = (String) SharedPreferencesUtils.getParam(context, "home_latlng" + uid, null);
        return homeLatlng;
    }

    public void setHomeLatlng(String homeLatlng, Context context) {
        this.homeLatlng = homeLatlng;
        SharedPreferencesUtils.setParam(context, "home_latlng" + uid, homeLatlng);
    }

    public String getHomeAddress(Context context) {
        if (StringUtils.isEmpty(homeAddress))
            homeAddress = (String) SharedPreferencesUtils.getParam(context, "home" + uid, null);
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress, Context context) {
        this.homeAddress = homeAddress;
        SharedPreferencesUtils.setParam(context, "home" + uid, homeAddress);
    }

    /**
     * Writes through the getters, so the fallbacks are baked in. An unset selected city travels as
     * the located city or "济南市", and the receiver then sees it as really selected. The login flag
     * goes as a one-element boolean array to match the constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLocatedCity());
        dest.writeString(getLocatedCityCode());
        dest.writeParcelable(getLocatedCityGPS(), 0);
        dest.writeString(getLocatedAddress());

        dest.writeString(getSelectedCity());
        dest.writeString(getSelectedCityCode());
        dest.writeParcelable(getSelectCityGPS(), 0);

        dest.writeInt(getSelectCityRadius());
        dest.writeBooleanArray(new boolean[]{isLogin});

        dest.writeParcelable(getCenterLatLng(), 0);
        dest.writeFloat(getMapZoom());

        dest.writeString(getLastCity());
        dest.writeString(getLastGps());
    }

    @Override
    public String toString() {
        return "User{" +
                "locatedCity='" + locatedCity + '\'' +
                ", locatedCityCode='" + locatedCityCode + '\'' +
                ", locatedCityGPS=" + locatedCityGPS +
                ", locatedAddress='" + locatedAddress + '\'' +
                ", selectedCity='" + selectedCity + '\'' +
                ", selectedCityCode='" + selectedCityCode + '\'' +
                ", selectCityGPS=" + selectCityGPS +
                ", selectCityRadius=" + selectCityRadius +
                ", centerLatLng=" + centerLatLng +
                ", lastGps='" + lastGps + '\'' +
                ", lastCity='" + lastCity + '\'' +
                '}';
    }

    /**
     * Replaces any earlier map, then groups entries by getC(). Null entries are skipped, and a
     * null list leaves an empty map. Entries keep their list order within each city.
     */
    public void initCityCameraData(List<CityCamEntity> camList) {
        cameraDataMap = new HashMap<String, List<CityCamEntity>>();
        if (camList != null) {
            for (CityCamEntity tem : camList) {
                if (tem == null) {
                    continue;
                }
                List<CityCamEntity> temList = cameraDataMap.get(tem.getC());
                if (temList == null) {
                    temList = new ArrayList<>();
                    cameraDataMap.put(tem.getC(), temList);
                }
                temList.add(tem);
            }
        }
    }

    /**
     * Returns a new list every time. It is empty when the map was never built, the code is unknown
     * or no entry matches from.
     */
    public List<CityCamEntity> getCameraList(String cityCode, int from) {
        List<CityCamEntity> resultList = new ArrayList<>();
        if (cameraDataMap != null) {
            List<CityCamEntity> temList = cameraDataMap.get(cityCode);
            if (temList != null) {
                for (CityCamEntity tem : temList) {
                    if (tem != null) {
                        if (tem.from == from) {
                            resultList.add(tem);
                        }
                    }
                }
            }
        }
        return resultList;
    }

    public List<CityCamEntity> getSelectedCityCameraList(int from) {
        // Uses getSelectedCityCode, so an unset selection falls back to the located city, then "TNA".
        List<CityCamEntity> resultList = getCameraList(getSelectedCityCode(), from);
        return resultList;
    }

    /**
     * Must run after initCityCameraData, because it reads cameraDataMap directly. City order
     * follows HashMap iteration and is not fixed.
     */
    public List<CityCamEntity> getAllCityCameraList(int from) {
        List<CityCamEntity> resultList = new ArrayList<CityCamEntity>();
        Set<String> cityCodeSet = cameraDataMap.keySet();
        for (String cityCode : cityCodeSet) {
            List<CityCamEntity> temList = cameraDataMap.get(cityCode);
            if (temList != null) {
                for (CityCamEntity tem : temList) {
                    if (tem != null) {
                        if (tem.from == from) {
                            resultList.add(tem);
                        }
                    }
                }
            }
        }
        return resultList;
    }
}

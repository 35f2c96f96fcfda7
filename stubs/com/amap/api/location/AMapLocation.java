// Stand-in for the AMap location SDK's AMapLocation: an Android fix plus an error code and the
// address the stand-in's place list gives for it (area of the nearest place within 100 km, street
// of one within 500 m); as with the SDK, a GPS fix carries no address, a network fix does.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    private int errorCode;
    private String province = "", city = "", street = "";

    public AMapLocation(Location location) {
        super(location);
        PoiItem area = Places.nearest(location.getLatitude(), location.getLongitude(), 100000);
        PoiItem near = Places.nearest(location.getLatitude(), location.getLongitude(), 500);
        boolean network = !LocationManager.GPS_PROVIDER.equals(location.getProvider());
        if (area != null && network) {
            province = area.getProvinceName();
            city = area.getCityName();
        }
        if (near != null && network) {
            street = near.getSnippet();
        }
    }

    /** 0 is a good fix; 12 means no permission or no enabled provider. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}

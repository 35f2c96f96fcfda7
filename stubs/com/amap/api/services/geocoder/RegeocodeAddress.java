// Stand-in for the AMap search SDK's RegeocodeAddress: the area of a point (from the nearest place)
// and its street (from a place within the query radius); empty where no place is near enough.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
    private final String province, city, formatAddress;
    private final StreetNumber streetNumber;

    RegeocodeAddress(PoiItem area, PoiItem near) {
        province = area == null ? "" : area.getProvinceName();
        city = area == null ? "" : area.getCityName();
        String district = area == null ? "" : area.getAdName();
        streetNumber = new StreetNumber(near == null ? "" : near.getSnippet());
        formatAddress = province + city + district + streetNumber.getStreet() + (near == null ? "" : near.getTitle());
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}

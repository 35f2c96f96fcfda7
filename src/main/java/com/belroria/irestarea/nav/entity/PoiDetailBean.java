/*
 * Adds a detail text and a distance to the start-and-destination record but uses only its
 * start-side fields, so one bean is one place. It can be passed through an Android Parcel, where
 * writeToParcel and CREATOR must keep the same field order. compareTo sorts beans nearest first.
 * toString returns just the address.
 */
package com.belroria.irestarea.nav.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belroria.irestarea.utils.NumberUtil;

public class PoiDetailBean extends NavAddressEntity implements Parcelable,Comparable<PoiDetailBean> {



    public String addressDetail;
    public float distance;//距离

    public PoiDetailBean() {
    }

    public PoiDetailBean(String address, String city, String cityCode) {
        super(address,city,cityCode);
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * Returns the distance as the String that NumberUtil.floatOne makes from the raw float, so
     * this getter's type differs from the float its setter takes.
     */
    public String getDistance() {
        return NumberUtil.floatOne(distance);
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }


    @Override
    public String toString() {
        return getAddress();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes address, city, city code, latitude, longitude, distance and detail in that order.
     * Destination fields, type and gps are not written, so after reading they are back at their
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAddress());
        dest.writeString(getCity());
        dest.writeString(getCityCode());
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
        dest.writeFloat(distance);
        dest.writeString(addressDetail);
    }

    public static final Parcelable.Creator<PoiDetailBean> CREATOR = new Parcelable.Creator<PoiDetailBean>() {

        @Override
        public PoiDetailBean createFromParcel(Parcel source) {
            // Reads the values back in exactly the order writeToParcel wrote them; a change to
            // either order must be made to both.
            PoiDetailBean bean = new PoiDetailBean();
            bean.setAddress(source.readString());
            bean.setCity(source.readString());
            bean.setCityCode(source.readString());
            bean.setLatitude(source.readDouble());
            bean.setLongitude(source.readDouble());
            bean.distance = source.readFloat();
            bean.addressDetail = source.readString();
            return bean;
        }

        @Override
        public PoiDetailBean[] newArray(int size) {
            return new PoiDetailBean[size];
        }
    };

    /**
     * 按距离的远近进行排序
     */
    @Override
    public int compareTo(PoiDetailBean another) {
        // A null argument counts as smaller, so nulls sort first. For distances 2.5 and 1.0, 2.5 >
        // 1.0 returns 1, so the 1.0 bean comes first.
        if (another == null) {
            return 1;
        } else if (this.distance > another.distance) {
            return 1;
        } else if (this.distance < another.distance) {
            return -1;
        }
        return 0;
    }
}

/*
 * Adds picture details to an ItemFlipper. Values come from a JSON object through setJson and cross
 * a Parcel in a fixed field order. setJson derives both gps and the bearing from the same "g"
 * string through GPSHelper.
 */
package com.belroria.irestarea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.map.GPSHelper;

import org.json.JSONObject;

public class ItemDetailPic extends ItemFlipper implements Parcelable {

    public Double as, is;
    public String t, rs, img_url;
    public LatLng gps;
    public float fBearing;
    public int rt;

    /**
     * Only img_url is set here. The implicit no-argument ItemFlipper constructor runs, so the
     * inherited nPos and sUrl keep their default values, and nPos is never read.
     */
    public ItemDetailPic(int nPos, String sUrl) {
        img_url = sUrl;
    }

    public void setJson(JSONObject obj) {
        as = obj.optDouble("as");
        is = obj.optDouble("is");
        t = obj.optString("t");
        rs = obj.optString("rs");
        rt = obj.optInt("rt");
        String s = obj.optString("g");
        // gps and gps_start are both taken from the "g" string with a comma separator, and
        // fBearing is GPSHelper.getRag of the two.
        gps = GPSHelper.getGPSLatLng(s, ",");
        LatLng gps_start = GPSHelper.getLastGPSLatLng(s, ",");
        fBearing = GPSHelper.getRag(gps, gps_start);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // is is written before as, and the Parcel constructor reads them in the same order. Every
        // write here must stay matched to a read there.
        dest.writeDouble(this.is);
        dest.writeDouble(this.as);
        dest.writeString(this.t);
        dest.writeString(this.rs);
        // gps is written with flags 0 and read back using LatLng's class loader.
        dest.writeParcelable(this.gps, 0);
        dest.writeFloat(this.fBearing);
        dest.writeInt(this.rt);
        dest.writeString(this.img_url);
    }

    protected ItemDetailPic(Parcel in) {
        this.is = in.readDouble();
        this.as = in.readDouble();
        this.t = in.readString();
        this.rs = in.readString();
        this.gps = in.readParcelable(LatLng.class.getClassLoader());
        this.fBearing = in.readFloat();
        this.rt = in.readInt();
        this.img_url = in.readString();
    }

    public static final Parcelable.Creator<ItemDetailPic> CREATOR = new Parcelable.Creator<ItemDetailPic>() {
        @Override
        public ItemDetailPic createFromParcel(Parcel source) {
            return new ItemDetailPic(source);
        }

        @Override
        public ItemDetailPic[] newArray(int size) {
            return new ItemDetailPic[size];
        }
    };

    @Override
    public String toString() {
        return "ItemDetailPic{" +
                "as=" + as +
                ", is=" + is +
                ", img_url='" + img_url + '\'' +
                ", gps=" + gps +
                '}';
    }
}

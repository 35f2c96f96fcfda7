/*
 * Models one map marker parsed from JSON, adding to the ResEntity base a GPS text, a place text, a
 * time, an id and a distance. The JSON constructor fills the fields. When the user has a located
 * city position, it also measures the distance from that position to this point with GPSHelper. As
 * a ClusterItem it reports a position parsed from the same GPS text, and getIconView builds a
 * marker view whose image depends on type and click state.
 */
package com.belroria.irestarea.db.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.StringUtils;

import org.json.JSONObject;

public class HighResEntity extends ResEntity implements ClusterItem {
    private String TAG = HighResEntity.class.getSimpleName();
    private String gps;
    private String location;
    private String time;
    private String cid;
    private float dis;
    private String cn;
    private String rn;
    private String rc;


    public HighResEntity() {
    }

    public HighResEntity(JSONObject object) {
        this.initData(object);
    }

    private void initData(JSONObject object) {
        this.setU(object.optString("u"));
        // A missing "type" falls back to 1, which getIconView draws as the picture marker; missing
        // string keys become empty strings.
        this.setType(object.optInt("type", 1));
        this.gps = object.optString("g");
        this.location = object.optString("l");
        this.time = object.optString("t");
        this.cid = object.optString("cid");
        // cn keeps the location as received, before getLocation trims it.
        this.cn = this.location;
        LatLng loc = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        // Without a located city position dis keeps its default 0, which callers cannot tell apart
        // from a real zero distance.
        if (loc != null) {
            this.dis = GPSHelper.getDis(loc, GPSHelper.getGPSLatLng(gps, ","));

        }

    }


    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getLocation() {
        // Returns the text after the "高速" marker and also writes it back into location, so the
        // field itself is shortened and toString shows the trimmed value.
        if (location != null && location.contains("高速")) {
            int index = StringUtils.getStringIndex(location, "高速");
            // The +2 skips the two marker characters; if nothing follows them the full text is
            // kept. Example: marker index 2 in a 6-character text gives substring(4), the last 2
            // characters.
            if (index + 2 < location.length()) {
                return location = location.substring(index + 2, location.length());
            } else {
                return location;
            }
        }
        return location;
    }

    /**
     * Inflates a new view with no parent on each call; types other than 1 and 2 keep the image the
     * layout defines.
     */
    public View getIconView(Context context, boolean clickStatus) {
        View vw = LayoutInflater.from(context).inflate(R.layout.view_mark_high, null);
        switch (this.getType()) {
            case 1:
                if (clickStatus) {
                    ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.high_mk_pic_selector);
                    break;
                } else {
                    ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.high_mk_pic);
                    break;
                }
            case 2:
                // Type 2 shows the same live drawable whether clicked or not.
                if (clickStatus) {
                    ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.high_mk_live);
                    break;
                } else {
                    ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.high_mk_live);
                    break;
                }

        }

        return vw;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public float getDis() {
        return dis;
    }

    public void setDis(float dis) {
        this.dis = dis;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    @Override
    public String toString() {
        return "HighResEntity{" +
                "gps='" + gps + '\'' +
                ", location='" + location + '\'' +
                ", u='" + getU() + '\'' +
                '}';
    }

    /**
     * Parsed from the current gps text on every call, so setGps moves the cluster position.
     */
    @Override
    public LatLng getPosition() {
        return GPSHelper.getGPSLatLng(this.getGps(), ",");
    }
}

/*
 * Models one highway status record, which can be a traffic event, a service area or a toll
 * station, parsed from a compact JSON object with short keys and passed between Android components
 * as a Parcelable. fromJson sorts the record into a type code and a small icon by keyword
 * matching, and a nested Box carries the extra detail fields. Display getters reshape raw strings:
 * pile numbers, times and titles. Distance and sort order depend on the user's position, read from
 * the application's user object each time. Static lists and a static current item hold shared
 * state that any caller may replace.
 */
package com.belroria.irestarea.db.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 高速动态信息
 *
 */
public class HighEventEntity extends BaseEntity implements Parcelable, Comparable<HighEventEntity> {

    private static final String TAG = HighEventEntity.class.getSimpleName();

    //交通事故
    public final static int TYPE_TRAFFIC_ACCIDENT = 0;
    //交通管制
    public final static int TYPE_TRAFFIC_CONTROL = 1;
    //道路清障
    public final static int TYPE_ROAD_REPAIR = 2;
    //养护施工 / 道路施工
    public final static int TYPE_ROAD_CONSTRUCTION = 3;
    //道路拥堵
    public final static int TYPE_ROAD_CONGESTION = 4;
    //服务区
    public final static int TYPE_SERVICE = 5;
    //收费站
    public final static int TYPE_TOLL_STATION = 6;

    /**
     * A separate pair of codes; TYPE_EVENT has the same value as TYPE_TRAFFIC_CONTROL, so the two
     * sets must not be mixed in one comparison.
     */
    public final static int TYPE_EVENT = 1;
    public final static int TYPE_STATION = 2;

    /**
     * Stands for normal passage in the Box direction getters, which return it when a direction's
     * content is empty or already equals it.
     */
    public final static String STATUS_TOLL_STATION = "正常通行";


    private String eventType;       //'et': 事件类型
    private String routeCode;       //'rc': 线路编码
    private String roadName;        //'rn': 线路名称
    /**
     * Raw pile value as received, such as "123.456"; getPn formats it and never changes it.
     */
    private String pileNumber;      //'pn': 桩号
    private String directionName;   //'dn': 方向名称
    private String passTime;        //'pt': 开始时间
    private String title;           //'t': 标题
    private String content;         //'c': 内容

    private String gpsLocation;      //'g': 最近事件点坐标
    private String eid;              //'eid': 事件编号
    /**
     * Filled from the numeric "pn2" key; optInt gives 0 when the key is absent or not a number.
     */
    private int pileIndex;          //'pn2'

    private Box box;
    private String occurTime;        //发生时间
    /**
     * Holds one of the TYPE_ codes above; it stays 0 unless fromJson or setType assigns it.
     */
    private int type;               //事件类型


    private String adminType;
    /**
     * Map marker for this record; it is not written to the Parcel, so a copy rebuilt from a Parcel
     * has none.
     */
    private Marker marker;        //当前事件标记点
    private int typeResId;
    /**
     * Cache of the user position; getLatLng overwrites it on every call, so it is never read back
     * as a stored value.
     */
    private LatLng latLng;        //当前自车坐标
    /**
     * Written only by setDis; getDis ignores it and always recomputes.
     */
    private float dis;

    /**
     * Static and shared by every caller; the setters below replace the reference and do not copy
     * the list.
     */
    public static List<HighEventEntity> allHighEventList; //全部信息列表
    public static HighEventEntity highEventEntity;//当前编辑信息
    public static List<HighEventEntity> highEventEntityList;

    public HighEventEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together. marker, latLng and dis are not restored.
     */
    protected HighEventEntity(Parcel in) {
        eventType = in.readString();
        routeCode = in.readString();
        roadName = in.readString();
        pileNumber = in.readString();
        directionName = in.readString();
        passTime = in.readString();
        title = in.readString();
        content = in.readString();
        gpsLocation = in.readString();
        eid = in.readString();
        pileIndex = in.readInt();
        occurTime = in.readString();
        type = in.readInt();
        adminType = in.readString();
        typeResId = in.readInt();
        box = (Box) in.readSerializable();
    }

    public static final Creator<HighEventEntity> CREATOR = new Creator<HighEventEntity>() {
        @Override
        public HighEventEntity createFromParcel(Parcel in) {
            return new HighEventEntity(in);
        }

        @Override
        public HighEventEntity[] newArray(int size) {
            return new HighEventEntity[size];
        }
    };

    /**
     * Builds a record from one JSON object, using optString and optInt so absent keys give
     * defaults instead of exceptions. The "et" text is tested with contains, in a fixed order, and
     * the first keyword found sets both type and typeResId; an "et" that holds two keywords takes
     * the earlier branch. When no keyword matches, type keeps its default 0, the value of
     * TYPE_TRAFFIC_ACCIDENT, and typeResId stays 0.
     */
    public static HighEventEntity fromJson(JSONObject jsonObject) {
        HighEventEntity highEventEntity = new HighEventEntity();
        String et = jsonObject.optString("et");
        if (et.contains("交通事故")) {
            highEventEntity.type = TYPE_TRAFFIC_ACCIDENT;
            highEventEntity.typeResId = R.drawable.ic_traffic_accident_small;
        } else if (et.contains("交通管制")) {
            highEventEntity.type = TYPE_TRAFFIC_CONTROL;
            highEventEntity.typeResId = R.drawable.ic_limit;
        } else if (et.contains("道路清障")) {
            highEventEntity.type = TYPE_ROAD_REPAIR;
            highEventEntity.typeResId = R.drawable.ic_vehicle;
        } else if (et.contains("养护施工")) {
            highEventEntity.type = TYPE_ROAD_CONSTRUCTION;
            highEventEntity.typeResId = R.drawable.ic_road_construction;
        } else if (et.contains("道路拥堵")) {
            highEventEntity.type = TYPE_ROAD_CONGESTION;
            highEventEntity.typeResId = R.drawable.ic_traffic_jam;
        } else if (et.contains("服务区")) {
            highEventEntity.type = TYPE_SERVICE;
            highEventEntity.typeResId = R.drawable.ic_service_small;
        } else if (et.contains("收费站")) {
            highEventEntity.type = TYPE_TOLL_STATION;
            highEventEntity.typeResId = R.drawable.ic_toll_station_small;
        }
        highEventEntity.eventType = et;
        highEventEntity.routeCode = jsonObject.optString("rc");
        highEventEntity.roadName = jsonObject.optString("rn");
        highEventEntity.pileNumber = jsonObject.optString("pn");
        highEventEntity.directionName = jsonObject.optString("dn");
        highEventEntity.passTime = jsonObject.optString("pt");
        highEventEntity.title = jsonObject.optString("t");
        highEventEntity.content = jsonObject.optString("c");
        highEventEntity.gpsLocation = jsonObject.optString("g");
        highEventEntity.eid = jsonObject.optString("eid");
        highEventEntity.pileIndex = jsonObject.optInt("pn2");
        highEventEntity.occurTime = jsonObject.optString("occurTime");
        highEventEntity.adminType = jsonObject.optString("adminType");
        // Box.box returns a Box even when "box" is absent, with its fields left at their defaults.
        highEventEntity.box = Box.box(jsonObject.optJSONObject("box"));
        // A box a_type of either of the two listed values overrides the keyword result, so for
        // example a toll station record whose box a_type matches becomes TYPE_TRAFFIC_CONTROL with
        // the limit icon.
        if (highEventEntity.box != null && StringUtils.isValid(highEventEntity.box.a_type) && (highEventEntity.box.a_type.equals("限行") || highEventEntity.box.a_type.equals("临时关闭"))) {
            highEventEntity.type = TYPE_TRAFFIC_CONTROL;
            highEventEntity.typeResId = R.drawable.ic_limit;
        }
        return highEventEntity;
    }

    public Box getBox() {
        return box;
    }

    public void setBox(Box box) {
        this.box = box;
    }

    public String getEt() {
        return eventType;
    }

    public void setEt(String et) {
        this.eventType = et;
    }

    public String getRc() {
        return routeCode;
    }

    public void setRc(String rc) {
        this.routeCode = rc;
    }

    public String getRn() {
        return roadName;
    }

    public void setRn(String rn) {
        this.roadName = rn;
    }

    /**
     * Formats the pile number as "K" + whole part + "+" + fraction part, splitting at the first
     * dot. "123.456" gives "K123+456" and "123" gives "K123+000". The fraction is not padded, so
     * "12.5" gives "K12+5".
     */
    public String getPn() {
        String str;
        if (pileNumber.contains(".")) {
            int index = pileNumber.indexOf(".");
            str = "K" + pileNumber.substring(0, index) + "+" + pileNumber.substring(index + 1);
        } else {
            str = "K" + pileNumber + "+" + "000";
        }
        return str;
    }

    public void setPn(String pn) {
        this.pileNumber = pn;
    }

    public String getDn() {
        return directionName;
    }

    public void setDn(String dn) {
        this.directionName = dn;
    }

    public String getPt() {
        return passTime;
    }

    public void setPt(String pt) {
        this.passTime = pt;
    }

    /**
     * Removes a leading routeCode and then a leading roadName from the title and stores the result
     * back in title. For example, with routeCode "G3", roadName "X Road" and title "G3X Road
     * closed", it returns " closed". Because the field itself changes, toString, writeToParcel and
     * later calls all see the shortened title.
     */
    public String getT() {

        if (title.startsWith(routeCode)) {
            title = title.substring(routeCode.length());
        }
        if (title.startsWith(roadName)) {
            title = title.substring(roadName.length());
        }
        return title;
    }

    public void setT(String title) {
        this.title = title;
    }

    public String getC() {
        return content;
    }

    public void setC(String c) {
        this.content = c;
    }

    public String getG() {
        return gpsLocation;
    }

    public void setG(String g) {
        this.gpsLocation = g;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getPn2() {
        return pileIndex;
    }

    public void setPn2(int pn2) {
        this.pileIndex = pn2;
    }

    /**
     * Picks the user position in priority order: the located city position first, then the last
     * GPS string split at a comma, then the initial position. Each step runs only when the one
     * before gave null.
     */
    public LatLng getLatLng() {
        // 获取已定位city gps
        latLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        // 获取上次gps
        if (latLng == null) {
            latLng = GPSHelper.getGPSLatLng(RestAreaApplication.getInstance().mUser.getLastGps(), ",");
        }
        // 获取初始定位
        if (latLng == null) {
            latLng = RestAreaApplication.getInstance().mUser.getInitLatLon();
        }
        return latLng;
    }

    /**
     * Recomputes the distance from the user position to this record's "g" coordinate string, split
     * at a comma, on every call. The result does not depend on the dis field, and it can change
     * whenever the user position changes.
     */
    public float getDis() {
        return GPSHelper.getDis(getLatLng(), GPSHelper.getGPSLatLng(this.getG(), ","));
    }

    public void setDis(float dis) {
        this.dis = dis;
    }

    /**
     * Cuts out the hour and minute around the first colon. The substring runs from two characters
     * before the first colon up to the last colon, so a value ending in "08:30:15" gives "08:30".
     * A value holding only "08:30" gives "08", because the first and last colon are the same.
     */
    public String getOccurTime() {
        if (StringUtils.isValid(occurTime) && occurTime.contains(":")) {
            int index = occurTime.indexOf(":") - 2;
            int lastIndex = occurTime.lastIndexOf(":");
            return occurTime.substring(index, lastIndex);
        }
        return occurTime;
    }

    /**
     * Returns the first 10 characters when the value is longer than 10, and otherwise the value
     * unchanged, which includes null and empty values.
     */
    public String getOccurDate() {
        if (StringUtils.isValid(occurTime) && occurTime.length() > 10) {
            return occurTime.substring(0, 10);
        }
        return occurTime;
    }

    /**
     * Formats the time elapsed since passTime: DateUtil.getLong parses passTime, that value is
     * subtracted from DateUtil.getNowTime(), and DateUtil.formatCarLocuStopTime turns the
     * difference into display text.
     */
    public String getKeepDate() {
        return DateUtil.formatCarLocuStopTime(DateUtil.getNowTime() - DateUtil.getLong(passTime));
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdminType() {
        return adminType;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public int getTypeResId() {
        return typeResId;
    }

    public void setTypeResId(int typeResId) {
        this.typeResId = typeResId;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public static List<HighEventEntity> getAllHighEventList() {
        return allHighEventList;
    }

    public static void setAllHighEventList(List<HighEventEntity> allList) {
        HighEventEntity.allHighEventList = allList;
    }

    public static List<HighEventEntity> getHighEventEntityList() {
        return highEventEntityList;
    }

    public static void setHighEventEntityList(List<HighEventEntity> highEventEntityList) {
        HighEventEntity.highEventEntityList = highEventEntityList;
    }

    public static void setCurHighEventEntity(HighEventEntity entity) {
        HighEventEntity.highEventEntity = entity;
    }

    public static HighEventEntity getCurHighEventEntity() {
        return HighEventEntity.highEventEntity;
    }

    /**
     * Inflates a fresh marker layout with no parent and sets its iv_mark image from the type
     * argument, not from this record's type field. isBig chooses the large or small drawable. The
     * highEventEntity argument is read only for TYPE_SERVICE. Any other type leaves the layout's
     * default image.
     */
    public View getIconView(Context context, int type, boolean isBig, HighEventEntity highEventEntity) {
        View iconLL = LayoutInflater.from(context).inflate(R.layout.view_mark_high, null);
        switch (type) {
            case TYPE_TRAFFIC_ACCIDENT:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_traffic_accident_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_traffic_accident);
                }
                break;
            case TYPE_TRAFFIC_CONTROL:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_toll_station_one_way_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_toll_station_one_way);
                }
                break;
            case TYPE_ROAD_REPAIR:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_wrecker_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_wrecker);
                }
                break;
            case TYPE_ROAD_CONSTRUCTION:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_construction_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_construction);
                }
                break;
            case TYPE_ROAD_CONGESTION:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_congestion_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_congestion);
                }
                break;
            case TYPE_SERVICE:
                // One specific service-area title gets its own icon. Calling getT here strips
                // prefixes from that entity's title as a side effect.
                if (isBig && highEventEntity.getT().equals("泰安服务区")) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.icon_taian_big);
                } else if (isBig && !highEventEntity.getT().equals("泰安服务区")) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_service_big);
                } else if (!isBig && highEventEntity.getT().equals("泰安服务区")) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.icon_taian_small);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_service);
                }
                break;
            case TYPE_TOLL_STATION:
                if (isBig) {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_toll_station_big);
                } else {
                    ((ImageView) iconLL.findViewById(R.id.iv_mark)).setImageResource(R.drawable.ic_toll_station);
                }
                break;
            default:
                break;
        }
        return iconLL;
    }

    /**
     * Returns a new list of the entities whose type equals the given code, in their original
     * order. A null or empty input gives an empty list. The entities are the same objects, not
     * copies.
     */
    public static List<HighEventEntity> getEventList(List<HighEventEntity> allList, int type) {
        List<HighEventEntity> eventList = new ArrayList<>();
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                HighEventEntity highEventEntity = allList.get(i);
                if (highEventEntity.getType() == type) {
                    eventList.add(highEventEntity);
                }
            }
        }
        return eventList;
    }

    /**
     * Filters by substring match on the raw "et" text rather than by type code, so a record still
     * matches on its text even after the box override in fromJson changed its type.
     */
    public static List<HighEventEntity> getEventList(List<HighEventEntity> allList, String eventType) {
        List<HighEventEntity> eventList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            HighEventEntity highEventEntity = allList.get(i);
            if (highEventEntity.getEt().contains(eventType)) {
                eventList.add(highEventEntity);
            }
        }
        return eventList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventType);
        dest.writeString(routeCode);
        dest.writeString(roadName);
        dest.writeString(pileNumber);
        dest.writeString(directionName);
        dest.writeString(passTime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(gpsLocation);
        dest.writeString(eid);
        dest.writeInt(pileIndex);
        dest.writeString(occurTime);
        dest.writeInt(type);
        dest.writeString(adminType);
        dest.writeInt(typeResId);
        dest.writeSerializable(box);
    }

    @Override
    public int compareTo(HighEventEntity o) {
        // Sorts nearer events first. Distances are compared as floats, so events differing by a
        // fraction of a unit are still ordered. Each comparison recomputes both distances
        // from the current user position.
        return Float.compare(this.getDis(), o.getDis());
    }

    /**
     * Both branches print the same fields; only the first adds the Box. The marker's own toString
     * is included even though the marker is not parceled.
     */
    @Override
    public String toString() {
        if (box != null) {
            return "HighEventEntity{" + "et='" + eventType + '\'' + ", rc='" + routeCode + '\'' + ", rn='" + roadName + '\'' + ", pn=" + pileNumber + ", dn='" + directionName + '\'' + ", pt='" + passTime + '\'' + ", t='" + title + '\'' + ", c='" + content + '\'' + ", g='" + gpsLocation + '\'' + ", eid='" + eid + '\'' + ", pn2=" + pileIndex + ", occurTime='" + occurTime + '\'' + ", box=" + box.toString() + ", type=" + type + ", adminType='" + adminType + '\'' + ", marker=" + marker + ", typeResId=" + typeResId + '}';
        } else {
            return "HighEventEntity{" + "et='" + eventType + '\'' + ", rc='" + routeCode + '\'' + ", rn='" + roadName + '\'' + ", pn=" + pileNumber + ", dn='" + directionName + '\'' + ", pt='" + passTime + '\'' + ", t='" + title + '\'' + ", c='" + content + '\'' + ", g='" + gpsLocation + '\'' + ", eid='" + eid + '\'' + ", pn2=" + pileIndex + ", occurTime='" + occurTime + '\'' + ", type=" + type + ", adminType='" + adminType + '\'' + ", marker=" + marker + ", typeResId=" + typeResId + '}';
        }
    }

    /**
     * Detail fields from the optional "box" JSON object. Short JSON keys such as "pt", "d1" and
     * "d1_c" map to descriptive field names. Every field keeps its Java default when its key is
     * missing.
     */
    public static class Box implements Serializable {

        private boolean isEtc;
        private String saTel;       // 服务区电话
        private int startPileNo;       // 起始桩号
        private int endPileNo;         // 终止桩号
        private int jamDist;           // 拥堵长度
        private int maxJamDist;        // 最长拥堵长度
        private int jamSpeed;          // 车流平均速度
        private int minJamSpeed;       // 最低车流平均速度
        private String startTime;       // 开始时间
        private int longTime;          // 持续时间（秒）
        private int travelTime;        // 通过时间（秒）

        private String a_type;          //事件类型
        private String passTime;        //开启时间
        private String direction1Content;       // 方向1通行状况
        private String direction2Name;       // 方向2
        private String direction2Content;    // 方向2通行状况
        private String direction1Name;    // 方向1

        /**
         * Always returns a Box and never null. A null jsonObject gives one with false, 0 and null
         * fields, while present objects use optString, which gives an empty string for missing
         * keys.
         */
        public static Box box(JSONObject jsonObject) {
            Box box = new Box();
            if (jsonObject != null) {
                box.isEtc = jsonObject.optBoolean("isEtc");
                box.saTel = jsonObject.optString("saTel");
                box.startPileNo = jsonObject.optInt("startPileNo");
                box.endPileNo = jsonObject.optInt("endPileNo");
                box.jamDist = jsonObject.optInt("jamDist");
                box.maxJamDist = jsonObject.optInt("maxJamDist");
                box.jamSpeed = jsonObject.optInt("jamSpeed");
                box.minJamSpeed = jsonObject.optInt("minJamSpeed");
                box.startTime = jsonObject.optString("startTime");
                box.longTime = jsonObject.optInt("longTime");
                box.travelTime = jsonObject.optInt("travelTime");
                box.a_type = jsonObject.optString("a_type");
                box.passTime = jsonObject.optString("pt");
                box.direction1Content = jsonObject.optString("d1_c");
                box.direction2Name = jsonObject.optString("d2");
                box.direction2Content = jsonObject.optString("d2_c");
                box.direction1Name = jsonObject.optString("d1");
            }
            return box;
        }

        public boolean isEtc() {
            return isEtc;
        }

        public void setEtc(boolean etc) {
            isEtc = etc;
        }

        public String getSaTel() {
            return saTel;
        }

        public void setSaTel(String saTel) {
            this.saTel = saTel;
        }

        public int getStartPileNo() {
            return startPileNo;
        }

        public void setStartPileNo(int startPileNo) {
            this.startPileNo = startPileNo;
        }

        public int getEndPileNo() {
            return endPileNo;
        }

        public void setEndPileNo(int endPileNo) {
            this.endPileNo = endPileNo;
        }

        public int getJamDist() {
            return jamDist;
        }

        public void setJamDist(int jamDist) {
            this.jamDist = jamDist;
        }

        public int getMaxJamDist() {
            return maxJamDist;
        }

        public void setMaxJamDist(int maxJamDist) {
            this.maxJamDist = maxJamDist;
        }

        public int getJamSpeed() {
            return jamSpeed;
        }

        public void setJamSpeed(int jamSpeed) {
            this.jamSpeed = jamSpeed;
        }

        public int getMinJamSpeed() {
            return minJamSpeed;
        }

        public void setMinJamSpeed(int minJamSpeed) {
            this.minJamSpeed = minJamSpeed;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Stored in seconds and returned in milliseconds, so 90 gives 90000. The setter takes
         * seconds, so a value read here and passed back to the setter comes out 1000 times larger.
         */
        public int getLongTime() {
            return longTime * 1000;
        }

        /**
         * Elapsed time since this Box's own "pt" value. It is computed the same way as the outer
         * getKeepDate but uses a separate field.
         */
        public String getKeepDate() {
            return DateUtil.formatCarLocuStopTime(DateUtil.getNowTime() - DateUtil.getLong(passTime));
        }

        public void setLongTime(int longTime) {
            this.longTime = longTime;
        }

        /**
         * Converts seconds to milliseconds, just as getLongTime does.
         */
        public int getTravelTime() {
            return travelTime * 1000;
        }

        public void setTravelTime(int travelTime) {
            this.travelTime = travelTime;
        }

        public String getA_type() {
            return a_type;
        }

        public void setA_type(String a_type) {
            this.a_type = a_type;
        }

        public String getPt() {
            return passTime;
        }

        public void setPt(String passTime) {
            this.passTime = passTime;
        }

        /**
         * Returns the normal-passage constant when direction 1 content is empty or already equals
         * that constant. Otherwise it strips a leading routeCode and then a leading
         * direction1Name, and it stores the trimmed text back in direction1Content, so getD1_c()
         * without arguments returns the trimmed text afterwards.
         */
        public String getD1_c(String routeCode) {

            if (StringUtils.isEmpty(direction1Content) || direction1Content.equals(STATUS_TOLL_STATION)) {
                return STATUS_TOLL_STATION;
            } else {
                if (direction1Content.startsWith(routeCode)) {
                    direction1Content = direction1Content.substring(routeCode.length());
                }
                if (direction1Content.startsWith(direction1Name)) {
                    direction1Content = direction1Content.substring(direction1Name.length());
                }
            }
            return direction1Content;
        }

        /**
         * Returns the stored content with no constant substitution, which means the untrimmed text
         * unless the overload above has already run.
         */
        public String getD1_c() {

            return direction1Content;
        }

        public void setD1_c(String direction1Content) {
            this.direction1Content = direction1Content;
        }

        public String getD2() {
            return direction2Name;
        }

        public void setD2(String direction2Name) {
            this.direction2Name = direction2Name;
        }

        /**
         * Works the same way as getD1_c(String) but for direction 2, trimming with direction2Name
         * and storing the result back in direction2Content.
         */
        public String getD2_c(String routeCode) {
            if (StringUtils.isEmpty(direction2Content) || direction2Content.equals(STATUS_TOLL_STATION)) {
                return STATUS_TOLL_STATION;
            } else {
                if (direction2Content.startsWith(routeCode)) {
                    direction2Content = direction2Content.substring(routeCode.length());
                }
                if (direction2Content.startsWith(direction2Name)) {
                    direction2Content = direction2Content.substring(direction2Name.length());
                }
            }
            return direction2Content;
        }

        public String getD2_c() {
            return direction2Content;
        }

        public void setD2_c(String direction2Content) {
            this.direction2Content = direction2Content;
        }

        public String getD1() {
            return direction1Name;
        }

        public void setD1(String direction1Name) {
            this.direction1Name = direction1Name;
        }

        /**
         * Prints the stored longTime and travelTime in seconds, unlike their getters, which return
         * milliseconds.
         */
        @Override
        public String toString() {
            return "Box{" +
                    "isEtc=" + isEtc +
                    ", saTel='" + saTel + '\'' +
                    ", startPileNo=" + startPileNo +
                    ", endPileNo=" + endPileNo +
                    ", jamDist=" + jamDist +
                    ", maxJamDist=" + maxJamDist +
                    ", jamSpeed=" + jamSpeed +
                    ", minJamSpeed=" + minJamSpeed +
                    ", startTime='" + startTime + '\'' +
                    ", longTime=" + longTime +
                    ", travelTime=" + travelTime +
                    ", a_type='" + a_type + '\'' +
                    ", pt='" + passTime + '\'' +
                    ", d1_c='" + direction1Content + '\'' +
                    ", d2='" + direction2Name + '\'' +
                    ", d2_c='" + direction2Content + '\'' +
                    ", d1='" + direction1Name + '\'' +
                    '}';
        }
    }
}

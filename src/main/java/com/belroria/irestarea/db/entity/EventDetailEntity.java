/*
 * Builds an event record from JSON. The main fields come from the object itself, and each entry of
 * its "stlist" array becomes a child EventDetailEntity in the near-station list. For each child,
 * the distance from the user's located city GPS point to the child's gps string is computed at
 * parse time. getPileNo formats the stored value and getDis rounds it on each call instead of
 * returning it unchanged.
 */
package com.belroria.irestarea.db.entity;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 事件的实体类
 *
 */

public class EventDetailEntity extends ResEntity {
	private String gps;// 事件gps点
	private String location;// 位置
	private String stName;// 服务区名称
	private String roadCode;
	private String roadName;// 路名
	private String stid;// 配对的服务区ID
	private String pileNo;//里程
	private String adminType;
	private String turl;
	private String url;
	private String TAG  = EventDetailEntity.class.getSimpleName();
	private float dis = 0f; //距离当前点的距离

	/**  该事件的 相邻 收费站*/
	private List<EventDetailEntity> nearStationList = new ArrayList<>();

	public EventDetailEntity() {
		super();
	}

	public EventDetailEntity(JSONObject object) {
		super();
		initData(object);

	}

	/**
	 * Only the top-level text fields are read here, each as an empty string when absent. roadCode,
	 * roadName, stid and adminType are filled only for the children.
	 */
	private void initData(JSONObject object) {
		stName = object.optString("stName");
		location = object.optString("location");
		turl = object.optString("turl");
		url = object.optString("url");
		gps = object.optString("gps");
		pileNo = object.optString("pileNo");

		JSONArray ja = object.optJSONArray("stlist");
		if(ja!=null){
			for(int i=0;i<ja.length();i++){
				EventDetailEntity event = null;
				try {
					JSONObject obj = ja.getJSONObject(i);
					event = new EventDetailEntity();
					// Children read the mileage under "pipeno", not "pileNo" as the parent does.
					event.setPileNo(obj.optString("pipeno"));
					event.setAdminType(obj.optString("adminType"));
					event.setStName(obj.optString("name"));
					event.setGps(obj.optString("gps"));
					event.setRoadCode(obj.optString("roadCode"));
					event.setRoadName(obj.optString("roadName"));
					event.setStid(obj.optString("stid"));
					// When no located city point exists, the distance step is skipped and the
					// distance stays 0.
					LatLng center = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
					if(center != null){
						// The child's gps string is split on a comma into a LatLng before the
						// distance is taken.
						event.setDis(GPSHelper.getDis(center, GPSHelper.getGPSLatLng(event.getGps(), ",")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				nearStationList.add(event);
			}
		}
	}


	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStName() {
		return stName;
	}

	public void setStName(String stName) {
		this.stName = stName;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getStid() {
		return stid;
	}

	public void setStid(String stid) {
		this.stid = stid;
	}


	/** 里程格式化为 K整数部分+小数部分 */
	public String getPileNo() {
		String pipe;

		// Splits at the first dot: "12.5" gives "K12+5" and "12" gives "K12+000". The fraction is
		// copied as it is, not padded to three digits. An empty value gives "K+000".
		if(pileNo.contains(".")){
			int p= pileNo.indexOf(".");
			pipe =  "K" + pileNo.substring(0,p) + "+" + pileNo.substring(p + 1);
		}else{
			pipe = "K"+pileNo+"+000";
		}
		return pipe;
	}

	public void setPileNo(String pileNo) {
		this.pileNo = pileNo;
	}

	public String getTurl() {
		return turl;
	}

	public void setTurl(String turl) {
		this.turl = turl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public float getDis() {
		// The stored float is passed through NumberUtil with a scale of 2 each time it is read;
		// setDis keeps the raw value.
		return NumberUtil.getFloatFromFloatRoundHalfUp(dis, 2);
	}

	public void setDis(float dis) {
		this.dis = dis;
	}

	public String getAdminType() {
		return adminType;
	}

	public void setAdminType(String adminType) {
		this.adminType = adminType;
	}

	public List<EventDetailEntity> getNearStationList() {
		return nearStationList;
	}

	public void setNearStationList(List<EventDetailEntity> nearStationList) {
		this.nearStationList = nearStationList;
	}

}

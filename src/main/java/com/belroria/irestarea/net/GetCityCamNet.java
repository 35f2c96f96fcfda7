/*
 * Requests the city camera list for a given password, turns each entry of the reply into a camera
 * entity carrying its distance from the user's search position, and hands the combined list to the
 * application's user object. BaseProtocol asks this class for the body and URL, then calls
 * onReqSuccess or onReqFailure. The outcome goes out on the default EventBus: id 1090 after the
 * list is handed over, 1091 for any failure. The event carries no data, so subscribers read the
 * cameras from the user object.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市摄像头接口
 */
public class GetCityCamNet extends BaseProtocol {
	private static final String TAG = GetCityCamNet.class.getSimpleName();
	private String pwd;
	/**
	 * Captured once at construction and used as the origin for every distance, while the list
	 * itself goes to whatever mUser the application holds when the reply arrives.
	 */
	private User user;

	public GetCityCamNet(String pwd) {
		this.pwd = pwd;
		this.user = RestAreaApplication.getInstance().mUser;
	}

	@Override
	protected RequestBody getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pwd", pwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG, "getRequestBody:" + jsonObject.toString());
		return RequestBody.create(MEDIA_TYPE_JSON,
				jsonObject.toString());
	}

	@Override
	String getUrl() {
		return getLuWangHost() + "luba_zjblk_getcitycam";
	}

	@Override
	void onReqFailure(Response response, Exception e) {
		LogUtils.d(TAG, "onReqFailure: " + response);
		BaseEvent baseEvent = new BaseEvent();
		baseEvent.setEventId(1091);
		EventBus.getDefault().post(baseEvent);
	}

	@Override
	void onReqSuccess(Response response) {
		try {
			// A body that cannot be read, or text that is not a JSON object, throws here and falls
			// into the catch, which posts 1091 and stores nothing.
			String string = response.body().string();
			LogUtils.d(TAG, "--->" + string);
			JSONObject jsonObject = new JSONObject(string);
			parseJson(jsonObject);

		} catch (Exception e) {
			LogUtils.e(e.toString());
			BaseEvent baseEvent = new BaseEvent();
			baseEvent.setEventId(1091);
			EventBus.getDefault().post(baseEvent);
		}

	}

	private void parseJson(JSONObject jsonObject) {

		BaseEvent baseEvent = new BaseEvent();
		// optInt gives 0 when result is missing or not a number, so such a reply takes the success
		// branch.
		int result = jsonObject.optInt("result");
		if (result == 0) {
			List<CityCamEntity> cameraEntityList = new ArrayList<>();
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.optJSONObject(i);
					String c = o.optString("c");
					String g = o.optString("g");
					String u = o.optString("u");
					String id = o.optString("id");
					String fg = o.optString("fg");
					String tu = o.optString("tu");
					String loc = o.optString("loc");
					String mapurl = o.optString("mapurl");
					// The other fields come back as an empty string when absent, but v falls back
					// to "0".
					String v = o.optString("v", "0");
					String pid_yz = o.optString("pid_yz");
					// Entries from list are tagged 1 and entries from hsList 2; both kinds share
					// one list, list entries first.
					CityCamEntity cityCamEntity = new CityCamEntity(c, g, u, id,
							fg, tu, loc, mapurl, 1, v, pid_yz);
					// A null element in either array makes o.optString throw, which onReqSuccess
					// catches: nothing is handed over and 1091 is posted.
					float dis = GPSHelper.getDis(user.getSearchGps(),
							GPSHelper.getGPSLatLng(g, ","));
					cityCamEntity.setDis(dis);
					cameraEntityList.add(cityCamEntity);
				}
			}
			JSONArray hsList = jsonObject.optJSONArray("hsList");
			if (hsList != null) {
				for (int i = 0; i < hsList.length(); i++) {
					JSONObject o = hsList.optJSONObject(i);

					String c = o.optString("c");
					String g = o.optString("g");
					String u = o.optString("u");
					String id = o.optString("id");
					String fg = o.optString("fg");
					String tu = o.optString("tu");
					String loc = o.optString("loc");
					String mapurl = o.optString("mapurl");
					String pid_yz = o.optString("pid_yz");
					String v = o.optString("v", "0");
					CityCamEntity cityCamEntity = new CityCamEntity(c, g, u, id,
							fg, tu, loc, mapurl, 2, v, pid_yz);
					float dis = GPSHelper.getDis(
							GPSHelper.getGPSLatLng(
									GPSHelper.getGPSString(user.getSearchGps()),
									","), GPSHelper.getGPSLatLng(g, ","));
					cityCamEntity.setDis(dis);
					cameraEntityList.add(cityCamEntity);
				}
			}
			// Also reached when both arrays are absent, so an empty list is handed over and 1090
			// is still posted.
			RestAreaApplication.getInstance().mUser
					.initCityCameraData(cameraEntityList);
			baseEvent.setEventId(1090);
		} else {
			baseEvent.setEventId(1091);
		}
		EventBus.getDefault().post(baseEvent);
	}

}

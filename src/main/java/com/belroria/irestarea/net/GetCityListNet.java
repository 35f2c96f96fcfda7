/*
 * Downloads the list of service cities for a user id and GPS position and rewrites the local city
 * table through CityListDao. The request is form-encoded. The reply is only stored: no event is
 * posted, and failures are only logged.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.dao.CityListDao;
import com.belroria.irestarea.db.entity.CityEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息
 */
public class GetCityListNet extends BaseProtocol {
	private String TAG = GetCityListNet.class.getSimpleName();

	private String uid;//当前用户id
	private String gps;//当前用户位置的gps


	public GetCityListNet(String uid, String gps) {

		this.uid = uid;
		this.gps = gps;
	}

	@Override
	protected RequestBody getRequestBody() {
		RequestBody body = new FormBody.Builder()
				.add("userid", uid)
				.add("gps", gps).build();
		LogUtils.d(TAG, "uid" + "=" + uid + ";" + "gps" + "=" + gps);
		return body;
	}

	@Override
	String getUrl() {
		return getLuWangHost() + "luba_zjblk_servcity";
	}

	@Override
	void onReqFailure(Response response, Exception e) {
		LogUtils.e(TAG, "onReqFailure response=" + response + ";e=" + e);
	}

	@Override
	void onReqSuccess(Response response) {
		try {
			// A body that cannot be parsed as a JSON object is printed and swallowed by the catch
			// below, leaving the table as it was.
			String json = response.body().string();

			JSONObject jsonObject = new JSONObject(json);
			parseJsonCity(jsonObject);
			if (response != null) {
				LogUtils.d(TAG, "Code:" + response.code() + "," + "Message:"
						+ response.message() + "," + "Response body:" + json);

			} else {
				LogUtils.d(TAG, "Request Error!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从json中获取城市数据
	 */
	private void parseJsonCity(JSONObject jsonObject) {
		try {
			// getInt and getJSONArray throw when result or list is missing, so such a reply
			// changes nothing.
			int result = jsonObject.getInt("result");
			if (result == 0) {
				// Stored cities are cleared once the list has been checked, so after a result-0 reply the
				// table holds only this reply's cities.
				JSONArray list = jsonObject.getJSONArray("list");
				// Any element that is not a JSON object throws here, before deleteAll has run.
				for (int i = 0; i < list.length(); i++) {
					list.getJSONObject(i);
				}
				CityListDao.deleteAll();
				List<CityEntity> cityEntityList = new ArrayList<>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsonCity = list.getJSONObject(i);
					// A missing id or radius becomes 0 and missing strings become empty, since
					// optInt and optString are used.
					int jsonId = jsonCity.optInt("id");
					String code = jsonCity.optString("code");
					String name = jsonCity.optString("name");
					String d_gps = jsonCity.optString("d_gps");
					int radius = jsonCity.optInt("radius");
					// 在本地保存城市数据
					CityEntity cityEntity = CityListDao.addCity(jsonId, code,
							name, d_gps, radius);
					cityEntityList.add(cityEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

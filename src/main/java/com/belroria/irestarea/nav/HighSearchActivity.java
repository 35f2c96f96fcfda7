/*
 * Lets the user pick a start or end point and hands it back to the caller as lat, lon and address
 * extras with RESULT_OK. Each text change starts an asynchronous POI search in the user's selected
 * city. Matching results fill the list together with a parallel list of detail beans, kept in the
 * same order, which supplies the returned coordinates. When no search is shown, the list holds the
 * saved search history for the current uid, which can be picked or wiped. Picking from collections
 * or from the map happens on separate screens started for a result, and their answers are relayed
 * back.
 */
package com.belroria.irestarea.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.nav.adapter.HighSearchAdapter;
import com.belroria.irestarea.nav.dao.PoiHistoryDao;
import com.belroria.irestarea.nav.entity.PoiDetailBean;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HighSearchActivity extends AppBaseActivity implements
		View.OnClickListener, TextWatcher, Inputtips.InputtipsListener,
		PoiSearch.OnPoiSearchListener {
	private String TAG = HighSearchActivity.class.getSimpleName();
	private ImageView iv_delete;
	private ListView listView;
	private EditText et;
	private List<PoiItem> poiItems;
	private LinearLayout ll_collection, ll_map;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	private String uid;
	private ImageView iv_back;
	private HighSearchAdapter searchAdapter;
	private List<PoiHistoryEvent> historyBeanList;
	/**
	 * Shared user object from the application; a history pick writes the chosen address and
	 * coordinates into it before returning.
	 */
	private User user = RestAreaApplication.getInstance().mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		listView = (ListView) findViewById(R.id.listView);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		et = (EditText) findViewById(R.id.et);
		et.addTextChangedListener(this);
		iv_delete.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_collection.setOnClickListener(this);
		ll_map.setOnClickListener(this);
		// The isStart extra only changes the hint text; the result is returned the same way for
		// start and end points.
		boolean isStart = getIntent().getBooleanExtra("isStart", false);
		if (isStart) {
			et.setHint("起点...");
		}
		uid = RestAreaApplication.getInstance().mUser.getUid();
		// History is stored per uid; users without a uid all share the key "0".
		if (StringUtils.isEmpty(uid)) {
			uid = "0";
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isHistory tells which list is shown, so position indexes either historyBeanList
				// or poiItems.
				if (searchAdapter.isHistory()) {
					// The last history row acts as a clear action: it deletes all stored history
					// and empties the list in place, so the current adapter redraws empty.
					if (position == historyBeanList.size() - 1) {
						PoiHistoryDao.deleteAll();
						historyBeanList.clear();
						searchAdapter.notifyDataSetChanged();
					} else {
						user.setSearchAddress(historyBeanList.get(position).address);
						LatLng latLng = new LatLng(historyBeanList.get(position).lat,
								historyBeanList.get(position).lon);
						user.setSearchGps(latLng);
						Intent intent = new Intent();
						intent.putExtra("lat", latLng.latitude);
						intent.putExtra("lon", latLng.longitude);
						intent.putExtra("address",historyBeanList.get(position).address);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Search rows map one-to-one to poiItems and arrayList2, both built in the
					// same loop in onPoiSearched.
					PoiItem poiItem = poiItems.get(position);
					selectItem(poiItem, position);
				}
			}
		});
		//设置历史
		historyBeanList = PoiHistoryDao.getSearchPoiList(uid);
		// Without stored history no adapter is set, so the list stays empty until the first search
		// result arrives.
		if (historyBeanList != null && historyBeanList.size() > 0) {
			searchAdapter = new HighSearchAdapter(HighSearchActivity.this,
					historyBeanList, true);
			listView.setAdapter(searchAdapter);
		}
	}


	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(String s) {
		// Each call replaces query, so onPoiSearched can tell answers to earlier keystrokes apart;
		// with page 0 of size 40, only the first 40 matches are ever shown.
		query = new PoiSearch.Query(s, "", user.getSelectedCity());//s表示搜索字符串
		query.setPageSize(40);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);//设置查询页码
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == 1000) {// 正确返回
			// Only the names of the tips are kept and shown in a plain ArrayAdapter.
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.item_search_inputs,
					R.id.textView, listString);
			listView.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Each keystroke starts a new query, so a result whose query differs from the
				// current one is stale and is dropped.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();
					if (poiItems != null) {
						// arrayList2 is rebuilt in the same order as poiItems, because selectItem
						// reads it by list position.
						arrayList2 = new ArrayList<PoiDetailBean>();
						for (int j = 0; j < poiItems.size(); j++) {
							PoiDetailBean bean = new PoiDetailBean();
							bean.setAddress(poiItems.get(j).getTitle());
							bean.setCity(poiItems.get(j).getCityName());
							bean.setCityCode(poiItems.get(j).getCityCode());
							bean.setLongitude(poiItems.get(j).getLatLonPoint().getLongitude());
							bean.setLatitude(poiItems.get(j).getLatLonPoint().getLatitude());
							// The detail text joins city, district name and snippet with no
							// separators.
							bean.setAddressDetail(poiItems.get(j).getCityName()
									+ poiItems.get(j).getAdName()
									+ poiItems.get(j).getSnippet());
							// 计算距离
							User user = RestAreaApplication.getInstance().mUser;
							// calculateLineDistance returns metres, so dividing by 1000 stores
							// kilometres; for example, 2500 m becomes 2.5. Without a located GPS
							// point the distance is left unset.
							if (user.getLocatedCityGPS() != null) {
								float temp = AMapUtils.calculateLineDistance(
										user.getLocatedCityGPS(),
										new LatLng(bean.getLatitude(), bean.getLongitude())) / 1000f;
								bean.setDistance(temp);
							}
							arrayList2.add(bean);
						}
						searchAdapter = new HighSearchAdapter(
								HighSearchActivity.this, poiItems);
						listView.setAdapter(searchAdapter);
					}
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_delete:  //取消
				et.setText("");
				historyBeanList = PoiHistoryDao.getSearchPoiList(uid);
				// poiItems is cleared in place so the search adapter built on it shows nothing,
				// even when there is no history to replace it.
				if (poiItems != null) {
					poiItems.clear();
					searchAdapter.notifyDataSetChanged();
				}
				//设置历史
				if (historyBeanList != null && historyBeanList.size() > 0) {
					searchAdapter = new HighSearchAdapter(HighSearchActivity.this, historyBeanList, true);
					listView.setAdapter(searchAdapter);
				}
				break;
			case R.id.ll_collection: // 点击收藏地址
				Intent intent = new Intent(this, PoiCollectionActivity.class);
				startActivityForResult(intent, 200);
				break;
			case R.id.ll_map:// 点击地图上选择
				Intent intent2 = new Intent(this, HighMapPoiActivity.class);
				startActivityForResult(intent2, 100);
				break;
			default:
				break;
		}
	}

	/**
	 * 点击项目，安排跳转
	 *
	 * @param poiItem
	 */
	private void selectItem(PoiItem poiItem, int position) {
		// The picked POI is saved to history under the current uid before the result is returned.
		PoiHistoryDao.addPoiBean(new PoiHistoryEvent(poiItem, uid));
		PoiDetailBean bean = arrayList2.get(position);
		Intent intent = new Intent();
		intent.putExtra("lat", bean.getLatitude());
		intent.putExtra("lon", bean.getLongitude());
		intent.putExtra("address", bean.getAddress());
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence s, int i, int i1, int i2) {
		// Empty text starts no search, so clearing the field by hand leaves the last results on
		// screen.
		if (s.length() > 0) {
			String keyWord = s.toString().trim();
			doSearchQuery(keyWord);
		}
	}


	private ArrayList<PoiDetailBean> arrayList2;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A place picked on the map is passed straight back as this screen's result; a cancelled
		// pick leaves this screen open.
		if (requestCode == 100) {// 地图上选择
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else {// 收藏地址
			// Any request other than the map pick, whatever its result code, reloads the history
			// and shows it.
			historyBeanList = PoiHistoryDao.getSearchPoiList(uid);
			searchAdapter = new HighSearchAdapter(
					HighSearchActivity.this, historyBeanList, true);
			listView.setAdapter(searchAdapter);
		}
	}

}

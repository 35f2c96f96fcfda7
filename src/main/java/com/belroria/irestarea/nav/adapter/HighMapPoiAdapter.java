/*
 * Lists map search results (AMap PoiItem) as rows and lets the user pick one as a location to hand
 * back to the launching Activity. Each row's set button first saves the pick into the history
 * store through PoiHistoryDao. It then puts latitude, longitude and an address into the result
 * Intent and finishes the Activity. The adapter therefore needs the Activity that was started for
 * a result.
 */
package com.belroria.irestarea.nav.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.nav.dao.PoiHistoryDao;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

public class HighMapPoiAdapter extends BaseAdapter{
	private List<PoiItem> poiItems;
	private String TAG = HighMapPoiAdapter.class.getSimpleName();
	private Activity context;
	
	public HighMapPoiAdapter(Activity context , List<PoiItem> poiItems) {
		this.poiItems = poiItems ;
		this.context = context ;
	}
	
	@Override
	public int getCount() {
		return poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the PoiItem; code that needs the item reads poiItems directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so each row's
		// listener is bound to that row's own poiItem and position.
		view =  LayoutInflater.from(context).inflate(R.layout.item_poi_map, null);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_info);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_set = (TextView) view.findViewById(R.id.tv_set);
		final PoiItem poiItem = poiItems.get(position);
		tv_title.setText(poiItem.getTitle());
		tv_address.setText(poiItem.getSnippet());
		tv_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = RestAreaApplication.getInstance().mUser.getUid();
				// With no uid set, the history record is stored under the key "0".
				if (StringUtils.isEmpty(uid)){
					uid = "0";
				}
				String address = poiItem.getTitle();
				// The first row saves its snippet as the address instead of its title; every other
				// row saves its title, and the same string goes both to history and to the result
				// Intent.
				if (position == 0){
					address = poiItem.getSnippet();
				}
				PoiHistoryDao.addPoiBean(new PoiHistoryEvent(poiItem.getCityName(),
						poiItem.getCityCode(),
						address,
						poiItem.getLatLonPoint().getLatitude(),
						poiItem.getLatLonPoint().getLongitude(),uid));
				Intent intent = new Intent();
				intent.putExtra("lat",poiItem.getLatLonPoint().getLatitude());
				intent.putExtra("lon",poiItem.getLatLonPoint().getLongitude());
				intent.putExtra("address",address);
				context.setResult(Activity.RESULT_OK,intent);
				context.finish();
			}
		});
		return view;
	}

}

/*
 * Feeds the search screen's list in one of two modes, chosen by the constructor that is used. In
 * search mode each AMap PoiItem row shows only its title. In history mode, rows come from saved
 * PoiHistoryEvent entries and also carry a collection toggle. Tapping the toggle flips the entry's
 * collection flag, adds or removes the matching record through PoiCollectionDao, and writes the
 * changed entry back through PoiHistoryDao. isHistory() lets the owning screen tell which mode an
 * adapter is in.
 */
package com.belroria.irestarea.nav.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.nav.dao.PoiCollectionDao;
import com.belroria.irestarea.nav.dao.PoiHistoryDao;
import com.belroria.irestarea.nav.entity.PoiCollectionEntity;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

public class HighSearchAdapter extends BaseAdapter{
	private List<PoiItem> poiItems;
	private List<PoiHistoryEvent> poiHistoryBeen;
	private Context context;
	private String TAG = HighSearchAdapter.class.getSimpleName();
	private boolean isHistory;

	/**
	 * 搜索
	 * @param context
	 * @param poiItems
	 */
	public HighSearchAdapter(Context context , List<PoiItem> poiItems) {
		this.context = context ;
		this.poiItems = poiItems ;
		isHistory = false;
	}
	/**
	 * 历史
	 * @param context
	 * @param poiHistoryBeen
	 * @param isHistory
	 */
	public HighSearchAdapter(Context context , List<PoiHistoryEvent> poiHistoryBeen,boolean isHistory){
		this.context = context ;
		this.poiHistoryBeen = poiHistoryBeen;
		this.isHistory = true;
		// Appends one entry built with the no-argument constructor to the caller's own list. In
		// history mode getCount is therefore one more than the history supplied, and the caller's
		// list grows as well.
		poiHistoryBeen.add(new PoiHistoryEvent());
	}

	public boolean isHistory(){
		return isHistory;
	}
	
	@Override
	public int getCount() {
		// Reads whichever list the constructor filled; the other one is never assigned.
		return isHistory ? poiHistoryBeen.size() : poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.item_high_search, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		final ImageView iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
		final String uid = RestAreaApplication.getInstance().mUser.getUid();
		final String uid_final ;
		// Falls back to "0" when no uid is set, matching the key HighMapPoiAdapter uses when it
		// saves history.
		if (StringUtils.isEmpty(uid)){
			uid_final = "0";
		}else {
			uid_final = uid;
		}
		String address ;
		if (isHistory){
			address =poiHistoryBeen.get(position).address;
		}else {
			address = poiItems.get(position).getTitle();
		}
		if (isHistory){
			final PoiHistoryEvent poiHistoryEvent = poiHistoryBeen.get(position);
			// A row whose latitude is 0 gets no location icon and centred text, and its collection
			// icon keeps the layout's own state. Other rows show the collection icon, switched to
			// the selected drawable when the entry is already collected.
			if (poiHistoryBeen.get(position).lat == 0){
				iv.setVisibility(View.GONE);
				textView.setGravity(Gravity.CENTER);
			}else {
				iv_collection.setVisibility(View.VISIBLE);
				if (poiHistoryEvent.collection){
					iv_collection.setImageResource(R.drawable.icon_collection_selector);
				}
			}
			// The listener closes over this row's entry and icon, so a tap changes the shown icon
			// at once without notifyDataSetChanged.
			iv_collection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (poiHistoryEvent.collection){
						poiHistoryEvent.collection = false;
						iv_collection.setImageResource(R.drawable.icon_collection_nor);
						// Deletion is keyed by uid and address, while adding stores a new
						// PoiCollectionEntity built from the whole history entry.
						PoiCollectionDao.deleteCollectionById(uid_final,poiHistoryEvent.address);
					}else {
						poiHistoryEvent.collection = true;
						iv_collection.setImageResource(R.drawable.icon_collection_selector);
						PoiCollectionEntity poiCollectionEntity = new PoiCollectionEntity(poiHistoryEvent,uid_final);
						PoiCollectionDao.addPoiBean(poiCollectionEntity);
					}
					// Saving the history entry after either branch keeps its collection flag in
					// step with the collection store, so the icon is right the next time the list
					// is built.
					PoiHistoryDao.updateHistoryEntity(poiHistoryEvent);
				}
			});
		}
		textView.setText(address);
		return view;
	}

}

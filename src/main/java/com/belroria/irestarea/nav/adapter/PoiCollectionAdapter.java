/*
 * Shows the user's saved collection places as rows with a delete button. Deleting removes the
 * record through PoiCollectionDao and from the shown list. It then clears the collection flag on
 * the matching history entry through PoiHistoryDao, so the history list's toggle agrees, and
 * finally refreshes the list. The list passed in is the one modified, so the caller's copy shrinks
 * as rows are deleted.
 */
package com.belroria.irestarea.nav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.nav.dao.PoiCollectionDao;
import com.belroria.irestarea.nav.dao.PoiHistoryDao;
import com.belroria.irestarea.nav.entity.PoiCollectionEntity;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

public class PoiCollectionAdapter extends BaseAdapter {
    List<PoiCollectionEntity> eventList;
    Context context;
    private String TAG = PoiCollectionAdapter.class.getSimpleName();
    public PoiCollectionAdapter(List<PoiCollectionEntity> eventList,Context context){
        this.eventList = eventList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return eventList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // Each row is inflated fresh, so the listener is bound to this row's own entity.
        view = LayoutInflater.from(context).inflate(R.layout.item_poi_collection,null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final PoiCollectionEntity poiCollectionEntity = eventList.get(position);
        textView.setText(poiCollectionEntity.address);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiCollectionDao.deleteCollection(poiCollectionEntity);
                // Removes by object rather than by index, so the right entry goes even after
                // earlier deletions have shifted positions.
                eventList.remove(poiCollectionEntity);
                String uid = RestAreaApplication.getInstance().mUser.getUid();
                // The uid falls back to "0", the same key used when history and collections are
                // saved.
                if (StringUtils.isEmpty(uid)){
                    uid = "0";
                }
                // History is looked up by uid and the collected address. Only the first match is
                // updated, and nothing happens when no history entry has that address.
                List<PoiHistoryEvent> poiHistoryEventList = PoiHistoryDao.getSearchPoiByAddress(uid,poiCollectionEntity.address);
                if (poiHistoryEventList.size() > 0){
                    PoiHistoryEvent poiHistoryEvent = poiHistoryEventList.get(0);
                    poiHistoryEvent.collection = false;
                    PoiHistoryDao.updateHistoryEntity(poiHistoryEvent);
                }
                // Needed after the removal so getCount drops and the deleted row disappears.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}

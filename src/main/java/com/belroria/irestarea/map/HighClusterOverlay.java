/*
 * Reuses ClusterOverlay's screen-distance grouping for service areas and changes only the marker
 * view and the per-marker hook.
 */
package com.belroria.irestarea.map;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.belroria.irestarea.db.entity.HighResEntity;

import java.util.ArrayList;

/**
 * Service-area clusters on the highway map: each cluster shows its first area's unselected pin.
 */
public class HighClusterOverlay extends ClusterOverlay {

    public HighClusterOverlay(AMap aMap, ArrayList<HighResEntity> items, int clusterSize, Context context) {
        super(aMap, items, clusterSize, context);
    }

    @Override
    protected View getClusterView(Cluster cluster) {
        // Each item is cast to HighResEntity, so only such items may be added.
        return ((HighResEntity) cluster.getClusterItems().get(0)).getIconView(mContext, false);
    }

    /**
     * Left empty: service areas keep no reference to their marker.
     */
    @Override
    protected void onClusterMarkerAdded(Cluster cluster, Marker marker) {
    }
}

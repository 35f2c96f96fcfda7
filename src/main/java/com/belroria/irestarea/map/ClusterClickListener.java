/*
 * Called when a map marker is tapped, with the cluster items behind it.
 */
package com.belroria.irestarea.map;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {

    public void onClick(Marker marker, List<ClusterItem> clusterItems);
}

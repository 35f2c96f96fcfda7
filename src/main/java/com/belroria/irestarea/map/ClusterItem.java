/*
 * Item placed on the map by clustering; exposes only its LatLng position.
 */
package com.belroria.irestarea.map;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {


    public LatLng getPosition();
}

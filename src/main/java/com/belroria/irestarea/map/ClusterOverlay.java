package com.belroria.irestarea.map;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.bean.FriendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups friend markers on the map: items whose screen positions lie within clusterSize pixels of
 * a cluster's first item join that cluster, which is drawn as one marker carrying the Cluster as
 * its object. Clusters are rebuilt when the camera stops. The owner of the map forwards camera
 * changes and marker clicks here; this class sets no map listener itself.
 */
public class ClusterOverlay {

    protected final AMap mAMap;
    protected final Context mContext;
    private final int mClusterSize;
    private final List<ClusterItem> mItems = new ArrayList<>();
    private final List<Cluster> mClusters = new ArrayList<>();
    private ClusterClickListener mClusterClickListener;

    public ClusterOverlay(AMap aMap, List<? extends ClusterItem> items, int clusterSize, Context context) {
        mAMap = aMap;
        mContext = context;
        mClusterSize = clusterSize;
        if (items != null) {
            mItems.addAll(items);
        }
        assignClusters();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        mClusterClickListener = listener;
    }

    public void onCameraChange(CameraPosition cameraPosition) {
    }

    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        assignClusters();
    }

    /**
     * Reports the tapped cluster's items; returns true when the marker is one of these clusters.
     */
    public boolean onMarkerClick(Marker marker) {
        if (!(marker.getObject() instanceof Cluster) || !mClusters.contains(marker.getObject())) {
            return false;
        }
        if (mClusterClickListener != null) {
            mClusterClickListener.onClick(marker, ((Cluster) marker.getObject()).getClusterItems());
        }
        return true;
    }

    public void addClusterItem(ClusterItem item) {
        mItems.add(item);
        assignClusters();
    }

    public void removeClusterItem(ClusterItem item) {
        mItems.remove(item);
        assignClusters();
    }

    public void onDestroy() {
        removeMarkers();
        mItems.clear();
    }

    private void removeMarkers() {
        for (Cluster cluster : mClusters) {
            cluster.getMarker().remove();
        }
        mClusters.clear();
    }

    private void assignClusters() {
        removeMarkers();
        List<Point> centers = new ArrayList<>();
        for (ClusterItem item : mItems) {
            LatLng position = item.getPosition();
            if (position == null) {
                continue;
            }
            Point point = mAMap.getProjection().toScreenLocation(position);
            Cluster found = null;
            for (int i = 0; i < mClusters.size() && found == null; i++) {
                Point center = centers.get(i);
                if (Math.hypot(point.x - center.x, point.y - center.y) < mClusterSize) {
                    found = mClusters.get(i);
                }
            }
            if (found == null) {
                found = new Cluster(position);
                mClusters.add(found);
                centers.add(point);
            }
            found.addClusterItem(item);
        }
        for (Cluster cluster : mClusters) {
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromView(getClusterView(cluster)))
                    .position(cluster.getCenterLatLng()));
            marker.setObject(cluster);
            cluster.setMarker(marker);
            onClusterMarkerAdded(cluster, marker);
        }
    }

    /**
     * The first friend's avatar, with the member count when there are several.
     */
    protected View getClusterView(Cluster cluster) {
        return ((FriendEntity) cluster.getClusterItems().get(0)).getIconView(mContext, cluster.getClusterCount());
    }

    /**
     * The friend keeps the marker so its avatar, once fetched, can replace the icon.
     */
    protected void onClusterMarkerAdded(Cluster cluster, Marker marker) {
        ((FriendEntity) cluster.getClusterItems().get(0)).addMarker(marker);
    }
}

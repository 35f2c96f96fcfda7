// Stand-in for the AMap location SDK's GeoFenceClient: keeps round fences and, on each fix from
// Android's LocationManager, broadcasts the action given to createPendingIntent with extras "event"
// (1 entered, 2 left, if the activate action has that bit), "customId", "fenceid" and "fence".
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = 1, count;
    private String action;
    private GeoFenceListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (GeoFence f : new ArrayList<>(fences)) {
                boolean inside = AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()),
                        new LatLng(f.center.getLatitude(), f.center.getLongitude())) <= f.radius;
                if (inside != f.inside) {
                    f.inside = inside;
                    int event = inside ? 1 : 2;
                    // The SDK also has a stayed event (4, GEOFENCE_STAYED), which this stub never
                    // sends; it only reports entering (1) and leaving (2).
                    if ((activateAction & event) != 0 && action != null) {
                        context.sendBroadcast(new Intent(action).putExtra("event", event).putExtra("customId", f.customId)
                                .putExtra("fenceid", f.fenceId).putExtra("fence", f));
                    }
                }
            }
        }
    };

    public GeoFenceClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        if (fences.isEmpty()) {
            try {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                manager.removeUpdates(updates);
            }
        }
        fences.add(new GeoFence(String.valueOf(++count), customId, center, radius));
        final List<GeoFence> all = new ArrayList<>(fences);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The error code passed here is always 0, even after a SecurityException or an
                    // invalid radius, whereas the SDK reports such failures through this code.
                    listener.onGeoFenceCreateFinished(all, 0, customId);
                }
            }
        });
    }

    public void removeGeoFence() {
        fences.clear();
        manager.removeUpdates(updates);
    }
}

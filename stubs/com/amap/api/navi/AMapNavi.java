// Stand-in for the AMap navigation SDK's AMapNavi: routes are computed from the given points
// (AMapNaviPath) and navigation is emulated along the route, one point (about 1 km) per second on
// the main looper. Listeners hear onInitNaviSuccess once they are added. After startGPS, a device
// fix (Android's LocationManager) more than 1 km from the route being driven is a yaw: guidance
// stops, listeners hear onReCalculateRouteForYaw, and a second later the route is calculated again
// from the fix to the same end.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Handler drive = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;
    private LocationManager gps;
    private int strategy;
    private boolean guiding;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (!guiding) {
                return;
            }
            final NaviLatLng at = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
            for (NaviLatLng c : path.getCoordList()) {
                if (AMapUtils.calculateLineDistance(new LatLng(c.getLatitude(), c.getLongitude()),
                        new LatLng(fix.getLatitude(), fix.getLongitude())) < 1000) {
                    return;
                }
            }
            stopNavi();
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onReCalculateRouteForYaw();
            }
            final AMapNaviPath p = path;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateDriveRoute(java.util.Collections.singletonList(at),
                            p.getCoordList().subList(p.getCoordList().size() - 1, p.getCoordList().size()), p.getWayPoint(), strategy);
                }
            }, 1000);
        }
    };

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
            instance.gps = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.stopGPS();
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onInitNaviSuccess();
                    }
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The flags as bits: congestion 1, avoid highway 2, avoid cost 4, prefer highway 8, several routes 16. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean highway, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (highway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Uses the first start, the way points and the last end; without a start (3) or an end (6) it fails. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        this.strategy = strategy;
        final int error = from == null || from.isEmpty() ? 3 : to == null || to.isEmpty() ? 6 : 0;
        List<NaviLatLng> points = new ArrayList<>();
        if (error == 0) {
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(to.size() - 1));
        }
        final AMapNaviPath computed = error == 0 ? new AMapNaviPath(points) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (computed != null) {
                    path = computed;
                }
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    if (computed != null) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(error);
                    }
                }
            }
        });
        return error == 0;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return path == null ? null : path.getNaviGuideList();
    }

    public boolean startNavi(int naviType) {
        if (path == null) {
            return false;
        }
        stopNavi();
        guiding = true;
        step(path, 0);
        return true;
    }

    private void step(final AMapNaviPath p, final int i) {
        drive.postDelayed(new Runnable() {
            @Override
            public void run() {
                NaviLatLng coord = p.getCoordList().get(i);
                List<AMapNaviListener> ls = new ArrayList<>(listeners);
                for (AMapNaviListener l : ls) {
                    l.onLocationChange(new AMapNaviLocation(coord));
                }
                List<AMapNaviGuide> guides = p.getNaviGuideList();
                for (int g = 0; g < guides.size(); g++) {
                    if (guides.get(g).getCoord() == coord) {
                        String text = (g == 0 ? "开始导航" : action(guides.get(g - 1).getIconType()) + "进入" + guides.get(g).getName());
                        for (AMapNaviListener l : ls) {
                            l.onGetNavigationText(1, text);
                            if (g == 0) {
                                l.onGetNavigationText(1, "出发，沿" + guides.get(g).getName() + "行驶" + km(guides.get(g).getLength()));
                            }
                        }
                    }
                }
                if (i + 1 < p.getCoordList().size()) {
                    step(p, i + 1);
                } else {
                    guiding = false;
                    for (AMapNaviListener l : ls) {
                        l.onGetNavigationText(1, "到达目的地附近，本次导航结束");
                        l.onArriveDestination();
                    }
                }
            }
        }, i == 0 ? 0 : 1000);
    }

    private static String action(int iconType) {
        switch (iconType) {
            case AMapNaviGuide.IconTypeLeft: return "左转";
            case AMapNaviGuide.IconTypeRight: return "右转";
            case AMapNaviGuide.IconTypeLeftFront: return "向左前方行驶";
            case AMapNaviGuide.IconTypeRightFront: return "向右前方行驶";
            case AMapNaviGuide.IconTypeLeftBack: return "向左后方行驶";
            case AMapNaviGuide.IconTypeRightBack: return "向右后方行驶";
            case AMapNaviGuide.IconTypeLeftAndAround: return "掉头";
            default: return "直行";
        }
    }

    private static String km(int metres) {
        return metres >= 1000 ? metres / 100 / 10.0 + "公里" : metres + "米";
    }

    public void stopNavi() {
        guiding = false;
        drive.removeCallbacksAndMessages(null);
    }

    public boolean startGPS() {
        try {
            gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, fixes, Looper.getMainLooper());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean stopGPS() {
        gps.removeUpdates(fixes);
        return true;
    }
}

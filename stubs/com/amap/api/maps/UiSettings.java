// Stand-in for the AMap SDK's UiSettings: switches for on-map controls and gestures. The map draws
// no controls; of the gestures it only has dragging, which setAllGesturesEnabled turns off.
package com.amap.api.maps;

public final class UiSettings {
    boolean scrollGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}

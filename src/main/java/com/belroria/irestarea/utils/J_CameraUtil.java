/*
 * Starts and stops a camera preview on a surface. startPreview reports a null camera, or any
 * failure while configuring the preview, as J_NoPermissionException. destroyedCamera stops and
 * releases a camera and returns null, so the caller can clear its reference in one assignment.
 */
package com.belroria.irestarea.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.belroria.irestarea.net.exception.J_NoPermissionException;

/**
 * 相机预览的开关
 */
public class J_CameraUtil {

    /**
     * 没有相机或相机被拒绝时抛 J_NoPermissionException
     */
    public static void startPreview(Camera camera, SurfaceHolder holder, int rotation) throws J_NoPermissionException {
        if (camera == null) {
            throw new J_NoPermissionException("没有相机权限");
        }
        try {
            // setDisplayOrientation takes the rotation in degrees: 0, 90, 180 or 270.
            camera.setDisplayOrientation(rotation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            throw new J_NoPermissionException("没有相机权限");
        }
    }

    public static Camera destroyedCamera(Camera camera) {
        if (camera != null) {
            // Clearing the preview callback first stops frames from being delivered while the
            // camera shuts down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        return null;
    }

    public static void stopCamera(Camera camera) {
        if (camera != null) {
            // The preview stops but the camera stays open, so startPreview can run on it again.
            camera.stopPreview();
        }
    }
}

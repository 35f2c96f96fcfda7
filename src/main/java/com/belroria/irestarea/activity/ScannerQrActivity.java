/*
 * Reads QR codes and bar codes from the camera preview. onResume either asks for camera permission
 * or opens the camera and starts a preview whose frames arrive in onPreviewFrame. The surface
 * callbacks attach the display whenever the holder appears, because either the camera or the
 * surface may be ready first. The first text that ZXing decodes releases the camera and is either
 * returned to a caller that used startActivityForResult or sent with ScanCodeProtocol. The
 * protocol's reply comes back on the EventBus as 2031 or 2032. onPause releases any open camera,
 * so the next resume opens it again.
 */
package com.belroria.irestarea.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.PickEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.ScanCodeProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫一扫：逐帧识别相机预览中的二维码/条码。
 * 以 forResult 打开时把结果放在 "goodsid" 中返回；否则把扫到的提货码提交登记（ScanCodeProtocol）。
 */
@ContentView(R.layout.activity_scanner_qr)
public class ScannerQrActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final String TAG = ScannerQrActivity.class.getSimpleName();
    /**
     * Non-null only between a successful open in onResume and releaseCamera.
     */
    private Camera camera;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed.
     */
    private SurfaceHolder holder;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 网页扫码入口不会事先申请相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After a denial, finish() is called but the activity may resume once more. The
            // isFinishing check stops it from asking again in a loop.
            if (!isFinishing()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
            }
            // No camera is opened yet. When the permission dialog closes the activity resumes, and
            // this method runs again with the permission granted.
            return;
        }
        try {
            // Camera.open() returns null on a device without a back-facing camera. The
            // NullPointerException that follows is caught below and closes the screen.
            camera = Camera.open();
            // Only the on-screen preview is rotated. The frames passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
            camera.setPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.e(TAG, "open camera", e);
            ToastUtils.showToast(this, "无法打开相机，请检查相机权限");
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, and that case is treated as a
        // denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(this, "需要相机权限才能扫码");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here lets other apps use the camera and lets the next Camera.open() in
        // onResume succeed.
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered for a camera that
            // is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            try {
                // The preview is stopped and restarted so the new display surface takes effect.
                camera.stopPreview();
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                LogUtils.e(TAG, "preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera keeps running without a display until onPause releases it.
        holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read on each frame and is used to cover the whole frame from offset (0, 0).
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text;
        try {
            // PlanarYUVLuminanceSource reads only the first width*height bytes, the luminance
            // plane of a YUV frame. For example, a 640x480 preview uses 307200 bytes.
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (Exception e) {
            // A frame with no readable code throws here. The finally block still resets the reader
            // before the next frame.
            return; // 本帧未识别出，继续下一帧
        } finally {
            reader.reset();
        }
        // Releasing at once stops further frames, so one scan yields one result.
        releaseCamera();
        // getCallingActivity is non-null only when this screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("goodsid", text));
            finish();
        } else {
            // The screen stays open until 2031 shows the dialog or 2032 closes it.
            new ScanCodeProtocol(RestAreaApplication.getInstance().mUser.getJ_Usr().getId(), "",
                    System.currentTimeMillis(), text, "paypwd").execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        if (event.getEventId() == 2031) {
            PickEntity pickEntity = (PickEntity) event.getObject();
            // Example message: the address line, then one line per item of the form "name x2".
            StringBuilder sb = new StringBuilder("提货地址：").append(pickEntity.getAddrInfo());
            for (ShopEntity shopEntity : pickEntity.getList()) {
                sb.append("\n").append(shopEntity.getCmt()).append(" x").append(shopEntity.getCmnum());
            }
            // Not cancelable, so only the button dismisses the dialog, and it also closes the
            // screen.
            new AlertDialog.Builder(this).setTitle("提货成功").setMessage(sb).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else if (event.getEventId() == 2032) {
            String msg = (String) event.getObject();
            // Uses the text carried by the event when StringUtils.isValid accepts it, and a
            // generic failure text otherwise.
            ToastUtils.showToast(this, StringUtils.isValid(msg) ? msg : "扫码失败");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

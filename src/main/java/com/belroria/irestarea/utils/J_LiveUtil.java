/*
 * Drives a camera preview and an optional microphone into a SrsEncoder, which feeds an FLV muxer
 * for RTMP publishing and an MP4 muxer for local recording. init must run first to bind the
 * SurfaceView and size the frame buffer. start then connects the FLV muxer and starts the encoder,
 * and only if that succeeds opens the camera and, if asked, an audio capture thread. Each preview
 * frame goes through onPreviewFrame to the encoder, and its single buffer is handed back to the
 * camera. Camera state is guarded by this object's monitor, which the synchronized methods and the
 * onResume worker share.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belroria.irestarea.net.exception.J_NoPermissionException;

import java.io.File;
import java.io.IOException;

import net.ossrs.yasea.SrsEncoder;
import net.ossrs.yasea.SrsFlvMuxer;
import net.ossrs.yasea.SrsMp4Muxer;
import net.ossrs.yasea.rtmp.RtmpPublisher;

/**
 * 代码功能描述：直播或者录像的封装类
 */
public class J_LiveUtil implements Camera.PreviewCallback, SurfaceHolder.Callback {

  // Camera acquired from Camera.open()
  // 相机
  private SurfaceView mCameraView = null;// 小视频预览view
  private Camera mCamera = null;
  /**
   * Last camera index: with two cameras this is 1; with none it is -1, which the range check in
   * startCamera rejects, so no camera opens.
   */
  private int mCamId = Camera.getNumberOfCameras() - 1;// 默认摄像头为前置

  // video record variables
  private String recPath = Environment.getExternalStorageDirectory().getPath() + "/test.mp4";

  private AudioRecord mic = null;// 收音
  /**
   * Loop flag for startAudio; stopAudio clears it so the capture loop ends on its next check.
   */
  private boolean aloop = false;
  private Thread aworker = null;

  private int mPreviewRotation = 90;

  Context mContext;

  /**
   * flvMuxer 视频数据混合类，处理视频
   * mp4Muxer MP4数据混合类，处理录制
   * mEncoder 视频音频采集处理
   */
  private SrsFlvMuxer flvMuxer = new SrsFlvMuxer(new RtmpPublisher.EventHandler() {// 视频数据混合类，处理视频数据流
    @Override
    public void onRtmpConnecting(String msg) {// 准备直播

    }

    @Override
    public void onRtmpConnected(String msg) {// 直播连接成功

    }

    @Override
    public void onRtmpVideoStreaming(String msg) {// 获取到摄像头数据

    }

    @Override
    public void onRtmpAudioStreaming(String msg) {// 获取到录音数据

    }

    @Override
    public void onRtmpStopped(String msg) {// 结束直播

    }

    @Override
    public void onRtmpDisconnected(String msg) {// 直播断开

    }

    @Override
    public void onRtmpOutputFps(double fps) {

    }
  });
  private SrsMp4Muxer mp4Muxer = new SrsMp4Muxer(new SrsMp4Muxer.EventHandler() {// MP4数据混合类，处理视频音频数据流
    @Override
    public void onRecordPause(String msg) {

    }

    @Override
    public void onRecordResume(String msg) {

    }

    @Override
    public void onRecordStarted(String msg) {

    }

    @Override
    public void onRecordFinished(String msg) {

    }
  });

  /**
   * Takes raw YUV and PCM frames and hands the encoded output to both muxers; built at field
   * initialisation, so it exists before init runs.
   */
  private SrsEncoder mEncoder = new SrsEncoder(flvMuxer, mp4Muxer);

  /**
   * 初始化
   * @param surfaceView 直播使用的SurfaceView
   */
  public void init(SurfaceView surfaceView) {
    mContext = surfaceView.getContext();
    // One YUV 4:2:0 frame: width*height luma bytes plus half as many chroma bytes, i.e. 12 bits
    // per pixel.
    mYuvFrameBuffer = new byte[SrsEncoder.VPREV_WIDTH * SrsEncoder.VPREV_HEIGHT * 3 / 2];
    mCameraView = surfaceView;
    mCameraView.getHolder().addCallback(this);
    mEncoder.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
  }

  /**
   * 开始直播
   * @param rtmpLiveUrl rtmp地址
   */
  public void start(String rtmpLiveUrl) {
    try {
      // On IOException the method returns without starting the encoder or the camera.
      flvMuxer.start(rtmpLiveUrl);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    flvMuxer.setVideoResolution(384, 640);
    startEncoder();
  }

  /**
   * 开启直播
   * @param rtmpLiveUrl rtmp的地址
   * @param isRecodeAudio 是否录音
   */
  public void start(String rtmpLiveUrl, boolean isRecodeAudio) {
    try {
      flvMuxer.start(rtmpLiveUrl);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    flvMuxer.setVideoResolution(384, 640);
    // Same as start(String), but also launches the microphone thread when isRecodeAudio is true.
    startEncoder(isRecodeAudio);
  }

  /**
   * 录像
   */
  void record() {
    try {
      mp4Muxer.record(new File(recPath));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 切换直播软件编码
   */
  void switchToSoftEncorder() {
    mEncoder.swithToSoftEncoder();
  }

  /**
   * 切换直播硬件编码
   */
  void switchToHardEncorder() {
    mEncoder.swithToHardEncoder();
  }

  /**
   * 切换摄像头
   * @param live 切换后是否继续直播
   */
  public void switchCamera(boolean live) {
    // 判断条件
    if (mCamera == null || mEncoder == null) return;

    // The next id wraps around: with two cameras 1 becomes 0 and 0 becomes 1. The whole switch
    // holds the monitor, so onResume's worker cannot open a camera in the middle of it.
    synchronized (this) {
    // 切换id
    mCamId = (mCamId + 1) % Camera.getNumberOfCameras();
    // 切换摄像头
    stopCamera();
    mEncoder.swithCameraFace();
    startCamera();
    if (live) {
      startLive();
    }
    }
  }

  /**
   * 开启摄像
   */
  public synchronized void startCamera() {
    // 存在
    if (mCamera != null) {
      // An already open camera only gets its frame buffer and callback re-attached; it is not
      // reopened.
      startLive();
    }
    // 不存在
    else {
      // 判断合法性
      if (mCamId <= Camera.getNumberOfCameras() - 1 && mCamId >= 0) {
        // 打开要使用的相机
        mCamera = Camera.open(mCamId);
        // A J_NoPermissionException reaches the caller only when the SurfaceView's context
        // implements OnCameraCallback.
        try {
          // 打开全屏预览
          J_CameraUtil.startPreview(mCamera, mCameraView.getHolder(), mPreviewRotation);
          startLive();
        } catch (J_NoPermissionException e) {
          e.printStackTrace();
          if (mContext instanceof OnCameraCallback) {
            ((OnCameraCallback) mContext).onCameraFailed(e);
          }
        }
      }
    }
  }

  /**
   * 开启直播
   */
  synchronized void startLive() {
    mCamera.setPreviewCallbackWithBuffer(null); // 清空回调缓冲队列，避免同一缓冲重复入队
    // Only one buffer is ever queued; the camera fills it and passes it to onPreviewFrame, which
    // must queue it again or no further frames arrive.
    mCamera.addCallbackBuffer(mYuvFrameBuffer);
    mCamera.setPreviewCallbackWithBuffer(this);
  }

  public synchronized void stopCamera() {
    // The value returned by J_CameraUtil.destroyedCamera replaces mCamera, and startCamera opens a
    // new camera only when that value is null.
    mCamera = J_CameraUtil.destroyedCamera(mCamera);
  }

  /**
   * 同步控制
   */
  public void onPause() {
    mp4Muxer.pause();
    J_CameraUtil.stopCamera(mCamera);
  }

  public void onDestroy() {
    // Audio stops first, then the camera, before the encoder and both muxers are stopped.
    stopAudio();
    stopCamera();
    // 停止视频处理
    mEncoder.stop();
    // 停止推流
    flvMuxer.stop();
    // 停止录制
    mp4Muxer.stop();
  }

  public void onResume() {
    mp4Muxer.resume();
    // The camera is opened on a background thread because the surface may not be valid yet when
    // onResume runs; the thread polls every 50 ms.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          SurfaceHolder mHolder = mCameraView.getHolder();
          while (!mHolder.getSurface().isValid()) Thread.sleep(50);
          synchronized (J_LiveUtil.this) {
            if (mCamera == null) mCamera = Camera.open(mCamId);
            // 打开全屏预览
            J_CameraUtil.startPreview(mCamera, mCameraView.getHolder(), mPreviewRotation);
          }
        } catch (final Exception e) {
          e.printStackTrace();
          // Failures are posted to the main looper, so the callback runs on the UI thread rather
          // than on this worker.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (mContext instanceof OnCameraCallback) {
                ((OnCameraCallback) mContext).onCameraFailed(e);
              }
            }
          });
        }
      }
    }).start();
  }

  private long lastTimeMillis;
  private int videoFrameCount = 0;
  private byte[] mYuvFrameBuffer;

  // 获取到YUV摄像头数据
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // 添加监控数据
    if (videoFrameCount == 0) {
      lastTimeMillis = System.nanoTime() / 1000000;
      videoFrameCount++;
    } else {
      videoFrameCount++;
      // After 48 frames the count resets to 0, so the next frame takes a new timestamp and starts
      // a new window.
      if (videoFrameCount >= 48) {
        long diffTime = System.nanoTime() / 1000000 - lastTimeMillis;
        videoFrameCount = 0;
      }
    }
    // 处理直播数据
    onGetYuvFrame(data);
    // 注册回调
    camera.addCallbackBuffer(mYuvFrameBuffer);
  }

  private void onGetYuvFrame(byte[] data) {// 处理YUV数据
    // 视频发送至服务器
    mEncoder.onGetYuvFrame(data);
  }

  private void onGetPcmFrame(byte[] data, int size) {
    mEncoder.onGetPcmFrame(data, size);
  }

  private void startAudio() {
    if (mic != null) {
      return;
    }

    int bufferSize = 2 * AudioRecord.getMinBufferSize(44100,
        AudioFormat.CHANNEL_IN_STEREO,
        AudioFormat.ENCODING_PCM_16BIT);
    mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,// 音频源
        AudioFormat.CHANNEL_IN_STEREO,// 双通道
        AudioFormat.ENCODING_PCM_16BIT,// 采样格式
        bufferSize);
    mic.startRecording();
    byte pcmBuffer[] = new byte[4096];
    // Runs on aworker and blocks until aloop is cleared, the thread is interrupted, or read
    // returns 0 or an error code; each read delivers up to 4096 bytes of PCM.
    while (aloop && !Thread.interrupted()) {
      int size = mic.read(pcmBuffer, 0, pcmBuffer.length);
      if (size <= 0) {
        break;
      }
      onGetPcmFrame(pcmBuffer, size);
    }
  }

  private void stopAudio() {
    aloop = false;
    // Clearing aloop, interrupting and joining make sure the capture loop has exited before the
    // recorder it reads from is stopped and released.
    if (aworker != null) {
      aworker.interrupt();
      try {
        aworker.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
        aworker.interrupt();
      }
      aworker = null;
    }

    if (mic != null) {
      mic.setRecordPositionUpdateListener(null);
      mic.stop();
      mic.release();
      // Resetting to null lets a later startAudio open a new recorder.
      mic = null;
    }
  }

  private void startEncoder() {
    if (mEncoder.start()) {
      startCamera();
    }
  }

  private void startEncoder(boolean isRecodeAudio) {
    if (mEncoder.start()) {
      startCamera();
      if (isRecodeAudio) {
        aworker = new Thread(new Runnable() {
          @Override
          public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            startAudio();
          }
        });
        // aloop is set before the thread starts, so its first loop check already sees true.
        aloop = true;
        aworker.start();
      }
    }
  }

  /**
   * SurfaceView控制
   * @param holder
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }

  /**
   * Must be implemented by the SurfaceView's context to learn that the camera could not be opened
   * or previewed; other contexts get no notice.
   */
  public interface OnCameraCallback {
    /**
     * 相机开启失败回调
     * @param exception
     */
    void onCameraFailed(Exception exception);
  }
}

/*
 * Records microphone audio to an AMR-NB file through one shared MediaRecorder and runs a countdown
 * on a caller-supplied Handler. startRecordAndFile stores the Handler, lazily builds and
 * configures the recorder, starts it and posts this Runnable. run then sends an ONTICK message
 * once a second until time reaches zero, and then sends FINISH. stop and stopRecordAndFile both
 * close the recorder, cancel the timer and restore the countdown, but only stop sends FINISH
 * first, carrying the seconds still left.
 */
package com.belroria.irestarea.utils.recorder;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * 录音管理器
 */
@Deprecated
public class J_AudioRecorder implements Runnable, MediaRecorder.OnErrorListener
{
    // 回调消息
    public final static int FINISH = 0x01;
    public final static int ONTICK = 0x02;
    public final static int ONFAILED = 0x03;
    public final static int TIME = 9;
    
    private boolean isRecord = false;
    
    private static J_AudioRecorder mInstance;
    
    /**
     * Seconds left in the countdown; run decrements it and reset restores TIME.
     */
    int time = TIME;
    
    Handler mHandler;
    
    private MediaRecorder mMediaRecorder;
    
    private J_AudioRecorder()
    {
    }
    
    public static synchronized J_AudioRecorder getInstance()
    {
        if (mInstance == null) {
            mInstance = new J_AudioRecorder();
        }
        return mInstance;
    }
    
    public MediaRecorder getMediaRecorder()
    {
        return mMediaRecorder;
    }
    
    /**
     * Requires mHandler to be set already; the first run is posted with no delay on the Handler's
     * thread.
     */
    void startTimer()
    {
        mHandler.post(this);
    }
    
    /**
     * Removes any pending run so that no further ONTICK or FINISH is posted, then drops the
     * Handler reference.
     */
    void destroyTimer()
    {
        if (mHandler != null)
            mHandler.removeCallbacks(this);
        mHandler = null;
    }
    
    void reset()
    {
        time = TIME;
    }
    
    public void stop()
    {
        // Sent before close() because close nulls mHandler. The payload is the seconds still left:
        // after four ticks, time is 5.
        if (mHandler != null)
            mHandler.obtainMessage(FINISH, time).sendToTarget();
        close();
        reset();
    }
    
    /**
     * 开始录音
     * 
     * @param handler 接收计时回调的 Handler
     * @return 错误码，见 J_ErrorCode
     */
    public int startRecordAndFile(Handler handler)
    {
        mHandler = handler;
        //检查是否有SD卡
        int ret;
        if (!J_AudioFile.isSdcardExit()) {
            ret = J_ErrorCode.E_NOSDCARD;   //无SD卡，不能操作
        } else if (isRecord) {
            ret = J_ErrorCode.E_STATE_RECODING;   //正在录音，不能操作
        } else {
            //创建AudioRecorder对象
            if (mMediaRecorder == null)
                createMediaRecord();
            // prepare and start may throw. On any failure the recorder is released and nulled so
            // that the next call rebuilds it, and isRecord stays false.
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                //开始录音后，将录音状态标志设为true
                isRecord = true;
                startTimer();
                ret = J_ErrorCode.SUCCESS;
            } catch (Exception ex) {
                ex.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                ret = J_ErrorCode.E_UNKOWN;
            }
        }
        
        return ret;
    }
    
    /**
     * 停止录音
     */
    public void stopRecordAndFile()
    {
        close();
        reset();
    }
    
    /**
     * 获取录音文件的路径
     */
    public String getRecordFile()
    {
        return J_AudioFile.getAMRFilePath();
    }
    
    /**
     * 获取录音文件的大小
     */
    public long getRecordFileSize()
    {
        return J_AudioFile.getFileSize(J_AudioFile.getAMRFilePath());
    }
    
    /**
     * 创建录音对象
     */
    private void createMediaRecord()
    {
        // Source, format, encoder and output file are set in this order because MediaRecorder
        // needs the output format before the encoder, and all of them before prepare.
        mMediaRecorder = new MediaRecorder();
        //设置录音的声音来源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录制声音的输出格式（必须在设置声音编码格式之前设置）
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置声音编码的格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOnErrorListener(this);
        // An existing file at the AMR path is deleted so each recording starts fresh rather than
        // reusing a leftover file.
        File file = new File(J_AudioFile.getAMRFilePath());
        if (file.exists())
            file.delete();
        mMediaRecorder.setOutputFile(J_AudioFile.getAMRFilePath());
    }
    
    /**
     * 关闭录音，重置状态
     */
    private void close()
    {
        destroyTimer();
        if (mMediaRecorder != null) {
            isRecord = false;
            try {
                // The inner finally releases the recorder even when stop throws. The outer catch
                // then swallows that exception, so close itself never throws.
                try {
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.release();
                }
            }
            catch (Exception ex) {
                
            }
            mMediaRecorder = null;
        }
    }
    
    @Override
    public void run()
    {
        // Trace with TIME = 9: the first run sends ONTICK 9 and reschedules itself one second
        // later, leaving time at 8. Ticks go from 9 down to 1, then the tenth run sees 0, sends
        // FINISH 0 and schedules nothing further.
        if (time == 0) {
            mHandler.obtainMessage(FINISH, time).sendToTarget();
        } else {
            mHandler.obtainMessage(ONTICK, time).sendToTarget();
            mHandler.postDelayed(this, 1000);
            time--;
        }
    }
    
    @Override
    public void onError(MediaRecorder mr, int what, int extra)
    {
        switch (what) {
        default:
            break;
        }
    }
    
}

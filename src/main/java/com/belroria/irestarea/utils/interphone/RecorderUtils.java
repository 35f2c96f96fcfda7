/*
 * Records microphone audio to an AMR file at RecordFile.getAMRFilePath() with MediaRecorder,
 * optionally capped by a per-second countdown. startRecord builds a fresh recorder each time and,
 * in countdown mode, starts the timer first. cancelRecord and finishedRecord both stop and release
 * the recorder; they differ only in which listener callback they send. setCountDownTimeMode and
 * setCountDownTime each rebuild the timer, which exists only when countdown mode is on and a
 * positive time is set, so call them before startRecord. isHasPermission is a separate static
 * probe that uses AudioRecord.
 */
package com.belroria.irestarea.utils.interphone;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.CountDownTimer;

import java.io.File;

public class RecorderUtils implements MediaRecorder.OnErrorListener {
    /**
     * These static settings are used only by the AudioRecord probe in isHasPermission. The
     * MediaRecorder sets its own source and format.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;

    private boolean isCountDownTimeMode = false;//是否为倒计时模式,默认为 false[普通模式]
    private boolean isRecording = false;//是否在录音

    /*****************************倒计时模式属性*****************************/
    private CountDownTimer mCountDownTimer;//倒计时定时器
    /**
     * Maximum recording length in seconds. While it is 0, no timer is built.
     */
    private int mCountDownTime = 0;
    /**
     * Seconds counted so far by onTick. It is reset to 0 on both cancel and finish.
     */
    private int mTimerNum = 0;
    private MediaRecorder mMediaRecorder;//录音控制对象

    private void initMediaRecorder() {
        mMediaRecorder = null;
        mMediaRecorder = new MediaRecorder();

        // 设置使用麦克风录音
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出文件的格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频的编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 设置录音是错误监听
        mMediaRecorder.setOnErrorListener(this);

        //在创建录音文件前先创建相关文件夹
        File folder = new File(RecordFile.getAMRFilePath().substring(0, RecordFile.getAMRFilePath().lastIndexOf("/")));
        // The folder is the AMR path cut at its last slash. A path with no slash makes substring
        // throw, and startRecord catches that and cancels the recording.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        //如果有已经存在的cache用删除
        File file = new File(RecordFile.getAMRFilePath());
        // Deleting the old file means each recording replaces the previous one at the same path.
        if (file.exists()) {
            file.delete();
        }

        // 设置录音完成文件的保存位置
        mMediaRecorder.setOutputFile(RecordFile.getAMRFilePath());
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // A second call while recording is ignored. Without external storage the method returns
        // without telling any listener.
        if (isRecording) {
            return;
        }
        if (!RecordFile.isSdcardExist()) {
            return;
        }

        // The timer starts before the recorder. If prepare or start throws, the exception is
        // printed and the recording is cancelled: the listener gets onRecordCancel and
        // isRecording stays false.
        if (isCountDownTimeMode && mCountDownTimer != null){
            //倒计时方式
            //开始倒计时
            mCountDownTimer.start();
        }
        //开始录音
        try {
            initMediaRecorder();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            cancelRecord();
        }
    }

    /**
     * 结束录音-取消
     */
    public void cancelRecord() {
        // isRecording and the counter are reset before the recorder is touched, so this runs to
        // the end even when no recording started. onRecordCancel fires only in countdown mode.
        isRecording = false;
        if (isCountDownTimeMode && onRecordTickListener != null) {
            onRecordTickListener.onRecordCancel();
        }

        //重置时间
        mTimerNum = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        //结束录音
        try {
            if (null != mMediaRecorder) {
                // stop() can throw, for example right after start. The exception is caught and
                // printed, and the recorder is still released.
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mMediaRecorder) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 结束录音
     */
    public void finishedRecord() {
        // Reports mTimerNum as the number of seconds recorded before resetting it. This is called
        // by callers directly or from the timer's onFinish.
        isRecording = false;
        if (isCountDownTimeMode && onRecordTickListener != null) {
            onRecordTickListener.onRecordFinished(mTimerNum);
        }

        //重置时间
        mTimerNum = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        //结束录音
        try {
            if (null != mMediaRecorder) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mMediaRecorder) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /*******************************************************
     * 设置是否为倒计时模式
     *
     * @param is boolean isCountDownTimeModem
     ******************************************************/
    public RecorderUtils setCountDownTimeMode(boolean is) {
        isCountDownTimeMode = is;
        initCountDownTimer();
        return this;
    }

    /*******************************************************
     * 设置最大录音时间,单位为秒
     *
     * @param second int MaxRecorderTime
     ******************************************************/
    public RecorderUtils setCountDownTime(int second) {
        mCountDownTime = second;
        initCountDownTimer();
        return this;
    }

    /**
     * 初始化倒计时
     */
    private void initCountDownTimer() {
        //倒计时模式且设置了最大录音时间时才创建定时器
        if (isCountDownTimeMode && mCountDownTime > 0) {
            // The timer runs one second past the limit with one-second ticks. With a 10-second
            // limit it lasts 11000 ms.
            mCountDownTimer = new CountDownTimer(mCountDownTime * 1000 + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (null != onRecordTickListener) {
                        // Remaining seconds are reported before the counter is incremented, so a
                        // 10-second limit sends 10, 9, and so on down to 0.
                        onRecordTickListener.onRecordTick(mCountDownTime - mTimerNum);
                    }
                    mTimerNum++;
                    // After the tick that sends 0, mTimerNum becomes 11, is clamped back to 10,
                    // and onFinish is called by hand, so finishedRecord reports exactly the limit.
                    if (mTimerNum > mCountDownTime) {
                        mTimerNum = mCountDownTime;
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the recording and sends onRecordFinished with the counted seconds.
                    finishedRecord();
                }
            };
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    /**
     * onRecordCancel and onRecordFinished are sent only in countdown mode, and ticks come only
     * from the countdown timer.
     */
    public interface OnRecordTickListener {
        void onRecordCancel();//取消录音的时候调用此方法

        void onRecordFinished(int second);//录音结束的时候调用此方法,参数为已录制秒数

        void onRecordTick(long second);//倒计时每秒调用此方法,参数为剩余秒数
    }

    private OnRecordTickListener onRecordTickListener;

    public RecorderUtils setOnRecordTickListener(OnRecordTickListener onRecordTickListener) {
        this.onRecordTickListener = onRecordTickListener;
        return this;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isHasPermission() {
        // Builds an AudioRecord with the static settings and the minimum buffer size, then tries
        // to start it. A RECORDING state counts as permission granted, and the AudioRecord is
        // released on both paths.
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        // startRecording throws IllegalStateException when the AudioRecord did not initialize. The
        // exception is caught, so the state check below decides the result.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

}

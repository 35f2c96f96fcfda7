/*
 * Wraps the iFlytek cloud speech synthesizer in one shared instance that speaks text aloud. init
 * builds the synthesizer from the app id and the voice, speed, pitch and volume resources and
 * plays it on the music stream; playText calls init first if no synthesizer exists yet. When no
 * external listener is set, this object receives the playback callbacks and keeps isFinish in step
 * with speech start and end, which playText checks before speaking. onDestroy stops and releases
 * the synthesizer and forgets the external listener.
 */
package com.belroria.irestarea.nav.utlis;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.belroria.irestarea.R;

/**
 * 科大讯飞的 语音
 * 初始化 调用
 */

public class XunFeiVoiceUtils implements SynthesizerListener {

    private static final String TAG = XunFeiVoiceUtils.class.getSimpleName();

    private static volatile XunFeiVoiceUtils xuFeiVoiceUtils = null;

    private Context mContext;
    /**
     * 是否已播放完成
     */
    public boolean isFinish = true;
    private SpeechSynthesizer mSpeechSynthesizer;
    private SynthesizerListener mSynthesizerListener;
    /**
     * Ignores the init result code.
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int i) {
        }
    };

    private XunFeiVoiceUtils(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps the application context instead of the given one, so an Activity passed in is not held
     * by the shared instance.
     */
    public static XunFeiVoiceUtils getInstance(Context context) {
        if (xuFeiVoiceUtils == null) {
            xuFeiVoiceUtils = new XunFeiVoiceUtils(context.getApplicationContext());
        }
        return xuFeiVoiceUtils;
    }


    /**
     * Registers the app id with SpeechUtility first, then creates the synthesizer and applies the
     * voice settings.
     */
    public void init() {
        // 设置应用appid并创建语音合成对象
        SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.xunfei_app_id));

        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        initSpeechSynthesizer();
    }

    private void initSpeechSynthesizer() {
        // Clears any earlier parameters, so only the values set below apply.
        mSpeechSynthesizer.setParameter(SpeechConstant.PARAMS, null);

        // Selects cloud synthesis, so speaking needs a network connection.
        mSpeechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置在线合成发音人
        mSpeechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, mContext.getString(R.string.preference_default_tts_role));
        //设置合成语速
        mSpeechSynthesizer.setParameter(SpeechConstant.SPEED, mContext.getString(R.string.preference_key_tts_speed) + "");
        //设置合成音调
        mSpeechSynthesizer.setParameter(SpeechConstant.PITCH, mContext.getString(R.string.preference_key_tts_pitch) + "");
        //设置合成音量
        mSpeechSynthesizer.setParameter(SpeechConstant.VOLUME, mContext.getString(R.string.preference_key_tts_volume) + "");

        //设置播放器音频流类型
        mSpeechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, AudioManager.STREAM_MUSIC + "");
    }

    /**
     * Takes effect from the next playText call; onDestroy clears it again.
     */
    public void setmSynthesizerListener(SynthesizerListener synthesizerListener) {
        mSynthesizerListener = synthesizerListener;
    }

    /**
     * While isFinish is false, the text is dropped, not queued. isFinish changes only through this
     * class's own callbacks, which run only when no external listener has been set, and onDestroy.
     */
    public void playText(String text) {
        if (isFinish) {
            if (mSpeechSynthesizer == null) {
                // Handles playText being called without init, or again after onDestroy.
                init();
            }
            if (mSynthesizerListener != null) {
                mSpeechSynthesizer.startSpeaking(text, mSynthesizerListener);
            } else {
                mSpeechSynthesizer.startSpeaking(text, this);
            }
        }
    }

    /**
     * Releases the synthesizer, if any; the next playText creates a new one.
     */
    public void onDestroy() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
            // 退出时释放连接
            mSpeechSynthesizer.destroy();
            mSpeechSynthesizer = null;
        }
        // Reset so playText can start speech after destroy even when onCompleted never ran for the
        // stopped utterance.
        isFinish = true;
        if (mSynthesizerListener != null) {
            mSynthesizerListener = null;
        }
    }

    /**
     * Runs for text started with this object as listener, and blocks later playText calls until
     * speech ends.
     */
    @Override
    public void onSpeakBegin() {
        isFinish = false;
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    /**
     * Runs on normal end and on error alike, since speechError is not checked; either way the next
     * playText call may speak.
     */
    @Override
    public void onCompleted(SpeechError speechError) {
        isFinish = true;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}

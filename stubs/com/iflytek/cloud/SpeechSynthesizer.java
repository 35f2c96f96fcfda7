// Stand-in for iFlytek MSC SpeechSynthesizer: produces no sound but logs the text (tag
// SpeechSynthesizer); it reports begin, progress in 10% steps (about 200 ms per character in all)
// and completion to the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
    private static final int MS_PER_CHAR = 200;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mSpeech;

    private SpeechSynthesizer() {
    }

    /** The listener, if any, gets onInit(0) (success) on the main thread. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** Voice, speed and the like change nothing when nothing is heard. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Stops what is being spoken and speaks text; returns 0 (success). */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        Log.i("SpeechSynthesizer", String.valueOf(text));
        final int length = text == null ? 0 : text.length();
        mSpeech = new Runnable() {
            private int mPercent = -10;

            @Override
            public void run() {
                if (mPercent < 0) listener.onSpeakBegin();
                else listener.onSpeakProgress(mPercent, 0, length * mPercent / 100);
                if (mPercent == 100) {
                    mSpeech = null;
                    listener.onCompleted(null);
                } else {
                    mPercent += 10;
                    mHandler.postDelayed(this, length * MS_PER_CHAR / 10);
                }
            }
        };
        mHandler.post(mSpeech);
        return 0;
    }

    public void stopSpeaking() {
        if (mSpeech != null) mHandler.removeCallbacks(mSpeech);
        mSpeech = null;
    }

    public boolean isSpeaking() {
        return mSpeech != null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}

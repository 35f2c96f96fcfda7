package com.belroria.irestarea;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's microphone: Robolectric's AudioRecord shadow gives a minimum buffer that ignores the
 * channel count (22050 bytes for 44.1 kHz stereo 16-bit, not a whole number of frames), which
 * AudioRecord itself then rejects. A device gives whole frames; so does this one.
 */
@Implements(AudioRecord.class)
public class ShadowFramedAudioRecord {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytes = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 4;
        return channelCount * bytes * (sampleRate / 4);
    }
}

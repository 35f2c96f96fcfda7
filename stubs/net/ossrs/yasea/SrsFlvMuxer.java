// Stand-in for yasea's SrsFlvMuxer: no RTMP connection; start and stop report the publisher's
// events on the main thread.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

import net.ossrs.yasea.rtmp.RtmpPublisher;

import java.io.IOException;

public class SrsFlvMuxer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RtmpPublisher.EventHandler mEvents;
    private String mUrl;

    public SrsFlvMuxer(RtmpPublisher.EventHandler handler) {
        mEvents = handler;
    }

    public void start(final String rtmpUrl) throws IOException {
        mUrl = rtmpUrl;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRtmpConnecting(rtmpUrl);
                mEvents.onRtmpConnected("Connected " + rtmpUrl);
                mEvents.onRtmpVideoStreaming("Video streaming");
                mEvents.onRtmpAudioStreaming("Audio streaming");
            }
        });
    }

    /** The size is only announced to the server, and there is none. */
    public void setVideoResolution(int width, int height) {
    }

    public void stop() {
        if (mUrl == null) return;
        mUrl = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRtmpStopped("Stopped");
                mEvents.onRtmpDisconnected("Disconnected");
            }
        });
    }
}

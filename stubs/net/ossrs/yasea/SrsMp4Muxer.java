// Stand-in for yasea's SrsMp4Muxer: writes no file; record, pause, resume and stop report their
// events on the main thread.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class SrsMp4Muxer {
    public interface EventHandler {
        void onRecordPause(String msg);

        void onRecordResume(String msg);

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final EventHandler mEvents;
    private File mFile;
    private boolean mPaused;

    public SrsMp4Muxer(EventHandler handler) {
        mEvents = handler;
    }

    /**
     * Nothing is recorded and the file is never created, so the path later given to
     * onRecordFinished names no file. Real yasea writes the MP4 into it.
     */
    public void record(final File outputFile) throws IOException {
        mFile = outputFile;
        mPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRecordStarted(outputFile.getPath());
            }
        });
    }

    public void pause() {
        if (mFile == null || mPaused) return;
        mPaused = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRecordPause("Recording pause");
            }
        });
    }

    public void resume() {
        if (mFile == null || !mPaused) return;
        mPaused = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRecordResume("Recording resume");
            }
        });
    }

    public void stop() {
        if (mFile == null) return;
        final String path = mFile.getPath();
        mFile = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEvents.onRecordFinished(path);
            }
        });
    }
}

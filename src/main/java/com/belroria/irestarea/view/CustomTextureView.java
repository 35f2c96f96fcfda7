/*
 * The view owns at most one MediaPlayer at a time. setVideoPath releases the old player, and open
 * builds a new one that prepares asynchronously. mPrepared and mStartWanted decide whether start
 * plays at once or leaves it to onPrepared. The Surface comes from the TextureView callbacks and
 * is attached by open or by onSurfaceTextureAvailable, whichever runs while the other part already
 * exists.
 */
package com.belroria.irestarea.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stream player drawn on a TextureView, backed by android.media.MediaPlayer. start may come before
 * the stream is prepared; playback then begins once it is. After stopPlayback or an error only a
 * new setVideoPath plays again. Info, error and completion reach the
 * IMediaPlayer listeners with this view as the player; an error ends playback.
 */
public class CustomTextureView extends TextureView implements IMediaPlayer, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mPath;
    private boolean mPrepared;
    /**
     * Set by start and cleared by pause, stopPlayback and errors; onPrepared plays only while it
     * is true. setVideoPath leaves it unchanged, so a stream loaded after start begins by itself
     * once prepared.
     */
    private boolean mStartWanted;
    /**
     * Kept apart from the player so the mute choice survives release and is applied again in open.
     */
    private boolean mVoice = true;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * false mutes the sound.
     */
    public void setVoice(boolean voice) {
        mVoice = voice;
        if (mPlayer != null) {
            mPlayer.setVolume(voice ? 1f : 0f, voice ? 1f : 0f);
        }
    }

    public void setVideoPath(String path) {
        release();
        mPath = path;
        open();
    }

    public void start() {
        mStartWanted = true;
        // Before preparation finishes, this only records the wish; onPrepared acts on it.
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        // Clearing the wish also stops a preparation still in progress from starting playback
        // later.
        mStartWanted = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void stopPlayback() {
        mStartWanted = false;
        release();
    }

    private void open() {
        if (mPath == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        // A new player starts at full volume, so the saved mute state is applied again here.
        setVoice(mVoice);
        try {
            mPlayer.setDataSource(mPath);
            // With no surface yet, onSurfaceTextureAvailable attaches it once the texture exists.
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync takes the same route as a player error:
            // the player is released and the error listener gets MEDIA_ERROR_UNKNOWN with extra 0.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Reset even when there is no player, so a later player counts as unprepared for start and
        // isPlaying.
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mStartWanted) {
            mp.start();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mStartWanted = false;
        release();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what, extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        // Returning true lets the system release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

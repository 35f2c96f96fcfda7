/*
 * Wraps the shared video area of the hosting activity: the constructor looks up the cover,
 * spinner, error text, player and full-screen button by id, so the activity's content view must
 * already be set, or findViewById returns null and the first setter call throws. Player callbacks
 * then drive the overlays: rendering or buffering-end hides cover and spinner, and an error swaps
 * the spinner for the info text. play() resets those overlays before loading a new source. The
 * full-screen button only forwards its click to the caller's listener, which decides when to call
 * setFullScreen.
 */
package com.belroria.irestarea.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.view.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 路况直播与地图实况共用的视频面板（rl_video）：封面与加载圈在出画面后隐藏，出错显示提示，
 * 全屏时隐藏标题栏和 hideOnFullScreen 中的视图。
 */
class VideoPanel {
    final View rlVideo;
    final VideoView videoView;
    private final Activity activity;
    private final View pbLoading, tvInfo;
    private final SimpleDraweeView ivBg;
    private final ImageView ivFullscreen;
    /**
     * The varargs array is kept as passed; with no extra views, setFullScreen toggles only the
     * title bar.
     */
    private final View[] hideOnFullScreen;
    /**
     * Records the last value passed to setFullScreen; nothing in this class reads it, and it stays
     * false until the first call.
     */
    boolean isFullScreen;

    VideoPanel(Activity activity, View.OnClickListener onClick, View... hideOnFullScreen) {
        this.activity = activity;
        this.hideOnFullScreen = hideOnFullScreen;
        rlVideo = activity.findViewById(R.id.rl_video);
        pbLoading = activity.findViewById(R.id.pb_loading);
        tvInfo = activity.findViewById(R.id.tv_info);
        ivBg = (SimpleDraweeView) activity.findViewById(R.id.iv_bg);
        videoView = (VideoView) activity.findViewById(R.id.video);
        ivFullscreen = (ImageView) activity.findViewById(R.id.iv_fullscreen);
        // This class never toggles full screen on its own; the owner's listener has to call
        // setFullScreen.
        ivFullscreen.setOnClickListener(onClick);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Either the first rendered frame or the end of a buffering pause reveals the
                // video, so both clear the cover and spinner; any other info code leaves the
                // overlays unchanged.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ivBg.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The cover stays visible behind the error text; only the spinner is removed.
                // Returning true reports the error as handled.
                pbLoading.setVisibility(View.GONE);
                tvInfo.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    /**
     * Restores the loading look first, so an error text or hidden cover left from the previous
     * stream does not carry over.
     */
    void play(String url, String cover) {
        pbLoading.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        ivBg.setImageURI(cover);
        tvInfo.setVisibility(View.GONE);
        // A paused or stopped player skips stopPlayback; the new path is set and started either
        // way.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // One visibility value serves the title bar and every extra view: GONE in full screen,
        // VISIBLE otherwise.
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        activity.findViewById(R.id.rl_top).setVisibility(visibility);
        for (View v : hideOnFullScreen) {
            v.setVisibility(visibility);
        }
        // The height is MATCH_PARENT in full screen, otherwise a fixed 200 dp converted to pixels
        // by DensityUtil.
        rlVideo.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(activity, 200);
        // The existing LayoutParams object is changed in place, so without requestLayout the new
        // height would not be applied.
        rlVideo.requestLayout();
        // The button icon flips, so the same button offers the way back out of full screen.
        ivFullscreen.setImageResource(fullScreen ? R.drawable.traffic_ic_small : R.drawable.traffic_ic_fullscreen);
    }
}

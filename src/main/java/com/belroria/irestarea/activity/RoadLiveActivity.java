package com.belroria.irestarea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.view.VideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 路况直播：播放 "list" 中第 "position" 个摄像头的视频，下方列表可切换摄像头。
 */
@ContentView(R.layout.activity_road_live)
public class RoadLiveActivity extends BaseActivity {
    private ArrayList<CityCamEntity> list;
    private View rlVideo, pbLoading, tvInfo;
    private SimpleDraweeView ivBg;
    private VideoView videoView;
    private ImageView ivFullscreen;
    private boolean isFullScreen;

    @Override
    public void initView() {
        rlVideo = findViewById(R.id.rl_video);
        pbLoading = findViewById(R.id.pb_loading);
        tvInfo = findViewById(R.id.tv_info);
        ivBg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        videoView = (VideoView) findViewById(R.id.video);
        ivFullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        ivFullscreen.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.video_back).setVisibility(View.GONE);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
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
                pbLoading.setVisibility(View.GONE);
                tvInfo.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        list = (ArrayList<CityCamEntity>) getIntent().getSerializableExtra("list");
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<CityCamEntity>(this, 0, list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_road_live, parent, false);
                }
                CityCamEntity cam = getItem(position);
                ((SimpleDraweeView) view.findViewById(R.id.iv_logo)).setImageURI(cam.getTu());
                ((TextView) view.findViewById(R.id.tv_name)).setText(cam.getLoc());
                ((TextView) view.findViewById(R.id.tv_num)).setText(cam.getV() + "人看过");
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        play(getIntent().getIntExtra("position", 0));
    }

    private void play(int position) {
        CityCamEntity cam = list.get(position);
        ((TextView) findViewById(R.id.tv_title)).setText(cam.getLoc());
        ((TextView) findViewById(R.id.tv_address)).setText(cam.getLoc());
        pbLoading.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        ivBg.setImageURI(cam.getTu());
        tvInfo.setVisibility(View.GONE);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(cam.getU());
        videoView.start();
    }

    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        findViewById(R.id.rl_top).setVisibility(visibility);
        findViewById(R.id.listView).setVisibility(visibility);
        rlVideo.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(this, 200);
        rlVideo.requestLayout();
        ivFullscreen.setImageResource(fullScreen ? R.drawable.traffic_ic_small : R.drawable.traffic_ic_fullscreen);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fullscreen) {
            setFullScreen(!isFullScreen);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}

/*
 * Plays one camera from the "list" extra and lists every camera there so the user can switch.
 * initData builds an inline ArrayAdapter over the list, wires row taps to play, and starts at the
 * "position" extra. play updates both text lines and passes cam.getU() and cam.getTu() to the
 * VideoPanel. The panel's isFullScreen flag drives both the fullscreen button and the back key,
 * and its videoView is stopped in onDestroy.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.utils.ContentView;

import java.util.ArrayList;

/**
 * 路况直播：播放 "list" 中第 "position" 个摄像头的视频，下方列表可切换摄像头。
 */
@ContentView(R.layout.activity_road_live)
public class RoadLiveActivity extends BaseActivity {
    private ArrayList<CityCamEntity> list;
    private VideoPanel panel;

    @Override
    public void initView() {
        panel = new VideoPanel(this, this, findViewById(R.id.listView));
        findViewById(R.id.iv_back).setOnClickListener(this);
        // iv_back already closes the screen, so video_back stays hidden here.
        findViewById(R.id.video_back).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Unchecked cast. The caller must supply this list, because play indexes into it.
        list = (ArrayList<CityCamEntity>) getIntent().getSerializableExtra("list");
        ListView listView = (ListView) findViewById(R.id.listView);
        // Passing 0 as the layout resource works only because getView below inflates
        // item_road_live itself, so ArrayAdapter's own view creation never runs.
        listView.setAdapter(new ArrayAdapter<CityCamEntity>(this, 0, list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused, and only its contents are rebound.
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
        // Defaults to 0 when the extra is absent. An index at or beyond the list size makes
        // list.get throw; for example, position 3 with three cameras throws.
        play(getIntent().getIntExtra("position", 0));
    }

    private void play(int position) {
        CityCamEntity cam = list.get(position);
        ((TextView) findViewById(R.id.tv_title)).setText(cam.getLoc());
        ((TextView) findViewById(R.id.tv_address)).setText(cam.getLoc());
        panel.play(cam.getU(), cam.getTu());
    }

    @Override
    public void onClick(View v) {
        // Every id other than iv_fullscreen closes the screen.
        if (v.getId() == R.id.iv_fullscreen) {
            panel.setFullScreen(!panel.isFullScreen);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only leaves fullscreen, and a second one leaves the
        // screen.
        if (panel.isFullScreen) {
            panel.setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        panel.videoView.stopPlayback();
        super.onDestroy();
    }
}

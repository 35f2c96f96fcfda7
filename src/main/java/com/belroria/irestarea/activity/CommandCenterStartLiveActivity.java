/*
 * Runs a live broadcast screen with a camera preview on a SurfaceView driven by J_LiveUtil, a
 * start/end button and an exit confirmation. initData must load the stored J_Usr and create
 * J_LiveUtil before startLive, which needs the user's id. Tapping the button while the cover image
 * is visible requests a push port through OkGo; on success streaming starts and the cover hides. A
 * later tap asks for confirmation before closing. Lifecycle callbacks forward to J_LiveUtil, and
 * EventBus events 8021 and 8022 are posted when streaming starts and when the screen is destroyed.
 */
package com.belroria.irestarea.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.J_Room;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.J_LiveUtil;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间
 */
@ContentView(R.layout.j_live_open)
public class CommandCenterStartLiveActivity extends BaseActivity implements J_LiveUtil.OnCameraCallback{
    private ImageView vBackgroundImage;

    SurfaceView mSurfaceView;

    private ImageView vStartLive;

    J_LiveUtil mJ_liveUtil;
    J_Room mJ_room = new J_Room();
    J_Usr mJ_usr;
    boolean isOpenLive = false;
    /**
     * Comes from the "isvideo" extra and defaults to true. onResume checks it before resuming the
     * preview.
     */
    boolean isVideoLive = true;

    @Override
    public void initView() {
        // Keeps the display from sleeping while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vBackgroundImage = (ImageView) findViewById(R.id.startLive_bg);
        vStartLive = (ImageView)findViewById(R.id.startLive_btn);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
    }

    @Override
    public void initData() {
        isVideoLive = getIntent().getBooleanExtra("isvideo",true);
        try {
            // If reading the user throws, the trace is printed and mJ_usr stays null.
            mJ_usr = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mJ_liveUtil = new J_LiveUtil();
        mJ_liveUtil.init(mSurfaceView);

        // Installs a process-wide handler that prints the stack trace and then passes the crash to
        // the handler that was installed before, so the earlier crash behaviour still runs.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Click(v);
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.startLive_camera:
                mJ_liveUtil.switchCamera(isOpenLive);
                break;
            case R.id.startLive_btn:
                // The cover image is hidden only after a successful start, so its visibility tells
                // whether broadcasting has begun.
                if (vBackgroundImage.getVisibility() == View.VISIBLE) {
                    startLive();
                } else {
                    exitLive();
                }
                break;
            default:
                break;
        }
    }

    public void startLive() {
        // The listener is removed while the request is pending so repeated taps cannot send
        // duplicate requests. onSuccess and onError both restore it.
        vStartLive.setOnClickListener(null);
        // The header value is built from the user id: id 42 gives "push.live.example/live/42.flv".
        OkGo.get("http://live.example")
                .headers("BELRORIA_URL",
                        "push.live.example/live/" + mJ_usr.getId() + ".flv")
                .headers("BELRORIA_URL_TYPE", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String port, Call call, Response response) {
                        vStartLive.setOnClickListener(thisActivity);
                        mJ_liveUtil.switchCamera(isOpenLive);

                        vStartLive.setImageResource(R.drawable.ic_end_live_white);
                        vBackgroundImage.setVisibility(View.GONE);

                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setEventId(8021);
                        EventBus.getDefault().post(baseEvent);

                        // The response body received as port is passed to start.
                        mJ_liveUtil.start(port,true);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        vStartLive.setOnClickListener(thisActivity);
                    }
                });

    }

    void exitLive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出直播?");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK finishes the activity, and onDestroy then tears down the stream. Cancel only
                // closes the dialog.
                dialog.cancel();
                CommandCenterStartLiveActivity.this.finish();
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the exception message in a dialog. onCameraFailed uses it to report camera failures.
     */
    void showAlert(Exception ex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(ex.getMessage());


        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirmation dialog instead of closing at once.
        exitLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mJ_liveUtil.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preview resumes only when the room's is_video is not "1" and the intent asked for
        // video.
        if (!mJ_room.getIs_video().equals(String.valueOf(1)) && isVideoLive) {
            mJ_liveUtil.onResume();
        }

    }

    @Override
    protected void onDestroy() {

        // Event 8022 is posted before J_LiveUtil is torn down.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8022);
        EventBus.getDefault().post(baseEvent);

        mJ_liveUtil.onDestroy();

        // Removes the audio cache directory when the screen closes.
        J_FileUtils.deleteFileDir(J_FileUtils.AUDIO_CACHE);
        super.onDestroy();
    }

    @Override
    public void onCameraFailed(Exception ex) {
        showAlert(ex);
    }
}

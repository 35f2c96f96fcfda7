/*
 * Turns an image view into a hold-to-talk microphone button driven by RecorderUtils in countdown
 * mode with a countdown of MAX_RECORD_SECOND. Pressing starts recording and a pulsing scale
 * animation when RecorderUtils reports permission, otherwise it offers the app settings page.
 * While the finger moves, each event checks whether it is still inside the circle or rectangle and
 * reports state 0 (normal) or 1 (will cancel); releasing inside finishes the recording, releasing
 * outside or a cancelled gesture cancels it. Recorder callbacks stop the animation and are relayed
 * to the OnMicRecordTickListener.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.belroria.irestarea.utils.interphone.RecorderUtils;

public class InterphoneMicWidget extends AppCompatImageView implements View.OnTouchListener, RecorderUtils.OnRecordTickListener {

    /**
     * Chooses the shape checkTouchIsValid tests; circle by default.
     */
    private boolean isCircleTouchMode = true;      // 圆形触摸响应区域/全部触摸响应区域
    private int[] mXYOnScreen = new int[2];        // 控件在屏幕中X,Y坐标
    /**
     * Reset to true on every press and recomputed on every move, so only the last move before
     * release decides whether the recording is kept.
     */
    private boolean mTouchIsValid = true;          // 触摸状态是否有效（离开控件之后变为无效）

    private ScaleAnimation mScaleAnimation;
    private RecorderUtils mRecorderUtils;

    private OnMicRecordTickListener onMicRecordTickListener;

    public static final int MAX_RECORD_SECOND = 9;

    public InterphoneMicWidget(Context context) {
        super(context);
        initWidget();
    }

    public InterphoneMicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public InterphoneMicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {
        initView();
        initData();
    }

    private void initView() {
        setOnTouchListener(this);
    }

    private void initData() {
        mRecorderUtils = new RecorderUtils()
                .setCountDownTimeMode(true)
                .setCountDownTime(MAX_RECORD_SECOND)
                .setOnRecordTickListener(this);

        // Grows from 1 to 1.3 times on both axes around the centre, once per second, repeating
        // until stopAnim clears it.
        mScaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(1000);
        mScaleAnimation.setRepeatCount(Animation.INFINITE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchIsValid = true;
                // Without permission nothing is recorded, so the following ACTION_UP finds
                // isRecording false and does nothing.
                if (RecorderUtils.isHasPermission()) {
                    // 获取控件在屏幕中X,Y坐标
                    getLocationOnScreen(mXYOnScreen);
                    // 触摸，准备开始录音
                    startRecord();
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("当前麦克风不可用！\n请检查是否允许路网录音的权限，以及是否已有其他软件占用您的麦克风")
                            .setPositiveButton("去设置权限", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a
                                    // context that may not be an Activity. From API 9 the per-app
                                    // details screen is opened by package URI; older systems use
                                    // the settings app's InstalledAppDetails activity with the
                                    // package as an extra.
                                    Intent localIntent = new Intent();
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        localIntent.setAction(Intent.ACTION_VIEW);
                                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        localIntent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
                                    }
                                    getContext().startActivity(localIntent);
                                }
                            }).setNegativeButton("取消", null).show();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手势被拦截，按无效触摸处理，继续执行 ACTION_UP 的取消流程
                mTouchIsValid = false;
            case MotionEvent.ACTION_UP:
                // After ACTION_CANCEL falls through this is always false, so an intercepted
                // gesture always cancels.
                if (mTouchIsValid) {
                    // 触摸有效，正常录制
                    if (mRecorderUtils.isRecording()) {
                        // 已开始录制，触摸离开，结束录制
                        this.mRecorderUtils.finishedRecord();
                    }
                } else {
                    // 触摸无效，取消录制
                    if (onMicRecordTickListener != null) {
                        // The listener hears CANCEL_STATE_CANCELED here before cancelRecord runs.
                        onMicRecordTickListener.onMicRecordCancel(2);
                    }
                    this.mRecorderUtils.cancelRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Reported on every move, even before recording starts, so the listener gets a
                // stream of 0 or 1 rather than only changes.
                mTouchIsValid = checkTouchIsValid(event);
                if (onMicRecordTickListener != null) {
                    if (mTouchIsValid) {
                        onMicRecordTickListener.onMicRecordCancel(0);
                    }else {
                        onMicRecordTickListener.onMicRecordCancel(1);
                    }
                }
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view after
        // DOWN.
        return true;
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        startAnim();
        mRecorderUtils.startRecord();
    }

    /**
     * 检查触摸是否有效
     */
    private boolean checkTouchIsValid(MotionEvent event) {
        boolean isValid = true;
        if (isCircleTouchMode) {
            // 圆形可触摸
            isValid = Math.pow(event.getX() - (getWidth() / 2), 2) + Math.pow(event.getY() - (getHeight() / 2), 2) < Math.pow(getWidth() / 2, 2);
        } else {
            // 一般矩形可触摸
            isValid = event.getX() > 0 && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight();
        }
        return isValid;
    }


    private void startAnim() {
        clearAnimation();
        startAnimation(mScaleAnimation);
    }

    private void stopAnim() {
        clearAnimation();
    }

    // setter & getter

    /**
     * 设置触摸模式
     *
     * @param circleTouchMode true 触摸区域为圆形 / false 触摸区域为长方形
     */
    public void setCircleTouchMode(boolean circleTouchMode) {
        isCircleTouchMode = circleTouchMode;
    }

    public void setOnMicRecordTickListener(OnMicRecordTickListener onMicRecordTickListener) {
        this.onMicRecordTickListener = onMicRecordTickListener;
    }

    @Override
    public void onRecordTick(long second) {
        if (this.onMicRecordTickListener != null) {
            onMicRecordTickListener.onMicRecordTick(second);
        }
    }

    @Override
    public void onRecordCancel() {
        stopAnim();
        if (this.onMicRecordTickListener != null) {
            onMicRecordTickListener.onMicRecordCancel(2);
        }
    }

    @Override
    public void onRecordFinished(int timerNum) {
        stopAnim();
        if (this.onMicRecordTickListener != null) {
            onMicRecordTickListener.onMicRecordFinished(timerNum);
        }
    }

    public interface OnMicRecordTickListener {

        /**
         * onTouch passes the literals 0, 1 and 2 rather than these names, so these values must
         * stay as they are.
         */
        int CANCEL_STATE_NORMAL = 0;
        int CANCEL_STATE_WILL_CANCEL = 1;
        int CANCEL_STATE_CANCELED = 2;

        void onMicRecordTick(long second);

        void onMicRecordFinished(int timeNum);

        void onMicRecordCancel(int cancelState);
    }
}

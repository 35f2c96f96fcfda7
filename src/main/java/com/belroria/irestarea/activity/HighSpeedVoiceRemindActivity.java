/*
 * Presents a spoken highway reminder. The intent's "voiceContent" text is shown, posted as a
 * notification and read aloud by the iFlytek synthesizer, and the screen closes itself when
 * speaking ends. initData uses a plain tips panel for types 0 to 2. For type 3 it uses a
 * service-area panel, fills three views from pipe-separated parts and rebuilds the spoken sentence
 * from them. The activity registers with AppManager on creation; on destroy it unregisters, stops
 * speech and releases the synthesizer.
 */
package com.belroria.irestarea.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.belroria.irestarea.AppManager;
import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.LogUtils;

public class HighSpeedVoiceRemindActivity extends Activity implements SynthesizerListener, View.OnClickListener {

    private NotificationManager mNotificationManager;
    private TextView vContent;
    // 讯飞语音合成对象
    private SpeechSynthesizer mSpeechSynthesizer;
    private String mVoiceString;

    private LinearLayout vTipsContainer, vTipsServiceAreaContainer;
    private TextView vCarStatus, vPeopleStatus, vServiceContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_high_speed_voice_remind);
        initView();
        initData();
    }


    public void initView() {
        vContent = (TextView) findViewById(R.id.highSpeedVoiceRemind_content);
        findViewById(R.id.highSpeedVoiceRemind_dismiss).setOnClickListener(this);
        // ButterKnife.findById is used only as a typed view lookup; nothing is bound by
        // annotation.
        vTipsContainer = ButterKnife.findById(this, R.id.highSpeedVoiceRemind_tipsContainer);
        vTipsServiceAreaContainer = ButterKnife.findById(this, R.id.highSpeedVoiceRemind_tipsServiceAreaContainer);
        vCarStatus = ButterKnife.findById(this, R.id.highSpeedVoiceRemind_carStatus);
        vPeopleStatus = ButterKnife.findById(this, R.id.highSpeedVoiceRemind_peopleStatus);
        vServiceContent = ButterKnife.findById(this, R.id.highSpeedVoiceRemind_serviceContent);
        findViewById(R.id.highSpeedVoiceRemind_serviceAreaDetails).setOnClickListener(this);
    }

    public void initData() {
        mVoiceString = getIntent().getStringExtra("voiceContent");
        int type = getIntent().getIntExtra("type", 0);
        // A missing extra means type 0. A value outside 0..3 changes no view, and the raw extra is
        // what gets posted and spoken.
        switch (type) {
            case 0:
                vTipsContainer.setVisibility(View.VISIBLE);
                vTipsServiceAreaContainer.setVisibility(View.GONE);
                vContent.setText(mVoiceString);
                break;
            case 1:
                vTipsContainer.setVisibility(View.VISIBLE);
                vTipsServiceAreaContainer.setVisibility(View.GONE);
                vContent.setText(mVoiceString);
                break;
            case 2:
                vTipsContainer.setVisibility(View.VISIBLE);
                vTipsServiceAreaContainer.setVisibility(View.GONE);
                vContent.setText(mVoiceString);
                break;
            case 3: {
                vTipsContainer.setVisibility(View.GONE);
                vTipsServiceAreaContainer.setVisibility(View.VISIBLE);
                // split takes a regular expression, so the pipe is escaped. For example, "a|b|c"
                // yields car status a, people status b and service text c. With fewer parts, the
                // remaining views keep their layout text.
                String[] contents = mVoiceString.split("\\|");
                LogUtils.i("-->", JSON.toJSONString(contents));
                if (contents.length > 0) {
                    setStatus(vCarStatus, contents[0]);
                }
                if (contents.length > 1) {
                    setStatus(vPeopleStatus, contents[1]);
                }
                if (contents.length > 2) {
                    vServiceContent.setText(contents[2]);
                }
                // The sentence is rebuilt from the views rather than from contents, so a missing
                // part is spoken as whatever its view already shows. Both the notification and the
                // speech use this new string.
                mVoiceString = "前方接近泰安服务区，距离大约10公里，车流拥挤程度：" + vCarStatus.getText().toString() + "，客流拥挤程度：" + vPeopleStatus.getText().toString() + "。" + vServiceContent.getText().toString();
            }
            break;
        }

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across reminders and
        // updates it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("温馨提示")
                .setAutoCancel(true)
                .setContentText(mVoiceString)
                .setTicker(mVoiceString)
                .setContentIntent(pendingIntent).build();

        // The fixed id 0 makes each reminder replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(0, notification);

        // The utility is created with the app id before any synthesizer is made. If the
        // synthesizer comes back null, nothing is spoken and the screen stays open until
        // dismissed.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.xunfei_app_id));
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.setParameter("params", null);
            mSpeechSynthesizer.setParameter("engine_type", "cloud");
            mSpeechSynthesizer.setParameter("voice_name", getString(R.string.preference_default_tts_role));
            // 3 is the value of the platform's music audio stream constant.
            mSpeechSynthesizer.setParameter("stream_type", "3");
            mSpeechSynthesizer.startSpeaking(mVoiceString, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.highSpeedVoiceRemind_dismiss:
                finish();
                break;
            case R.id.highSpeedVoiceRemind_serviceAreaDetails:
                startActivity(new Intent(this, ServiceDetailsActivity.class));
                break;
        }
    }

    /**
     * Only onCompleted acts on the synthesis; the other listener callbacks are required by the
     * interface and left empty.
     */
    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // A null error means the text was spoken to the end, so the screen closes right away.
        if (speechError == null) {
            finish();
        } else {
            // close after a delay for these error codes, at once otherwise
            switch (speechError.getErrorCode()) {
                case 20001:
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 20002:
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                default:
                    mHandler.sendEmptyMessage(0);
                    break;
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    /**
     * Any message closes the activity. The handler is created on the main thread along with the
     * activity, so finish runs there whatever the delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            finish();
        }
    };

    public void setStatus(TextView statusView, String status) {
        statusView.setText(status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Stopping first ends speech that is still running, as when the dismiss button closes the
        // screen mid-sentence.
        if (mSpeechSynthesizer != null && mSpeechSynthesizer.isSpeaking()) {
            mSpeechSynthesizer.stopSpeaking();
        }
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.destroy();
        }
    }
}

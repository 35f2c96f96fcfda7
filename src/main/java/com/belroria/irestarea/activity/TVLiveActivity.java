/*
 * Plays a live video stream for a chosen channel and shows a chat of text, image and voice
 * comments beside it. onCreate reads the stored user and requests the channel list, and every
 * network reply comes back through dataCallBack as an EventBus event keyed by id. The channel
 * reply fills the channel list, picks the first entry, then starts the video and fetches comments
 * unless the device is on mobile data. Text posts go straight to LiveCreatePLNet; images and voice
 * first fetch an upload URL, then upload the file, then post the returned address. The shared
 * fields action, upLoadType and createEntity tell each reply what the earlier request was for, and
 * mMp plays voice rows by index into liveChatEntities.
 */
package com.belroria.irestarea.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.LiveChatAdapter;
import com.belroria.irestarea.adapter.TVLiveAdapter;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.LiveChatEntity;
import com.belroria.irestarea.net.GetServerUrlNet;
import com.belroria.irestarea.net.LiveCreatePLNet;
import com.belroria.irestarea.net.LiveFavourNet;
import com.belroria.irestarea.net.LivePLListNet;
import com.belroria.irestarea.net.TVLiveNet;
import com.belroria.irestarea.net.UpLoadFileNet;
import com.belroria.irestarea.utils.BitmapUtil;
import com.belroria.irestarea.utils.CommonUtils;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.DialogUtil;
import com.belroria.irestarea.utils.FileUtils;
import com.belroria.irestarea.utils.IntentUtils;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.KeyBoardUtils;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MediaStoreUtils;
import com.belroria.irestarea.utils.SharedPreferencesUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.utils.VoiceDownloadUtils;
import com.belroria.irestarea.utils.recorder.J_AudioRecorder;
import com.belroria.irestarea.view.LoadingDialog;
import com.belroria.irestarea.view.VideoView;
import com.belroria.irestarea.view.XListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the chat list's pull listener, the chat adapter's voice-tap callback and the voice
 * downloader's result callback, so all these paths run through methods of this one activity.
 */
public class TVLiveActivity extends AppBaseActivity implements View.OnClickListener, XListView.IXListViewListener, LiveChatAdapter.AudioOnClick, VoiceDownloadUtils.AudioDownLoad {

    /**
     * Passed by toLogin and matched in onActivityResult, where it triggers a reload of the stored
     * user and session id.
     */
    public static final int REQUEST_CODE_LOGIN = 102;
    private String TAG = TVLiveActivity.class.getSimpleName();

    private ImageView iv_back;
    private ImageView iv_fullscreen;
    private VideoView videoView;
    private RelativeLayout rl_top;
    private RelativeLayout rl_cont;
    private RelativeLayout rl_video;
    private ImageView iv_pause;

    private TextView tv_channel;
    private TextView tv_chat;
    private RelativeLayout rl_chat;

    private XListView list_channel;
    private XListView listView;
    private EditText edit_message;
    private ImageView iv_change_voice;
    private ImageView iv_change_send;
    private LinearLayout li_voice;
    private LinearLayout li_text;
    private LinearLayout ll_wait;//正在加载
    private LinearLayout ll_null;//暂无数据
    private LinearLayout ll_pic;
    private LinearLayout ll_no_wifi;
    private LinearLayout ll_play;//继续观看
    private LoadingDialog loadingDialog;
    private SimpleDraweeView iv_bg;
    private TextView video_back;
    private TextView tv_num;
    private ImageButton press_talk;
    private Context mContext;
    private TextView tv_info;
    private TextView tv_title;
    private List<CityCamEntity> camEntityList;
    private CityCamEntity cityCamEntity;
    private TVLiveAdapter tvLiveAdapter;
    private LiveChatAdapter liveChatAdapter;
    private File upLoadFile;
    private String urlUpload;
    /**
     * Built locally before a post is sent and appended to the chat list only when the success
     * event 6003 arrives; each new post overwrites it.
     */
    private LiveChatEntity createEntity;
    private J_Usr mJ_usr;
    /**
     * 0 for an image and 1 for a voice recording; uploadFile uses it to pick the recorder's file,
     * and it is sent as the comment type once the upload succeeds.
     */
    private int upLoadType;
    /**
     * Empty string when no user is stored; passed to the list and like requests.
     */
    private String mSid;
    /**
     * Backing list shared with LiveChatAdapter; it is changed in place so the adapter keeps the
     * same reference, and voice playback addresses rows by index into it.
     */
    private List<LiveChatEntity> liveChatEntities = new ArrayList<>();
    private VoiceDownloadUtils voiceDownloadUtils;
    private int voiceTime;
    private MediaPlayer mMp;
    /**
     * Row last started by a tap, used to clear that row's playing mark on pause or completion.
     */
    private int mHandPosition;
    /**
     * Index of the next row for auto-play; because playNext post-increments it, the row that is
     * playing is this value minus one.
     */
    private int mAutoReadPosition;

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int PHOTO = 0x12c;

    /**
     * Updated by landscapeView and portraitView and read by the fullscreen button to choose the
     * next orientation.
     */
    private boolean isPortrait = true;
    /**
     * -1 means there is no saved position, and onAudioResume does nothing in that case.
     */
    private int mCurrentPlayPosition =-1;//暂停时的播放位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, which keeps the message
        // input bar visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.layout_tv_live);
        // Registration has to happen before the first request below, or its reply event would
        // arrive with no subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);
        voiceDownloadUtils = new VoiceDownloadUtils();
        voiceDownloadUtils.setAudioDownLoadLister(this);
        try {
            // If the stored value is not a J_Usr, the cast throws, and the catch leaves mJ_usr
            // null, which makes every posting path send the user to login.
            mJ_usr = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSid = "";
        if (mJ_usr != null) {
            mSid = mJ_usr.getSid();
        }
        initView();
        // Asks for the channel list; the result arrives as event 7047 in dataCallBack.
        new TVLiveNet().execute(true);
    }

    private void initView() {
        mContext = this;
        loadingDialog = new LoadingDialog(this);
        ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        videoView = (VideoView) findViewById(R.id.video);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_cont = (RelativeLayout) findViewById(R.id.rl_cont);
        iv_pause = (ImageView) findViewById(R.id.iv_pause);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        tv_channel = (TextView) findViewById(R.id.tv_channel);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
        edit_message = (EditText) findViewById(R.id.edit_message);
        iv_change_voice = (ImageView) findViewById(R.id.iv_change_voice);
        iv_change_send = (ImageView) findViewById(R.id.iv_change_send);
        li_voice = (LinearLayout) findViewById(R.id.li_voice);
        li_text = (LinearLayout) findViewById(R.id.li_text);
        list_channel = (XListView) findViewById(R.id.list_channel);
        listView = (XListView) findViewById(R.id.chat_list);
        iv_bg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        video_back = (TextView) findViewById(R.id.video_back);
        tv_num = (TextView) findViewById(R.id.tv_num);
        press_talk = (ImageButton) findViewById(R.id.press_talk);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_no_wifi = (LinearLayout) findViewById(R.id.ll_no_wifi);
        ll_play = (LinearLayout) findViewById(R.id.ll_play);


        // Pulling down on the chat list calls onRefresh, which fetches more comments; load-more is
        // switched off here.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(DateUtil.getRefreshTime(System.currentTimeMillis()));

        initListener();
    }

    void initListener() {
        iv_pause.setOnClickListener(this);
        iv_change_voice.setOnClickListener(this);
        iv_change_send.setOnClickListener(this);
        press_talk.setOnTouchListener(new ButtonLongClick());
        iv_back.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        tv_channel.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        video_back.setOnClickListener(this);
        ll_play.setOnClickListener(this);
        findViewById(R.id.tv_like_num).setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this call must come after it for tv_chat
        // to ignore taps; the chat tab is shown instead when a post succeeds.
        tv_chat.setClickable(false);
        findViewById(R.id.rl_selectCamera).setOnClickListener(this);
        findViewById(R.id.rl_selectPM).setOnClickListener(this);
        findViewById(R.id.chating_morePanel).setOnClickListener(this);
        edit_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the text field hides the picture panel so the keyboard and panel
                    // are not open together.
                    ll_pic.setVisibility(View.GONE);
                }
            }


        });

        edit_message.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends the message on key-up and consumes both down and up, so no newline
                // ever reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onClick(iv_change_send);
                    }
                    return true;
                }
                return false;
            }
        });
        videoView.setVoice(true);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An error only changes the status text; the loading overlay stays as it is.
                tv_info.setText("频道维护中，请稍后重试...");
                return false;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The loading overlay is hidden once buffering ends or the first frame renders,
                // whichever comes first.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ll_wait.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Restarting on completion keeps the live stream running after the player reports
                // an end.
                videoView.start();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include XListView's header row, so position 1 maps to entry 0.
                // Type 0 is the type images are posted with (upLoadType 0), so for those rows the
                // content is the image address.
                LiveChatEntity liveChatEntity = liveChatEntities.get(position - 1);
                if (liveChatEntity.getCtype() == 0) {
                    Intent intent = new Intent(TVLiveActivity.this, LargerImgActivity.class);
                    intent.putExtra("url", liveChatEntity.getContent());
                    startActivity(intent);
                }
            }
        });
        list_channel.setPullLoadEnable(false);
        list_channel.setPullRefreshEnable(false);
        list_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous channel's live flag so only the tapped row is marked in the
                // adapter.
                if (cityCamEntity != null)
                    cityCamEntity.setLive(false);
                cityCamEntity = camEntityList.get(position - 1);
                cityCamEntity.setLive(true);
                tvLiveAdapter.notifyDataSetChanged();

                // On mobile data the no-wifi prompt replaces playback; tapping ll_play later
                // starts the same cityCamEntity.
                if (CommonUtils.isMobileNetWork(mContext)) {
                    ll_wait.setVisibility(View.GONE);
                    ll_no_wifi.setVisibility(View.VISIBLE);
                } else {
                    initData(cityCamEntity);
                    getData(cityCamEntity.getPid_yz());
                }
            }
        });

    }

    /*****************************************************Audio*************************************************************/
    private boolean isAutoPlay = false;


    void startAnima() {
        // Pulses the talk button by 1% around its centre every 900 ms, repeating until stopAnima
        // clears it.
        Log.d(TAG, "startAnima");
        ScaleAnimation sa = new ScaleAnimation(1f, 1.01f, 1f, 1.01f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(900);

        sa.setRepeatCount(Animation.INFINITE);
        press_talk.startAnimation(sa);
    }

    void stopAnima() {
        Log.d(TAG, "stopAnima");
        press_talk.clearAnimation();
    }

    private boolean mIsRecord = false;

    public void onAudioResume() {
        // Resumes only auto-play that onAudioPause stopped and saved; the saved position is
        // reapplied after start, then reset to -1 so a second call does nothing.
        if (mMp != null && isAutoPlay && mCurrentPlayPosition!=-1) {
            mMp.start();
            if (mCurrentPlayPosition != -1) {
                mMp.seekTo(mCurrentPlayPosition);
            }
            mCurrentPlayPosition= -1;
        }
    }

    public void onAudioPause() {
        // Clears the playing mark on the row that is sounding: in auto-play that is
        // mAutoReadPosition - 1, otherwise the last tapped row.
        if (mMp != null && mMp.isPlaying()) {
            mMp.pause();
            notifyAnima(false, isAutoPlay ? mAutoReadPosition - 1 : mHandPosition);
            mCurrentPlayPosition= mMp.getCurrentPosition();
        }
    }

    public void AudionotifyDataChanged() {
        // Runs after a recording ends; while recording it does nothing. If auto-play is on and the
        // player is idle, it continues with the next row.
        if (!mIsRecord) {
            if (mMp == null) {
                initMediaPlayer();
            }
            if (mMp != null && isAutoPlay && !mMp.isPlaying()) {
                playNext();
            }
        }
    }

    void playNext() {
        // Example: with mAutoReadPosition 3 and 5 entries, row 3 plays and the field becomes 4;
        // once it reaches 5, nothing more plays.
        if (isAutoPlay && mAutoReadPosition < liveChatEntities.size()) {
            play(mAutoReadPosition++);
        }
    }

    /**
     * 播放语音时更新条目的播放状态
     */
    void notifyAnima(boolean play, int position) {
        // Positions past the last entry are ignored, for example after a channel switch has
        // cleared the list while audio was playing.
        if (position > liveChatEntities.size() - 1) {
            return;
        }
        liveChatEntities.get(position).setIsPlaying(play);
        liveChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickLister(int position) {
        // Only rows with voice status 3 can be tapped to play, and onSuccess sets that status once
        // the audio is downloaded; taps are ignored during auto-play.
        if (3 == liveChatEntities.get(position).getVoice_status() && !isAutoPlay) {
            play(position);
        }
    }

    void initMediaPlayer() {
        mMp = new MediaPlayer();
        mMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                return false;
            }
        });
        // On completion the finished row's mark is cleared; playNext then advances only in
        // auto-play mode, so a tapped row plays once.
        mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyAnima(false, isAutoPlay ? mAutoReadPosition - 1 : mHandPosition);
                playNext();
            }
        });
        mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
    }

    void play(int position) {
        if (mMp == null) {
            initMediaPlayer();
        }
        // Any current clip is stopped, and reset returns the player to the idle state that
        // setDataSource requires.
        if (mMp.isPlaying()) {
            mMp.pause();
            mMp.stop();
        }
        mMp.reset();
        try {
            // The row is marked as playing before preparation, so the failure path below has to
            // clear the mark again.
            notifyAnima(true, position);
            if (!isAutoPlay) {
                mHandPosition = position;
            }
            mMp.setDataSource(liveChatEntities.get(position).getContent());
            // prepare() is synchronous, so start() follows directly. An IOException clears the
            // row's playing mark and shows a toast.
            mMp.prepare();
            mMp.start();
        } catch (IOException e) {
            e.printStackTrace();
            notifyAnima(false, position);
            ToastUtils.showStringToast(mContext, "语音播放失败");
        }
    }


    void stopRecord(int time) {
        // mIsRecord is cleared before AudionotifyDataChanged so auto-play paused for the recording
        // can go on. An empty file and a length of 1 or less are both rejected; only longer
        // recordings set voiceTime and start the upload chain with upLoadType 1.
        tv_num.setVisibility(View.GONE);
        J_AudioRecorder.getInstance().stopRecordAndFile();
        mIsRecord = false;
        AudionotifyDataChanged();
        if (J_AudioRecorder.getInstance().getRecordFileSize() <= 0) {
            ToastUtils.showStringToast(mContext, getString(R.string.j_sq));
        } else if (time <= 1) {
            ToastUtils.showStringToast(mContext, getString(R.string.j_need_time));
        } else {
            voiceTime = time;
            upLoadType = 1;
            getServerUrl();
        }
    }

    /**
     * Press-and-hold recording on the talk button: pressing starts the recorder, lifting stops it,
     * and dragging upward cancels. The finished file is handled in stopRecord, which is reached
     * from mHandler message 1.
     */
    class ButtonLongClick implements View.OnTouchListener {
        int lastY;
        boolean cancle = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startAnima();
                    cancle = false;
                    lastY = (int) event.getY();
                    mIsRecord = true;
                    // Any result other than 1000 counts as a failed start and leaves mIsRecord
                    // false; on success the countdown is shown and any voice playback is paused.
                    if (J_AudioRecorder.getInstance().startRecordAndFile(mHandler) != 1000) {
                        mIsRecord = false;
                    } else {
                        tv_num.setVisibility(View.VISIBLE);
                        onAudioPause();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a cancel the recorder has already been stopped, so lifting the finger
                    // must not stop it again.
                    if (!cancle) {
                        J_AudioRecorder.getInstance().stop();
                        stopAnima();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: pressing at y=300 and moving to y=285 gives 15 > 10, so recording
                    // is dropped without stopRecord and nothing is uploaded.
                    if ((lastY - event.getY()) > 10) {
                        stopAnima();
                        tv_num.setVisibility(View.GONE);
                        onAudioResume();
                        J_AudioRecorder.getInstance().stopRecordAndFile();
                        cancle = true;
                    }
                    break;
            }
            // Returning false leaves the button's own touch handling in place.
            return false;
        }

    }

    /*******************************************************Audio*********************************************************/

    void selectChat(boolean isChat) {
        // Switches the tab colours and shows or hides the chat panel and comment bar together.
        tv_chat.setTextColor(getResources().getColor(isChat ? R.color.red_d3 : R.color.gray_9e));
        tv_channel.setTextColor(getResources().getColor(!isChat ? R.color.red_d3 : R.color.gray_9e));
        rl_chat.setVisibility(isChat ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_pl).setVisibility(isChat ? View.VISIBLE : View.GONE);
    }


    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private final int TAKE_PHOTO = 0x4;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.video_back) {
            video_back.setVisibility(View.GONE);
            // Forcing portrait triggers onConfigurationChanged, which runs portraitView to restore
            // the layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (v.getId() == R.id.iv_fullscreen) {
            video_back.setVisibility(View.VISIBLE);
            if (isPortrait) {
                //切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (v.getId() == R.id.tv_chat) {
            selectChat(true);
        } else if (v.getId() == R.id.iv_change_send) {
            // The empty check uses the raw text and the length limit counts untrimmed characters:
            // "  hi  " is 6 long and passes, and "hi" is posted. The comment type for text is 3.
            if (!StringUtils.isEmpty(edit_message.getText().toString())) {
                if (toLogin()) return;
                if (edit_message.getText().toString().length() > 20) {
                    ToastUtils.showStringToast(this, "超出评论文字长度限制");
                    return;
                }
                createEntity = setTextData(edit_message.getText().toString().trim(), 3);
                // toLogin has returned false here, so mJ_usr is set.
                new LiveCreatePLNet(mJ_usr.getSid(), mJ_usr.getId(), mJ_usr.getName(), mJ_usr.getHead_img(), cityCamEntity.getPid_yz(), edit_message.getText().toString().trim(), "3", "", "").execute(true);
                // The field is cleared at once; the entity built above appears in the list only on
                // event 6003.
                edit_message.setText("");
            }
        } else if (v.getId() == R.id.chating_morePanel) {
            KeyBoardUtils.closeKeybord(TVLiveActivity.this, edit_message);
            // The more button toggles the picture panel and always switches back to text input.
            if (ll_pic.getVisibility() == View.GONE) {
                ll_pic.setVisibility(View.VISIBLE);
            } else {
                ll_pic.setVisibility(View.GONE);
            }
            li_text.setVisibility(View.VISIBLE);
            li_voice.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_change_voice) {
            // Toggles between voice and text input, closing or opening the keyboard to match and
            // swapping the icon.
            if (li_voice.getVisibility() == View.GONE) {
                li_text.setVisibility(View.GONE);
                li_voice.setVisibility(View.VISIBLE);
                KeyBoardUtils.closeKeybord(TVLiveActivity.this, edit_message);
                iv_change_voice.setImageResource(R.drawable.selector_ic_keyboard);
            } else {
                li_text.setVisibility(View.VISIBLE);
                li_voice.setVisibility(View.GONE);
                KeyBoardUtils.openKeybord(TVLiveActivity.this, edit_message);
                iv_change_voice.setImageResource(R.drawable.selector_ic_voice);
            }
            ll_pic.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_selectPM) {
            Intent intent = IntentUtils.getSysGalleryIntent();
            if (IntentUtils.isValidIntent(intent, this)) {
                startActivityForResult(intent, PHOTO);
            } else {
                ToastUtils.showStringToast(this, "打开系统相册异常，请重试或使用其他方式!");
            }
        } else if (v.getId() == R.id.rl_selectCamera) {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra, which
            // onActivityResult saves to a file before uploading.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 0-差 1-好
            startActivityForResult(intent, TAKE_PHOTO);
        } else if (v.getId() == R.id.ll_play) {
            // Confirms playback on mobile data: the prompt is hidden and the current channel's
            // comments and stream load.
            ll_wait.setVisibility(View.VISIBLE);
            ll_no_wifi.setVisibility(View.GONE);
            getData(cityCamEntity.getPid_yz());
            initData(cityCamEntity);
        } else if (v.getId() == R.id.iv_pause) {
            // The icon shows the action the next tap will perform.
            if (videoView.isPlaying()) {
                videoView.pause();
                iv_pause.setImageResource(R.drawable.ic_play);
            } else {
                videoView.start();
                iv_pause.setImageResource(R.drawable.ic_pause);
            }
        } else if (v.getId() == R.id.tv_channel) {
            selectChat(false);
        } else if (v.getId() == R.id.tv_like_num && cityCamEntity != null) {
            // A successful like arrives as 6005, which stores a per-channel flag and swaps the
            // icon.
            new LiveFavourNet(mSid, cityCamEntity.getPid_yz()).execute(true);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the layout from the current resource configuration; any other orientation value
        // leaves the layout unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView();
        }
    }

    public void onImageSelected() {
        // Marks the pending upload as an image and starts the URL, upload and post chain.
        ll_pic.setVisibility(View.GONE);
        upLoadType = 0;
        getServerUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            // A cancelled capture returns null data; the panel is closed and nothing is uploaded.
            if (data == null) {
                ll_pic.setVisibility(View.GONE);
                return;
            } else if (data.getExtras() != null) {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                // The bitmap is written under the app's images folder with a millisecond timestamp
                // name, and that file becomes upLoadFile.
                String root = FileUtils.getSDcardRoot() + "/" + RestAreaApplication.app_identity + "/images";
                File file = new File(root);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = root + "/" + System.currentTimeMillis() + ".jpg";
                BitmapUtil.saveBitmap(bmp, fileName);
                upLoadFile = new File(fileName);
                onImageSelected();
            } else {
                ll_pic.setVisibility(View.GONE);
            }
        } else if (requestCode == PHOTO) {
            if (data == null) {
                ll_pic.setVisibility(View.GONE);
                return;
            } else {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // Converts the gallery URI to a file path; if the URI is null, nothing
                    // happens.
                    String filepath = MediaStoreUtils.getPath(this,
                            imageUri);
                    upLoadFile = new File(filepath);
                    onImageSelected();
                }
            }
        } else {
            // After login the user and session id are read again; the session id is taken only
            // when it is non-empty.
            if (requestCode == REQUEST_CODE_LOGIN) {
                try {
                    mJ_usr = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSid = "";
                if (mJ_usr != null && !TextUtils.isEmpty(mJ_usr.getSid())) {
                    mSid = mJ_usr.getSid();
                }
            }
            // Any other result carrying action "screenshot" opens the screenshot dialog.
            if(data!=null) {
                String action = data.getStringExtra("action");
                if (action != null && action.equals("screenshot")) {
                    Dialog dialog = DialogUtil.screenShotDialog(this);
                    dialog.show();
                }
            }
        }
    }

    private void landscapeView() {
        video_back.setVisibility(View.VISIBLE);
        // Hides the status bar and the top and content areas, and stretches both the video
        // container and the player to fill the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isPortrait = false;
        rl_cont.setVisibility(View.GONE);
        rl_top.setVisibility(View.GONE);
        iv_fullscreen.setImageResource(R.drawable.traffic_ic_small);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        rl_video.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        paramsVideo.height = ViewGroup.LayoutParams.FILL_PARENT;
        paramsVideo.width = ViewGroup.LayoutParams.FILL_PARENT;
        videoView.setLayoutParams(paramsVideo);
    }

    private void portraitView() {
        video_back.setVisibility(View.GONE);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and leaves the other window flags as they were.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        isPortrait = true;
        rl_cont.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        iv_fullscreen.setImageResource(R.drawable.traffic_ic_fullscreen);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        // The container and player go back to a fixed 200 dp height, converted to pixels for the
        // screen density.
        params.height = DensityUtil.dip2px(RestAreaApplication.getInstance(), 200);
        rl_video.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        paramsVideo.height = DensityUtil.dip2px(RestAreaApplication.getInstance(), 200);
        videoView.setLayoutParams(paramsVideo);
    }

    @Override
    public void onBackPressed() {
        // Pending recorder messages are dropped so stopRecord cannot run after the screen is left.
        mHandler.removeCallbacksAndMessages(null);
        // In portrait the activity finishes; in landscape, back only returns to portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video pauses when the screen is hidden and restarts in onRestart.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null && !videoView.isPlaying())
            videoView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering, stopping the video and releasing mMp end all callbacks into this
        // activity; the comment cache folder is then deleted.
        EventBus.getDefault().unregister(this);
        videoView.stopPlayback();
        if (mMp != null) {
            mMp.release();
            mMp = null;
        }
        try {
            FileUtils.deleteDirectory(new File(J_FileUtils.COMMENTS_CACHE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getData(String getChannelID) {
        // Offset "0" with ACTION_INIT makes the 6001 handler build a new adapter from the first
        // page.
        action = ACTION_INIT;
        new LivePLListNet(mSid, getChannelID, "0").execute(true);

    }

    private void initData(CityCamEntity camEntity) {
        if (camEntity != null) {
            ll_wait.setVisibility(View.VISIBLE);
            String title = camEntity.getLoc();
            // Keeps the text after the first space, so "A B C" shows "B"; text without a space is
            // shown whole.
            if (title.contains(" ")) {
                title = title.split(" ")[1];
            }
            tv_title.setText(title);
            tv_info.setText("播放准备中，请稍后...");
            // Old comments are cleared before the new channel's list arrives, so voice indexes
            // stay within the new list.
            if (liveChatAdapter != null) {
                liveChatEntities.clear();
                liveChatAdapter.notifyDataSetChanged();
            }
            videoView.setVideoPath(camEntity.getU());
            videoView.start();
        }
    }

    /**
     * Comment total from the server's "sum", incremented after each own post and used for the
     * sequence value in setTextData.
     */
    private int num;
    /**
     * action records which request is pending so that 6001 and 6002 know whether to rebuild,
     * prepend or replace the list; each reply resets it to ACTION_INIT.
     */
    private static final int ACTION_INIT = 0, ACTION_PUSH = 100, ACTION_LOAD = 200;
    private int action = ACTION_INIT;

    /**
     * MAIN thread mode makes every view update below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 7047:
                if (baseEvent.getObject() != null) {
                    camEntityList = (List<CityCamEntity>) baseEvent.getObject();
                    if (camEntityList != null && camEntityList.size() > 0) {
                        for (CityCamEntity entity : camEntityList) {
                            // Rewrites parts of each channel's location text; the second
                            // replacement matches text the first can produce, so the order of the
                            // two matters.
                            entity.setLoc(entity.getLoc().replace("服务区频道", "服务区栏目").replace("服务区栏目三", "高速e站栏目"));
                        }
                        tvLiveAdapter = new TVLiveAdapter(TVLiveActivity.this, camEntityList);
                        list_channel.setAdapter(tvLiveAdapter);
                        // The first channel is selected by default.
                        cityCamEntity = camEntityList.get(0);
                        cityCamEntity.setLive(true);
                        if (CommonUtils.isMobileNetWork(mContext)) {
                            ll_wait.setVisibility(View.GONE);
                            ll_no_wifi.setVisibility(View.VISIBLE);
                        } else {
                            getData(cityCamEntity.getPid_yz());
                            initData(cityCamEntity);
                        }
                    }
                }
                break;
            case 6001://直播间评论列表
                loadingDialog.dismiss();
                JSONObject jsonObject = (JSONObject) baseEvent.getObject();
                if (jsonObject != null) {
                    // Only rc "0" fills the list. Any other rc (500 is also logged) only stops a
                    // pending refresh or load-more indicator.
                    if (jsonObject.optString("rc").equals("0")) {
                        List<LiveChatEntity> a_entities = new ArrayList<>();
                        num = jsonObject.optInt("sum");
                        if (num > 0) {
                            ll_null.setVisibility(View.GONE);
                        } else {
                            ll_null.setVisibility(View.VISIBLE);
                        }
                        JSONArray items = jsonObject.optJSONArray("list");
                        if (items != null) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject data = items.optJSONObject(i);
                                a_entities.add(new LiveChatEntity(data));
                            }
                        }
                        // Sorted by LiveChatEntity's own ordering before merging.
                        Collections.sort(a_entities);
                        switch (action) {
                            case ACTION_INIT:
                                liveChatEntities.addAll(a_entities);
                                liveChatAdapter = new LiveChatAdapter(this, liveChatEntities);
                                liveChatAdapter.setOnItemClickLister(this);
                                liveChatAdapter.setVoiceDownloadUtils(voiceDownloadUtils);
                                listView.setAdapter(liveChatAdapter);
                                //滚动到最新一条
                                listView.setSelection(liveChatEntities.size());
                                break;
                            // The older page is inserted before the existing entries.
                            case ACTION_PUSH:
                                listView.stopRefresh();
                                liveChatEntities.addAll(0, a_entities);
                                liveChatAdapter.notifyDataSetChanged();
                                break;
                            // Load-more asks from offset 0 and replaces the whole list with the
                            // reply.
                            case ACTION_LOAD:
                                listView.stopLoadMore();
                                liveChatEntities.clear();
                                liveChatEntities.addAll(a_entities);
                                liveChatAdapter.notifyDataSetChanged();
                                break;
                        }
                    } else if (jsonObject.optString("rc").equals("500")){
                        LogUtils.d(TAG, "error");
                    }
                    if (!jsonObject.optString("rc").equals("0")) {
                        if (action == ACTION_LOAD) {
                            listView.stopLoadMore();
                        } else if (action == ACTION_PUSH) {
                            listView.stopRefresh();
                        }
                    }
                }
                action = ACTION_INIT;
                break;
            // Request failure: stops whichever pull indicator is pending and shows a toast.
            case 6002:
                loadingDialog.dismiss();
                if (action == ACTION_LOAD) {
                    listView.stopLoadMore();
                    ToastUtils.showStringToast(this, "刷新失败");
                } else if (action == ACTION_PUSH) {
                    listView.stopRefresh();
                    ToastUtils.showStringToast(this, "加载失败");
                }
                action = ACTION_INIT;
                break;
            case 6003://发布评论成功
                selectChat(true);
                loadingDialog.dismiss();
                ToastUtils.showStringToast(this, "评论成功");
                if (createEntity != null) {
                    num++;
                    ll_null.setVisibility(View.GONE);
                    // The locally built entity is appended without refetching, and the list
                    // scrolls to it.
                    liveChatEntities.add(createEntity);
                    liveChatAdapter.notifyDataSetChanged();
                    listView.setSelection(liveChatEntities.size());
                }
                break;
            case 6004://发布评论失败
                loadingDialog.dismiss();
                ToastUtils.showStringToast(this, "评论失败");
                break;

            case 6005://点赞成功
                loadingDialog.dismiss();
                // The liked state is saved under "live_favour" plus the channel id.
                // setCompoundDrawables draws with the drawable's own bounds, so they are set
                // first.
                SharedPreferencesUtils.setParam(this, "live_favour" + cityCamEntity.getPid_yz(), true);
                Drawable image = getResources().getDrawable(R.drawable.live_like_select);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                ((TextView) findViewById(R.id.tv_like_num)).setCompoundDrawables(image, null, null, null);
                break;
            case 6006://点赞失败
                loadingDialog.dismiss();
                break;
            case 1080:
                // The upload URL is cached in urlUpload, so later getServerUrl calls skip this
                // request and upload directly.
                urlUpload = (String) baseEvent.getObject();
                uploadFile();
                break;
            case 1081:
                ToastUtils.showLongToast(mContext, getString(R.string.get_server_fail));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            case 1072://文件上传成功
                //拿到文件地址进行发表评论
                String dataUrl = (String) baseEvent.getObject();
                // The uploaded file's address becomes the comment content; for voice, the recorded
                // file is attached through saveAudioFileToLocal.
                createEntity = setTextData(dataUrl.trim(), upLoadType);
                if (upLoadType == 1) {
                    createEntity.saveAudioFileToLocal(J_AudioRecorder.getInstance().getRecordFile());
                }
                createEntity.setClen("" + voiceTime);
                // The type string is "0" for an image and "1" for voice, and voiceTime is sent as
                // the length.
                new LiveCreatePLNet(mJ_usr.getSid(), mJ_usr.getId(), mJ_usr.getName(), mJ_usr.getHead_img(), cityCamEntity.getPid_yz(), dataUrl, "" + upLoadType, "", "" + voiceTime).execute(true);
                break;
            case 1073://文件上传失败
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    void uploadFile() {
        // Voice uploads always read the recorder's current file, while images use the file chosen
        // in onActivityResult. A missing or empty file sends nothing.
        if (upLoadType == 1) {
            upLoadFile = new File(J_AudioRecorder.getInstance().getRecordFile());
        }
        if (upLoadFile != null && upLoadFile.exists() && upLoadFile.length() > 0) {
            new UpLoadFileNet(urlUpload, 15, mJ_usr.getId(), upLoadFile).execute(true);
        }
    }

    /**
     * 获取自己发表的评论
     *
     * @param content 评论内容或语音地址
     * @param ctype   评论类型
     */
    private LiveChatEntity setTextData(String content, int ctype) {
        // Also closes the keyboard. The id is the current time, and the last argument is num + 1
        // as the local count.
        KeyBoardUtils.closeKeybord(this, edit_message);
        return new LiveChatEntity("" + DateUtil.getNowTime(), mJ_usr.getId(), mJ_usr.getName(), mJ_usr.getHead_img(), DateUtil.getString(DateUtil.getNowTime() / 1000),
                content, cityCamEntity.getPid_yz(), "" + ctype, "", "", "" + (num + 1));//计数，页面维护
    }

    @Override
    public void onRefresh() {
        // The offset is the current list size, for example "20" with 20 entries, and the reply is
        // prepended under ACTION_PUSH.
        action = ACTION_PUSH;
        loadingDialog.show();
        new LivePLListNet(mSid, cityCamEntity.getPid_yz(), "" + liveChatEntities.size()).execute(true);//直播间评论列表
    }

    @Override
    public void onLoadMore() {
        action = ACTION_LOAD;
        loadingDialog.show();
        new LivePLListNet(mSid, cityCamEntity.getPid_yz(), "0").execute(true);

    }

    @Override
    public void onSuccess(int size, String id, String path) {
        for (LiveChatEntity createEntity : liveChatEntities) {
            if (id.equals(createEntity.getId())) {
                createEntity.setContent(path);
                createEntity.setVoice_status(3);
            }
        }
    }

    @Override
    public void onFail(int size, String id) {
    }

    /**
     * Receives recorder messages: what 2 updates the countdown and what 1 ends the recording.
     * Example: obj 7 gives stopRecord(2), which is accepted, while obj 8 gives 1, which is
     * rejected as too short.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int time = 0;
            if (msg.obj != null)
                time = (Integer) msg.obj;
            switch (msg.what) {
                case 1:
                    //录音结束
                    tv_num.setText("" + time);
                    stopRecord(9 - time);
                    break;
                case 2:
                    tv_num.setText("" + time);
                    break;
            }
            return false;
        }
    });

    /** Posting needs the stored user: without one the login screen opens for REQUEST_CODE_LOGIN. */
    private boolean toLogin() {
        if (mJ_usr == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        }
        // True means login was started and the caller must stop.
        return mJ_usr == null;
    }

    public void getServerUrl() {
        // Login is checked first; the server URL is fetched only once, and a new loading dialog
        // replaces the earlier one while it loads.
        if (toLogin()) return;
        if (urlUpload == null) {
            if (CommonUtils.hasNetWork(this)) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                new GetServerUrlNet(79).execute(true);
            } else {
                // Without network the chain stops here with a toast.
                ToastUtils.showStringToast(this, getString(R.string.toast_no_network));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            uploadFile();
        }
    }

}

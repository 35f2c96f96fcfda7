/*
 * Runs the emergency command-center screen: an AMap map with member and camera markers, a
 * push-to-talk voice channel with a message list, text and photo messages, live streams from
 * members, and camera video for service areas. initData wires three long-lived helpers (the
 * interphone channel, the marker layer bound to the map, and the location client), and they report
 * back through the many listener interfaces this activity implements. Network results arrive as
 * EventBus BaseEvent objects and are told apart by event id. Shared state such as mCurrentLatLng,
 * isLiving, isSendVoice and the selected-photo queue links these callbacks. onDestroy tears the
 * helpers down in reverse.
 */
package com.belroria.irestarea.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.CommandCenterMessageAdapter;
import com.belroria.irestarea.bean.CommandCenterEntity;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.bean.LiveRoomEntity;
import com.belroria.irestarea.bean.SystemMessageEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.net.ChatMsgImgUpLoadNet;
import com.belroria.irestarea.net.CommandCenterNet;
import com.belroria.irestarea.net.LiveIONet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.KeyBoardUtils;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.SharedPreferencesUtils;
import com.belroria.irestarea.utils.interphone.CommandCenterInterphoneUtils;
import com.belroria.irestarea.utils.interphone.InterphoneMapUtils;
import com.belroria.irestarea.utils.interphone.RecordFile;
import com.belroria.irestarea.utils.interphone.RecorderUtils;
import com.belroria.irestarea.view.AnimationLoadingDrawable;
import com.belroria.irestarea.view.CustomTextureView;
import com.belroria.irestarea.view.VideoView;
import com.belroria.irestarea.view.XListView;
import com.belroria.irestarea.view.interphone.InterphoneMicWidget;
import com.belroria.irestarea.view.interphone.InterphonePanelWidget;
import com.belroria.irestarea.view.interphone.UserInfoCardWidget;
import com.belroria.irestarea.view.interphone.UserListCardWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.activity_command_center)
public class CommandCenterActivity extends BaseActivity implements InterphoneMicWidget.OnMicRecordTickListener
        , InterphonePanelWidget.OnInterphonePanelListener, CommandCenterInterphoneUtils.OnRefreshUserMarkerListener
        , CommandCenterInterphoneUtils.OnInterphoneStatusCallback, InterphoneMapUtils.OnUserMarkerClickListener
        , UserListCardWidget.OnUserListCardItemClickListener, AdapterView.OnItemClickListener
        , CommandCenterMessageAdapter.OnInterphoneMessageBubbleClickListener, XListView.IXListViewListener
        , InterphoneMapUtils.OnServiceAreaCameraClickListener, AMapLocationListener
        , InterphoneMapUtils.OnLivingMarkerClickListener, J_IMUtil.OnMessageCallbackListener {
    /**
     * Channel id, name and type for the one fixed channel this screen joins; the id is also the
     * target of every text, photo and voice message sent here.
     */
    public static final String DEFAULT_CHANNEL_ID = "222";
    public static final String DEFAULT_CHANNEL_NAME = "应急指挥";
    public static final String DEFAULT_CHANNEL_TYPE = "3";

    @BindView(R.id.commandCenter_map)
    MapView vAMap;
    @BindView(R.id.commandCenter_micBtn)
    InterphoneMicWidget vMicButton;
    @BindView(R.id.commandCenter_list)
    XListView vList;

    //handle
    @BindView(R.id.commandCenter_handle)
    LinearLayout vPanelHandle;

    @BindView(R.id.commandCenter_inputContent)
    EditText vInputContent;

    @BindView(R.id.commandCenter_moreContainer)
    RelativeLayout vMoreContainer;
    @BindView(R.id.commandCenter_interphonePanel)
    InterphonePanelWidget vInterphonePanel;
    @BindView(R.id.interphone_micTickTips)
    TextView vMicTickTips;
    @BindView(R.id.interphone_micTickTipText)
    TextView vMicTickTipsText;
    @BindView(R.id.interphone_micTickTipsContainer)
    LinearLayout vMicTickTipsContainer;
    @BindView(R.id.commandCenter_onlineNum)
    TextView vOnlineNum;
    @BindView(R.id.commandCenter_userListCard)
    UserListCardWidget vUserListCard;
    @BindView(R.id.commandCenter_userInfoCard)
    UserInfoCardWidget vUserInfoCard;
    @BindView(R.id.commandCenter_listContainer)
    LinearLayout vListContainer;
    @BindView(R.id.commandCenter_listEmptyTips)
    LinearLayout vMessageEmptyTips;
    @BindView(R.id.commandCenter_panelBody)
    LinearLayout vPanelBody;
    @BindView(R.id.commandCenter_refresh)
    ImageView vRefresh;
    @BindView(R.id.commandCenter_listBottomWhiteBlock)
    View vListBottomWhiteBlock;
    @BindView(R.id.video)
    VideoView fastLoadVideoView;
    @BindView(R.id.iv_bg)
    SimpleDraweeView iv_bg;
    /** 视频关闭按钮*/
    @BindView(R.id.video_back)
    TextView video_back;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.ll_camera_error)
    LinearLayout ll_camera_error;
    @BindView(R.id.ll_net_error)
    LinearLayout ll_net_error;
    /** 收藏*/
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    /** 显示的文字*/
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.commandCenter_liveView)
    CustomTextureView vLiveView;
    @BindView(R.id.commandCenter_sendMessageContainer)
    LinearLayout vSendMessageContainer;
    @BindView(R.id.commandCenter_endLive)
    ImageView vEndLive;
    @BindView(R.id.commandCenter_liveViewBg)
    ImageView vLiveViewBg;

    /**
     * The user's chat identity, taken from the application user in initData; its ctrl_type decides
     * whether the send bar is shown and whether member permissions may be managed.
     */
    private J_Usr mJ_usr;
    // 地图操作
    private AMap mAMap;
    // 定位
    private AMapLocationClient mAMapLocation;
    /**
     * Latest fix from the location client. getLatLngString and getUserLatLng may also fill it with
     * a fallback, and the next real fix overwrites that.
     */
    private LatLng mCurrentLatLng;
    private String mCityName;
    private CommandCenterInterphoneUtils mInterphone;
    // 地图与对讲绑定的操作类
    private InterphoneMapUtils mInterphoneMap;
    // 对讲消息列表适配器
    private CommandCenterMessageAdapter mMessageAdapter;
    private User mUser;
    /**
     * The member whose stream is being watched, set in onLivingMarkerClick; used to close the
     * player when that member's status turns "off".
     */
    private FriendEntity mViewLivingFriendEntity;
    private boolean isFavour;
    /**
     * True between events 8021 and 8022; while true, every location fix also re-sends the living
     * status.
     */
    private boolean isLiving = false;
    private List<String> itemText = new ArrayList<>();
    /**
     * The service-area camera currently playing; the video error listener reads its URL to request
     * a fresh stream.
     */
    private CityCamEntity mCityCamEntity;
    /**
     * The like icon exactly as the layout defines it, captured once in initView so initVideoData
     * can restore it for cameras that are not favourited.
     */
    private Drawable mDefaultLikeDrawable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the lifecycle forwarded by hand; this call relies on super.onCreate having
        // already bound vAMap, or it would be null here.
        vAMap.onCreate(savedInstanceState);
        // Registered here and unregistered first thing in onDestroy, so the @Subscribe methods
        // below only run while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.parseColor("#EF6050"));
        vMicButton.setOnMicRecordTickListener(this);

        // Focusing the text box closes the "more" panel and the member list card so they do not
        // cover the keyboard.
        vInputContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && vMoreContainer.getVisibility() == View.VISIBLE) {
                    vMoreContainer.setVisibility(View.GONE);
                }
                if (hasFocus && vUserListCard.getVisibility() == View.VISIBLE) {
                    vUserListCard.dismiss();
                }
            }
        });
        // While the trimmed text is empty, result stays true, so key events are consumed and
        // nothing is sent; for "  " nothing happens. With real text, only Enter key-up sends; any
        // other key returns false and types normally.
        vInputContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = true;
                if (!vInputContent.getText().toString().trim().isEmpty()) {
                    //回车键
                    if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_UP) {
                        // The untrimmed text is sent with message type 3 and the current
                        // "longitude,latitude" string.
                        J_IMUtil.sendMessage(vInputContent.getText().toString(), 0L, DEFAULT_CHANNEL_ID, mJ_usr, 3, getLatLngString());
                        vInputContent.setText("");
                        result = true;
                    } else {
                        result = false;
                    }
                }
                return result;
            }
        });

        vInterphonePanel.setOnInterphonePanelListener(this);
        vUserListCard.setOnUserListCardItemClickListener(this);
        vUserListCard.setCardBackground(R.drawable.shape_user_list_card_red);
        // The info card's clicks reach onClick through its commandCenter_userInfoCard case, which
        // the view binder does not wire.
        vUserInfoCard.setOnClickListener(this);
        fastLoadVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // 缓冲结束或开始渲染画面
                if (what == 702 || what == 3) {
                    iv_bg.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                }
                return false;
            }
        });
        fastLoadVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // On any playback error, a new stream request is made for the currently selected
                // camera's URL; this assumes a camera was chosen in onServiceAreaMarkerClick.
                new LiveIONet(mCityCamEntity.getU()).execute(true);
                return false;
            }
        });
        // Member live streams start muted.
        vLiveView.setVoice(false);
        // Index 0 of getCompoundDrawables is the left drawable, which is where initVideoData later
        // draws the like icon.
        mDefaultLikeDrawable = tv_like_num.getCompoundDrawables()[0];
    }

    @Override
    public void initData() {
        mAMap = vAMap.getMap();
        // Buttons and rotate/tilt gestures are disabled, so the map only pans and zooms; the
        // location buttons in onClick supply the camera moves instead.
        UiSettings mapSettings = mAMap.getUiSettings();
        mapSettings.setMyLocationButtonEnabled(false);
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setRotateGesturesEnabled(false);
        mapSettings.setTiltGesturesEnabled(false);
        // Opening view at zoom 17 on the same fixed coordinate that the service-area button
        // animates back to.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.202514d, 116.999277d), 17f));
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                KeyBoardUtils.closeKeybord(thisActivity, vInputContent);
                if (vMoreContainer.getVisibility() == View.VISIBLE) {
                    vMoreContainer.setVisibility(View.GONE);
                }
                if (vUserListCard.getVisibility() == View.VISIBLE) {
                    vUserListCard.dismiss();
                }
                // Any tap on the map also slides the panel back up, which stops camera video
                // through moveBodyUp.
                moveBodyUp();
            }
        });

        mUser = RestAreaApplication.getInstance().mUser;
        mJ_usr = mUser.getJ_Usr();
        // ctrl_type 1 shows the send bar; for anyone else it turns invisible and the white block
        // below the list is removed. From then on, the white block's visibility records whether
        // this user may send, and the later live-view code reads it back.
        if (mJ_usr.getCtrl_type() == 1) {
            vSendMessageContainer.setVisibility(View.VISIBLE);
            vListBottomWhiteBlock.setVisibility(View.VISIBLE);
        } else {
            vSendMessageContainer.setVisibility(View.INVISIBLE);
            vListBottomWhiteBlock.setVisibility(View.GONE);
        }

        mInterphone = new CommandCenterInterphoneUtils();
        // Order matters: the helper is turned on and given its context and status callback before
        // joinChannel, so the join result reaches onInterphoneJoinChannel.
        mInterphone.turnOn(thisActivity);
        mInterphone.setAutoClearMessageCache(true);
        mInterphone.setContext(thisActivity);
        mInterphone.addOnInterphoneStatusCallback(this);
        mInterphone.joinChannel(DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_TYPE);

        mInterphoneMap = new InterphoneMapUtils(thisActivity);
        mInterphoneMap.bindMap(mAMap);
        mInterphoneMap.setOnUserMarkerClickListener(this);
        mInterphoneMap.setOnServiceAreaCameraClickListener(this);
        mInterphoneMap.setOnLivingMarkerClickListener(this);
        // The map follows the marker of the message being played, until a cluster's member list is
        // opened.
        mInterphoneMap.setAutoMoveCameraOnShowPlayingMarker(true);

        mAMapLocation = new AMapLocationClient(thisActivity);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // High-accuracy fixes every 10 000 ms, each delivered to onLocationChanged.
        locationClientOption.setInterval(10 * 1000);
        mAMapLocation.setLocationListener(this);
        mAMapLocation.setLocationOption(locationClientOption);
        mAMapLocation.startLocation();

        RecorderUtils.isHasPermission();
        // System messages from the chat layer go to onSystemMessage; the listener is cleared in
        // onDestroy.
        J_IMUtil.setOnMessageCallbackListener(this);
    }

    @OnClick({R.id.commandCenter_back, R.id.commandCenter_memberPermissionManager, R.id.commandCenter_inputMore
            , R.id.commandCenter_sendPhoto, R.id.commandCenter_startLive, R.id.capture, R.id.iv_fullscreen
            , R.id.commandCenter_endLive, R.id.commandCenter_liveViewBg, R.id.commandCenter_refresh
            , R.id.commandCenter_location, R.id.commandCenter_locationServiceArea
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commandCenter_back:
                finish();
                break;
            case R.id.commandCenter_memberPermissionManager:
                // 成员权限管理
                if (hasManagerPermission() && mInterphone.getLiveRoomEntity() != null) {
                    startActivity(new Intent(thisActivity, MemberPermissionManagerActivity.class)
                            .putExtra("list", JSON.toJSONString(mInterphone.getLiveRoomEntity().getFriendEntityList()))
                            .putExtra("channelId", mInterphone.getChannelId())
                    );
                }
                break;
            case R.id.commandCenter_refresh:
                // The pivot is 49% across and 45% down the icon. The animation repeats forever
                // until event 8019 calls clearAnimation, so a refresh whose response never comes
                // keeps spinning.
                RotateAnimation animation = new RotateAnimation(0, 360, vRefresh.getWidth() * 0.49f, vRefresh.getHeight() * 0.45f);
                animation.setDuration(1000);//设置动画持续时间
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                vRefresh.startAnimation(animation);
                // Same member-and-camera request that onInterphoneJoinChannel sends; its result
                // returns as event 8019.
                new CommandCenterNet(131, mInterphone.getChannelId()).execute();
                break;
            case R.id.commandCenter_location:
                // Nothing happens until a fix or a fallback from getLatLngString or getUserLatLng
                // has filled mCurrentLatLng.
                if (mCurrentLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 17f));
                }
                break;
            case R.id.commandCenter_locationServiceArea:
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.202514d, 116.999277d), 17f));
                break;
            case R.id.commandCenter_endLive:
                vLiveView.setVisibility(View.INVISIBLE);
                // Restores the send bar only if the white block shows this user may send;
                // otherwise it stays invisible.
                vSendMessageContainer.setVisibility(vListBottomWhiteBlock.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                vEndLive.setVisibility(View.INVISIBLE);
                vLiveViewBg.setVisibility(View.GONE);
                vLiveView.stopPlayback();
                break;

            case R.id.commandCenter_inputMore:
                if (vMoreContainer.getVisibility() == View.VISIBLE) {
                    vMoreContainer.setVisibility(View.GONE);
                } else {
                    vMoreContainer.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(thisActivity, vInputContent);
                }
                break;
            case R.id.commandCenter_sendPhoto:
                // Up to 5 photos, camera allowed; the result comes back in onActivityResult under
                // request code 100.
                MultiImageSelector.create().multi().showCamera(true).count(5).start(thisActivity, 100);
                break;
            case R.id.commandCenter_startLive:
                startActivity(CommandCenterStartLiveActivity.class);
                break;
            case R.id.commandCenter_userInfoCard:
                if (vUserInfoCard.getVisibility() == View.VISIBLE) {
                    vUserInfoCard.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queue of photos still to send; index 0 is always the one being uploaded, and it is removed
     * only after its message is sent or its thumbnail fails.
     */
    private ArrayList<String> mSelectedFilePaths;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "select_result" is the extra that holds the chosen paths; an empty or missing list
        // starts nothing.
        if (requestCode == 100 && data != null) {
            mSelectedFilePaths = data.getStringArrayListExtra("select_result");
            if (mSelectedFilePaths != null && mSelectedFilePaths.size() > 0) {
                vMoreContainer.setVisibility(View.GONE);
                uploadNextImage();
            }
        }
    }

    /**
     * Sends only the head of the queue. The next photo starts from onRequestSuccess after event
     * 7001, so uploads run one at a time in selection order.
     */
    private void uploadNextImage() {
        if (mSelectedFilePaths.size() > 0) {
            // Gear 3 compression of the full-size image before upload.
            Luban.compress(this, new File(mSelectedFilePaths.get(0)))
                    .putGear(3)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            boolean isNeedDelete = false;
                            // When compression wrote a new file, its path differs from the
                            // original, and the upload is told it may delete that temporary copy;
                            // the user's original is never flagged.
                            if (!mSelectedFilePaths.get(0).equals(file.getPath())) {
                                isNeedDelete = true;
                            }
                            new ChatMsgImgUpLoadNet(file.getPath(), isNeedDelete).execute(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the original is uploaded uncompressed and is
                            // never flagged for deletion.
                            new ChatMsgImgUpLoadNet(mSelectedFilePaths.get(0), false).execute(true);
                        }
                    });
        }
    }

    /**
     * Sticky delivery means a BaseEvent posted before registration is still handed over on
     * register. Every BaseEvent reaches both this method and onPeopleAuthChange, so each one
     * filters by id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequestSuccess(final BaseEvent baseEvent) {
        if (baseEvent.getEventId() == 7001) {
            // After a successful upload (7001), the same head image is compressed again into a
            // thumbnail at most 120 wide with gear 4 for the chat message, while the event carries
            // the uploaded result.
            Luban.compress(this, new File(mSelectedFilePaths.get(0)))
                    .setMaxWidth(120)
                    .putGear(4)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.i("-->", file.getPath());

                            // The message combines the local thumbnail path, the event's object
                            // and msg, the fixed channel, and the current position.
                            J_IMUtil.sendInterphoneMessage(file.getPath(), String.valueOf(baseEvent.getObject()), baseEvent.getMsg()
                                    , DEFAULT_CHANNEL_ID, mJ_usr, 0, getLatLngString(), true);

                            mSelectedFilePaths.remove(0);
                            uploadNextImage();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A thumbnail failure still drops the head and moves on, so that
                            // photo's chat message is skipped without a retry.
                            mSelectedFilePaths.remove(0);
                            uploadNextImage();
                        }
                    });
        } else if (baseEvent.getEventId() == 7002) {
            // Upload failure (7002) keeps the head in the queue, so "retry" re-uploads the same
            // photo; cancel leaves the queue waiting as it is.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("图片发送失败")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadNextImage();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (baseEvent.getEventId() == 8019) {
            // Response to the refresh request: stops the spinning icon, then replaces both member
            // markers and camera markers with the server's lists.
            vRefresh.clearAnimation();
            CommandCenterEntity entity = (CommandCenterEntity) baseEvent.getObject();
            if (entity != null) {
                List<FriendEntity> friendEntities = new ArrayList<>();
                if (entity.getList() != null) {
                    for (CommandCenterEntity.ListBean bean : entity.getList()) {
                        friendEntities.add(bean.convertToFriendEntity());
                    }
                }
                // The converted list replaces the live room's members before markers are redrawn
                // from it, so the online count matches the server.
                mInterphone.getLiveRoomEntity().setmJ_friends(friendEntities);
                onRefreshUserMarker(mInterphone.getLiveRoomEntity());

                List<CityCamEntity> cityCamEntities = new ArrayList<>();
                if (entity.getCams() != null) {
                    for (CommandCenterEntity.CamsBean camsBean : entity.getCams()) {
                        cityCamEntities.add(camsBean.convertToCityCamEntity());
                    }
                }
                // Camera markers are fully replaced rather than merged, so cameras missing from
                // the response disappear.
                mInterphoneMap.removeAllServiceAreaMarker();
                mInterphoneMap.addAllServiceAreaMarker(cityCamEntities);
            }
        } else if (baseEvent.getEventId() == 8020) {
        } else if (baseEvent.getEventId() == 8021) {
            // Events 8021 and 8022 toggle this user's living flag and broadcast it at once;
            // onLocationChanged keeps repeating "living" while the flag is true.
            isLiving = true;
            J_IMUtil.sendLivingMessage(isLiving);
        } else if (baseEvent.getEventId() == 8022) {
            isLiving = false;
            J_IMUtil.sendLivingMessage(isLiving);
        }
    }

    @Override
    public void onRefreshUserMarker(LiveRoomEntity liveRoomEntity) {
        // Markers are rebuilt from scratch, and the count shows the size of the same list the
        // markers came from.
        mInterphoneMap.removeAllUserMarker();
        mInterphoneMap.addAllUserMarker(liveRoomEntity.getFriendEntityList());

        if (liveRoomEntity != null && liveRoomEntity.getFriendEntityList() != null) {
            vOnlineNum.setText(String.valueOf(liveRoomEntity.getFriendEntityList().size()));
        }
    }

    // 对讲（CMD）回调
    @Override
    public void onInterphoneJoinChannel(LiveRoomEntity friendEntity) {
        // The marker listener is attached only once the join has succeeded, so marker refreshes
        // never run before a live room exists.
        mInterphone.setOnRefreshUserMarkerListener(this);
        // History is loaded only when the queue is still empty, to avoid fetching the first page
        // twice.
        if (mInterphone.getMessageQueue() == null || mInterphone.getMessageQueue().size() == 0) {
            mInterphone.loadNextHistoryVoice();
        }
        new CommandCenterNet(131, mInterphone.getChannelId()).execute();
    }

    private boolean isSendVoice;

    @Override
    public void onInterphoneNewVoice(ArrayList<J_AudioMessage> mMessageQueue, J_AudioMessage newVoice) {
        // Plays back the user's own fresh recording. isSendVoice was set in onMicRecordFinished,
        // and the sender id must equal this user's id. If that message is already queued as next,
        // normal playback handles it. The flag clears after the first own message, so only one
        // playback is forced per recording.
        if (newVoice != null && isSendVoice && !TextUtils.isEmpty(newVoice.getFriend().getId())
                && newVoice.getFriend().getId().equals(mJ_usr.getId())) {
            if (mInterphone.getNextVoice() != newVoice) {
                if (mInterphone.isPlaying()) {
                    mInterphone.stopVoice();
                }
                mInterphone.playVoice(newVoice);
            }
            isSendVoice = false;
        }
        // The adapter is created on the first callback around that call's queue and scrolled to
        // the end; later calls only notify it, so the list passed the first time is the one shown.
        if (mMessageAdapter == null) {
            mMessageAdapter = new CommandCenterMessageAdapter(thisActivity, mMessageQueue);
            mMessageAdapter.setOnInterphoneMessageBubbleClickListener(this);
            mMessageAdapter.setPlayingMessageColor(Color.parseColor("#E6E6E6"));
            vList.setAdapter(mMessageAdapter);
            vList.setPullLoadEnable(false);
            vList.setPullRefreshEnable(true);
            // Pull-down loads older history through onRefresh; pull-up loading is disabled.
            vList.setPullDownIsLoadMoreMode();
            vList.setOnItemClickListener(this);
            vList.setXListViewListener(this);
            vList.setSelection(mMessageAdapter.getCount());
        } else {
            mMessageAdapter.notifyDataSetChanged();
        }
        // Ends any pull-down spinner, since each history page also arrives through this callback.
        vList.stopRefresh();
        if (mMessageAdapter.getCount() > 0 && vMessageEmptyTips.getVisibility() == View.VISIBLE) {
            vMessageEmptyTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInterphoneNextVoice(J_AudioMessage nextVoice) {
        FriendEntity friendEntity = mInterphone.getFriendEntity(nextVoice.getFriend().getId());
        vInterphonePanel.setVoice(friendEntity, nextVoice);
        mInterphoneMap.removeMessageMarker();
        mInterphoneMap.addMessageMarker(nextVoice);
        // Only type 1 messages (voice) get the playing highlight, but the list scrolls to every
        // next message.
        if (nextVoice.getMessageType() == 1) {
            mMessageAdapter.setCurrentPlayingItem(nextVoice);
        }
        vList.setSelection(mMessageAdapter.getPosition(nextVoice));
    }

    @Override
    public void onInterphoneCurrentVoiceCompletion(J_AudioMessage currentVoice) {
        if (currentVoice != null) {
            mInterphoneMap.removePlayingMarker();
        }
        // Clears the highlight even when currentVoice is null; the playing marker is removed only
        // for a real message.
        mMessageAdapter.setCurrentPlayingItem(null);
    }

    @Override
    public void onInterphoneSpeakerJoin(FriendEntity entity) {
        mInterphoneMap.addUserMaker(entity);
        // The count comes from the marker layer after adding, unlike onRefreshUserMarker, which
        // counts the live-room list.
        vOnlineNum.setText(String.valueOf(mInterphoneMap.getUserCount()));

        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setObject(entity);
        baseEvent.setEventId(9023);
        // Joins and leaves are rebroadcast as events 9023 and 9024 for other subscribers; this
        // activity's own BaseEvent handlers ignore those ids.
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    public void onInterphoneSpeakerLeave(FriendEntity entity) {
        mInterphoneMap.removeUserMarker(entity);
        vOnlineNum.setText(String.valueOf(mInterphoneMap.getUserCount()));

        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setObject(entity);
        baseEvent.setEventId(9024);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    public void onInterphoneLeaveChannel() {

    }

    @Override
    public void onInterphoneLivingStatusChange(J_AudioMessage status) {
        FriendEntity friendEntity = mInterphone.getFriendEntity(status.getFriend().getId());
        // Status content "on" or "off" toggles the member's living flag and living marker; any
        // other content is ignored.
        if ("on".equals(status.getContent())) {
            friendEntity.setLiving(true);
            mInterphoneMap.addLivingMarker(friendEntity);
        } else if ("off".equals(status.getContent())) {
            friendEntity.setLiving(false);
            mInterphoneMap.removeLivingMarker(friendEntity);
            if (mViewLivingFriendEntity != null && mViewLivingFriendEntity.getUserid().equals(status.getFriend()
                    .getId())) {
                // 若当前正在看直播，则对方结束直播，则直接退出观看直播
                onClick(findViewById(R.id.commandCenter_endLive));
                new AlertDialog.Builder(thisActivity)
                        .setTitle("提示")
                        .setMessage("该用户已停止直播")
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted back by one before indexing the adapter, so list position
        // 1 maps to message 0.
        J_AudioMessage message = mMessageAdapter.getItem(position - 1);
        // A tap on a row only stops playback, and only when that row is the voice currently
        // playing; starting playback is left to the bubble.
        if (message.getMessageType() == 1 && mInterphone.isPlaying() && message.isPlaying()) {
            mInterphone.stopVoice();
        }
    }

    /**
     * Toggles playback for voice bubbles: stop if this message is playing, otherwise play it.
     * Exceptions, for example from a stale position, are printed and swallowed.
     */
    @Override
    public void onInterphoneMessageBubbleClick(View v, int position) {
        try {
            J_AudioMessage message = mMessageAdapter.getItem(position);
            if (message.getMessageType() == 1) {
                if (mInterphone.isPlaying() && message.isPlaying()) {
                    mInterphone.stopVoice();
                } else {
                    mInterphone.playVoice(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        mInterphone.loadNextHistoryVoice();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onUserMarkerClick(Marker marker, List<ClusterItem> clusterItems) {
        // One member: open their stream if they are living, otherwise do nothing. A cluster or
        // null list instead shows the member card at the marker's screen point, with distances
        // from this user's position, and pauses auto camera moves so the card stays put.
        if (clusterItems != null && clusterItems.size() == 1) {
            FriendEntity entity = (FriendEntity) clusterItems.get(0);
            if (entity.isLiving()) {
                onLivingMarkerClick(entity);
            }
        } else {
            mInterphoneMap.setAutoMoveCameraOnShowPlayingMarker(false);
            Point point = mAMap.getProjection().toScreenLocation(marker.getPosition());
            vUserListCard.setClusterItems(getUserLatLng(), clusterItems);
            vUserListCard.show(point.x, point.y);
        }
    }

    @Override
    public void onUserListCardItemClick(ClusterItem item) {
        // Picking a member re-enables auto camera moves that the cluster card paused.
        mInterphoneMap.setAutoMoveCameraOnShowPlayingMarker(true);
        vUserListCard.dismiss();
        FriendEntity entity = (FriendEntity) item;
        if (entity.isLiving()) {
            onLivingMarkerClick(entity);
        }
    }

    /**
     * Triggered by any posted FriendEntity; the send-message button is hidden even when the entity
     * is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoCallback(FriendEntity entity) {
        if (entity != null) {
            vUserInfoCard.setUserInfo(entity);
        }
        vUserInfoCard.setSendMessageButtonVisibility(false);
    }

    //人员管理添加权限成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeopleAuthChange(BaseEvent baseEvent) {
        // Events 9025 and 9026 set or clear auth on the first live-room member with the same user
        // id, then stop; an unmatched id changes nothing.
        if (9025 == baseEvent.getEventId()) {//添加权限
            FriendEntity friendEntity = (FriendEntity) baseEvent.getObject();
            List<FriendEntity> friendEntities = mInterphone.getLiveRoomEntity().getFriendEntityList();
            for (int i = 0; i < friendEntities.size(); i++) {
                if (friendEntity.getUserid().equals(friendEntities.get(i).getUserid())) {
                    friendEntities.get(i).setAuth(true);
                    return;
                }
            }
        } else if (9026 == baseEvent.getEventId()) {//去掉权限
            FriendEntity friendEntity = (FriendEntity) baseEvent.getObject();
            List<FriendEntity> friendEntities = mInterphone.getLiveRoomEntity().getFriendEntityList();
            for (int i = 0; i < friendEntities.size(); i++) {
                if (friendEntity.getUserid().equals(friendEntities.get(i).getUserid())) {
                    friendEntities.get(i).setAuth(false);
                    return;
                }
            }
        }
    }

    @Override
    public void onSystemMessage(Object... objects) {
        // objects[0] must be the JSON text of a SystemMessageEntity.
        String json = (String) objects[0];
        SystemMessageEntity entity = JSON.parseObject(json, SystemMessageEntity.class);
        // Only messages about this user matter: op "no" shows the send bar and white block, "yes"
        // hides them, the same two states initData picks from ctrl_type.
        if (mJ_usr.getId().equals(entity.getUser().getId())) {
            if ("no".equals(entity.getExt().getOp())) {
                vSendMessageContainer.setVisibility(View.VISIBLE);
                vListBottomWhiteBlock.setVisibility(View.VISIBLE);
            } else if ("yes".equals(entity.getExt().getOp())) {
                vSendMessageContainer.setVisibility(View.INVISIBLE);
                vListBottomWhiteBlock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onLivingMarkerClick(FriendEntity friendEntity) {
        // Stored before the request, so a later "off" status can match it. The GET carries the
        // member's pull path in a header, and the response body itself is used as the playable
        // URL.
        mViewLivingFriendEntity = friendEntity;
        ((GetRequest) OkGo.get("http://stream.example")
                .headers("BELRORIA_URL", "pull.example/channel/" + mViewLivingFriendEntity.getUserid() + ".flv")
                .headers("BELRORIA_URL_TYPE", "3"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // On success the live view replaces the send bar; failures leave the
                        // screen unchanged.
                        vLiveView.setVisibility(View.VISIBLE);
                        vSendMessageContainer.setVisibility(View.GONE);
                        vEndLive.setVisibility(View.VISIBLE);
                        vLiveViewBg.setVisibility(View.VISIBLE);

                        vLiveView.setVideoPath(s);
                        vLiveView.start();
                    }
                });
        // Returning true marks the marker click as handled.
        return true;
    }

    @Override
    public boolean onServiceAreaMarkerClick(Marker marker) {
        moveBodyDownPlayVideo();
        // The marker's attached object must be a CityCamEntity; it becomes the current camera,
        // which the error listener reuses.
        mCityCamEntity = (CityCamEntity) marker.getObject();
        mInterphoneMap.addPlayingServiceAreaCameraMarker(mCityCamEntity);
        initVideoData(mCityCamEntity);
        return true;
    }

    private void initVideoData(CityCamEntity camEntity) {
        if (camEntity != null) {
            // Resets the player overlay to loading and hides both error layouts before the new
            // stream starts; the info listener hides the loading views once frames render.
            pb_loading.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.VISIBLE);
            ll_camera_error.setVisibility(View.GONE);
            ll_net_error.setVisibility(View.GONE);
            //初始化界面
            tv_like_num.setText("0");
            itemText.clear();
            // The favourite flag is stored per camera under "live_favour" plus its pid_yz,
            // defaulting to false.
            isFavour = (boolean) SharedPreferencesUtils.getParam(this, "live_favour" + camEntity.getPid_yz(), false);
            if (isFavour) {
                Drawable drawable = getResources().getDrawable(R.drawable.live_like_select);
                // setCompoundDrawables draws nothing unless bounds are set, hence the explicit
                // bounds from the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                tv_like_num.setCompoundDrawables(drawable, null, null, null);//画在哪个位置(左上右下)
            } else {
                tv_like_num.setCompoundDrawables(mDefaultLikeDrawable, null, null, null);
            }

            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
            AnimationLoadingDrawable loadingDrawable = new AnimationLoadingDrawable(this);
            GenericDraweeHierarchy hierarchy = hierarchyBuilder
                    .setProgressBarImage(loadingDrawable)
                    .setFailureImage(R.drawable.load_logo)
                    .build();
            iv_bg.setHierarchy(hierarchy);
            // Without a snapshot URL the view keeps the loading and failure placeholders from the
            // hierarchy.
            if (!TextUtils.isEmpty(camEntity.getTu())) {
                iv_bg.setImageURI(Uri.parse(camEntity.getTu()));
            }

            tv_address.setText(camEntity.getLoc());
            // Stops any previous camera first, so switching markers never leaves two streams
            // running.
            if (fastLoadVideoView.isPlaying()) {
                fastLoadVideoView.stopPlayback();
            }
            fastLoadVideoView.setVideoPath(camEntity.getU());
            fastLoadVideoView.start();
        }
    }

    public void moveBodyDownPlayVideo() {
        int bodyOffsetY = DensityUtil.dip2px(thisActivity, 200);
        // The remaining distance in pixels is used as the duration in milliseconds. If dip2px
        // returns 600 and the panel sits at 0, the slide takes 600 ms; if it is already down, it
        // takes 0 ms.
        long duration = (long) (bodyOffsetY - vPanelBody.getTranslationY());
        ObjectAnimator.ofFloat(vPanelBody, "translationY", vPanelBody.getTranslationY(), bodyOffsetY).setDuration(duration).start();

        //隐藏下拉标题
        int bodyOffsetHandle = DensityUtil.dip2px(thisActivity, 32) - 1;//少1px,保证缺口
        ObjectAnimator.ofFloat(vPanelHandle, "translationY", vPanelHandle.getTranslationY(), bodyOffsetHandle).setDuration(duration).start();
        // Mode switching is blocked while the panel is lowered for video; moveBodyUp enables it
        // again.
        vInterphonePanel.setVModeBtnClick(false);
    }

    public void moveBodyUp() {
        mInterphoneMap.removePlayingServiceAreaCameraMarker();//移除视频点标注

        // Mirrors moveBodyDownPlayVideo: a panel at 600 px slides back in 600 ms, and one already
        // at 0 does not animate.
        long duration = (long) vPanelBody.getTranslationY();
        ObjectAnimator.ofFloat(vPanelBody, "translationY", vPanelBody.getTranslationY(), 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(vPanelHandle, "translationY", vPanelHandle.getTranslationY(), 0).setDuration(duration).start();

        //停止播放视频
        if (fastLoadVideoView.isPlaying()) {
            fastLoadVideoView.stopPlayback();
        }
        vInterphonePanel.setVModeBtnClick(true);
    }

    @Override
    public void onPanelButtonClicked(View v) {
        switch (v.getId()) {
            case R.id.widgetInterphonePanel_bubble:
                if (mInterphone != null && mInterphone.getNextVoice() != null) {
                    mInterphone.playVoice(mInterphone.getNextVoice());
                }
                break;
            case R.id.widgetInterphonePanel_mute:
                // The button's selected state is read as the new mute setting: selected means
                // muted.
                if (v.isSelected()) {
                    mInterphone.mute(true);
                } else {
                    mInterphone.mute(false);
                }
                break;
            case R.id.widgetInterphonePanel_mode:
                vMoreContainer.setVisibility(View.GONE);
                // Selected shows the message list. The send bar reappears only while a live stream
                // is playing and the white block says this user may send; when not selected, both
                // are hidden.
                if (v.isSelected()) {
                    vListContainer.setVisibility(View.VISIBLE);
                    if (vLiveView.isPlaying() && vListBottomWhiteBlock.getVisibility() == View.VISIBLE) {
                        vSendMessageContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    vListContainer.setVisibility(View.INVISIBLE);
                    if (vLiveView.isPlaying()) {
                        vSendMessageContainer.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMicRecordTick(long second) {
        // Each recording tick pauses incoming playback, so the channel stays quiet while the user
        // holds the mic.
        mInterphone.pauseVoice();
        vMicTickTipsContainer.setVisibility(View.VISIBLE);
        vMicTickTips.setText(String.valueOf(second));
        if (vUserListCard.getVisibility() == View.VISIBLE) {
            vUserListCard.dismiss();
        }
    }

    @Override
    public void onMicRecordCancel(int cancelState) {
        // States 0 and 2 show the gray "swipe up to cancel" hint and 1 the red "release to cancel"
        // hint; 2 also resumes playback and hides the tip.
        switch (cancelState) {
            case 0:
                vMicTickTipsText.setText("手指上划，取消发送");
                vMicTickTipsText.setBackgroundResource(R.drawable.shape_solid_gray_alpha_corners);
                break;
            case 1:
                vMicTickTipsText.setText("松开手指，取消发送");
                vMicTickTipsText.setBackgroundResource(R.drawable.shape_solid_red_alpha_corners);
                break;
            case 2:
                vMicTickTipsText.setText("手指上划，取消发送");
                vMicTickTipsText.setBackgroundResource(R.drawable.shape_solid_gray_alpha_corners);
                mInterphone.startVoice();
                vMicTickTipsContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMicRecordFinished(int timerNum) {
        vMicTickTipsContainer.setVisibility(View.GONE);
        // Recordings shorter than 2 are dropped; longer ones are sent from the shared AMR file
        // with the current position and flagged for playback in onInterphoneNewVoice.
        if (timerNum >= 2) {
            mInterphone.sendVoice(RecordFile.getAMRFilePath(), timerNum, getLatLngString());
            isSendVoice = true;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != amapLocation) {
            mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // The city name is taken from the first fix only.
            if (mCityName == null) {
                mCityName = amapLocation.getCity();
            }
            // Position is broadcast only after the channel join has created a live room; while
            // living, each 10-second fix also repeats the living status.
            if (mInterphone != null && mInterphone.getLiveRoomEntity() != null) {
                J_IMUtil.sendLatLngMessage(mCurrentLatLng);
                if (isLiving) {
                    J_IMUtil.sendLivingMessage(isLiving);
                }
            }
        }
    }

    /**
     * Falls back from the live fix to the user's located-city position, then to (0, 0), and stores
     * the fallback in mCurrentLatLng. Longitude comes first, so a fix at latitude 36.2, longitude
     * 117.0 yields "117.0,36.2".
     */
    private String getLatLngString() {
        if (mCurrentLatLng == null) {
            mCurrentLatLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        }
        if (mCurrentLatLng == null) {
            mCurrentLatLng = new LatLng(0, 0);
        }
        String latlng = mCurrentLatLng.longitude + "," + mCurrentLatLng.latitude;
        return latlng;
    }

    /**
     * Same fallback chain as getLatLngString, but returns the LatLng itself, for distance display
     * in the member card.
     */
    private LatLng getUserLatLng() {
        if (mCurrentLatLng == null) {
            mCurrentLatLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        }
        if (mCurrentLatLng == null) {
            mCurrentLatLng = new LatLng(0, 0);
        }
        return mCurrentLatLng;
    }

    private boolean hasManagerPermission() {
        // A null identity counts as no permission; otherwise only ctrl_type 1 qualifies.
        return mJ_usr != null ? mJ_usr.getCtrl_type() == 1 : false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        vAMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vAMap.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late network events from reaching helpers that are released
        // below.
        EventBus.getDefault().unregister(this);
        mInterphoneMap.unbindMap();
        mAMapLocation.unRegisterLocationListener(this);
        mAMapLocation.stopLocation();
        mAMapLocation.onDestroy();
        vAMap.onDestroy();

        if (vLiveView.isPlaying()) {
            vLiveView.stopPlayback();
        }
        // 对象释放
        if (mInterphone != null) {
            mInterphone.removeOnInterphoneStatusCallback(this);
            // Playback is stopped and the speaker muted before leaving the channel and turning the
            // helper off; the field is then nulled so the null checks elsewhere in this class skip
            // it.
            mInterphone.setAutoClearMessageCache(true);
            if (mInterphone.isPlaying()) {
                mInterphone.stopVoice();
            }
            mInterphone.mute(true);
            mInterphone.leaveChannel();
            mInterphone.turnOff();
            mInterphone = null;
        }
        J_IMUtil.setOnMessageCallbackListener(null);
        super.onDestroy();
    }
}

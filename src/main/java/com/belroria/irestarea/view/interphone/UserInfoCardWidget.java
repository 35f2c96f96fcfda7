/*
 * A card view that shows one nearby user from a FriendEntity: avatar, name, distance from the
 * current user's located position, address, last online time and a send-message button. The
 * constructors inflate the layout and build two 200 ms vertical slide animations. setUserInfo then
 * fills the views, and show and dismiss play those animations on the card container. The hide
 * animation's end callback is what finally sets the whole widget to GONE, so after dismiss the
 * widget stays visible until that animation ends.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * 附近用户的信息卡
 */
public class UserInfoCardWidget extends LinearLayout implements View.OnClickListener {
    // 卡背景
    private LinearLayout vCardContainer;
    // 头像
    private CircleImageView vHead;
    // 昵称
    private TextView vNickName;
    // 距离
    private TextView vDistance;
    // 地址
    private TextView vAddress;
    // 上次在线时间
    private TextView vLastOnlineTime;
    // 发送消息按钮
    private ImageView vSendMsg;

    /**
     * Entity last passed to setUserInfo; it is read back there when deciding whether the send
     * button is shown.
     */
    private FriendEntity mFriendEntity;

    /**
     * Built once in initData and reused on every show and dismiss call.
     */
    private TranslateAnimation mHideAnim, mShowAnim;

    public UserInfoCardWidget(Context context) {
        super(context);
        initWidget();
    }

    public UserInfoCardWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public UserInfoCardWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {
        // Inflated without attaching so it can be added below as the single child, which the
        // LinearLayout then centres vertically.
        View widgetView = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_card, this, false);
        addView(widgetView);
        setGravity(Gravity.CENTER_VERTICAL);
        initView(widgetView);
        initData();
    }

    private void initView(View widgetView) {
        vCardContainer = (LinearLayout) widgetView.findViewById(R.id.userInfoCard_container);
        vHead = (CircleImageView) widgetView.findViewById(R.id.userInfoCard_userHead);
        vNickName = (TextView) widgetView.findViewById(R.id.userInfoCard_nickName);
        vDistance = (TextView) widgetView.findViewById(R.id.userInfoCard_distance);
        vAddress = (TextView) widgetView.findViewById(R.id.userInfoCard_address);
        vLastOnlineTime = (TextView) widgetView.findViewById(R.id.userInfoCard_lastOnlineTime);
        vSendMsg = (ImageView) widgetView.findViewById(R.id.userInfoCard_sendMsg);
        vSendMsg.setOnClickListener(this);
    }

    /**
     * Both animations take their y offsets, in pixels, from the container's on-screen position
     * read at this moment. The show animation runs from screen height minus that y to that y, and
     * the hide animation runs the reverse. For example, with a screen 1920 high and y 1200,
     * showing moves the card from a y offset of 720 to one of 1200.
     */
    private void initData() {
        // 获取容器位置
        int[] xyOnScreen = new int[2];
        vCardContainer.getLocationOnScreen(xyOnScreen);

        // 初始化进场和退场动画
        mShowAnim = new TranslateAnimation(
                0,
                0,
                ScreenUtils.getScreenSize(getContext()).y-xyOnScreen[1],
                xyOnScreen[1]
                );
        mShowAnim.setDuration(200);
        mHideAnim = new TranslateAnimation(
                0,
                0,
                xyOnScreen[1],
                ScreenUtils.getScreenSize(getContext()).y-xyOnScreen[1]
        );
        mHideAnim.setDuration(200);
        // 退出动画结束时，隐藏view
        mHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only after the slide-out finishes, so the card stays drawn while the
                // animation plays.
                UserInfoCardWidget.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setUserInfo(final FriendEntity entity) {
        // With no entity or no name view nothing changes, and the previous entity stays in
        // mFriendEntity.
        if(entity==null||vNickName==null){
            return;
        }
        mFriendEntity = entity;

        // 设置卡背景颜色
        if(TextUtils.isEmpty(entity.getSex())){
            // A missing sex and "1" share the dark green background; any other value gives the red
            // one.
            vCardContainer.setBackgroundResource(R.drawable.shape_user_info_card_green_dark);
        }else if(entity.getSex().equals("1")){
            vCardContainer.setBackgroundResource(R.drawable.shape_user_info_card_green_dark);
        }else{
            vCardContainer.setBackgroundResource(R.drawable.shape_user_info_card_red);
        }

        // 设置头像
        Glide.with(getContext()).load(entity.getHead_img())
                .placeholder(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(vHead);

        // 设置姓名显示
        vNickName.setText(entity.getName());

        // 设置发送消息按钮是否可见（不能和自己发送消息）
        String userId = "";
        // The current user comes from shared preferences; if the lookup or cast throws, userId
        // stays empty and the error is only printed.
        try {
            J_Usr user = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
            if(user!=null){
                userId = user.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button shows only for a known user id that differs from the current user's, so no
        // message can be started to oneself; a null id hides it too. INVISIBLE keeps its space in
        // the layout.
        if (mFriendEntity.getUserid()!=null&&!mFriendEntity.getUserid().equals(userId)) {
            vSendMsg.setVisibility(VISIBLE);
        }else {
            vSendMsg.setVisibility(INVISIBLE);
        }

        // Straight-line distance in metres between the entity's position and the current user's
        // located position held by the application instance.
        float distance = AMapUtils.calculateLineDistance(entity.getCurrLatLng(), RestAreaApplication.getInstance().mUser.getLocatedCityGPS());
        // Up to 1000 m the value is rounded and shown in metres, e.g. 850.4 gives "850米以内". Beyond
        // that it is divided into kilometres and rounded to a whole number, e.g. 2345 gives "2公里".
        if(distance<=1000){
            vDistance.setText(String.format("%1$.0f米以内", distance));
        }else{
            vDistance.setText(String.format("%1$.0f公里", distance/1000));
        }

        // 设置地址
        if(TextUtils.isEmpty(entity.getDldd())){
            // An empty address, and below an empty login time, show the loading text instead.
            vAddress.setText("加载中");
        }else{
            vAddress.setText(entity.getDldd());
        }
        // 设置上次在线时间
        if(TextUtils.isEmpty(entity.getDlsj())){
            vLastOnlineTime.setText("加载中");
        }else{
            vLastOnlineTime.setText(entity.getDlsj());
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }

    /**
     * Lets callers override the visibility chosen in setUserInfo; hiding uses INVISIBLE, so the
     * layout does not shift.
     */
    public void setSendMessageButtonVisibility(boolean isShow){
        if(isShow){
            vSendMsg.setVisibility(VISIBLE);
        }else{
            vSendMsg.setVisibility(INVISIBLE);
        }

    }

    public void show() {
        setVisibility(VISIBLE);
        // Any animation running on the container is cleared so the slide-in starts from its
        // beginning.
        vCardContainer.clearAnimation();
        vCardContainer.startAnimation(mShowAnim);
    }
    /**
     * Visibility is left unchanged here; the hide animation's end callback sets GONE.
     */
    public void dismiss() {
        vCardContainer.clearAnimation();
        vCardContainer.startAnimation(mHideAnim);
    }
}

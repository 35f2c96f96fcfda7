/*
 * Provides a floating column of buttons for the interphone screen, inflated from
 * widget_interphone_float_button into this LinearLayout. Refresh and location are always active,
 * while exit, share and layer control start hidden and are revealed by their visibility setters.
 * Revealing layer control builds a popup with three switches whose states are read from and
 * written back to SPUtils preferences. Clicks and switch changes get their local handling, if any
 * (spinning the refresh icon, toggling the popup, saving the switch), and are then forwarded to
 * the optional listeners, which tell events apart by the view ids exposed as constants.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.AnimationUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.SPUtils;

public class InterphoneFloatButtonWidget extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // 浮框内按钮点击事件id
    public static final int CLICK_EVENT_REFRESH = R.id.interphone_refresh;          // 刷新
    public static final int CLICK_EVENT_LOCATION = R.id.interphone_location;         // 定位
    public static final int CLICK_EVENT_EXIT = R.id.interphone_exit;                 // 退出
    public static final int CLICK_EVENT_SHARE = R.id.interphone_share;               // 分享
    // 浮框内开关切换事件id
    public static final int SWITCH_EVENT_ONLINE = R.id.displayControl_online;       // 在线好友开关
    public static final int SWITCH_EVENT_LIVEROOM = R.id.displayControl_liveRoom;   // 直播间显示开关
    public static final int SWITCH_EVENT_PHOTO = R.id.displayControl_photo;         // 图片显示开关

    /**
     * Changed only by setRefreshing; a refresh click sets it true and it stays true until a caller
     * passes false.
     */
    private boolean isRefreshing = false;
    // UI：浮框内图标
    private ImageView vRefreshIcon;             // 刷新按钮
    private ImageView vExitIcon;                // 退出按钮
    private ImageView vShareIcon;               // 分享按钮
    private ImageView vDisplayControlIcon;      // 图层控制按钮
    // UI：浮框内开关
    private PopupWindow vDisplayControlPanel;   // 图层开关弹框
    private Switch vSwitchOnline;               // 在线好友开关
    private Switch vSwitchLiveRoom;             // 直播间显示开关
    private Switch vSwitchPhoto;                // 图片显示开关

    private OnInterphoneFloatButtonClickListener onInterphoneFloatButtonClickListener;
    private OnInterphoneDisplaySwitchCheckChangeListener onInterphoneDisplaySwitchCheckChangeListener;

    /**
     * Built once in initData and reused for every refresh start.
     */
    private RotateAnimation mRotateAnimation;

    public InterphoneFloatButtonWidget(Context context) {
        super(context);
        initWidget();
    }

    public InterphoneFloatButtonWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public InterphoneFloatButtonWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {
        // The parent is passed only so the layout's own params are kept (attach is false); the
        // view is then added explicitly.
        View widgetView = LayoutInflater.from(getContext()).inflate(R.layout.widget_interphone_float_button, this, false);
        addView(widgetView);
        initView(widgetView);
        initData();
    }


    private void initView(View widgetView) {
        // These lookups run on the widget itself, which already contains widgetView, so they find
        // the inflated children. The rotating icon is a separate view from the clickable refresh
        // area CLICK_EVENT_REFRESH.
        this.vRefreshIcon = (ImageView) findViewById(R.id.interphone_refresh_icon);
        this.vExitIcon = (ImageView) findViewById(R.id.interphone_exit);
        this.vShareIcon = (ImageView) findViewById(R.id.interphone_share);
        this.vDisplayControlIcon = (ImageView) findViewById(R.id.interphone_displayControl);

        // Only refresh and location show by default; callers opt in to the other three buttons.
        vExitIcon.setVisibility(View.GONE);
        vShareIcon.setVisibility(View.GONE);
        vDisplayControlIcon.setVisibility(View.GONE);

        vExitIcon.setOnClickListener(this);
        vShareIcon.setOnClickListener(this);
        vDisplayControlIcon.setOnClickListener(this);

        widgetView.findViewById(CLICK_EVENT_REFRESH).setOnClickListener(this);
        // Location, exit and share have no local handling in onClick; they reach the caller only
        // through the click listener.
        widgetView.findViewById(CLICK_EVENT_LOCATION).setOnClickListener(this);
    }

    /**
     * Each call builds a new popup and rereads the saved switch states, replacing any previous
     * panel.
     */
    private void initSwitchPopuoWindow() {
        View switchView = LayoutInflater.from(getContext()).inflate(R.layout.widget_interphone_channel_switch, null, false);

        // Size is fixed at 160 by 100 dp, converted to pixels for the device density.
        vDisplayControlPanel = new PopupWindow(DensityUtil.dip2px(getContext(), 160), DensityUtil.dip2px(getContext(), 100));
        vDisplayControlPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corners_white));
        vDisplayControlPanel.setOutsideTouchable(true);
        vDisplayControlPanel.setFocusable(true);
        vDisplayControlPanel.setContentView(switchView);

        vSwitchOnline = (Switch) switchView.findViewById(SWITCH_EVENT_ONLINE);
        vSwitchLiveRoom = (Switch) switchView.findViewById(SWITCH_EVENT_LIVEROOM);
        vSwitchPhoto = (Switch) switchView.findViewById(SWITCH_EVENT_PHOTO);

        // Defaults apply only when nothing is saved yet: online on, live room and photo off. The
        // keys must match those written in onCheckedChanged.
        vSwitchOnline.setChecked(SPUtils.getBoolean(getContext(), "channel_display_online", true));
        vSwitchLiveRoom.setChecked(SPUtils.getBoolean(getContext(), "channel_display_liveroom", false));
        vSwitchPhoto.setChecked(SPUtils.getBoolean(getContext(), "channel_display_photo", false));

        // Listeners are attached after the saved states are applied, so restoring them neither
        // rewrites preferences nor notifies the caller.
        vSwitchOnline.setOnCheckedChangeListener(this);
        vSwitchLiveRoom.setOnCheckedChangeListener(this);
        vSwitchPhoto.setOnCheckedChangeListener(this);
    }

    private void initData() {
        mRotateAnimation = AnimationUtil.rotateAnimation(500, Animation.INFINITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The spin keeps going until someone calls setRefreshing(false).
            case CLICK_EVENT_REFRESH:
                setRefreshing(true);
                break;
            // The first click shows the popup; the next one, while it is still open, closes it.
            case R.id.interphone_displayControl:
                if (vDisplayControlPanel.isShowing()) {
                    vDisplayControlPanel.dismiss();
                } else {
                    // showAsDropDown places the popup below the icon's left edge; shifting x by
                    // the icon width plus 8 dp and y by minus its height moves it to the icon's
                    // right, top-aligned. E.g. a 48 px icon where 8 dp is 16 px gives offsets (64,
                    // -48).
                    vDisplayControlPanel.showAsDropDown(vDisplayControlIcon, vDisplayControlIcon.getWidth() + DensityUtil.dip2px(getContext(), 8), -vDisplayControlIcon.getHeight());
                }
                break;
        }
        // Forwarded after local handling, so for refresh the caller already sees isRefreshing() as
        // true.
        if (onInterphoneFloatButtonClickListener != null) {
            onInterphoneFloatButtonClickListener.onInterphoneFloatButtonClick(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the new state under the switch's preference key before telling the listener, so
        // the listener can read the stored value.
        switch (buttonView.getId()) {
            case InterphoneFloatButtonWidget.SWITCH_EVENT_ONLINE:
                SPUtils.putBoolean(getContext(), "channel_display_online", isChecked);
                break;
            case InterphoneFloatButtonWidget.SWITCH_EVENT_LIVEROOM:
                SPUtils.putBoolean(getContext(), "channel_display_liveroom", isChecked);
                break;
            case InterphoneFloatButtonWidget.SWITCH_EVENT_PHOTO:
                SPUtils.putBoolean(getContext(), "channel_display_photo", isChecked);
                break;
        }

        if (onInterphoneDisplaySwitchCheckChangeListener != null) {
            onInterphoneDisplaySwitchCheckChangeListener.onInterphoneDisplaySwitchCheckChange(buttonView, isChecked);
        }
    }

    /**
     * Clearing first restarts the rotation from the beginning even if it was already spinning;
     * false just stops it.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        if (refreshing) {
            vRefreshIcon.clearAnimation();
            vRefreshIcon.startAnimation(mRotateAnimation);
        } else {
            vRefreshIcon.clearAnimation();
        }
    }

    /**
     * 设置退出按钮为可见/不可见
     */
    public void setExitButtonVisibility(boolean visibility) {
        if (visibility) {
            vExitIcon.setVisibility(View.VISIBLE);
        } else {
            vExitIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分享按钮为可见/不可见
     */
    public void setShareButtonVisibility(boolean visibility) {
        if (visibility) {
            vShareIcon.setVisibility(View.VISIBLE);
        } else {
            vShareIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图层选择按钮为可见/不可见
     */
    public void setDisplayControlButtonVisibility(boolean visibility) {
        // Showing rebuilds the popup each time; hiding leaves the existing popup and switches in
        // place.
        if (visibility) {
            vDisplayControlIcon.setVisibility(View.VISIBLE);
            initSwitchPopuoWindow();
        } else {
            vDisplayControlIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片显示开关状态
     */
    public void setTrafficPhotoShowing(boolean isChecked) {
        // With the switch listener attached, a change of state here also saves the preference and
        // notifies the switch listener; setting the state it already has does nothing.
        vSwitchPhoto.setChecked(isChecked);
    }

    /**
     * 获取图层选择按钮可见性
     */
    public int getDisplayControlButtonVisibility() {
        // Returns View.VISIBLE or View.GONE, starting as GONE from initView.
        return vDisplayControlIcon.getVisibility();
    }

    public void setOnInterphoneFloatButtonClickListener(OnInterphoneFloatButtonClickListener onInterphoneFloatButtonClickListener) {
        this.onInterphoneFloatButtonClickListener = onInterphoneFloatButtonClickListener;
    }

    public void setOnInterphoneDisplaySwitchCheckChangeListener(OnInterphoneDisplaySwitchCheckChangeListener onInterphoneDisplaySwitchCheckChangeListener) {
        this.onInterphoneDisplaySwitchCheckChangeListener = onInterphoneDisplaySwitchCheckChangeListener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Receives the clicked view; compare its id with the CLICK_EVENT constants or the layer
     * control id.
     */
    public interface OnInterphoneFloatButtonClickListener {
        void onInterphoneFloatButtonClick(View view);
    }

    public interface OnInterphoneDisplaySwitchCheckChangeListener {
        void onInterphoneDisplaySwitchCheckChange(View view, boolean isChecked);
    }


}

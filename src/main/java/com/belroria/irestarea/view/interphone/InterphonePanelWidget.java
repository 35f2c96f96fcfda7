/*
 * Shows one interphone message as a panel: the sender's avatar and name, a role title, and a
 * bubble that summarises the message by its type. setVoice fills the panel and keeps the message
 * for getVoice; the mute and mode buttons flip their selected state on each click, and clicks on
 * them and on the bubble are passed to an OnInterphonePanelListener.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Friend;

import de.hdodenhof.circleimageview.CircleImageView;

public class InterphonePanelWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Used both to wire clicks in initView and as case labels in onClick.
     */
    public static final int ID_MUTE_BUTTON = R.id.widgetInterphonePanel_mute;
    public static final int ID_MODE_BUTTON = R.id.widgetInterphonePanel_mode;
    public static final int ID_BUBBLE = R.id.widgetInterphonePanel_bubble;

    CircleImageView vAvatar;
    TextView vNickName;
    TextView vTitle;
    ImageView vVoiceIcon;
    TextView vBubbleContent;
    ImageView vMuteBtn;
    ImageView vModeBtn;

    private J_AudioMessage mVoice;
    private OnInterphonePanelListener mOnInterphonePanelListener;

    private void initView(View widgetView) {
        this.vAvatar = (CircleImageView) widgetView.findViewById(R.id.widgetInterphonePanel_avatar);
        this.vNickName = (TextView) widgetView.findViewById(R.id.widgetInterphonePanel_nickName);
        this.vTitle = (TextView) widgetView.findViewById(R.id.widgetInterphonePanel_title);
        this.vVoiceIcon = (ImageView) widgetView.findViewById(R.id.widgetInterphonePanel_voiceIcon);
        this.vBubbleContent = (TextView) widgetView.findViewById(R.id.widgetInterphonePanel_bubbleContent);
        this.vMuteBtn = (ImageView) widgetView.findViewById(R.id.widgetInterphonePanel_mute);
        this.vModeBtn = (ImageView) widgetView.findViewById(R.id.widgetInterphonePanel_mode);

        // The bubble has no local handling; only the two buttons toggle.
        widgetView.findViewById(ID_BUBBLE).setOnClickListener(this);
        widgetView.findViewById(ID_MUTE_BUTTON).setOnClickListener(this);
        widgetView.findViewById(ID_MODE_BUTTON).setOnClickListener(this);


    }


    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_MUTE_BUTTON:
                // Toggled before the listener runs, so isSelected() on the passed view already
                // shows the new state.
                vMuteBtn.setSelected(vMuteBtn.isSelected() ? false : true);
                break;
            case ID_MODE_BUTTON:
                vModeBtn.setSelected(vModeBtn.isSelected() ? false : true);
                break;
        }
        if (this.mOnInterphonePanelListener != null) {
            this.mOnInterphonePanelListener.onPanelButtonClicked(v);
        }
    }

    public void setVModeBtnClick(boolean Clickable){
        // A disabled mode button receives no clicks, so it neither toggles nor reaches the
        // listener.
        vModeBtn.setEnabled(Clickable);
    }

    /**
     * voice must not be null; friendEntity may be. Avatar and name come from the message's friend,
     * while the title comes only from friendEntity.
     */
    public void setVoice(FriendEntity friendEntity, J_AudioMessage voice) {
        mVoice = voice;
        J_Friend friend = voice.getFriend();
        // The launcher icon stands in while loading and on failure; dontAnimate skips Glide's
        // transition.
        Glide.with(getContext())
                .load(friend.getHead_img())
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .dontAnimate()
                .into(vAvatar);
        vNickName.setText(friend.getName());
        // If friendEntity is null or its user type is neither 1 nor 2, the title keeps its
        // previous text.
        if(friendEntity != null) {
            if (friendEntity.getUserType() == 1) {
                vTitle.setText("指挥员");
            } else if (friendEntity.getUserType() == 2) {
                vTitle.setText("工作人员");
            }
        }
        // Types other than 0, 1 and 3 leave the icon and bubble as they were from the previous
        // message.
        switch (voice.getMessageType()) {
            case 0:
                vVoiceIcon.setVisibility(GONE);
                vBubbleContent.setText("刚刚发了一张[图片]");
                break;
            case 1:
                vVoiceIcon.setVisibility(VISIBLE);
                // For a voice the bubble shows its time followed by a double quote, e.g. 5 becomes
                // 5".
                vBubbleContent.setText(voice.getTime() + "\"");
                break;
            case 3:
                vVoiceIcon.setVisibility(GONE);
                vBubbleContent.setText("刚刚发了一段[文字]");
                break;
        }
    }

    public J_AudioMessage getVoice() {
        return mVoice;
    }

    public InterphonePanelWidget(Context context) {
        super(context);
        initWidget();
    }

    public InterphonePanelWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public InterphonePanelWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {
        // With no parent at inflation the layout's own root params are dropped, so MATCH_PARENT
        // params are set before adding it.
        View widgetView = LayoutInflater.from(getContext()).inflate(R.layout.widget_interphone_panel, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        widgetView.setLayoutParams(layoutParams);
        addView(widgetView);
        initView(widgetView);
        initData();
    }

    public void setOnInterphonePanelListener(OnInterphonePanelListener onInterphonePanelListener) {
        this.mOnInterphonePanelListener = onInterphonePanelListener;
    }


    public interface OnInterphonePanelListener {
        void onPanelButtonClicked(View view);
    }

}

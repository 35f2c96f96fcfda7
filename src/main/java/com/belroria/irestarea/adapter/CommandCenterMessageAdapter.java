/*
 * Renders a chat-style list of J_AudioMessage items as voice, image or text bubbles, with the
 * signed-in user's own messages on the right and everyone else's on the left. getView recycles
 * rows through InterphoneMessageItemHolder. getMessageType picks one of four row layouts by
 * comparing the sender id with the stored J_Usr, and the row with the message last passed to
 * setCurrentPlayingItem. setBean hides every container, then fills only the chosen one and starts
 * its speaker animation when the row is playing. Taps on a voice bubble go to the registered
 * OnInterphoneMessageBubbleClickListener, while taps on an image open LargerImgActivity.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.LargerImgActivity;
import com.belroria.irestarea.bean.J_AudioMessage;
import com.belroria.irestarea.bean.J_Friend;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.GlideCircleImageBitmapTransformation;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

public class CommandCenterMessageAdapter extends ArrayAdapter<J_AudioMessage> {

    /**
     * Row layouts returned by getMessageType: LEFT and RIGHT are normal bubbles for others' and
     * own messages, and the PLAYING variants swap in a highlighted row with an animated icon for
     * the message marked as playing.
     */
    public static final int MESSAGE_TYPE_LEFT = 1;
    public static final int MESSAGE_TYPE_LEFT_PLAYING = 2;
    public static final int MESSAGE_TYPE_RIGHT = 3;
    public static final int MESSAGE_TYPE_RIGHT_PLAYING = 4;
    /**
     * Background for the playing rows, where 0 keeps the layout's own background; it is read only
     * when a holder is built, so it affects only rows inflated after it is set.
     */
    private int playingMessageColor;
    private OnInterphoneMessageBubbleClickListener onInterphoneMessageBubbleClickListener;
    /**
     * Message whose row shows the playing layout; its row is found again by position lookup on
     * every getMessageType call.
     */
    private J_AudioMessage mLastPlayingMessage = null;
    private User mUser;
    private J_Usr mJ_usr;
    /**
     * Width in dp of image messages; the height is this width divided by the message's image
     * scale.
     */
    public static final  int FIXED_IMAGE_WIDTH = 120;//固定长度

    public CommandCenterMessageAdapter(@NonNull Context context, @NonNull List<J_AudioMessage> objects) {
        super(context, R.layout.item_command_center_message, objects);
        mUser = RestAreaApplication.getInstance().mUser;
        // If the lookup throws, or returns something other than a J_Usr so the cast fails, the
        // catch leaves mJ_usr null and getMessageType then treats every message as someone else's.
        try {
            mJ_usr = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the holder kept in a recycled view's tag, so findViewById runs once per inflated row;
     * setBean still rebinds everything because the view may show a different message.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        InterphoneMessageItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.item_command_center_message, parent, false);
            holder = new InterphoneMessageItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InterphoneMessageItemHolder) convertView.getTag();
        }
        holder.setBean(position, getMessageType(position), getItem(position));
        return convertView;
    }


    /**
     * Marks which message is playing and redraws all rows, so the old playing row reverts and the
     * new one switches layout; passing null clears the highlight.
     */
    public void setCurrentPlayingItem(J_AudioMessage currentPlayingItem) {
        mLastPlayingMessage = currentPlayingItem;
        this.notifyDataSetChanged();
    }

    /**
     * Decides in two steps: playing when the position equals the index of mLastPlayingMessage
     * (ArrayAdapter.getPosition gives -1 when it is absent, so no row matches), and own when the
     * sender id equals the stored user id. Example: an own message at the playing position yields
     * MESSAGE_TYPE_RIGHT_PLAYING.
     */
    public int getMessageType(int position) {
        J_Friend friend = getItem(position).getFriend();
        int lastPlayingPosition = -1;
        if (mLastPlayingMessage != null) {
            lastPlayingPosition = getPosition(mLastPlayingMessage);
        }
        boolean isOwn = mJ_usr != null && friend.getId().equals(mJ_usr.getId());
        return position == lastPlayingPosition ? (
                isOwn ? MESSAGE_TYPE_RIGHT_PLAYING : MESSAGE_TYPE_LEFT_PLAYING
        ) : (
                isOwn ? MESSAGE_TYPE_RIGHT : MESSAGE_TYPE_LEFT
        );
    }

    public void setOnInterphoneMessageBubbleClickListener(OnInterphoneMessageBubbleClickListener onInterphoneMessageBubbleClickListener) {
        this.onInterphoneMessageBubbleClickListener = onInterphoneMessageBubbleClickListener;
    }

    /**
     * Builds the distance label. With message coordinates and a known user location it takes the
     * straight-line distance in meters from AMapUtils: below 1000 it prints the rounded meters, so
     * 350.4 gives "350米以内", and from 1000 up it divides by 1000, so 2400 gives "2公里". Without
     * message coordinates it uses the friend's getJl value with the kilometer suffix. When getJl
     * is null or the user location is unknown, it keeps the default "100米以内".
     */
    private String getDistance(J_AudioMessage bean) {
        String distance = "100米以内";
        LatLng messageLatlng = bean.getLatLng();
        if (messageLatlng == null) {
            if (bean.getFriend().getJl() == null)
                distance = "100米以内";
            else
                distance = bean.getFriend().getJl() + "公里";
        } else {
            LatLng latLng = mUser.getLocatedCityGPS();
            if (latLng != null) {
                float dis = AMapUtils.calculateLineDistance(messageLatlng, latLng);
                if (dis < 100) {
                    distance = String.format("%1$.0f米以内", dis);
                } else if (dis < 1000) {
                    distance = String.format("%1$.0f米以内", dis);
                } else {
                    distance = String.format("%1$.0f公里", dis/1000);
                }
            }
        }

        return distance;
    }

    /**
     * Holds one row's views for both sides and both states; taps on either bubble reach onClick.
     */
    public class InterphoneMessageItemHolder implements View.OnClickListener {
        LinearLayout vLeftContainer;//左边对方
        LinearLayout vLeftBubble;//左边对方 （那个图片区域）
        ImageView vLeftBubbleIcon;//左边对方 内部icon （喇叭）
        ImageView vLeftHead;//左边头

        TextView vLeftName;//左边对方名称
        TextView vLeftDistance;//左边对方距离（时间和距离）
        TextView vLeftVoiceLength;//左边对方语音时长
        LinearLayout vLeftPlayingContainer;//左边正在播放
        ImageView vLeftPlayingHead;//左边正在播放的头
        TextView vLeftPlayingName;//左边正在播放对方名字
        TextView vLeftPlayingDistance;//左边正在播放对方距离
        ImageView vLeftPlayingIcon;//左边正在播放图标（动画）
        LinearLayout vRightContainer;//右边自己
        LinearLayout vRightBubble;//右边气泡（那个图片区域）
        ImageView vRightHead;//右边的头

        TextView vRightName;//右边名字
        TextView vRightVoiceLength;//右边语音长度
        ImageView vRightBubbleIcon;//右边icon（语音icon）
        LinearLayout vRightPlayingContainer;//当前右边正在播放的这一行
        ImageView vRightPlayingHead;//右边正在播放头
        TextView vRightPlayingName;//右边正在播放名字
        ImageView vRightPlayingIcon;//右边正在播放图标（动画）

        /**
         * Position last bound by setBean; onClick and the image tap handlers read it at click
         * time, so they act on the message the row currently shows.
         */
        int position;

        public InterphoneMessageItemHolder(View itemView) {
            vLeftContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftContainer);
            vLeftBubble = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftBubble);
            vLeftBubbleIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftBubbleIcon);
            vLeftHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftHead);
            vLeftName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftName);
            vLeftDistance = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftDistance);
            vLeftVoiceLength = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftVoiceLength);
            vLeftPlayingContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingContainer);
            // Colour is applied only here, at creation, so later setPlayingMessageColor calls
            // reach only newly inflated rows.
            if (playingMessageColor != 0) {
                vLeftPlayingContainer.setBackgroundColor(playingMessageColor);
            }
            vLeftPlayingHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingHead);
            vLeftPlayingName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingName);
            vLeftPlayingDistance = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingDistance);
            vLeftPlayingIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingIcon);


            vRightContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_rightContainer);
            vRightBubble = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_rightBubble);
            vRightHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_rightHead);
            vRightName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_rightName);
            vRightVoiceLength = (TextView) itemView.findViewById(R.id.item_interphoneMessage_rightVoiceLength);
            vRightBubbleIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_rightVoiceIcon);
            vRightPlayingContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_rightPlayingContainer);
            if (playingMessageColor != 0) {
                vRightPlayingContainer.setBackgroundColor(playingMessageColor);
            }
            vRightPlayingHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_rightPlayingHead);
            vRightPlayingName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_rightPlayingName);
            vRightPlayingIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_rightPlayingIcon);

            vLeftBubble.setOnClickListener(this);
            vRightBubble.setOnClickListener(this);
        }

        /**
         * The hideAllContainer call must come first, because a recycled row may still show another
         * layout or a running animation. The bean's playing flag is cleared here and set again
         * only in the playing cases, so after binding it matches what the row shows.
         */
        public void setBean(int position, int itemType, J_AudioMessage bean) {
            this.position = position;
            hideAllContainer();
            J_Friend friend = bean.getFriend();
            bean.setIsPlaying(false);
            LogUtils.i("-->","MessageType:" + bean.getMessageType());
            switch (itemType) {
                case MESSAGE_TYPE_LEFT:
                    vLeftContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(friend.getHead_img())
                            .transform(new GlideCircleImageBitmapTransformation(getContext()))
                            .into(vLeftHead);
                    vLeftName.setText(friend.getName());
                    // Elapsed time since the message's timestamp, formatted by DateUtil, is joined
                    // to the distance label with " | ".
                    vLeftDistance.setText(DateUtil.formatChatTime(System.currentTimeMillis() - bean.getTimestamp()) + " | " + getDistance(bean));
                    switch (bean.getMessageType()){
                        // Voice bubble width grows with the clip length as 60 + time * 150 / 10
                        // dp: a 4-second clip gives 60 + 60 = 120 dp, and a 10-second one gives
                        // 210 dp.
                        case 1://语音
                            vLeftBubbleIcon.setVisibility(View.VISIBLE);
                            vLeftBubbleIcon.setOnClickListener(null);
                            vLeftBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 16)));
                            vLeftBubble.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 60 + bean.getTime() * 150 / 10), LinearLayout.LayoutParams.WRAP_CONTENT));
                            vLeftVoiceLength.setVisibility(View.VISIBLE);
                            // Read voice messages get a white bubble with gray icon and text;
                            // unread ones get a green bubble with white icon and text.
                            if(bean.isRead()){
                                vLeftBubble.setBackgroundResource(R.drawable.bubble_left_white_small);
                                vLeftBubbleIcon.setImageResource(R.drawable.ic_bubble_sound_gray);
                                vLeftVoiceLength.setTextColor(getContext().getResources().getColor(R.color.gray_a2));
                            }else{
                                vLeftBubble.setBackgroundResource(R.drawable.bubble_left_green_small);
                                vLeftBubbleIcon.setImageResource(R.drawable.ic_bubble_sound_white);
                                vLeftVoiceLength.setTextColor(Color.WHITE);
                            }
                            vLeftVoiceLength.setText(bean.getTime() + "\"");
                            break;
                        case 0://图片
                            vLeftBubbleIcon.setImageDrawable(new ShapeDrawable());
                            vLeftBubbleIcon.setOnClickListener(this);
                            // The image is the fixed width by width/scale, and the outer bubble is
                            // 4 dp larger on each axis; for example, a scale of 2 gives a 120×60
                            // dp image inside a 124×64 dp bubble.
                            vLeftBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH), DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH / bean.getImageScale())));
                            vLeftBubble.setLayoutParams(new LinearLayout.LayoutParams
                                    (DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH + 4), DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH / bean.getImageScale() + 4)));
                            vLeftVoiceLength.setVisibility(View.GONE);
                            vLeftBubble.setBackgroundResource(R.drawable.bubble_left_white_small);
                            String imgUrl = bean.getContent();
                            // Content may carry two URLs split by "|". The part before it is shown
                            // unless it is empty, in which case the part after is used: "a|b"
                            // shows "a", and "|b" shows "b". Content without "|" is used whole.
                            if(imgUrl.contains("|")){
                                String url = imgUrl.substring(0,imgUrl.indexOf("|"));
                                if(TextUtils.isEmpty(url)){
                                    imgUrl = imgUrl.substring(imgUrl.indexOf("|")+1,imgUrl.length());
                                }else{
                                    imgUrl = url;
                                }
                            }
                            vLeftBubbleIcon.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(imgUrl).placeholder(new BitmapDrawable()).into(vLeftBubbleIcon);
                            // The viewer always gets the part after "|" when there is one, so
                            // "a|b" shows "a" in the list but opens "b". This listener replaces
                            // the holder on the icon, so image taps never reach onClick.
                            vLeftBubbleIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    J_AudioMessage imageMessage = getItem(position);
                                    String imgUrl = imageMessage.getContent();
                                    if(imgUrl.contains("|")){
                                        imgUrl = imgUrl.substring(imgUrl.indexOf("|")+1,imgUrl.length());
                                    }
                                    getContext().startActivity(new Intent(getContext(), LargerImgActivity.class).putExtra("url", imgUrl));
                                }
                            });
                            break;
                        // Text messages reuse the voice-length TextView to show the content, with
                        // the icon hidden and the bubble wrapping the text.
                        case 3://发送的是文字或者感情
                            vLeftBubbleIcon.setVisibility(View.GONE);
                            vLeftVoiceLength.setVisibility(View.VISIBLE);
                            vLeftBubble.setBackgroundResource(R.drawable.bubble_left_white_small);
                            vLeftBubble.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            vLeftVoiceLength.setTextColor(Color.BLACK);
                            vLeftVoiceLength.setText(bean.getContent());
                            break;
                    }
                    break;
                case MESSAGE_TYPE_LEFT_PLAYING:
                    // Flags the model as playing and starts the frame animation, which needs the
                    // icon's drawable to be an AnimationDrawable for the cast. The left playing
                    // row shows distance but no timestamp.
                    bean.setIsPlaying(true);
                    vLeftPlayingContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(friend.getHead_img())
                            .transform(new GlideCircleImageBitmapTransformation(getContext()))
                            .into(vLeftPlayingHead);
                    vLeftPlayingName.setText(friend.getName());
                    vLeftPlayingDistance.setText(getDistance(bean));
                    AnimationDrawable leftPlaying = (AnimationDrawable) vLeftPlayingIcon.getDrawable();
                    leftPlaying.start();
                    break;
                case MESSAGE_TYPE_RIGHT:
                    vRightContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(friend.getHead_img())
                            .transform(new GlideCircleImageBitmapTransformation(getContext()))
                            .into(vRightHead);
                    vRightName.setText(friend.getName());
                    // Own messages use one bubble style whatever their read state and show no time
                    // or distance line.
                    switch (bean.getMessageType()){
                        case 1://语音
                            vRightBubbleIcon.setVisibility(View.VISIBLE);
                            vRightBubbleIcon.setOnClickListener(null);
                            vRightBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 16)));
                            vRightBubbleIcon.setImageResource(R.drawable.ic_bubble_sound_white_right);
                            vRightVoiceLength.setVisibility(View.VISIBLE);
                            // Same width formula as the left voice bubble: 60 + time * 150 / 10
                            // dp.
                            vRightBubble.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 60 + bean.getTime() * 150 / 10), LinearLayout.LayoutParams.WRAP_CONTENT));
                            vRightVoiceLength.setText(bean.getTime() + "\"");
                            break;
                        case 0://图片
                            vRightBubbleIcon.setImageDrawable(new ShapeDrawable());
                            vRightBubbleIcon.setOnClickListener(this);
                            vRightVoiceLength.setVisibility(View.GONE);

                            vRightBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH), DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH / bean.getImageScale())));
                            vRightBubble.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH + 4), DensityUtil.dip2px(getContext(), FIXED_IMAGE_WIDTH / bean.getImageScale() + 4)));
                            // Same "|" split as the left image case: the part before it is used
                            // unless it is empty.
                            String imgUrl = bean.getContent();
                            if(imgUrl.contains("|")){
                                String url = imgUrl.substring(0,imgUrl.indexOf("|"));
                                if(TextUtils.isEmpty(url)){
                                   imgUrl = imgUrl.substring(imgUrl.indexOf("|")+1,imgUrl.length());
                                }else{
                                    imgUrl = url;
                                }
                            }
                            vRightBubbleIcon.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(imgUrl).placeholder(new BitmapDrawable()).into(vRightBubbleIcon);
                            vRightBubbleIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    J_AudioMessage imageMessage = getItem(position);
                                    String imgUrl = imageMessage.getContent();
                                    if(imgUrl.contains("|")){
                                        imgUrl = imgUrl.substring(imgUrl.indexOf("|")+1,imgUrl.length());
                                    }
                                    getContext().startActivity(new Intent(getContext(), LargerImgActivity.class).putExtra("url", imgUrl));
                                }
                            });
                            break;
                        case 3://文字
                            // The text goes into the voice-length TextView, and the bubble wraps
                            // it.
                            vRightBubble.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            vRightBubbleIcon.setVisibility(View.GONE);
                            vRightVoiceLength.setVisibility(View.VISIBLE);
                            vRightVoiceLength.setText(bean.getContent());
                            break;
                    }
                    break;
                case MESSAGE_TYPE_RIGHT_PLAYING:
                    // Own playing row shows only head, name and the animated icon, with no
                    // distance label.
                    bean.setIsPlaying(true);
                    vRightPlayingContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(friend.getHead_img())
                            .transform(new GlideCircleImageBitmapTransformation(getContext()))
                            .into(vRightPlayingHead);
                    vRightPlayingName.setText(friend.getName());
                    AnimationDrawable rightPlaying = (AnimationDrawable) vRightPlayingIcon.getDrawable();
                    rightPlaying.start();
                    break;
            }
        }

        /**
         * Hides all four containers and stops both speaker animations, so a recycled row never
         * keeps running the animation of an earlier playing message; both playing icons must hold
         * AnimationDrawables.
         */
        public void hideAllContainer() {
            vLeftContainer.setVisibility(View.GONE);
            vLeftPlayingContainer.setVisibility(View.GONE);
            vRightContainer.setVisibility(View.GONE);
            vRightPlayingContainer.setVisibility(View.GONE);
            AnimationDrawable leftPlaying = (AnimationDrawable) vLeftPlayingIcon.getDrawable();
            leftPlaying.stop();
            AnimationDrawable rightPlaying = (AnimationDrawable) vRightPlayingIcon.getDrawable();
            rightPlaying.stop();
        }

        /**
         * Forwards bubble taps only for voice messages (type 1) and only when a listener is
         * registered, passing the position last bound.
         */
        @Override
        public void onClick(View v) {
            // only audio messages report bubble clicks
            if (getItem(position).getMessageType() == 1 && onInterphoneMessageBubbleClickListener != null) {
                onInterphoneMessageBubbleClickListener.onInterphoneMessageBubbleClick(v, position);
            }
        }
    }


    /**
     * Takes effect only for holders created afterwards, because the colour is read in the holder
     * constructor.
     */
    public void setPlayingMessageColor(int playingMessageColor) {
        this.playingMessageColor = playingMessageColor;
    }

    /**
     * Callback for taps on a voice bubble, where position is the adapter index of the tapped
     * message.
     */
    public interface OnInterphoneMessageBubbleClickListener {
        void onInterphoneMessageBubbleClick(View view, int position);
    }
}

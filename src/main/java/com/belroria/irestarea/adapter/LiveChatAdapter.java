/*
 * Draws every comment in the left-hand layout of item_command_center_message and hides the
 * right-hand containers on each bind. Binding has a side effect: a voice comment still at
 * voice_status 0 is set to 1 and handed to VoiceDownloadUtils, so repeated binds of the same row
 * queue it once. A voice comment whose isPlaying is true gets the playing layout with a running
 * frame animation; every other row gets a bubble built from its ctype. Both collaborators are
 * optional and set by setters; rows bound before setVoiceDownloadUtils are not queued until they
 * are bound again.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.LiveChatEntity;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.GlideCircleImageBitmapTransformation;
import com.belroria.irestarea.utils.VoiceDownloadUtils;

import java.util.List;

/**
 * Live-channel comments as chat bubbles, by ctype: 0 image, 1 voice, 3 text. A voice comment not
 * yet fetched (voice_status 0) is queued for download when first shown; a tap on its bubble goes to
 * the AudioOnClick listener. The comment being played is drawn in the playing layout.
 */
public class LiveChatAdapter extends BaseAdapter {

    private Context mContext;
    private List<LiveChatEntity> mList;
    /**
     * May stay null; voice bubble taps are then ignored.
     */
    private AudioOnClick mAudioOnClick;
    /**
     * While null, voice comments keep voice_status 0 and nothing is queued.
     */
    private VoiceDownloadUtils mVoiceDownloadUtils;

    public LiveChatAdapter(Context context, List<LiveChatEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickLister(AudioOnClick audioOnClick) {
        this.mAudioOnClick = audioOnClick;
    }

    public void setVoiceDownloadUtils(VoiceDownloadUtils voiceDownloadUtils) {
        this.mVoiceDownloadUtils = voiceDownloadUtils;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_command_center_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveChatEntity entity = mList.get(position);
        // The status is raised before queuing, so scrolling the same row back into view does not
        // queue the download twice; for example, status 0 becomes 1 on the first bind and the next
        // bind skips this block.
        if (entity.getCtype() == 1 && entity.getVoice_status() == 0 && mVoiceDownloadUtils != null) {
            entity.setVoice_status(1);
            mVoiceDownloadUtils.addAudioDownLoad(entity);
        }
        // Recycled rows may come from any layout, so the right-hand parts are hidden on every
        // bind.
        holder.vRightContainer.setVisibility(View.GONE);
        holder.vRightPlayingContainer.setVisibility(View.GONE);
        // The cast requires the playing icon's drawable to be an AnimationDrawable.
        AnimationDrawable playing = (AnimationDrawable) holder.vPlayingIcon.getDrawable();
        // Only a voice comment can take the playing layout; the early return skips all bubble
        // setup, which stays hidden with vContainer.
        if (entity.getCtype() == 1 && entity.isPlaying()) {
            holder.vContainer.setVisibility(View.GONE);
            holder.vPlayingContainer.setVisibility(View.VISIBLE);
            loadHead(entity, holder.vPlayingHead);
            holder.vPlayingName.setText(entity.getUsername());
            holder.vPlayingTime.setText(entity.getPltime());
            playing.start();
            return convertView;
        }
        // Stops an animation left running by a recycled row that was last drawn as playing.
        playing.stop();
        holder.vPlayingContainer.setVisibility(View.GONE);
        holder.vContainer.setVisibility(View.VISIBLE);
        loadHead(entity, holder.vHead);
        holder.vName.setText(entity.getUsername());
        holder.vTime.setText(entity.getPltime());
        // The background and click listener are reset on every bind because a recycled voice row
        // would otherwise keep its green bubble and listener; only the voice case sets them again.
        holder.vBubble.setBackgroundResource(R.drawable.bubble_left_white_small);
        holder.vBubble.setOnClickListener(null);
        switch (entity.getCtype()) {
            case 0:
                // Image comments use the same square size, FIXED_IMAGE_WIDTH dp, as
                // CommandCenterMessageAdapter.
                int size = DensityUtil.dip2px(mContext, CommandCenterMessageAdapter.FIXED_IMAGE_WIDTH);
                holder.vBubbleIcon.setVisibility(View.VISIBLE);
                // New LayoutParams are set each time because the voice case shrinks the same icon
                // to 16 dp.
                holder.vBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                holder.vText.setVisibility(View.GONE);
                // For ctype 0 the content field holds the image location, loaded and cropped to
                // the square.
                Glide.with(mContext).load(entity.getContent()).centerCrop().into(holder.vBubbleIcon);
                break;
            case 1:
                int icon = DensityUtil.dip2px(mContext, 16);
                holder.vBubbleIcon.setVisibility(View.VISIBLE);
                holder.vBubbleIcon.setLayoutParams(new LinearLayout.LayoutParams(icon, icon));
                holder.vBubbleIcon.setImageResource(R.drawable.ic_bubble_sound_white);
                holder.vBubble.setBackgroundResource(R.drawable.bubble_left_green_small);
                holder.vText.setVisibility(View.VISIBLE);
                holder.vText.setTextColor(Color.WHITE);
                // The length is followed by a double-quote mark; a clen of 5 shows as 5".
                holder.vText.setText(entity.getClen() + "\"");
                holder.vBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAudioOnClick != null) {
                            // The callback gets the row position, not the entity, so the listener
                            // looks the comment up itself.
                            mAudioOnClick.onClickLister(position);
                        }
                    }
                });
                break;
            // Every ctype other than 0 and 1 falls here and shows content as black text.
            default:
                holder.vBubbleIcon.setVisibility(View.GONE);
                holder.vText.setVisibility(View.VISIBLE);
                holder.vText.setTextColor(Color.BLACK);
                holder.vText.setText(entity.getContent());
                break;
        }
        return convertView;
    }

    /**
     * Used by both the normal and the playing layout, with the avatar cropped to a circle.
     */
    private void loadHead(LiveChatEntity entity, ImageView view) {
        Glide.with(mContext).load(entity.getHeadurl())
                .transform(new GlideCircleImageBitmapTransformation(mContext))
                .into(view);
    }

    /**
     * Holds the views of both left-hand layouts; vTime is bound to the leftDistance view and vText
     * to the leftVoiceLength view, which this adapter uses for the time and for either text or
     * voice length.
     */
    static class ViewHolder {
        LinearLayout vContainer;
        LinearLayout vBubble;
        ImageView vBubbleIcon;
        ImageView vHead;
        TextView vName;
        TextView vTime;
        TextView vText;
        LinearLayout vPlayingContainer;
        ImageView vPlayingHead;
        TextView vPlayingName;
        TextView vPlayingTime;
        ImageView vPlayingIcon;
        View vRightContainer;
        View vRightPlayingContainer;

        ViewHolder(View itemView) {
            vContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftContainer);
            vBubble = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftBubble);
            vBubbleIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftBubbleIcon);
            vHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftHead);
            vName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftName);
            vTime = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftDistance);
            vText = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftVoiceLength);
            vPlayingContainer = (LinearLayout) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingContainer);
            vPlayingHead = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingHead);
            vPlayingName = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingName);
            vPlayingTime = (TextView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingDistance);
            vPlayingIcon = (ImageView) itemView.findViewById(R.id.item_interphoneMessage_leftPlayingIcon);
            vRightContainer = itemView.findViewById(R.id.item_interphoneMessage_rightContainer);
            vRightPlayingContainer = itemView.findViewById(R.id.item_interphoneMessage_rightPlayingContainer);
        }
    }

    /**
     * Receives the adapter position of a tapped voice bubble.
     */
    public interface AudioOnClick {
        void onClickLister(int position);
    }
}

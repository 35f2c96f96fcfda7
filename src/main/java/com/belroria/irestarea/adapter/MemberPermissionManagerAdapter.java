/*
 * Shows the members of one channel and lets the user flip each member's auth flag from a button on
 * the member's row. getView reuses rows through a holder kept in the view tag. Each holder binds
 * to whichever bean it is given, and its one click listener, made once per inflated row, acts on
 * the holder's current bean. A click sends an admin operation over BelroriaSocket for mChannelId,
 * flips the local flag, updates the button text and posts a BaseEvent on the default EventBus.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.GlideCircleImageBitmapTransformation;
import com.belroria.sooonersocket.BelroriaSocket;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员权限管理的ListView数据源适配器
 */
public class MemberPermissionManagerAdapter extends ArrayAdapter<FriendEntity> {
    /**
     * Room id put into every socket request the holders build; set once in the constructor and
     * never changed.
     */
    private String mChannelId;

    public MemberPermissionManagerAdapter(@NonNull Context context, @NonNull List<FriendEntity> objects, String channelId) {
        super(context, R.layout.item_member_permission_manager, objects);
        mChannelId = channelId;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MemberPermissionManagerItemHolder holder;
        // Only a newly inflated row gets a new holder, and with it a new click listener; a
        // recycled row keeps the holder from its tag, so listeners never pile up.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_member_permission_manager, parent, false);
            holder = new MemberPermissionManagerItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberPermissionManagerItemHolder) convertView.getTag();
        }
        holder.setBean(getItem(position));

        return convertView;
    }

    public class MemberPermissionManagerItemHolder {
        ImageView vAvatar;
        TextView vNickName;
        TextView vTitle;
        TextView vSubmit;

        /**
         * Rebound on every setBean, so the click handler of a recycled row acts on the member now
         * shown and not the one the row was first made for.
         */
        private FriendEntity mBean;

        public MemberPermissionManagerItemHolder(View itemView) {
            vAvatar = ButterKnife.findById(itemView, R.id.memberPermissionManager_avatar);
            vNickName = ButterKnife.findById(itemView, R.id.memberPermissionManager_nickName);
            vTitle = ButterKnife.findById(itemView, R.id.memberPermissionManager_title);
            vSubmit = ButterKnife.findById(itemView, R.id.memberPermissionManager_submit);

            vSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payload shape: {"ext":{"op":...},"room":mChannelId,"user":{"id":userid}}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject extObject = new JSONObject();
                        // op is read before the toggle below. A member with auth true sends "yes",
                        // then becomes false, shows "授权" and posts event 9026. A member with auth
                        // false sends "no", becomes true, shows "已授权" and posts 9025.
                        extObject.put("op", mBean.isAuth() ? "yes" : "no");
                        jsonObject.put("ext", extObject);
                        jsonObject.put("room", mChannelId);
                        JSONObject userObject = new JSONObject();
                        userObject.put("id", mBean.getUserid());
                        jsonObject.put("user", userObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BelroriaSocket.sendAdminOperator(BelroriaSocket.SocketOperatingType.JY, jsonObject);
                    // The flag is flipped locally right after the send, without waiting for any
                    // reply.
                    mBean.setAuth(!mBean.isAuth());
                    vSubmit.setText(mBean.isAuth() ? "已授权" : "授权");
                    BaseEvent event = new BaseEvent();
                    // The event id follows the new flag value: 9025 when auth is now true, 9026
                    // when it is now false.
                    event.setEventId(mBean.isAuth() ? 9025 : 9026);
                    event.setObject(mBean);
                    EventBus.getDefault().post(event);
                }
            });
        }

        public void setBean(FriendEntity bean) {
            this.mBean = bean;
            Glide.with(getContext()).load(bean.getHead_img())
                    .transform(new GlideCircleImageBitmapTransformation(getContext()))
                    .into(vAvatar);
            vNickName.setText(bean.getName());
            // A null or empty title hides the label with GONE, so it takes no space in the row.
            if (TextUtils.isEmpty(bean.getTitle())) {
                vTitle.setVisibility(View.GONE);
            } else {
                vTitle.setVisibility(View.VISIBLE);
                vTitle.setText(bean.getTitle());
            }
            // userType 1 hides the button with INVISIBLE, which keeps its space so rows stay
            // aligned. Other rows must reset the button text on each bind, because a recycled row
            // still shows the text of its last member.
            if (bean.getUserType() == 1) {
                vSubmit.setVisibility(View.INVISIBLE);
            } else {
                vSubmit.setVisibility(View.VISIBLE);
                vSubmit.setText(mBean.isAuth() ? "已授权" : "授权");
            }
        }
    }
}

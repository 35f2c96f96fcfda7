/*
 * Adapter that fills a list of nearby users from ClusterItems, each row showing avatar, name,
 * distance from a fixed position and a live tag. getView reuses a recycled row together with the
 * holder stored in its tag, and the holder binds one item. The reference position is passed once
 * to the constructor and used for every row.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.map.ClusterItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserListCardAdapter extends ArrayAdapter<ClusterItem> {
    /**
     * Position that distances are measured from; the adapter never changes it, so a different
     * position needs a new adapter.
     */
    private LatLng mUserLatLng;

    public UserListCardAdapter(@NonNull Context context,
                               @NonNull List<ClusterItem> objects, LatLng userLatLng) {
        super(context, R.layout.item_user_list_card, objects);
        this.mUserLatLng = userLatLng;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        UserListItemHolder holder;
        // A fresh row is inflated and its holder kept in the view tag; a recycled row reuses that
        // holder, so findViewById runs once per row view.
        if(convertView==null){
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_user_list_card, parent, false);
            holder = new UserListItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (UserListItemHolder) convertView.getTag();
        }
        holder.setBean(getItem(position));
        return convertView;
    }

    /**
     * Holds the views of one row so binding needs no lookups.
     */
    public class UserListItemHolder {
        private ClusterItem bean;

        CircleImageView vHeadView;
        TextView vNickName;
        TextView vDistance;
        ImageView vLivingTag;
        public UserListItemHolder(View itemView){
            vHeadView = (CircleImageView) itemView.findViewById(R.id.userListCard_headView);
            vNickName = (TextView) itemView.findViewById(R.id.userListCard_nickName);
            vDistance = (TextView) itemView.findViewById(R.id.userListCard_distance);
            vLivingTag = (ImageView) itemView.findViewById(R.id.userListCard_livingTag);
        }
        public void setBean(ClusterItem bean) {
            this.bean = bean;
            // Every item must be a FriendEntity; any other ClusterItem type makes this cast throw.
            final FriendEntity entity = (FriendEntity) bean;
            Glide.with(UserListCardAdapter.this.getContext()).load(entity.getHead_img())
                    .placeholder(R.drawable.ic_launcher)
                    .dontAnimate()
                    .into(vHeadView);
            vNickName.setText(entity.getName());
            // Metres between the adapter's position and the user's, shown in km with two decimals,
            // e.g. 1234 m becomes "距离 1.23km".
            float distance = AMapUtils.calculateLineDistance(
                    UserListCardAdapter.this.mUserLatLng, entity.getCurrLatLng());
            vDistance.setText(String.format("距离 %1$.2fkm", distance/1000));
            // INVISIBLE keeps the tag's space, so rows without it line up with the others.
            if(entity.isLiving()){
                vLivingTag.setVisibility(View.VISIBLE);
            }else{
                vLivingTag.setVisibility(View.INVISIBLE);
            }
        }
    }
}

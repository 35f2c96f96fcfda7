/*
 * A tappable layer holding a list card of nearby users that can be placed at a screen point.
 * setClusterItems fills the list through a UserListCardAdapter, and show moves the card so it is
 * centred horizontally on the anchor with its top at anchorY. A click on an item is passed to the
 * registered listener, while a click that reaches the layer itself dismisses it.
 */
package com.belroria.irestarea.view.interphone;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.map.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近用户的列表卡
 */
public class UserListCardWidget extends LinearLayout implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    // 卡容器
    private LinearLayout vCardContainer;
    /**
     * Its item clicks come back to this widget's onItemClick.
     */
    private ListView vList;

    private OnUserListCardItemClickListener onUserListCardItemClickListener;

    private UserListCardAdapter mUserListCardAdapter;
    private LatLng mUserLatLng;

    public UserListCardWidget(Context context) {
        super(context);
        initView();
        initData();
    }
    public UserListCardWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }
    public UserListCardWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent, then added below as this layout's child.
        View userListCardView = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_list_card,
                null, false);
        vCardContainer = (LinearLayout) userListCardView.findViewById(R.id.userListCard_card);
        vList = (ListView) userListCardView.findViewById(R.id.userListCard_list);
        vList.setOnItemClickListener(this);
        addView(userListCardView);
        // The widget as a whole is clickable, so a tap that reaches it closes the card through
        // onClick.
        setOnClickListener(this);
    }

    private void initData() {

    }

    public void setClusterItems(LatLng userLatLng, List<ClusterItem> clusterItems) {
        // The adapter is created again whenever a different userLatLng is passed, so distances
        // follow the latest position.
        if(mUserListCardAdapter==null||userLatLng!=mUserLatLng){
            mUserLatLng = userLatLng;
            mUserListCardAdapter =
                    new UserListCardAdapter(getContext(), new ArrayList<ClusterItem>(), userLatLng);
            vList.setAdapter(mUserListCardAdapter);
        }
        // Old rows are always removed first, so with null or empty clusterItems the list ends up
        // empty.
        mUserListCardAdapter.clear();
        if(clusterItems!=null&&clusterItems.size()>0){
            mUserListCardAdapter.addAll(clusterItems);
            // The adapter is set on the list again after the items are added.
            vList.setAdapter(mUserListCardAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(onUserListCardItemClickListener!=null){
            // The item is looked up from the adapter by the clicked position; with no listener set
            // the click is ignored.
            onUserListCardItemClickListener.onUserListCardItemClick(mUserListCardAdapter.getItem(position));
        }
    }

    public void show(int anchorX, int anchorY) {

        setVisibility(VISIBLE);
        // Centres the card on anchorX, e.g. anchorX 500 and a card 300 wide give x 350; its top
        // edge sits at anchorY.
        vCardContainer.setX(anchorX - vCardContainer.getWidth()/2);
        vCardContainer.setY(anchorY);
    }
    public void dismiss() {
        // Hides at once, with no animation.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 列表项点击回调
     */
    public interface OnUserListCardItemClickListener{
        void onUserListCardItemClick(ClusterItem item);
    }

    public void setOnUserListCardItemClickListener(OnUserListCardItemClickListener onUserListCardItemClickListener) {
        this.onUserListCardItemClickListener = onUserListCardItemClickListener;
    }

    /**
     * Replaces only the inner card's background, not the outer layer's.
     */
    public void setCardBackground(@DrawableRes int resId){
        vCardContainer.setBackgroundResource(resId);
    }
}

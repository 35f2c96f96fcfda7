/*
 * Shows one highway camera at a time from the serialized HighResEntity list in the "resEntity"
 * extra, starting at the "pos" extra. initData shows the current entry's road name, camera text
 * and road logo, and labels the left and right buttons with the neighbouring cameras. It then
 * moves a single map marker to the camera's GPS point and requests the camera's picture list with
 * CameraPicListNet. The reply arrives over EventBus in onCallBack, which either fills the picture
 * list or shows a toast. The left and right buttons step pos and rerun initData, which wraps
 * around both ends of the list, and each activity lifecycle callback is forwarded to the
 * TextureMapView.
 */
package com.belroria.irestarea.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.HighPicAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighResEntity;
import com.belroria.irestarea.db.entity.ResEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.CameraPicListNet;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;
import com.belroria.irestarea.view.HighLogoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighPicActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = HighPicActivity.class.getSimpleName();
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_name;
    private TextView tv_info;
    private FixHeightListView listView;

    private TextView tv_high_num, tv_high_name;
    RelativeLayout ll_high_logo;
    private HighResEntity leftRes;
    private HighResEntity rightRes;
    private Context mContext;
    private List<HighResEntity> highResEntities;
    /**
     * Index into highResEntities of the camera on screen; after a button press it can be -1 or
     * equal to the list size until initData wraps it.
     */
    private int pos;
    private TextureMapView mapView;
    private AMap aMap;
    private Marker marker;
    private User user;
    private String cid;
    private List<ResEntity> resEntityList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_pic);
        mContext = this;
        // Registration must come before initData, because initData already sends the picture
        // request whose reply arrives as an event.
        EventBus.getDefault().register(this);
        // The user object taken from the application supplies the uid sent with each picture
        // request.
        user = RestAreaApplication.getInstance().mUser;
        //提取该地图对象
        mapView = (TextureMapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
//初始化地图控制器对象
        aMap = mapView.getMap();
//禁用地图所有手势
        aMap.getUiSettings().setAllGesturesEnabled(false);
//		隐藏地图缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        listView = (FixHeightListView) findViewById(R.id.listView);
        ll_high_logo = (RelativeLayout) findViewById(R.id.ll_high_logo);
        pos = getIntent().getIntExtra("pos", 0);
        // The extra is cast unchecked to a list of HighResEntity.
        highResEntities = (List<HighResEntity>) getIntent().getSerializableExtra("resEntity");

        aMap.getUiSettings().setZoomGesturesEnabled(false);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initData();
    }

    void initData() {
        // Both ends wrap: with 3 entries, pos -1 becomes 2 and pos 3 becomes 0.
        if (pos < 0) {
            pos = highResEntities.size() - 1;
        }
        if(pos==highResEntities.size()){
            pos = 0;
        }
        HighResEntity entity = highResEntities.get(pos);
        String rn = entity.getRn();
        // Removes the first getRc().length() characters when rn starts with rc, e.g. rc
        // "G2" and rn "G2Abc" give "Abc".
        if (rn.startsWith(entity.getRc())) {
            rn = rn.substring(entity.getRc().length(), rn.length());
        }
        tv_name.setText(rn);
        String cn = entity.getCn();
        // The prefix test uses the entity's own getRn(), not the trimmed rn, so rn "G2Abc" with cn
        // "G2AbcK10" leaves "K10".
        if (cn.startsWith(entity.getRn())) {
            cn = cn.substring(entity.getRn().length(), cn.length());
        }
        tv_info.setText(cn);

        // The boolean passed to the logo view is whether the road code contains "G".
        View view = HighLogoView.getView(this, entity.getRc().contains("G"), entity.getRc(), rn);
        // Clearing first leaves exactly one logo view, however many times initData runs.
        ll_high_logo.removeAllViews();
        ll_high_logo.addView(view);

        // Neighbours wrap as well: with 3 entries, pos 0 gives left 2 and right 1, and pos 2 gives
        // left 1 and right 0; with a single entry, both neighbours are that entry.
        if (pos - 1 >= 0 && highResEntities.size() > pos - 1) {
            leftRes = highResEntities.get(pos - 1);
        } else {
            leftRes = highResEntities.get(highResEntities.size() - 1);
        }
        if (highResEntities.size() > pos + 1) {
            rightRes = highResEntities.get(pos + 1);
        } else {
            rightRes = highResEntities.get(0);
        }
        // Each button label drops its neighbour's road-name prefix in the same way as tv_info.
        String lcn = leftRes.getCn();
        if (lcn.startsWith(leftRes.getRn())) {
            lcn = lcn.substring(leftRes.getRn().length(), lcn.length());
        }
        tv_left.setText(lcn);
        String rcn = rightRes.getCn();
        if (rcn.startsWith(rightRes.getRn())) {
            rcn = rcn.substring(rightRes.getRn().length(), rcn.length());
        }
        tv_right.setText(rcn);

        LatLng latLng = GPSHelper.getGPSLatLng(entity.getGps(), ",");
        // The marker is added only on the first call and moved after that, so the map holds one
        // marker; it is anchored at its horizontal centre, 90% of the way down the icon.
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.high_mk_pic)));
        } else {
            marker.setPosition(latLng);
        }
        // Centres the camera on the entry at zoom level 15.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        cid = entity.getCid();
        // Every call sends a new request keyed by uid and camera id, and each 1040 event that
        // arrives replaces the list's adapter.
        new CameraPicListNet(user.getUid(), cid).execute(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            // Event 1040 carries the picture list; a null list gets the same toast as event 1041.
            case 1040:
                resEntityList = (List<ResEntity>) baseEvent.getObject();
                if (resEntityList != null) {
                    HighPicAdapter highPicAdapter = new HighPicAdapter(mContext, resEntityList);
                    listView.setAdapter(highPicAdapter);
                } else {
                    ToastUtils.showStringToast(mContext, "当前摄像头没有更多图片");
                }
                break;
            case 1041:
                ToastUtils.showStringToast(mContext, "当前摄像头没有更多图片");
                break;
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                // Stepping past either end is handled by the wrap at the top of initData.
                pos--;
                initData();
                break;
            case R.id.tv_right:
                pos++;
                initData();
                break;
        }
    }
}

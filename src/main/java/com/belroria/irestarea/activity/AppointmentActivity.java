/*
 * Shows service points in four categories as tabs, with a toggle between a map fragment and a list
 * fragment in R.id.content. On start the map fragment is shown, the tab is chosen from the intent,
 * and a request is started. When event 8001 arrives, its list is split into one bucket per
 * category. The shared state is the current type, the selected flag of ivMap (true while the map
 * is visible) and the buckets. Tab changes, toggles and new data all push getData(type) to
 * whichever fragment is visible.
 */
package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.fragment.AppointmentListFragment;
import com.belroria.irestarea.fragment.AppointmentMapFragment;
import com.belroria.irestarea.net.GetBaseAppointmentInfoProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_appointment)
public class AppointmentActivity extends BaseActivity {

    public static final String TAG = AppointmentActivity.class.getSimpleName();
    /**
     * 客房类型
     */
    public static final int TYPE_GUEST_ROOM = 1;
    /**
     * 餐饮类型
     */
    public static final int TYPE_RESTAURANT = 2;
    /**
     * 加油站类型
     */
    public static final int TYPE_GAS_STATION = 3;
    /**
     * 汽车维修类型
     */
    public static final int TYPE_AUTO_REPAIR = 4;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.radio0)
    RadioButton radio0;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radio3)
    RadioButton radio3;
    @BindView(R.id.segmented_group)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Current category, 1 to 4 as in the TYPE_ constants. It is overwritten from the intent in
     * initData and by the tab listener.
     */
    private int type = 1;
    /**
     * Full list from the last 8001 event. It stays null until then, and the tab listener treats
     * null or empty as nothing loaded yet.
     */
    private List<AppointmentInfoBean> data;
    /**
     * The per-category buckets are filled by splitData, and getData hands these same list objects
     * to the fragments.
     */
    private List<AppointmentInfoBean> restaurantData = new ArrayList<>();
    private List<AppointmentInfoBean> guestRoomData = new ArrayList<>();
    private List<AppointmentInfoBean> gasStationData = new ArrayList<>();
    private List<AppointmentInfoBean> autoRepairData = new ArrayList<>();
    private AppointmentListFragment mAppointmentListFragment;
    private AppointmentMapFragment mAppointmentMapFragment;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so onCallBack receives BaseEvent posts only while
        // the activity exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The map fragment is shown first, matching ivMap being set selected below; that flag is
        // what later decides which fragment gets data.
        mFragmentManager = getSupportFragmentManager();
        if (mAppointmentMapFragment == null) {
            mAppointmentMapFragment = new AppointmentMapFragment();
            mFragmentManager.beginTransaction().add(R.id.content, mAppointmentMapFragment).commit();
        } else {
            mFragmentManager.beginTransaction().show(mAppointmentMapFragment).commit();
        }
        ivMap.setSelected(true);
        // A missing extra gives 1. A value outside 1 to 4 checks no radio button, and getData then
        // returns null for that type.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                radio0.setChecked(true);
                break;
            case 2:
                radio1.setChecked(true);
                break;
            case 3:
                radio2.setChecked(true);
                break;
            case 4:
                radio3.setChecked(true);
                break;
        }
        // The listener is attached after the initial setChecked, so the initial selection does not
        // run it.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0:
                        type = TYPE_GUEST_ROOM;
                        break;
                    case R.id.radio1:
                        type = TYPE_RESTAURANT;
                        break;
                    case R.id.radio2:
                        type = TYPE_GAS_STATION;
                        break;
                    case R.id.radio3:
                        type = TYPE_AUTO_REPAIR;
                        break;
                }
                // Before the first 8001 event nothing is pushed, and the fragment gets its data
                // when onCallBack runs.
                if (data != null && data.size() != 0) {
                    // Only the visible fragment is updated. The hidden one receives the current
                    // bucket when showFragment brings it back.
                    if (ivMap.isSelected()) {
                        mAppointmentMapFragment.setData(getData(type), type);
                    } else {
                        mAppointmentListFragment.setData(getData(type), type);
                    }
                }

            }
        });
        // No bucket is filled until onCallBack receives event 8001, so the fragments stay empty
        // until then.
        GetBaseAppointmentInfoProtocol protocol = new GetBaseAppointmentInfoProtocol("0");
        protocol.execute(true);
    }

    /**
     * Delivered on the main thread, so the fragment and toast calls here run on the UI thread.
     * Event ids other than 8001 and 8002 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 8001:
                // The payload of event 8001 is cast to a list of AppointmentInfoBean. A null
                // payload gets the same failure toast as event 8002.
                data = (List<AppointmentInfoBean>) baseEvent.getObject();
                if (data != null) {
                    splitData(data);
                    if (ivMap.isSelected()) {
                        mAppointmentMapFragment.setData(getData(type), type);
                    } else {
                        mAppointmentListFragment.setData(getData(type), type);
                    }
                } else {
                    ToastUtils.showStringToast(this, "请求数据失败");
                }
                break;
            case 8002:
                ToastUtils.showStringToast(this, "请求数据失败");
                break;
        }
    }


    /**
     * Sorts beans into the four buckets by getType() and drops beans of any other type. Each call
     * appends to what the buckets already hold.
     */
    private void splitData(List<AppointmentInfoBean> data) {
        for (AppointmentInfoBean appointmentInfoBean : data) {
            Log.d(TAG, "splitData: " + data.size());
            switch (appointmentInfoBean.getType()) {
                case 1:
                    // In the guest room bucket, an entry with exactly this name is inserted at
                    // index 0 so it is listed first, while others keep their arrival order.
                    // getName() must be non-null for this comparison.
                    if (appointmentInfoBean.getName().equals("泰安服务区")) {
                        this.guestRoomData.add(0, appointmentInfoBean);
                    } else this.guestRoomData.add(appointmentInfoBean);
                    break;
                case 2:
                    this.restaurantData.add(appointmentInfoBean);
                    break;
                case 3:
                    this.gasStationData.add(appointmentInfoBean);
                    break;
                case 4:
                    this.autoRepairData.add(appointmentInfoBean);
                    break;
            }
        }
    }

    /**
     * Maps a type to its bucket. Any value other than 1 to 4 yields null, which is passed as-is to
     * a fragment's setData.
     */
    public List<AppointmentInfoBean> getData(int type) {
        List<AppointmentInfoBean> data = null;
        switch (type) {
            case 1:
                data = guestRoomData;
                break;
            case 2:
                data = restaurantData;
                break;
            case 3:
                data = gasStationData;
                break;
            case 4:
                data = autoRepairData;
                break;
        }
        return data;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_map})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_map:
                // showFragment reads the selected flag before it is flipped. Starting on the map
                // (selected true), a tap shows the list and then clears the flag; the next tap
                // sees false, shows the map and sets the flag again.
                showFragment(v);
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Hides every fragment that exists, then creates or shows the target one in R.id.content and
     * pushes the current bucket to it. Each fragment is created once and afterwards only hidden
     * and shown, so it keeps its state across toggles.
     */
    private void showFragment(View v) {
        hideAllFragment();
        if (v.isSelected()) {
            //列表状态
            if (mAppointmentListFragment == null) {
                mAppointmentListFragment = new AppointmentListFragment();
                mFragmentManager.beginTransaction().add(R.id.content, mAppointmentListFragment).commit();
            } else {
                mFragmentManager.beginTransaction().show(mAppointmentListFragment).commit();
            }
            mAppointmentListFragment.setData(getData(type), type);
        } else {
            //地图状态
            if (mAppointmentMapFragment == null) {
                mAppointmentMapFragment = new AppointmentMapFragment();
                mFragmentManager.beginTransaction().add(R.id.content, mAppointmentMapFragment).commit();
            } else {
                mFragmentManager.beginTransaction().show(mAppointmentMapFragment).commit();
            }
            mAppointmentMapFragment.setData(getData(type), type);
        }
    }

    /**
     * All hides go into one transaction, and a fragment not yet created is skipped.
     */
    private void hideAllFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mAppointmentListFragment != null)
            transaction.hide(mAppointmentListFragment);
        if (mAppointmentMapFragment != null)
            transaction.hide(mAppointmentMapFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

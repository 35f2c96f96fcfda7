/*
 * Shows a map above a bottom bar of four tabs, and swaps one of four fragments into a shared
 * container as tabs are chosen. Every tab change calls tabItemSelected for the highlight and
 * onTabSelected for the content. onTabSelected hides every fragment the manager holds, builds the
 * chosen fragment on first use, then adds or shows it under its simple class name as tag. The map
 * view receives each lifecycle call the activity gets. The intent's "type" extra picks the
 * starting tab and is passed to the event fragment.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.fragment.HighEventFragment;
import com.belroria.irestarea.fragment.HighPoliceFragment;
import com.belroria.irestarea.fragment.HighTrafficFragment;
import com.belroria.irestarea.fragment.InterphoneFragment;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

/**
 * Hosts a map view and four tab fragments in one container. Tab index 0, 1, 2 and 3 mean event,
 * traffic, police and interphone everywhere in this class.
 */
public class HighSpeedActivity extends AppBaseActivity implements View.OnClickListener {
    private final int REQUEST_ADD = 0x65;
    public static final int REQUEST_CODE_LOGIN = 0x66;
    public static final String TAG = "HighSpeedActivity";

    private HighEventFragment highEventFragment;
    private HighTrafficFragment highTrafficFragment;
    private HighPoliceFragment highPoliceFragment;
    private InterphoneFragment vInterphoneFragment;

    private View rl_tab_event, rl_tab_traffic, rl_tab_police, rl_tab_interphone;
    J_Usr mJ_usr;
    private TextureMapView mapView;
    private AMap aMap;

    /**
     * Holds the intent's "type" extra; it is read only when the event fragment is first built, so
     * a later change does not reach an existing fragment.
     */
    private int type = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only when the activity is recreated; it is handed to the shared
        // config before the layout and map are built.
        if (savedInstanceState != null) {
            J_Config.get().onCreate(savedInstanceState);
        }
        setContentView(R.layout.activity_hight_speed);
        mJ_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        mapView = (TextureMapView) findViewById(R.id.map);
        // The map view needs the same bundle here, and further down every pause, resume, save and
        // destroy call of the activity, to keep its own state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Zoom buttons, tilt gestures and rotate gestures are turned off; other map gestures keep
        // their defaults.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        rl_tab_event = findViewById(R.id.rl_tab_event);
        rl_tab_traffic = findViewById(R.id.rl_tab_traffic);
        rl_tab_police = findViewById(R.id.rl_tab_police);
        rl_tab_interphone = findViewById(R.id.rl_tab_interphone);
        rl_tab_event.setOnClickListener(this);
        rl_tab_traffic.setOnClickListener(this);
        rl_tab_police.setOnClickListener(this);
        rl_tab_interphone.setOnClickListener(this);
        type = getIntent().getIntExtra("type",-1);
        // A type of 7 opens on tab 2 and is reset to -1 first, so an event fragment built later
        // gets -1 in its arguments. Any other value, including the -1 default, opens tab 0 and
        // passes that value on.
        if(type == 7){
            type = -1;
            tabItemSelected(2);
            onTabSelected(2);
        }else{
            tabItemSelected(0);
            onTabSelected(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case pairs the highlight change with the fragment change for the same index.
        switch (v.getId()) {
            case R.id.rl_tab_event: {
                tabItemSelected(0);
                onTabSelected(0);
            }
            break;
            case R.id.rl_tab_traffic: {
                tabItemSelected(1);
                onTabSelected(1);
            }
            break;
            case R.id.rl_tab_police: {
                tabItemSelected(2);
                onTabSelected(2);
            }
            break;
            case R.id.rl_tab_interphone:
                // 对讲要登录
                if (RestAreaApplication.getInstance().mUser.getJ_Usr() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                tabItemSelected(3);
                onTabSelected(3);
                break;
            default:
                LogUtils.w(TAG, "no item match!");
                break;
        }
    }

    /**
     * All four selected states are cleared first, so at most one tab shows as selected. An index
     * outside 0..3 leaves none selected and logs a warning.
     */
    public void tabItemSelected(final int tabIndex) {
        rl_tab_event.setSelected(false);
        rl_tab_traffic.setSelected(false);
        rl_tab_police.setSelected(false);
        rl_tab_interphone.setSelected(false);
        switch (tabIndex) {
            case 0: {
                rl_tab_event.setSelected(true);
            }
            break;
            case 1: {
                rl_tab_traffic.setSelected(true);
            }
            break;
            case 2: {
                rl_tab_police.setSelected(true);
            }
            break;
            case 3:
                rl_tab_interphone.setSelected(true);
                break;
            default:
                LogUtils.w(TAG, "no item match!");
                break;
        }
    }

    /**
     * Fragments are built lazily, once per field, and reused on later selections. The ll_loc view
     * is shown for tabs 0 and 1 and hidden for 2 and 3. An index outside 0..3 still runs
     * hideAllFragment first, which leaves the container with nothing visible.
     */
    public void onTabSelected(int tabIndex) {
        hideAllFragment();
        switch (tabIndex) {
            case 0:
                if (highEventFragment == null) {
                    // The bundle captures type at creation; after a type 7 start, for example, it
                    // holds -1.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    highEventFragment = new HighEventFragment();
                    highEventFragment.setArguments(bundle);
                }
                showFragment(highEventFragment);
                findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);
                break;
            case 1:
                if (highTrafficFragment == null) {
                    highTrafficFragment = new HighTrafficFragment();
                }
                showFragment(highTrafficFragment);
                findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);
                break;
            case 2:
                if (highPoliceFragment == null) {
                    highPoliceFragment = new HighPoliceFragment();
                }
                findViewById(R.id.ll_loc).setVisibility(View.GONE);
                showFragment(highPoliceFragment);
                break;
            case 3:
                if (vInterphoneFragment == null) {
                    vInterphoneFragment = new InterphoneFragment();
                }
                findViewById(R.id.ll_loc).setVisibility(View.GONE);
                showFragment(vInterphoneFragment);
                break;
            default:
                LogUtils.d(TAG, "No item match!");
                break;
        }
    }

    /**
     * Hides every non-null fragment the manager holds, each in its own transaction. Each commit
     * allows state loss, so it does not throw once state has been saved.
     */
    private void hideAllFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The tag is the fragment's simple class name, so the container keeps one fragment per class.
     * If a fragment with that tag already exists, that instance is shown even when it is not the
     * one passed in. This happens after recreation, when the manager restored a fragment but the
     * field was rebuilt; the log line compares the two.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = null;
        try {
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentTemp = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
            if (fragmentTemp == null) {
                mFragmentTransaction.add(R.id.fragment_content, fragment, fragment.getClass().getSimpleName());
            } else {
                LogUtils.d(TAG,"Compare fragment " + "pre:" + fragmentTemp.toString() + ",curr:" + fragment.toString());
                mFragmentTransaction.show(fragmentTemp);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Show fragment exception!", e);
        } finally {
            if (mFragmentTransaction != null) {
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
    }

    /**
     * Shows the bottom tab bar, or removes it from layout so its space is freed.
     */
    public void setTabHostVisibility(boolean isVisibility) {
        findViewById(R.id.tab_host_bottom).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }


}

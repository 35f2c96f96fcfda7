/*
 * Lets the user choose a start, an end and up to two waypoints for a route, then opens route
 * planning with them and saves the choice to search history. Each point is chosen on a search
 * screen started for a result, and onActivityResult routes the returned lat, lon and address into
 * the matching fields by request code. The address strings, positions, the two waypoint objects,
 * mWayList (which holds those same objects) and mWayCount (visible waypoint rows) are shared by
 * the click handlers and the result handler. Past searches are reloaded in onResume, and tapping
 * one goes straight to route planning.
 */
package com.belroria.irestarea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.NavHistoryAdapter;
import com.belroria.irestarea.db.entity.HistoryDao;
import com.belroria.irestarea.db.entity.HistoryEntity;
import com.belroria.irestarea.nav.HighSearchActivity;
import com.belroria.irestarea.nav.RoutePlanningDialog;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_nav_search)
public class NavSelectSiteActivity extends BaseActivity {
    private static final String TAG = NavSelectSiteActivity.class.getSimpleName();
    /**
     * Request codes for the search screens, matched again in onActivityResult; they only need to
     * differ from each other.
     */
    private static final int START = 100;
    private static final int END = 101;
    private static final int WAY_ONE = 102;
    private static final int WAY_TWO = 103;

    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;
    @BindView(R.id.ll_end)
    LinearLayout ll_end;
    @BindView(R.id.ll_way_one)
    LinearLayout ll_way_one;
    @BindView(R.id.ll_way_two)
    LinearLayout ll_way_two;
    @BindView(R.id.tv_way_one)
    TextView tv_way_one;
    @BindView(R.id.tv_way_two)
    TextView tv_way_two;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_close_one)
    ImageView iv_close_one;
    @BindView(R.id.iv_close_two)
    ImageView iv_close_two;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    private Context mContext;
    private LatLng mStartPosition;//起点经纬度
    private LatLng mEndPosition;//终点经纬度
    private String mStartAddress = "我的位置";//起点地址
    private String mEndAddress = "输入终点";//终点地址
    private NaviLatLng mWayOnePosition;//途经点1的经纬度
    private NaviLatLng mWayTwoPosition;//途经点2的经纬度
    private String mWayOneAddress;//途经点1的地址
    private String mWayTwoAddress;//途经点2的地址
    /**
     * Holds the same NaviLatLng objects as mWayOnePosition and mWayTwoPosition, so updating a
     * position in place also updates the list; its order is the waypoint order sent to route
     * planning, and it has zero to two entries.
     */
    private ArrayList<NaviLatLng> mWayList = new ArrayList<>();
    private NavHistoryAdapter navHistoryAdapter;
    /**
     * Loaded from HistoryDao in onResume; the item click reads it by list position, so it must
     * stay in step with what the adapter shows.
     */
    private List<HistoryEntity> historyEntities;
    private String uid;

    @Override
    public void initData() {
        super.initData();
        mContext = NavSelectSiteActivity.this;
        // The start defaults to the user's located position, so a route can be confirmed without
        // picking a start; if it is null, isConfirm rejects the route.
        mStartPosition = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        uid = RestAreaApplication.getInstance().mUser.getUid();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches historyEntities because the adapter is built from, or given,
                // this same list in onResume.
                HistoryEntity historyEntity = historyEntities.get(i);
                // These locals shadow the fields, so replaying a history entry leaves the current
                // on-screen selection and its fields unchanged.
                String mStartAddress = historyEntity.start_address;
                String mEndAddress = historyEntity.end_address;
                LatLng mStartPosition = new LatLng(historyEntity.start_lat, historyEntity.start_lon);
                LogUtils.d(TAG, "end_lat:" + historyEntity.end_lat + ",end_lon:" + historyEntity.end_lon);
                LatLng mEndPosition = new LatLng(historyEntity.end_lat, historyEntity.end_lon);
                ArrayList<NaviLatLng> mWayList = new ArrayList<NaviLatLng>();
                // A zero latitude or longitude means no waypoint was stored; waypoint one is added
                // before two, so if only the second was stored it becomes the only entry.
                if (historyEntity.way_lat1 != 0 && historyEntity.way_lon1 != 0) {
                    NaviLatLng mWayOnePosition = new NaviLatLng(historyEntity.way_lat1, historyEntity.way_lon1);
                    mWayList.add(mWayOnePosition);
                }
                if (historyEntity.way_lat2 != 0 && historyEntity.way_lon2 != 0) {
                    NaviLatLng mWayTwoPosition = new NaviLatLng(historyEntity.way_lat2, historyEntity.way_lon2);
                    mWayList.add(mWayTwoPosition);
                }

                // Uses the same extra keys as the confirm path, so route planning gets the same
                // data either way.
                Intent intent = new Intent(mContext, RoutePlanningDialog.class);
                intent.putExtra("start_position", mStartPosition);
                intent.putExtra("end_position", mEndPosition);
                intent.putExtra("start_address", mStartAddress);
                intent.putExtra("end_address", mEndAddress);
                intent.putParcelableArrayListExtra("way_list", mWayList);
                startActivity(intent);
            }
        });
        // The demo label is shown only in demo mode; its click is handled in onClick.
        if (RestAreaApplication.isDemoMode()) findViewById(R.id.tv_demo).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a route saved by confirm appears when the user comes back
        // from route planning.
        historyEntities = HistoryDao.getSearchPoiList(uid);
        // On a null or empty result the history section's visibility is left as it is and no
        // adapter is created.
        if (historyEntities != null && historyEntities.size() != 0) {
            ll_history.setVisibility(View.VISIBLE);
            // The adapter is created once and then reused, with setList and a refresh on later
            // resumes.
            if (navHistoryAdapter == null) {
                navHistoryAdapter = new NavHistoryAdapter(mContext, historyEntities);
                listview.setAdapter(navHistoryAdapter);
            } else {
                navHistoryAdapter.setList(historyEntities);
                navHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ll_start, R.id.iv_close_one, R.id.tv_way_one,
            R.id.iv_close_two, R.id.tv_way_two, R.id.iv_add, R.id.ll_end, R.id.iv_change, R.id.tv_confirm, R.id.tv_clear, R.id.tv_demo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_demo:
                Intent intent = new Intent(this, HighSpeedVoiceRemindActivity.class);
                // Sends a fixed text and type 3 to the voice reminder screen; the new-task flag
                // makes it start as a new task.
                intent.putExtra("voiceContent", "轻微|舒适|服务区提供餐饮、加油、客房、维修、旅途休闲等服务，兼营泰山旅游纪念品、泰山奇石、泰安煎饼等地方特色产品和泰山豆腐宴、泰山赤鳞鱼、泰山三美、道家菜等地方名吃。");
                intent.putExtra("type", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_back://返回
                this.finish();
                break;
            case R.id.iv_change://切换起点于终点
                // Swaps through the views, then reads the texts back below. For example, start "A"
                // and end "B" give tv_start "B" and tv_end "A", so mStartAddress becomes "B".
                // Waypoints swap only when both rows are active; with one waypoint nothing
                // changes.
                tv_start.setText(mEndAddress);
                tv_end.setText(mStartAddress);
                if (mWayCount == 2) {
                    tv_way_one.setText(mWayTwoAddress);
                    tv_way_two.setText(mWayOneAddress);
                    NaviLatLng tempWay = mWayOnePosition;
                    mWayOnePosition = mWayTwoPosition;
                    mWayTwoPosition = tempWay;
                }
                mStartAddress = tv_start.getText().toString();
                mEndAddress = tv_end.getText().toString();
                // Reading the waypoint texts back keeps the fields in step with the views even
                // when the waypoints were not swapped.
                mWayOneAddress = tv_way_one.getText().toString();
                mWayTwoAddress = tv_way_two.getText().toString();
                LatLng temp = mStartPosition;
                mStartPosition = mEndPosition;
                mEndPosition = temp;
                // The list is rewritten only when it has two entries, so it matches the positions
                // swapped above.
                if (mWayList != null && mWayList.size() >= 2) {
                    mWayList.set(0, mWayOnePosition);
                    mWayList.set(1, mWayTwoPosition);
                }
                break;
            case R.id.ll_start://起点
                Intent data = new Intent(mContext, HighSearchActivity.class);
                data.putExtra("isStart", true);
                // The isStart flag is passed to the search screen, and its answer comes back under
                // START.
                startActivityForResult(data, START);
                break;
            case R.id.iv_close_one://关闭第一处途经点
                // With two rows open, closing one leaves the other as the only waypoint, so it
                // gets the plain hint.
                ll_way_one.setVisibility(View.GONE);
                if (mWayCount == 2) {
                    tv_way_two.setHint("输入途径点");
                }
                // mWayCount drops on every close, whether or not a place had been picked in that
                // row.
                mWayCount--;
                if (mWayCount < 2) {
                    if (iv_add.getVisibility() != View.VISIBLE)
                        iv_add.setVisibility(View.VISIBLE);
                }
                // Only a row with a chosen place has a position to drop; it is removed from
                // mWayList as an object, then nulled so the next pick for this row creates a new
                // object and appends it.
                if (StringUtils.isValid(tv_way_one.getText().toString())) {
                    mWayList.remove(mWayOnePosition);
                    mWayOnePosition = null;
                    tv_way_one.setText("");
                    mWayOneAddress = "";
                }
                break;
            case R.id.tv_way_one://途经点1
                Intent intentOne = new Intent(mContext, HighSearchActivity.class);
                startActivityForResult(intentOne, WAY_ONE);
                break;
            case R.id.iv_close_two://关闭第二处途经点
                ll_way_two.setVisibility(View.GONE);
                if (mWayCount == 2) {
                    tv_way_one.setHint("输入途径点");
                }
                // Same steps as the first close button, for row two.
                mWayCount--;
                if (mWayCount < 2) {
                    if (iv_add.getVisibility() != View.VISIBLE)
                        iv_add.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isValid(tv_way_two.getText().toString())) {
                    mWayList.remove(mWayTwoPosition);
                    mWayTwoPosition = null;
                    tv_way_two.setText("");
                    mWayTwoAddress = "";
                }
                break;
            case R.id.tv_way_two://途经点2
                Intent intentTwo = new Intent(mContext, HighSearchActivity.class);
                startActivityForResult(intentTwo, WAY_TWO);
                break;
            case R.id.iv_add://添加途经点
                // With no rows open, row one is shown; with one open, whichever row is hidden is
                // shown, both get numbered hints, and the add button is hidden because two is the
                // maximum; with two open, nothing changes.
                switch (mWayCount) {
                    case 0:
                        ll_way_one.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (ll_way_two.getVisibility() == View.VISIBLE) {
                            ll_way_one.setVisibility(View.VISIBLE);
                        } else {
                            ll_way_two.setVisibility(View.VISIBLE);
                        }
                        tv_way_one.setHint("输入途径点1");
                        tv_way_two.setHint("输入途径点2");
                        iv_add.setVisibility(View.GONE);//最多添加两个途经点
                        break;
                    default:
                        break;
                }
                // Keeps mWayCount at most 2, matching the two waypoint rows.
                if (mWayCount < 2) {
                    mWayCount++;
                }
                break;
            case R.id.ll_end://终点
                startActivityForResult(new Intent(mContext, HighSearchActivity.class), END);
                break;
            case R.id.tv_confirm://确认
                // isConfirm also refreshes mStartAddress and mEndAddress from the views before
                // they are sent.
                if (isConfirm()) {
                    Intent routePlanningDialogIntent = new Intent(mContext, RoutePlanningDialog.class);
                    routePlanningDialogIntent.putExtra("start_position", mStartPosition);
                    routePlanningDialogIntent.putExtra("end_position", mEndPosition);
                    routePlanningDialogIntent.putExtra("start_address", mStartAddress);
                    routePlanningDialogIntent.putExtra("end_address", mEndAddress);
                    routePlanningDialogIntent.putParcelableArrayListExtra("way_list", mWayList);
                    startActivity(routePlanningDialogIntent);//进入搜索结果界面
                    // History is saved after route planning is started; it stores both addresses,
                    // both positions, the waypoint list, both waypoint addresses and the user id.
                    HistoryDao.addPoiBean(new HistoryEntity(mStartAddress, mEndAddress, mStartPosition.latitude, mStartPosition.longitude, mEndPosition.latitude, mEndPosition.longitude,
                            mWayList, mWayOneAddress, mWayTwoAddress, uid));
                }
                break;
            case R.id.tv_clear:
                // The dialog is wrapped in the Holo light dialog theme, and its layout supplies
                // its own cancel and clear buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog));
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_clear, null);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
                TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tv_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears stored history first, then empties historyEntities and refreshes
                        // the adapter, so the list on screen is cleared without a reload.
                        HistoryDao.deleteAll();
                        historyEntities.clear();
                        navHistoryAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }

    }

    /**
     * Checks in order: start set, end set, start differs from end, start and end positions known. Only the
     * first failing check shows a message. It also copies the on-screen texts into mStartAddress
     * and mEndAddress.
     */
    private boolean isConfirm() {
        mStartAddress = tv_start.getText().toString();
        mEndAddress = tv_end.getText().toString();
        if (StringUtils.isValid(mStartAddress) && (!mStartAddress.equals("输入终点"))) {
            if (StringUtils.isValid(mEndAddress) && (!mEndAddress.equals("输入终点"))) {
                if (mStartAddress.equals(mEndAddress)) {
                    ToastUtils.showLongToast(mContext, "起点不能与终点相同");
                } else {
                    // mStartPosition is null when no located position was available and no start
                    // was picked; mEndPosition is null until an end is picked.
                    if (mStartPosition == null || mEndPosition == null) {
                        ToastUtils.showLongToast(mContext, "获取定位信息失败");
                    } else {
                        return true;
                    }
                }
            } else {
                ToastUtils.showLongToast(mContext, mContext.getString(R.string.nav_end_site));
            }
        } else {
            ToastUtils.showLongToast(mContext, mContext.getString(R.string.nav_start_site));
        }
        return false;
    }

    /**
     * Counts visible waypoint rows (0 to 2) and is kept by the add and close buttons; it can
     * differ from mWayList.size(), which counts waypoints that have a chosen place.
     */
    private int mWayCount = 0;//途径点数量

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the search screen returns no Intent, nothing changes.
        if (data != null) {
            // Missing coordinates default to 0.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lon", 0);
            String address = data.getStringExtra("address");
            if (requestCode == START) {//起点
                // A start equal to the current end address is rejected with a toast, and the
                // previous start is kept.
                if (address.equals(mEndAddress)) {
                    ToastUtils.showLongToast(mContext, "起点不能与终点相同");
                } else {
                    tv_start.setText(address);
                    mStartAddress = address;
                    mStartPosition = new LatLng(lat, lng);
                }
            } else if (requestCode == END) {//终点
                // Same check for the end against the current start address.
                if (address.equals(mStartAddress)) {
                    ToastUtils.showLongToast(mContext, "起点不能与终点相同");
                } else {
                    tv_end.setText(address);
                    mEndAddress = address;
                    mEndPosition = new LatLng(lat, lng);
                }
            } else if (requestCode == WAY_ONE) {//途径点1
                tv_way_one.setText(address);
                mWayOneAddress = address;
                // The first pick creates the object and appends it; later picks update that object
                // in place, so the list entry changes with it.
                if (mWayOnePosition == null) {
                    mWayOnePosition = new NaviLatLng(lat, lng);
                    mWayList.add(mWayOnePosition);
                } else {
                    mWayOnePosition.setLatitude(lat);
                    mWayOnePosition.setLongitude(lng);
                }
                // Puts waypoint one first whatever the pick order. For example, picking waypoint
                // two first gives [two]; picking one next appends it, giving [two, one]; these
                // sets make it [one, two].
                if (mWayList.size() == 2) {
                    mWayList.set(0, mWayOnePosition);
                    mWayList.set(1, mWayTwoPosition);
                }
            } else if (requestCode == WAY_TWO) {//途经点2
                tv_way_two.setText(address);
                mWayTwoAddress = address;
                if (mWayTwoPosition == null) {
                    mWayTwoPosition = new NaviLatLng(lat, lng);
                    mWayList.add(mWayTwoPosition);
                } else {
                    mWayTwoPosition.setLatitude(lat);
                    mWayTwoPosition.setLongitude(lng);
                }
                // Same reordering after a waypoint two pick, so the list order always follows the
                // row order.
                if (mWayList.size() == 2) {
                    mWayList.set(0, mWayOnePosition);
                    mWayList.set(1, mWayTwoPosition);
                }
            }
        }

    }
}

/*
 * Shows an expressway hotline panel over a map that belongs to the host activity. onCreateView
 * registers for EventBus, starts a ServiceHotlineNet request with the user id and location, binds
 * the views and draws the location marker. onHotLineCallBack, run on the main thread for each
 * ServiceHotLineEvent, fills either the road details with a fixed hotline list (result 0) or a
 * "none" panel with a list ordered by the user's province. Tapping the road's phone row or a list
 * item opens a shared call prompt, and tapping the pile number opens an explanation dialog. Both
 * dialogs report to onClick, where isTell tells them apart.
 */
package com.belroria.irestarea.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.belroria.irestarea.adapter.HotLineAdapter;
import com.belroria.irestarea.db.entity.HotLineEntity;
import com.belroria.irestarea.db.entity.ServiceHotLineEvent;
import com.belroria.irestarea.net.ServiceHotlineNet;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.J_FileUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.AlertIOSDialog;
import com.belroria.irestarea.view.FixHeightListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighPoliceFragment extends Fragment implements View.OnClickListener {


    private String TAG = HighPoliceFragment.class.getSimpleName();
    private TextView tv_number, tv_city, tv_tell, tv_name, tv_start, tv_end, attachName, tv_startPileNo, tv_endPileNo;
    private LinearLayout ll_tell;
    private RelativeLayout ll_none;
    FixHeightListView listView;
    List<HotLineEntity> lineEntities;
    HotLineEntity hotLineEntitySd, hotLineEntityAh, hotLineEntityBj, hotLineEntityHb, hotLineEntityJs;
    /**
     * tell is the number the call prompt dials, replaced by a list tap or by a successful lookup;
     * startK and startNo hold the start pile's kilometre and "+metres" parts for the tv_number
     * dialog.
     */
    private String tell, startNo, startK;
    /**
     * True only while the dialog on screen is a call prompt; the btn_pos case in onClick dials
     * only then.
     */
    private boolean isTell = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered before the request starts so that a ServiceHotLineEvent is not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The map view is in the activity's layout, not this fragment's, so it is looked up
        // through getActivity().
        mapView = (TextureMapView) getActivity().findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        alertIOSDialog = new AlertIOSDialog(getActivity()).builder();
        View view = inflater.inflate(R.layout.fragment_high_police, null);
        String uid = RestAreaApplication.getInstance().mUser.getUid();
        if (StringUtils.isEmpty(uid)) {
            // An empty uid is sent as "0".
            uid = "0";
        }
        // Kept in a field because setMap places the marker and camera on it.
        latLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        // Sent as "lat,lng", e.g. "39.9,116.4"; empty before the first fix.
        String lat = latLng == null ? "" : latLng.latitude + "," + latLng.longitude;
        new ServiceHotlineNet(uid, lat).execute(true);
        initView(view);
        // setMap needs both aMap and latLng, which are set above.
        setMap();
        return view;
    }

    /**
     * Builds the fallback list of provincial hotlines with the entry for city moved to the top.
     * Hebei, Anhui, Jiangsu and Beijing are matched by fixed checks; any other city is matched
     * against the "list" array of the bundled hotline.txt, whose entries carry name and tell.
     * Without a match the default order Beijing, Hebei, Shandong, Anhui, Jiangsu stays.
     */
    private void getHotLineCity(String city) {
        lineEntities = new ArrayList<>();
        hotLineEntityBj = new HotLineEntity("010-122", "北京高速服务热线", R.drawable.btn_police_select);
        hotLineEntitySd = new HotLineEntity("96659", "山东高速服务热线", R.drawable.hotline_sd);
        hotLineEntityHb = new HotLineEntity("0311-96122", "河北高速服务热线", R.drawable.hotline_hb);
        hotLineEntityAh = new HotLineEntity("0551-96566", "安徽高速服务热线", R.drawable.hotline_ah);
        hotLineEntityJs = new HotLineEntity("025-96777", "江苏高速服务热线", R.drawable.hotline_js);
        lineEntities.add(hotLineEntityBj);
        lineEntities.add(hotLineEntityHb);
        lineEntities.add(hotLineEntitySd);
        lineEntities.add(hotLineEntityAh);
        lineEntities.add(hotLineEntityJs);
        // Removing and then inserting at 0 moves the entry to the front without duplicating it;
        // for a city containing 河北, Hebei comes first and Beijing second.
        if (city.contains("河北")) {
            lineEntities.remove(hotLineEntityHb);
            lineEntities.add(0, hotLineEntityHb);
        } else if (city.contains("安徽")) {
            lineEntities.remove(hotLineEntityAh);
            lineEntities.add(0, hotLineEntityAh);
        } else if (city.contains("江苏")) {
            lineEntities.remove(hotLineEntityJs);
            lineEntities.add(0, hotLineEntityJs);
        } else if (city.contains("北京")) {
            lineEntities.remove(hotLineEntityBj);
            lineEntities.add(0, hotLineEntityBj);
        } else {
            // Loaded as a class-loader resource at the path assets/hotline.txt.
            InputStream is = getActivity().getClass().getClassLoader().getResourceAsStream(
                    "assets/hotline.txt");
            try {
                String result = new String(J_FileUtils.toByteArray(is), "utf8");
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String name = object.optString("name");
                    // The province prefix is the part of the name before the hotline suffix, and
                    // it is tested against city with contains.
                    name = name.substring(0, name.indexOf("高速服务热线"));
                    if (city.contains(name)) {
                        HotLineEntity hotLineEntity = new HotLineEntity(object.optString("tell"), object.optString("name"), R.drawable.btn_police_select);
                        // Built-in entries with the same number are removed first so the number
                        // does not appear twice; the loop runs backwards so removals do not shift
                        // indexes still to be visited.
                        for (int j = lineEntities.size() - 1; j >= 0; j--) {
                            if (hotLineEntity.getHotLine().equals(lineEntities.get(j).getHotLine())) {
                                lineEntities.remove(j);
                            }
                        }
                        lineEntities.add(0, hotLineEntity);
                        // Only the first matching entry in the file is used.
                        break;
                    }

                }
            } catch (IOException e) {
                // On a read or parse failure the list keeps its default order and is still shown
                // below.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listView.setAdapter(new HotLineAdapter(getActivity(), lineEntities));
    }


    /**
     * Binds the panel's views and click handlers; it must run before onHotLineCallBack writes to
     * these views.
     */
    private void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_start = (TextView) view.findViewById(R.id.tv_left);
        tv_end = (TextView) view.findViewById(R.id.tv_right);
        attachName = (TextView) view.findViewById(R.id.tv_info);
        tv_tell = (TextView) view.findViewById(R.id.tv_tell);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        listView = (FixHeightListView) view.findViewById(R.id.listView);
        ll_none = (RelativeLayout) view.findViewById(R.id.ll_none);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_startPileNo = (TextView) view.findViewById(R.id.tv_left_info);
        tv_endPileNo = (TextView) view.findViewById(R.id.tv_right_info);
        ll_tell = (LinearLayout) view.findViewById(R.id.ll_tell);
        // Hides the activity's location control while this panel is up.
        getActivity().findViewById(R.id.ll_loc).setVisibility(View.GONE);
        tv_number.setOnClickListener(this);
        ll_tell.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row replaces tell, so the call button then dials that row's number
                // instead of the road's hotline.
                tell = lineEntities.get(position).getHotLine();
                if (!StringUtils.isEmpty(tell)) {
                    isTell = true;
                    // The shared alertIOSDialog sends both of its buttons back to this fragment's
                    // onClick.
                    alertIOSDialog.setNegativeButton("取消", HighPoliceFragment.this);
                    alertIOSDialog.setMsg(tell);
                    alertIOSDialog.setPositiveButton("呼叫", HighPoliceFragment.this);
                    alertIOSDialog.show();
                }
            }
        });
    }

    /**
     * Fixed list shown after a successful lookup, with the Shandong lines first and Hebei, Anhui
     * and Jiangsu last; it does not use the event's data.
     */
    void getHotLineSuccess() {
        lineEntities = new ArrayList<>();
        lineEntities.add(new HotLineEntity("96659", "山东高速服务热线", R.drawable.hotline_sd));
        lineEntities.add(new HotLineEntity("96660", "齐鲁交通发展集团", R.drawable.hotline_ql));
        lineEntities.add(new HotLineEntity("0532-96586", "青岛高速服务热线", R.drawable.hotline_qd));
        lineEntities.add(new HotLineEntity("0546-8352261", "东青高速服务热线", R.drawable.hotline_dq));
        lineEntities.add(new HotLineEntity("0311-96122", "河北高速服务热线", R.drawable.hotline_hb));
        lineEntities.add(new HotLineEntity("0551-96566", "安徽高速服务热线", R.drawable.hotline_ah));
        lineEntities.add(new HotLineEntity("025-96777", "江苏高速服务热线", R.drawable.hotline_js));
        listView.setAdapter(new HotLineAdapter(getActivity(), lineEntities));
    }

    /**
     * Result 0 fills the road panel from the event; any other result shows ll_none and falls back
     * to a list ordered by the user's province.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotLineCallBack(ServiceHotLineEvent serviceHotLineEvent) {
        if (serviceHotLineEvent.getResult() == 0) {
            double s = serviceHotLineEvent.getStartPileNo();
            double e = serviceHotLineEvent.getEndPileNo();
            // The integer and fractional digits of the pile number become the "K" and "+" parts.
            // For 123.456 this gives "K123" and "+456", for 12.5 "+500", and for 12.0 "+0".
            String startPileNo[] = String.valueOf(s).split("\\.");
            String endPileNo[] = String.valueOf(e).split("\\.");
            // startK and startNo are kept for the pile-number explanation in onClick.
            startK = startPileNo[0];
            startNo = "+" + pileMetres(startPileNo[1]);
            tv_start.setText("K" + startK);
            tv_end.setText("K" + endPileNo[0]);
            tv_startPileNo.setText(startNo + "公里处");
            tv_endPileNo.setText("+" + pileMetres(endPileNo[1]) + "公里处");
            tv_name.setText(serviceHotLineEvent.getRoadCode() + serviceHotLineEvent.getRoadName());
            attachName.setText("隶属于" + serviceHotLineEvent.getAttachName() + "辖区");
            // The road's own hotline becomes the number for the ll_tell call prompt.
            tell = serviceHotLineEvent.getHotline();
            tv_tell.setText(tell);
            getHotLineSuccess();
        } else {
            ll_none.setVisibility(View.VISIBLE);
            // The located province is preferred, and the selected city is used when it is empty.
            String city = RestAreaApplication.getInstance().mUser.getLocatedProvince();
            if (StringUtils.isEmpty(city))
                city = RestAreaApplication.getInstance().mUser.getSelectedCity();
            tv_city.setText(city);
            getHotLineCity(city);
        }
    }

    /**
     * Turns fractional digits into three-digit metres by padding zeros on the right, so "5" gives
     * "500" and "45" gives "450". Exactly "0" is returned unchanged, so a whole kilometre shows
     * "+0"; longer fractions such as "4567" are not cut.
     */
    private static String pileMetres(String fraction) {
        if ("0".equals(fraction)) {
            return fraction;
        }
        StringBuilder sb = new StringBuilder(fraction);
        while (sb.length() < 3) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Showing the fragment again redraws the map through setMap, which clears every marker, so
     * myLocMarker is dropped first and showMyPosition adds a new one later. Hiding it moves the
     * map centre back to the middle of the screen and puts the current-location marker back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            myLocMarker = null;
            setMap();
        } else {
            aMap.setPointToCenter(RestAreaApplication.displayMetrics.widthPixels / 2,
                    RestAreaApplication.displayMetrics.heightPixels / 2);
            showMyPosition();
        }
    }

    /**
     * 显示我的位置
     */
    private void showMyPosition() {
        // Nothing is drawn until a location is known; after that the marker is created once and
        // then only moved.
        LatLng myLocation = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (myLocation == null) {
            return;
        }
        if (myLocMarker == null) {
            myLocMarker = aMap.addMarker(new MarkerOptions().position(myLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_location)));
        } else {
            myLocMarker.setPosition(myLocation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call prompt reused for the road hotline and for list rows; its message and buttons are set
     * again before each show.
     */
    private AlertIOSDialog alertIOSDialog;
    private AMap aMap;
    private TextureMapView mapView;
    private LatLng latLng;
    /**
     * Current-location marker added by showMyPosition; set to null whenever setMap clears the map.
     */
    private Marker myLocMarker;

    /**
     * 初始化高德地图
     */
    private void setMap() {
        // Clearing first removes markers from earlier calls, including myLocMarker, before the
        // single location marker is added. The anchor (0.5, 0.9) ties the point to the icon's
        // horizontal centre, 90% of the way down. The map centre is moved to 150dp from the top,
        // so the zoom-15 camera shows latLng there rather than at mid-screen.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.9f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_location)));
        aMap.setPointToCenter(RestAreaApplication.displayMetrics.widthPixels / 2,
                DensityUtil.dip2px(getActivity(), 150));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the whole activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.btn_pos:
                // The pile-number dialog's confirm button also reports here, and isTell stops it
                // from dialing. ACTION_CALL dials at once, which Android allows only with the
                // CALL_PHONE permission.
                if (isTell) {
                    Intent intent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                    startActivity(intent);
                }
                break;
            case R.id.tv_number:
                // startK is set only by a successful lookup. With 12.5, the text reads
                // "K12+500…12公里处加+500米位置".
                if (!StringUtils.isEmpty(startK)) {
                    // Cleared so that confirming this explanation does not place a call.
                    isTell = false;
                    String info = "K" + startK + startNo + "的意义为，道路的" + startK + "公里处加" + startNo + "米位置";
                    AlertIOSDialog iosDialog = new AlertIOSDialog(getActivity()).builder();
                    iosDialog.setMsg(info);
                    iosDialog.setTitle("路线的里程桩号");
                    iosDialog.setPositiveButton("确定", this);
                    iosDialog.show();
                }
                break;
            case R.id.ll_tell:
                // Dials whatever tell holds: the road hotline after a lookup, or the last tapped
                // list row.
                if (!StringUtils.isEmpty(tell)) {
                    isTell = true;
                    alertIOSDialog.setNegativeButton("取消", this);
                    alertIOSDialog.setMsg(tell);
                    alertIOSDialog.setPositiveButton("呼叫", this);
                    alertIOSDialog.show();
                }
                break;
        }
    }
}

/*
 * Shows a summary screen for one highway, identified by the num and name intent extras. The screen
 * has a logo, counts of toll stations, service areas and video sources, five event progress bars,
 * and a drive route drawn on a map that cannot be moved. initData starts three network requests,
 * and their results come back as EventBus events that dataCallBack handles on the main thread. The
 * summary event fills the bars and builds the route points, then starts route calculation, and
 * onCalculateRouteSuccess draws the route. Tapping a count opens a list screen, and a result code
 * of 1000 from that screen reloads everything.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.db.entity.HighResEntity;
import com.belroria.irestarea.db.entity.HighTotalEvent;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.nav.NavBaseActivity;
import com.belroria.irestarea.net.HighEventNet;
import com.belroria.irestarea.net.HighTotalNet;
import com.belroria.irestarea.net.HighTrafficNet;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.HighLogoView;
import com.belroria.irestarea.view.TextProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighTotalActivity extends NavBaseActivity implements View.OnClickListener {
	
	private LinearLayout ll_toll_gate;
	private LinearLayout ll_service;
	private TextView tv_toll_gate;
	private TextView tv_service;
	private TextView tv_video;
	private TextProgressBar progress_trouble;
	private TextProgressBar progress_control;
	private TextProgressBar progress_wrecker;
	private TextProgressBar progress_construct;
	private TextProgressBar progress_congestion;
	private RelativeLayout rl_progress;
	private RelativeLayout ll_high_logo;
	private TextView tv_high;
	private TextView tv_title;
	/**
	 * Highway number and name from the intent; they are joined for both titles and sent with the
	 * requests.
	 */
	private String num;
	private String name;
	private boolean isG;
	/**
	 * Filled from event 7018, by type 6 and type 5 respectively; null until such an event with at
	 * least one entry arrives, and handed to the list screen as they are.
	 */
	private List<HighEventEntity> tollStationList;
	private List<HighEventEntity> serviceList;
	/**
	 * Set from event 1051 and passed whole to the monitor list screen as an intent extra.
	 */
	private ArrayList<HighResEntity> highList;
	private String TAG = HighTotalActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initData starts the requests, so results posted by them find this
		// activity subscribed; paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_high_total);
		initMap(savedInstanceState);
		tv_toll_gate = (TextView) findViewById(R.id.tv_toll_gate);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_video = (TextView) findViewById(R.id.tv_video);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		ll_high_logo = (RelativeLayout) findViewById(R.id.ll_high_logo);
		ll_toll_gate = (LinearLayout) findViewById(R.id.ll_toll_gate);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		tv_high = (TextView) findViewById(R.id.tv_high);
		tv_title = (TextView) findViewById(R.id.tv_title);
		progress_trouble = (TextProgressBar) findViewById(R.id.progress_trouble);
		progress_control = (TextProgressBar) findViewById(R.id.progress_control);
		progress_wrecker = (TextProgressBar) findViewById(R.id.progress_wrecker);
		progress_construct = (TextProgressBar) findViewById(R.id.progress_construct);
		progress_congestion = (TextProgressBar) findViewById(R.id.progress_congestion);
		initData();
		ll_toll_gate.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_video).setOnClickListener(this);
	}
	
	public void initData() {
		name = getIntent().getStringExtra("name");
		num = getIntent().getStringExtra("num");
		// Defaults to true when the extra is absent.
		isG = getIntent().getBooleanExtra("isG", true);
		View view = HighLogoView.getView(this, isG, num, name);
		// Cleared first because initData runs again from onActivityResult; without this a second
		// logo would be stacked on the first.
		ll_high_logo.removeAllViews();
		ll_high_logo.addView(view);
		tv_high.setText(num + name);
		tv_title.setText(num + name);
		List<String> stringList = new ArrayList<>();
		stringList.add(num);
		String uid = RestAreaApplication.getInstance().mUser.getUid();
		if (StringUtils.isEmpty(uid)) {
			uid = "0";
		}
		// Each result is handled on its own in dataCallBack, which never depends on the other two
		// having arrived.
		new HighEventNet(uid, stringList, 0).execute(true);
		new HighTrafficNet(uid, stringList, name, num, 1).execute(true);
		new HighTotalNet(num).execute(true);
	}
	
	private void initMapAndNavi() {
		// The map only displays the route, so every gesture is turned off.
		aMap.getUiSettings().setAllGesturesEnabled(false);
		// Uses the point lists filled in initDataView; the outcome arrives through
		// onCalculateRouteSuccess or onCalculateRouteFailure.
		aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, wayPoints, 4);
	}
	
	@Override
	public void onCalculateRouteSuccess() {
		AMapNaviPath aMapNaviPath = aMapNavi.getNaviPath();
		RouteOverLay mRouteOverLay = new RouteOverLay(aMap, aMapNaviPath, this);
		// The same transparent image replaces the start, end and waypoint markers, so only the
		// route line shows.
		mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trans_bg));
		mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trans_bg));
		mRouteOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trans_bg));
		mRouteOverLay.addToMap();
		// Fits the camera to the route's bounds with 100 px of padding on each side.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(aMapNaviPath.getBoundsForPath(), 100, 100, 100, 100));
	}
	
	@Override
	public void onCalculateRouteFailure(int errorCode) {
		super.onCalculateRouteFailure(errorCode);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_toll_gate:
				// The list is handed over through a static setter, not the intent; type 6 matches
				// the filter used for tollStationList in dataCallBack.
				HighEventEntity.setHighEventEntityList(tollStationList);
				Intent intent = new Intent(this, HighListModeActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("num", num);
				intent.putExtra("name", name);
				// Request code 1000 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 1000);
				break;
			case R.id.ll_service:
				HighEventEntity.setHighEventEntityList(serviceList);
				intent = new Intent(this, HighListModeActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("num", num);
				intent.putExtra("name", name);
				startActivityForResult(intent, 1000);
				break;
			case R.id.ll_video:
				intent = new Intent(this, HighMonitorListActivity.class);
				intent.putExtra("list", highList);
				startActivityForResult(intent, 1000);
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep a reference to the destroyed activity and still
		// deliver events to it.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1000) {
			// Replaces the logo view and sends all three requests again.
			initData();
		}
	}
	
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();
	
	/**
	 * Runs on the main thread so the handlers can update views directly; events with any other id
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dataCallBack(BaseEvent msg) {
		switch (msg.getEventId()) {
			case 7032:
				HighTotalEvent highTotalEntity = (HighTotalEvent) msg.getObject();
				// Unlike 1051 and 7018, this event leaves rl_progress visible.
				initDataView(highTotalEntity);
				break;
			case 1051:
				rl_progress.setVisibility(View.GONE);
				highList = (ArrayList<HighResEntity>) msg.getObject();
				// A null list leaves the previous count unchanged, although highList itself
				// becomes null.
				if (highList != null) {
					tv_video.setText("" + highList.size());
				}
				break;
			case 7018:
				rl_progress.setVisibility(View.GONE);
				List<HighEventEntity> highEntities = (List<HighEventEntity>) msg.getObject();
				if (highEntities != null) {
					// An empty result keeps the earlier lists and counts; otherwise entries are
					// split by type, 6 for toll stations and 5 for service areas.
					if (highEntities.size() > 0) {
						tollStationList = HighEventEntity.getEventList(highEntities, 6);
						serviceList = HighEventEntity.getEventList(highEntities, 5);
						if (tollStationList != null) {
							tv_toll_gate.setText("" + tollStationList.size());
						}
						if (serviceList != null) {
							tv_service.setText("" + serviceList.size());
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	void initDataView(HighTotalEvent highTotalEntity) {
		progress_trouble.setProgress(highTotalEntity.getJtsg());
		progress_control.setProgress(highTotalEntity.getJtgz());
		progress_wrecker.setProgress(highTotalEntity.getDlqz());
		progress_construct.setProgress(highTotalEntity.getYhsg());
		progress_congestion.setProgress(highTotalEntity.getDlyd());
		//configure the navi points
		mStartPoints.clear();
		mEndPoints.clear();
		wayPoints.clear();
		if (!StringUtils.isEmpty(highTotalEntity.getStartGps())) {
			LatLng latLngStart = GPSHelper.getGPSLatLng(highTotalEntity.getStartGps(), ",");
			NaviLatLng start = new NaviLatLng(latLngStart.latitude, latLngStart.longitude);
			mStartPoints.add(start);
		}
		if (!StringUtils.isEmpty(highTotalEntity.getEndGps())) {
			LatLng latLngEnd = GPSHelper.getGPSLatLng(highTotalEntity.getEndGps(), ",");
			NaviLatLng end = new NaviLatLng(latLngEnd.latitude, latLngEnd.longitude);
			mEndPoints.add(end);
		}
		String midGps = highTotalEntity.getMidGps();
		if (!StringUtils.isEmpty(midGps)) {
			// Waypoints are separated by ";" and each one is parsed with "," as its separator, so
			// "a,b;c,d" gives two waypoints in that order.
			String[] gps = midGps.split(";");
			for (String s : gps) {
				LatLng latLng = GPSHelper.getGPSLatLng(s, ",");
				NaviLatLng naviLatLng = new NaviLatLng(latLng.latitude, latLng.longitude);
				wayPoints.add(naviLatLng);
			}
		}
		// A route is requested only when both ends are known; waypoints alone are not enough.
		if (mEndPoints.size() > 0 && mStartPoints.size() > 0) {
			initMapAndNavi();
		}
	}
}

/*
 * Runs turn-by-turn driving navigation between the start and end coordinates passed in the intent,
 * speaking guidance through a separate speech synthesizer. After the inherited aMapNavi reports
 * that it is initialised, a route is calculated with the given strategy and optional way points.
 * When that succeeds, the trip time and length are computed, and navigation and GPS start.
 * Guidance text arrives in onGetNavigationText, where a few phrases are reworded before it is
 * spoken. isSpeechFinish, cleared by playText and set again by onCompleted, makes most new text
 * get dropped while earlier speech is still playing.
 */
package com.belroria.irestarea.nav;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.nav.utlis.XunFeiVoiceUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationA extends NavBaseActivity implements SynthesizerListener {
	private String TAG = NavigationA.class.getSimpleName();
	private static final int NAV_TYPE=1; // 驾车GPS模式
	private AMapNaviView mAmapAMapNaviView;
	private AMap aMap;
	private double end_longitude;
	private double end_latitude;
	private double start_longitude;
	private double start_latitude;
	private XunFeiVoiceUtils xunFeiVoiceUtils;
	private int time; //路程时间
	private double length;//路程长度
	private boolean isAMapVoice = true;//true表示播放的是高德原始语音，否则为改变过的语音
	private boolean isSpeechFinish = true;//true表示语音播放完成
	/**
	 * Set once the first departure message has been replaced by the trip summary.
	 */
	private boolean isReadyFinish = false;// false表示路线规划导航准备并未完成
	/**
	 * Set after the first 开始导航 text has been spoken; any later occurrence is treated as a re-plan.
	 */
	private boolean isInitFinish = false; //false 表示初始化未完成
	private AMapNaviPath naviPath;
	private int type;//驾车路径策略
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mWayPoints=new ArrayList<NaviLatLng>();
	private int height;//地图控件高
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav);
		context=this;
		initMapNav();
		xunFeiVoiceUtils=XunFeiVoiceUtils.getInstance(this);
		xunFeiVoiceUtils.init();
		xunFeiVoiceUtils.setmSynthesizerListener(this);
		// Missing coordinate extras default to 0 and driver_type to 0; an absent way_list gives
		// null, which is passed to route calculation as it is.
		end_latitude = getIntent().getDoubleExtra("end_latitude", 0);
		end_longitude = getIntent().getDoubleExtra("end_longitude", 0);
		start_latitude = getIntent().getDoubleExtra("start_latitude", 0);
		start_longitude = getIntent().getDoubleExtra("start_longitude", 0);
		type=getIntent().getIntExtra("driver_type",0);
		mWayPoints=getIntent().getParcelableArrayListExtra("way_list");
		initView(savedInstanceState);


	}
	/**
	 *  初始化View
	 */
	private void initView(Bundle savedInstanceState){

		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		ViewGroup.LayoutParams param = rl_layout.getLayoutParams();
		// The layout holding the map is fixed to one third of the screen height; for example, 1920
		// px gives 640 px.
		height = screenHeight / 3;
		param.height =  height;
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_layout.setLayoutParams(param);
		initMapView(savedInstanceState);

	}


	private void initMapView(Bundle savedInstanceState){
		mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		mAmapAMapNaviView.onCreate(savedInstanceState);
		mAmapAMapNaviView.setAMapNaviViewListener(this);
		setAmapNaviViewOptions();//设置View的参数
		aMap = mAmapAMapNaviView.getMap();
		if (aMap != null) {
			// 自定义系统定位蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle
					.myLocationIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.mk_transparent));
			// Stroke and fill are transparent and the stroke width is zero, so no accuracy circle
			// is drawn around the location marker.
			myLocationStyle.strokeColor(Color.TRANSPARENT);
			myLocationStyle.radiusFillColor(Color.TRANSPARENT);
			myLocationStyle.strokeWidth(0);
			aMap.setMyLocationStyle(myLocationStyle);// 设置系统小蓝点

			mAmapAMapNaviView.setAMapNaviViewListener(this);
		}
	}

	@Override
	public void onInitNaviSuccess() {
		super.onInitNaviSuccess();
		/**
		 * 算路起点
		 */
		mStartPoints.add(new NaviLatLng(start_latitude, start_longitude));
		/**
		 * 算路终点
		 */
		mEndPoints.add(new NaviLatLng(end_latitude, end_longitude));

		// Routes from the single start to the single end through mWayPoints, using the strategy
		// read from driver_type.
		aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, type);//计算导航线路
	}

	@Override
	public void onCalculateRouteSuccess() {
		super.onCalculateRouteSuccess();
		naviPath = aMapNavi.getNaviPath();
		// Seconds are rounded up to whole minutes: 125 s gives (125+59)/60 = 3. Metres become
		// kilometres cut to one decimal place: 12345 gives 12.3.
		time=(naviPath.getAllTime()+59)/60;
		length=(int)((naviPath.getAllLength()/1000.0)*10)/10.0;

		// time and length are set before navigation starts because the spoken summary in
		// onGetNavigationText reads them.
		aMapNavi.startNavi(NAV_TYPE);
		aMapNavi.startGPS();
	}

	private void setAmapNaviViewOptions() {
		if (mAmapAMapNaviView == null) {
			return;
		}
		AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
		viewOptions.setSettingMenuEnabled(false);// 设置导航setting选项
		viewOptions.setNaviNight(false);// 设置是否锁夜间模式
		viewOptions.setReCalculateRouteForYaw(true);//设置是否偏航后重算
		viewOptions.setReCalculateRouteForTrafficJam(true);//设置是否自动进行路劲规划重算
		viewOptions.setTrafficInfoUpdateEnabled(true);//设置是否更新交通路况
		viewOptions.setCameraInfoUpdateEnabled(true);//设置是否更新摄像头信息
		viewOptions.setScreenAlwaysBright(true);//设置屏幕常亮
		viewOptions.setCrossDisplayShow(false);//设置是否显示路口放大图
		viewOptions.setTrafficLine(false);//设置是否显示路况线
		mAmapAMapNaviView.setViewOptions(viewOptions);
	}
	@Override
	public void onNaviCancel() {
		finish();
	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

		if(aMapNaviLocation!=null){
			NaviLatLng naviLatLng=aMapNaviLocation.getCoord();
			final LatLng latLng=new LatLng(naviLatLng.getLatitude(),naviLatLng.getLongitude());
			// Each navigation fix stores the current coordinate as the map centre on the shared
			// user object.
			RestAreaApplication.getInstance().mUser.setCenterLatLng(latLng);
		}

	}
	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteFailure(int i) {
		// Like the other event prompts, this is spoken only when no earlier speech is still
		// playing; otherwise it is dropped.
		if(isSpeechFinish) {
			isAMapVoice=true;
			playText("路径计算失败，请检查网络或输入参数");

		}
	}

	@Override
	public void onReCalculateRouteForYaw() {
		if(isSpeechFinish){
			isAMapVoice=true;
			playText("您已偏航");
		}

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		if(isSpeechFinish){
			isAMapVoice=true;
			playText("前方路线拥堵，路线重新规划");}
	}


	@Override
	public void onGetNavigationText(int i, String s) {//第2个参数为语音字符串
		// If speech is busy, the first 开始导航 text is skipped and isInitFinish stays false, so the
		// next occurrence is again treated as the first and spoken unchanged.
		if(!isInitFinish&&s.contains("开始导航")){
			if (isSpeechFinish) {
				isAMapVoice = true;
				playText(s);
				isInitFinish = true;
			}
		}else if(isInitFinish&&s.contains("开始导航")) {
			// Later occurrences are reworded to say that re-planning succeeded.
			String new_text = s.replace("开始导航", "路径重新规划成功");
			if (isSpeechFinish) {
				isAMapVoice = true;
				playText(new_text);
			}
		}else if (s.contains("出发")&&!isReadyFinish) {
			// The first 出发 text is replaced by a summary, for example 全程12.3公里，预计3分钟, and is
			// played even while earlier speech is running.
			String new_text ="导航准备完毕，全程" + length + "公里，预计" + time + "分钟";
			isAMapVoice=true;
			playText(new_text);
			isReadyFinish=true;
		}else{
			if(isSpeechFinish) {
				isAMapVoice=true;
				playText(s);
			}
		}
	}



	@Override
	public void onSpeakBegin() {
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

	}
	@Override
	public void onSpeakPaused() {

	}

	@Override
	public void onSpeakResumed() {

	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {

	}

	@Override
	public void onCompleted(SpeechError speechError) {
		// Completion of any utterance reopens speech for the next guidance text.
		isSpeechFinish=true;
		if(isAMapVoice){
			isAMapVoice=false;
		}
	}

	@Override
	public void onEvent(int i, int i1, int i2, Bundle bundle) {

	}

	/**
	 * 按返回键 回到地图页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels navigation, which finishes the screen, and the key is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onNaviCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The navigation view gets its lifecycle calls forwarded here, in onResume, in onPause and
		// in onDestroy.
		mAmapAMapNaviView.onSaveInstanceState(outState);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The view options are applied again on every resume.
		setAmapNaviViewOptions();
		mAmapAMapNaviView.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		mAmapAMapNaviView.onPause();
	}



	/**
	 * 朗读文字
	 * @param text
	 */
	private void  playText(String text) {
		// The flag is cleared before speaking, so guidance that arrives during playback is skipped
		// until onCompleted.
		isSpeechFinish = false;
		xunFeiVoiceUtils.playText(text);

	}
	/**
	 * 页面销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mAmapAMapNaviView!=null){
			mAmapAMapNaviView.onDestroy();
		}
		if(xunFeiVoiceUtils!=null){
			xunFeiVoiceUtils.onDestroy();
		}
		if(aMapNavi!=null) {
			// The listener is removed before navigation and GPS are stopped, so no further
			// navigation callbacks reach this destroyed screen.
			aMapNavi.removeAMapNaviListener(this);
			aMapNavi.stopNavi();
			aMapNavi.stopGPS();
			aMapNavi.destroy();
		}

	}
}

/*
 * Plans a driving route twice, once with each of two strategies, between the start and end points
 * passed in the launching intent, then hands the result to HighNavRouteOverLayActivity. onCreate
 * reads the extras and starts the first calculation. Each onCalculateRouteSuccess call stores the
 * new path and its guide list, and successCount decides whether to request the second calculation
 * or to collect road codes and move on. The activity closes itself when a point is missing, when
 * the first request fails, or on a location error event. It sets result 100 when it forwards,
 * which tells its caller to close as well.
 */
package com.belroria.irestarea.nav;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.nav.dao.RoutePlanningDao;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoutePlanningDialog extends NavBaseActivity {

    /**
     * Return codes of calculateDriverRoute; startNavi tests against the literal 1, which equals
     * CALCULATE_ERROR.
     */
    private static final int CALCULATE_ERROR = 1;
    private static final int CALCULATE_SUCCESS = 2;

    private String TAG = RoutePlanningDialog.class.getSimpleName();
    private RoutePlanningDao routePlanningDao;
    private List<AMapNaviPath> aMapNaviPathList;
    private List<List<AMapNaviGuide>> guides;
    private LatLng myLocation, myEndLocation;


    private String endAddressName,startAdressName;
    /**
     * Counts finished calculations: 0 means the first strategy has just returned, 1 means the
     * second has.
     */
    private int successCount = 0;

    private List<NaviLatLng> mStartPoints=new ArrayList<NaviLatLng>();
    private List<NaviLatLng> mEndPoints=new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mWayPoints=new ArrayList<NaviLatLng>();
    /**
     * Strategies for the first and second calculation; these defaults remain if strategyConvert
     * below throws.
     */
    private int[] driverMode = {4, 2};

    /**
     * Road codes collected from guide names, without duplicates and in the order first seen, sent
     * on as "list".
     */
    ArrayList<String> strings=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nav_routeline);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initMapNav();
        // Because the subscriber is sticky, the last posted sticky AMapLocation, if there is one,
        // is delivered as soon as this registers.
        EventBus.getDefault().register(this);

        try{
            // Only the first strategy is computed from flags; the second is set to 2 directly.
            driverMode[0] = aMapNavi.strategyConvert(true,false,false,true,false);
            driverMode[1] = 2;
        }catch (Exception e){
            e.printStackTrace();
        }

        aMapNaviPathList = new ArrayList<AMapNaviPath>();
        guides = new ArrayList<List<AMapNaviGuide>>();

        myLocation = getIntent().getParcelableExtra("start_position");
        myEndLocation = getIntent().getParcelableExtra("end_position");

        // Is null when the extra is absent; the value passes straight into calculateDriveRoute and
        // into the next intent.
        mWayPoints = getIntent().getParcelableArrayListExtra("way_list");
        endAddressName = getIntent().getStringExtra("end_address");
        startAdressName = getIntent().getStringExtra("start_address");

        Log.d(TAG, "onCreate:   myLocation:" +  myLocation);
        Log.d(TAG, "onCreate:    myEndLocation :" + myEndLocation );

        // Both points are required, since the start and end lists are built from them.
        if(myLocation==null||myEndLocation==null){
            ToastUtils.showStringToast(this,R.string.nav_address_error);
            finish();
        }else {
            // Each list holds exactly one point, wrapped in NaviLatLng for calculateDriveRoute.
            NaviLatLng mEndPoint=new NaviLatLng(myEndLocation.latitude, myEndLocation.longitude);
            mEndPoints.add(mEndPoint);

            NaviLatLng mStartPoint=new NaviLatLng(myLocation.latitude,myLocation.longitude);
            mStartPoints.add(mStartPoint);

            startNavi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignored until aMapNavi exists; after that, a null location or a non-zero error code
        // closes the dialog.
        if(aMapNavi!=null){
            if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                finish();
                ToastUtils.showStringToast(this, R.string.location_error);
            }
        }
    }

    private void startNavi() {
        routePlanningDao = new RoutePlanningDao(myLocation, myEndLocation);
        // Only the first request is made here; the second starts from onCalculateRouteSuccess once
        // the first path arrives.
        if (calculateDriverRoute(driverMode[0]) ==1) {
            finish();
            ToastUtils.showStringToast(this,R.string.nav_plan_error);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private int calculateDriverRoute(int driverMode) {
        int code;
        // Gives CALCULATE_ERROR both when aMapNavi is null and when calculateDriveRoute returns
        // false; the route itself arrives later in onCalculateRouteSuccess.
        if(aMapNavi!=null&&aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, driverMode)){
            code=CALCULATE_SUCCESS;
        }else {
            code=CALCULATE_ERROR;
        }
        LogUtils.d(TAG, "code:" + code + ",aMapNavi:" + aMapNavi);
       return code;
    }

    @Override
    public void onCalculateRouteSuccess() {
        //返回的 AMapNaviPath
        aMapNaviPathList.add(aMapNavi.getNaviPath());
        // The guides for this path go into their own list at the same index as the path in
        // aMapNaviPathList.
        List<AMapNaviGuide> naviGuideList = new ArrayList<>();
            for (AMapNaviGuide aMapNaviGuide : aMapNavi.getNaviGuideList()) {
                naviGuideList.add(aMapNaviGuide);
            }
        guides.add(naviGuideList);
        routePlanningDao.setaMapNaviPathList(aMapNaviPathList);
        routePlanningDao.setGuides(guides);

        // The first success triggers the second strategy, whose result comes back into this method
        // with successCount at 1.
        if (successCount == 0) {
            calculateDriverRoute(driverMode[1]);
        }else if(successCount == 1){
            //调完就跳
            //获得所有的路段

            for(int i=0;i<guides.size();i++){
                List<AMapNaviGuide> guideList=guides.get(i);
                for(int j=0;j<guideList.size();j++){
                    AMapNaviGuide guide=guideList.get(j);
                    String roadName=guide.getName();
                    Log.d(TAG, "onCalculateRouteSuccess: roadName " + roadName+"  length: "+guide.getLength() );
                    // Only names containing G or S are reduced with StringUtils.getRoadCode; if
                    // two guides give the same code, it is added once.
                    if(roadName!=null&&(roadName.contains("G")||roadName.contains("S"))){
                        //包含G或者S的就截取
                        roadName=StringUtils.getRoadCode(roadName);
                        if(!strings.contains(roadName))
                            strings.add(roadName);
                    }
                }
            }

            Intent intent = new Intent(this, HighNavRouteOverLayActivity.class);
            intent.putExtra("startAddress",startAdressName);
            intent.putExtra("endAddress",endAddressName);
            intent.putParcelableArrayListExtra("way_list",mWayPoints);
            intent.putStringArrayListExtra("list",strings);
            // The whole int array is sent, so the next screen receives both strategies.
            intent.putExtra("driverMode",driverMode);
            startActivity(intent);
            // SearchPointsMapA checks for result code 100 so that it finishes once the route
            // screen has opened.
            setResult(100);
            finish();
        }
        // Incremented after the branch, so a third success matches neither case and only stores
        // its path.
        successCount++;
    }

}

/*
 * Shows one planned highway route: its travel time, distance, waypoint text, congestion and
 * driving mode, above a list that switches between guide steps and highway events sorted by
 * distance. onCreate reads every input from Intent extras, sorts the events, binds the views,
 * fills the summary and opens on the route tab. An event row opens a details screen only while the
 * event tab is active. The start button stops and destroys the base class's aMapNavi, then passes
 * coordinates, mode and waypoints to NavigationA.
 */
package com.belroria.irestarea.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.adapter.HighListAdapter;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.nav.adapter.RoutePlanInfoAdapter;
import com.belroria.irestarea.nav.dao.RoutePlanningDao;
import com.belroria.irestarea.nav.entity.RouteLinePlanBean;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HighNavInfoActivity extends NavBaseActivity implements View.OnClickListener {
    private TextView tv_iscongestion, tv_tujing,tv_numkm,tv_time,tv_driver_mode;;
    private RouteLinePlanBean mRouteLinePlanBean;//显示线路的信息
    private String TAG = HighNavInfoActivity.class.getSimpleName();
    /**
     * The driving-mode value of this route; it is compared with modes and forwarded as
     * driver_type.
     */
    private int type;
    private List<HighEventEntity> highEventEntityList;
    private ListView listView;
    private Context mContext;
    private ImageView iv_info,iv_event;
    private RelativeLayout rl_startnav;

    /**
     * Row clicks act only while this is true; onClick sets it after switching tabs.
     */
    private boolean isEvent = false;  //判断是否是事件信息页面
    /**
     * Index into RoutePlanningDao.getGuides() that picks which route's guide steps to show; it
     * defaults to 0.
     */
    private int position;
    private ImageView iv_back;
    private String start_address, end_address;
    private double start_latitude, start_longitude, end_latitude, end_longitude;
    /**
     * This empty list is replaced by the way_list extra, which is null when the extra is absent.
     */
    private ArrayList<NaviLatLng> mWayPoints= new ArrayList<>();
    private TextView tv_left,tv_right;
    private LinearLayout ll_left,ll_right;
    /**
     * Index 0 holds the fastest-route mode and index 1 the shortest-distance mode; onCreate reads
     * its length without a null check, so the driverMode extra must be supplied.
     */
    private int[] modes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_nav_info);
        mContext = this;
        listView = (ListView) findViewById(R.id.listview);
        highEventEntityList = getIntent().getParcelableArrayListExtra("data");
        position= getIntent().getIntExtra("position",0);
        //排序
        if (highEventEntityList != null && highEventEntityList.size() > 0) {
            // Sorts the list in place by ascending distance. The adapter and the click handler use
            // this same list, so a clicked position maps to the sorted entry.
            Comparator comp = new SortComparator();
            Collections.sort(highEventEntityList, comp);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isEvent){//事件页面
                    //设置当前高速公路的事件/服务区信息对象
                    HighEventEntity.setCurHighEventEntity(highEventEntityList.get(position));
                    Intent intent;
                    //判断是否为服务区
                    if (highEventEntityList.get(position).getT().equals("泰安服务区")) {
                        //服务区
                        intent = new Intent(mContext, ServiceDetailsActivity.class);
                        intent.putExtra("sa_id", highEventEntityList.get(position).getEid());
                    } else {
                        //高速交通事件
                        intent = new Intent(mContext, EventDetailsActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
        //获取数据
        mRouteLinePlanBean = (RouteLinePlanBean) getIntent().getSerializableExtra("bean");
        start_address = getIntent().getStringExtra("start_address");
        end_address  = getIntent().getStringExtra("end_address");
        // Missing coordinates default to 0.
        start_latitude = getIntent().getDoubleExtra("start_latitude", 0);
        start_longitude = getIntent().getDoubleExtra("start_longitude", 0);
        end_latitude = getIntent().getDoubleExtra("end_latitude", 0);
        end_longitude = getIntent().getDoubleExtra("end_longitude", 0);
        type =  getIntent().getIntExtra("type", 0);
        mWayPoints = getIntent().getParcelableArrayListExtra("way_list");
        modes = getIntent().getIntArrayExtra("driverMode");

        //高德地图
        initMapNav();

        // initView must run before the summary block below, because it assigns the tv_ fields used
        // there.
        initView();
        //初始化其他信息
        if (mRouteLinePlanBean != null) {
            // getTime is read as minutes, or 0 when it cannot be parsed, and multiplied by 60 to
            // get seconds; for example 90 becomes 5400.
            String time = DateUtil.formatDownLoadVideoTime(NumberUtil.parseInt(mRouteLinePlanBean.getTime(),0) * 60);
            SpannableString s = new SpannableString(time);
            // Shrinks the last character of the formatted time to 10dp.
            s.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,10)),time.length()-1,time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(time.contains("小时")){
                // Also shrinks 小时; the end index is indexOf("时")+1 because a span's end is
                // exclusive.
                s.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,10)),time.indexOf("小"),time.indexOf("时")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_time.setText(s);
            tv_numkm.setText(mRouteLinePlanBean.getKm());
            tv_tujing.setText(mRouteLinePlanBean.getByWay());
            String result = mRouteLinePlanBean.getCongestion();
            tv_iscongestion.setText(result);
            // Only these exact strings choose green, light green or yellow; any other value is
            // shown in red.
            if (result.equals("畅通")) {
                tv_iscongestion.setTextColor(getResources().getColor(R.color.nav_result_green));
            } else if (result.equals("基本畅通")) {
                tv_iscongestion.setTextColor(getResources().getColor(R.color.green_8b));
            } else if (result.equals("轻度拥堵")) {
                tv_iscongestion.setTextColor(getResources().getColor(R.color.nav_result_yellow));
            } else {
                tv_iscongestion.setTextColor(getResources().getColor(R.color.nav_result_red));
            }
        }
        // When type matches neither mode, the driving-mode text keeps its layout default.
        if (modes.length > 0 && type == modes[0]) {
            tv_driver_mode.setText(getResources().getString(R.string.nav_plan_fast));
        } else if (modes.length > 1 && type == modes[1]) {
            tv_driver_mode.setText(getResources().getString(R.string.nav_plan_dis));
        }
        // Called last so the screen opens on the route tab, matching isEvent's initial false.
        initInfo();
    }

    //按距离排序
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            HighEventEntity entity1 = (HighEventEntity) obj1;
            HighEventEntity entity2 = (HighEventEntity) obj2;
            return Float.compare(entity1.getDis(), entity2.getDis());
        }
    }

    /**
     * A null event list is replaced with an empty one, so the adapter and the click handler always
     * get a list.
     */
    void initEvent(){
        //设置按钮选中和没选中的状态效果
        ll_left.setBackgroundResource(R.drawable.top_bg_left_nor);
        ll_right.setBackgroundResource(R.drawable.top_bg_right_select);
        iv_info.setImageResource(R.drawable.nav_nav_nor);
        iv_event.setImageResource(R.drawable.nav_high_select);
        tv_left.setTextColor(getResources().getColor(R.color.cp_gray));
        tv_right.setTextColor(getResources().getColor(R.color.white));
        //初始化事件或服务区数据
        if(highEventEntityList==null){
            highEventEntityList=new ArrayList<HighEventEntity>();
        }
        listView.setAdapter(new HighListAdapter(this, highEventEntityList));
    }

    /**
     * The adapter is replaced only when guides exist at position; otherwise the list keeps its
     * current adapter, with rows inert because isEvent is false.
     */
    void initInfo(){
        //设置按钮选中和没选中的状态效果
        ll_left.setBackgroundResource(R.drawable.top_bg_left_select);
        ll_right.setBackgroundResource(R.drawable.top_bg_right_nor);
        iv_info.setImageResource(R.drawable.nav_nav_select);
        iv_event.setImageResource(R.drawable.nav_high_nor);
        tv_left.setTextColor(getResources().getColor(R.color.white));
        tv_right.setTextColor(getResources().getColor(R.color.cp_gray));
        //初始化详细路线数据
        if (RoutePlanningDao.getGuides() != null && RoutePlanningDao.getGuides().size() > position) {
            List<AMapNaviGuide> list = RoutePlanningDao.getGuides().get(position);
            RoutePlanInfoAdapter mAdapterDetail = new RoutePlanInfoAdapter(this, list,start_address,end_address);
            listView.setAdapter(mAdapterDetail);
        }
    }

    /**
     * 绑定控件
     */
    private void initView() {
        tv_tujing = (TextView) findViewById(R.id.tv_tujing);
        tv_iscongestion = (TextView) findViewById(R.id.tv_iscongestion);
        tv_driver_mode = (TextView) findViewById(R.id.tv_driver_mode);
        tv_numkm = (TextView) findViewById(R.id.tv_numkm);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_info = (ImageView)findViewById(R.id.iv_info);
        iv_event  = (ImageView)findViewById(R.id.iv_event);
        rl_startnav = (RelativeLayout)findViewById(R.id.rl_startnav);
        tv_left = (TextView)findViewById(R.id.tv_left);
        tv_right = (TextView)findViewById(R.id.tv_right);
        ll_left = (LinearLayout)findViewById(R.id.ll_left);
        ll_right = (LinearLayout)findViewById(R.id.ll_right);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        // All four click targets go to onClick, which branches on the view id.
        iv_back.setOnClickListener(this);
        rl_startnav.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_startnav:
                //判断，先停掉原页面的导航，再跳入新页面
                if(aMapNavi!=null){
                    aMapNavi.stopNavi();
                    aMapNavi.stopGPS();
                    aMapNavi.destroy();
                }
                // Passes the mode as driver_type along with the coordinates and waypoints; finish
                // then closes this screen.
                Intent intent = new Intent(mContext, NavigationA.class);
                intent.putExtra("driver_type",type);
                intent.putExtra("start_latitude",start_latitude);
                intent.putExtra("start_longitude",start_longitude);
                intent.putExtra("end_latitude",end_latitude);
                intent.putExtra("end_longitude",end_longitude);
                intent.putParcelableArrayListExtra("way_list",mWayPoints);
                startActivity(intent);
                finish();
                break;
            //路线信息显示
            case R.id.ll_left:
                initInfo();
                // isEvent changes only after the adapter has been swapped, so rows are inert while
                // the route list is shown.
                isEvent = false;
                break;
             //事件信息显示
            case R.id.ll_right:
                initEvent();
                isEvent = true;
                break;
            default:break;
        }
    }

}

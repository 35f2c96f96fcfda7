/*
 * Wraps the AMap geocoding and POI search services behind one lazily created shared instance.
 * Forward geocoding turns an address into a point, reverse geocoding turns a point into an
 * address, and keyword POI search returns places. Every request is asynchronous: the answer
 * arrives in a GeocodeSearch or PoiSearch callback, which hands the first match or a built list to
 * the result listener registered on this instance. geocoderSearch is created only in getInstance
 * and each geocode call re-sets its listener, so getInstance must run before any geocode call. One
 * POI path also stores the found city in the static curCity and curCityCode fields.
 */
package com.belroria.irestarea.map;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.nav.entity.PoiDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 正向地理编码查询是指给定一个地址描述，返回地址所在的经纬度坐标。城市名可以是中文或中文全拼，如北京或beijing；地址名称必须是规范化的名称，如北京市朝阳区北苑路17号。 示例：beijing chaoyang beiyuan lu 17 hao

 逆地址地址匹配的时候，结构化地址中的门牌号码被忽略。

 逆向地理编码查询是指给定一个经纬度坐标，返回坐标地址描述。
 */

public class GeocodeUtil implements PoiSearch.OnPoiSearchListener{
    
    /**
     * The single shared instance, created on the first getInstance call and never reset.
     */
    private static GeocodeUtil mGeocoder;

    /**
     * Shared by every geocode call, and built from the application context rather than from the
     * caller's Context.
     */
    private static GeocodeSearch geocoderSearch;

//    无论是定位到用户当前地点，还是通过搜索选址到一个地点(北京市)，该地点所在的城市是首要获取的内容，此两个值为静态，可通过赋值取得
    public static  String curCity="";//"北京市"
    /**
     * Written only by MyOnPoiSearchListener, together with curCity, and only when a geocode result
     * listener is registered.
     */
    public static  String curCityCode="";
    /**
     * Default geocode listener, created by getListener on first use and then reused by every
     * geocode call that gets no custom listener.
     */
    private MyGeocodeListener mListener;
    private MyOnPoiSearchListener myOnPoiSearchListener;

    /**
     * Holds the last POI result that matched its query, overwritten by each later match.
     */
    private PoiResult poiResult; // poi返回的结果
    private String TAG = GeocodeUtil.class.getSimpleName();
    /**
     * getRegeocodeAddress receives the address together with the point that was queried;
     * getLatLonPoint receives coordinates, or null when MyOnPoiSearchListener's search found no
     * items.
     */
    public interface OnGeocodeSearchListenerResult{
        void getRegeocodeAddress(RegeocodeAddress address, LatLonPoint latLonPoint);
        void getLatLonPoint(LatLonPoint latLonPoint);
    }

    /**
     * Receives the list built by the paged getPOISearchLatlonListener; no other path calls it.
     */
    public interface OnPoiSearchListenerResult{
        void getPoiList(List<PoiDetailBean> poiList);
    }

    /**
     * One slot shared by the geocode and POI paths; setting a new listener replaces the old one
     * for both.
     */
    private OnGeocodeSearchListenerResult mOnGeocodeSearchListenerResult;
    private OnPoiSearchListenerResult onPoiSearchListenerResult;

    /**
     * Only the first call creates the instance and geocoderSearch; later calls ignore their
     * context and return the same object.
     */
    public static GeocodeUtil getInstance(Context context) {
        if (mGeocoder == null) {
            mGeocoder = new GeocodeUtil();
            // 初始化地理编码，查询地名，定位的中心店获取位置，根据其得到所在的城市名称
            geocoderSearch = new GeocodeSearch(context.getApplicationContext());
        }
        return mGeocoder;
    }

    private MyGeocodeListener getListener(){
        if(mListener==null){
            mListener = new MyGeocodeListener();
        }
        return mListener;
    }

    /**
     * 设置监听事件，返回位置信息，经纬度或地址
     * @param onGeocodeSearchListenerResult
     */
    public void setOnGeocodeSearchListenerResult(OnGeocodeSearchListenerResult onGeocodeSearchListenerResult){
        this.mOnGeocodeSearchListenerResult = onGeocodeSearchListenerResult;
    }

    /**
     * （地理/正向编码）将地址转换为行政区划，如地址北京市三里屯路 8号，返回结果{city=北京市, district=朝阳区, address=34号楼, ad_code=110105, lng=116.456535, lat=39.936579}
     * @param address
     */
    public void getLatlonListener(String address){
        // The listener is set before the query is sent, so the answer reaches MyGeocodeListener,
        // which forwards the first match's point.
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        // The other overload passes its city as the second argument; here the address string is
        // passed in both places.
        GeocodeQuery mQuery = new GeocodeQuery(address, address);
        geocoderSearch.getFromLocationNameAsyn(mQuery);
    }
    /**
     * （地理/正向编码）将地址转换为行政区划，如地址北京市三里屯路 8号，返回结果{city=北京市, district=朝阳区, address=34号楼, ad_code=110105, lng=116.456535, lat=39.936579}
     * @param address
     * @param city 省/市，比如北京市
     */
    public void getLatlonListener(String address,String city){
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        GeocodeQuery mQuery = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(mQuery);
    }

    /**
     * （地理/逆向编码）将经纬度转换为地址，返回地点名称等信息,LatLonPoint(纬度lat,经度lon)
     * @param llp
     * RegeocodeQuery(LatLonPoint(latitude=39.733764,longitude=116.355621),200.0f,autonavi(高德))
     **/
    public void getAddressListener(LatLonPoint llp, GeocodeSearch.OnGeocodeSearchListener listener){
        // A custom listener stays set on the shared geocoderSearch until a later geocode call sets
        // another one.
        if(listener!=null){
            geocoderSearch.setOnGeocodeSearchListener(listener);
        }else{
            geocoderSearch.setOnGeocodeSearchListener(getListener());
        }
        // Searches within a 200 metre radius of the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * （地理/逆向编码）将经纬度转换为地址，返回地点名称等信息,LatLonPoint(纬度lat,经度lon)
     * @param llp
     * RegeocodeQuery(LatLonPoint(latitude=39.733764,longitude=116.355621),200.0f,autonavi(高德))
     **/
    public void getAddressListener(LatLonPoint llp){
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        RegeocodeQuery query = new RegeocodeQuery(llp, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 当需要发起的查询类型不明确时，可以采用普通搜索
     * @param onPoiSearchListenerResult
     */
    public void setOnPoiSearchListenerResult(OnPoiSearchListenerResult onPoiSearchListenerResult){
        this.onPoiSearchListenerResult  =onPoiSearchListenerResult;
    }

    /**
     * 搜索分页，比如pageSize为10，pageNumber为2，那么从第11条开始
     * @param context 上下文
     * @param etSearchAddress  要搜索的地点
     * @param city 省/市，比如北京市
     * @param pageNumber 第几页
     * @param pageSize 每页大小
     */
    public void getPOISearchLatlonListener(Context context, String etSearchAddress,
                                           String city, int pageNumber, int pageSize) {
        // Here pageNumber and pageSize come from the caller, unlike the other POI paths, which
        // always ask for page 0 with 10 items.
        PoiSearch.Query query2 = new PoiSearch.Query(etSearchAddress,"",city);
        query2.setPageSize(pageSize);
        query2.setPageNum(pageNumber);// 设置查询第几页
        PoiSearch poiSearch = new PoiSearch(context, query2);
        poiSearch.searchPOIAsyn();
        // This callback does not check rCode; it delivers a list whenever the result is non-null.
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                List<PoiDetailBean> mDatas = new ArrayList<PoiDetailBean>();
                if (result != null ) {// 搜索poi的结果
                    ArrayList<PoiItem> resultList = result.getPois(); //取得搜索到的poiitems有哪些
                    PoiDetailBean mData;
                    // The null check in the loop condition means a null item list gives zero
                    // iterations, so an empty list is still delivered.
                    for(int i=0;resultList!=null&&i<resultList.size();i++){
                        mData = new PoiDetailBean();
                        mData.setAddress(resultList.get(i).getTitle()); //道路:东土城路, 新天的宇宙飞船
                        mData.setCity(resultList.get(i).getCityName());
                        mData.setCityCode(resultList.get(i).getCityCode());
                        mData.setLongitude(resultList.get(i).getLatLonPoint().getLongitude());
                        mData.setLatitude(resultList.get(i).getLatLonPoint().getLatitude());
                        // Joins city name, area name and snippet, for example 北京市 + 东城区 + 东土城路.
                        mData.setAddressDetail(resultList.get(i).getCityName()+resultList.get(i).getAdName() + resultList.get(i).getSnippet());//道路:东土城路 北京市东城区东土城路
                        // Distance is filled in only when the user's located GPS point is known;
                        // otherwise the bean's distance stays unset.
                        User user = RestAreaApplication.getInstance().mUser;
                        if(user.getLocatedCityGPS()!=null){
                            // calculateLineDistance returns metres, so dividing by 1000 gives
                            // kilometres; for example 2500 m becomes 2.5.
                            float distance =  AMapUtils.calculateLineDistance(user.getLocatedCityGPS(),new LatLng(mData.getLatitude(),mData.getLongitude()))/1000;
                            mData.setDistance(distance);
                        }

                        mDatas.add(mData);
                    }
                    // Called without a null check, so setOnPoiSearchListenerResult must be called
                    // before this search returns.
                    onPoiSearchListenerResult.getPoiList(mDatas);

                }
            }
        });
    }

    private MyOnPoiSearchListener getMyOnPoiSearchListener(){
        if(myOnPoiSearchListener==null){
            myOnPoiSearchListener = new MyOnPoiSearchListener();
        }
        return myOnPoiSearchListener;
    }

    /**
     * The query is stored in query2 so that MyOnPoiSearchListener can match the result by
     * equality; after another call overwrites query2, a result whose query does not equal it is
     * ignored.
     */
    public void getPOISearchLatlonListener(Context context, String address, String city) {
        query2 = new PoiSearch.Query(address,"",city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query2.setPageSize(10);// 设置每页最多返回多少条poiitem
        query2.setPageNum(0);// 设置查询第几页
        PoiSearch poiSearch = new PoiSearch(context, query2);
        poiSearch.setOnPoiSearchListener(getMyOnPoiSearchListener());
        poiSearch.searchPOIAsyn();
    }

    /**
     * Shared by both query2-based searches, and compared against result.getQuery() in both of
     * their callbacks.
     */
    private PoiSearch.Query query2;

    /**
     * poi地图检索服务，根据名称关键字等搜索poi信息
     * 获取经纬度需要在city参数设定为北京市，比如地址如下信息：
     * 北京市朝阳区三里屯路34号
     * geocode-address=三里屯路34号
     * geocode-city=北京市
     * query=北京市 三里屯路34号
     */
    public void getLatlonListener(Context context, String address, String city){
        query2 = new PoiSearch.Query(address,"",city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query2.setPageSize(10);// 设置每页最多返回多少条poiitem
        query2.setPageNum(0);// 设置查询第几页
        PoiSearch poiSearch = new PoiSearch(context, query2);
        // This instance's own onPoiSearched handles the result. Unlike MyOnPoiSearchListener, it
        // leaves curCity unchanged and sends no callback when no items are found.
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void getLatlon(Context context, String address, String city){
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        final PoiSearch.Query query = new PoiSearch.Query(address,"",city);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查询第几页

        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // POI callbacks here go on only when rCode is 1000; any other code ends silently.
                if (rCode == 1000) {// 搜索poi的结果
                    if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                        if (result.getQuery().equals(query)) {  // 是否是同一条
                            // Stores the matching result in the shared poiResult field.
                            poiResult = result;
                            poiResult.getPageCount(); // 取得第一页的poiitems数据，页数从数字0开始
                            List<PoiItem> poiItems = poiResult.getPois();
                            poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                            if (poiItems != null && poiItems.size() > 0) {
                                PoiItem poiItem = poiItems.get(0);
                                LatLonPoint llp = poiItem.getLatLonPoint();
                            }
                        }
                    }
                }
            }
        });
        poiSearch.searchPOIAsyn();// 异步poi查询API
    }

    /**
     * Forwards only successful results with code 1000; other codes end without any callback.
     */
    private class MyGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            if (rCode == 1000) {// 返回结果成功
                if (result != null && result.getGeocodeAddressList() != null
                        && result.getGeocodeAddressList().size() > 0) {
                    // Only the first candidate is used when an address matches several places.
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    LatLonPoint latlon = address.getLatLonPoint();// 经纬度，纬度、经度
                    if(mOnGeocodeSearchListenerResult!=null){
                        mOnGeocodeSearchListenerResult.getLatLonPoint(latlon);
                    }
                }
            }

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == 1000) {// 返回结果成功
                if (result != null && mOnGeocodeSearchListenerResult!=null) {
                    //data={province=北京, city=北京市, district=朝阳区, address=雅宝路二条, nearby={poiName=木樨园中心菜市场, distance=4, ad_code=110105}, ad_code=110105, lng=116.463821, lat=39.887837}
                    mOnGeocodeSearchListenerResult.getRegeocodeAddress(result.getRegeocodeAddress(),result.getRegeocodeQuery().getPoint());
                }
            }
        }
    }

    /**
     * Handles getPOISearchLatlonListener(context, address, city). On a match it updates curCity
     * and curCityCode and reports the first item's point; when the query matched but no items came
     * back, it reports null.
     */
    private class MyOnPoiSearchListener implements PoiSearch.OnPoiSearchListener{
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (rCode == 1000) {// 搜索poi的结果
                if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                    if (result.getQuery().equals(query2)) {  // 是否是同一条
                        poiResult = result;
                        poiResult.getPageCount(); // 取得第一页的poiitems数据，页数从数字0开始
                        List<PoiItem> poiItems = poiResult.getPois();
                        poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                        if (poiItems != null && poiItems.size() > 0) {
                            PoiItem poiItem = poiItems.get(0);
                            LatLonPoint llp = poiItem.getLatLonPoint();
                            if(mOnGeocodeSearchListenerResult!=null){
                                // The city is recorded only when a result listener is registered,
                                // because this assignment sits inside the null check.
                                GeocodeUtil.curCity=poiItem.getCityName();
                                GeocodeUtil.curCityCode=poiItem.getCityCode();
                                mOnGeocodeSearchListenerResult.getLatLonPoint(llp);
                            }

                        } else {
                            if(mOnGeocodeSearchListenerResult!=null){
                                // A null point means the search succeeded for the current query
                                // but returned no items; non-1000 codes and mismatched queries
                                // send no callback at all.
                                mOnGeocodeSearchListenerResult.getLatLonPoint(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * poi地图检索服务回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Handles getLatlonListener(context, address, city). It reports only the first item's
        // point and sends nothing when the list is empty.
        if (rCode == 1000) {// 搜索poi的结果
            if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                if (result.getQuery().equals(query2)) {  // 是否是同一条
                    poiResult = result;
                    poiResult.getPageCount(); // 取得第一页的poiitems数据，页数从数字0开始
                    List<PoiItem> poiItems = poiResult.getPois();
                    poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        PoiItem poiItem = poiItems.get(0);
                        LatLonPoint llp = poiItem.getLatLonPoint();
                        if(mOnGeocodeSearchListenerResult!=null){
                            mOnGeocodeSearchListenerResult.getLatLonPoint(llp);
                        }

                    }
                }
            }
        }
    }

    /**
     * Single-item POI lookups are never sent from this code, so nothing is handled here.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

}

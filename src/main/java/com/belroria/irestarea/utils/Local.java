/*
 * Defines the app-wide integer codes that tag asynchronous results, mostly as success/failure
 * pairs per feature (camera capture, shop and cart, orders, sites, appointments, live streaming,
 * WeChat login and more). It also holds a camera permission request code, two WeChat open-platform
 * strings and a mutable login flag. Callers compare these codes by value, so each number matters
 * only as an identifier. The numbering is not a range scheme: related features sit in separate
 * blocks such as the 1030s, 2000s, 6000s and 9000s. The int and String fields are static final
 * constants set from literals, so Java inlines them into the code that reads them, and changing a
 * value requires recompiling every user.
 */
package com.belroria.irestarea.utils;

/**
 * All members are static, so the class is only used through its name; isLogin is the only field
 * that can change at run time.
 */
public class Local {

    //相机权限请求码
    public static final int REQUEST_CAMERA_PERM = 101;
    //图片列表请求成功
    public static final int PIC_LIST_SUCCESS = 2000;
    //图片列表获取失败
    public static final int PIC_LIST_ERROR = 20001;
    //客户端删除路况上传文件成功
    public static final int DELETE_ROOM_SUCCESS = 20006;
    //客户端删除路况上传文件失败
    public static final int DELETE_ROOM_ERROR = 20007;

    //云台路况抓拍上传逻辑开始
    public static final int TRAFFIC_START = 1050;
    //云台路况抓拍上传成功
    public static final int TRAFFIC_SUCCESS = 1051;
    //路况抓拍上传失败
    public static final int TRAFFIC_ERROR = 1052;

    //发起气象请求开始
    public static final int HIGH_START = 1033;
    //请求气象云台气象成功
    public static final int HIGH_SUCCESS = 1030;
    //请求气象云台气象失败
    public static final int HIGH_ERROR = 1031;

    //原始码流上传成功
    public static final int STREAM_SUCCESS = 1060;
    //原始码流上传失败
    public static final int STREAM_ERROR = 1061;
    //客户端页面按钮点击发图片成功
    public static final int PUBLISH_SUCCESS = 1070;
    //客户端页面按钮点击发图片失败
    public static final int PUBLISH_FAIL = 1071;
    //客户端页面按钮点击发声音成功
    public static final int PUBLISH_SUCCESS_VOICE = 1072;
    //客户端页面按钮点击发声音失败
    public static final int PUBLISH_FAIL_VOICE = 1073;
    //服务器获取图片url请求成功
    public static final int GET_SERVER_SUCCESS = 1080;
    //服务器获取图片url请求失败
    public static final int GET_SERVER_FAIL = 1081;
    //摄像头抓拍成功
    public static final int CAMERA_PIC_SUCCESS = 1040;
    //摄像头抓拍失败
    public static final int CAMERA_PIC_ERROR = 1041;

    //摄像头抓拍开始
    public static final int CAMERA_PIC_START = 1043;

    //获取城市路桥通道摄像头列表成功
    public static final int GET_CITY_CAM_SUCCESS = 1090;
    //获取城市路桥通道摄像头列表失败
    public static final int GET_CITY_CAM_FAIL = 1091;

    //推荐商家、热门商家列表获取成功Shop
    public static final int GET_SHOP_SUCCESS = 2001;
    //推荐商家、热门商家列表获取失败
    public static final int GET_SHOP_FAIL = 2002;
    //推荐商家、热门商家添加购物车成功
    public static final int ADD_TO_CART_SUCCESS = 2003;
    //推荐商家、热门商家添加购物车失败
    public static final int ADD_TO_CART_FAIL = 2004;
    //获取购物车成功
    public static final int GET_CART_SUCCESS = 2005;
    //获取购物车失败
    public static final int GET_CART_FAIL = 2006;
    //订单删除成功
    public static final int DEL_TO_CART_SUCCESS = 2007;
    //订单删除失败
    public static final int DEL_TO_CART_FAIL = 2008;
    //获取商家详情成功
    public static final int GET_SHOP_DETAIL_SUCCESS = 2009;
    //获取商家详情失败
    public static final int GET_SHOP_DETAIL_FAIL = 2010;
    //创建订单成功
    public static final int GET_ORDER_SUCCESS = 2011;
    //创建订单失败
    public static final int GET_ORDER_FAIL = 2012;
    //获取网点列表成功
    public static final int GET_SITE_LIST_SUCCESS = 2013;
    //获取网点列表失败
    public static final int GET_SITE_LIST_FAIL = 2014;
    //添加网点成功
    public static final int ADD_SITE_SUCCESS = 2015;
    //添加网点失败
    public static final int ADD_SITE_FAIL = 2016;
    //设置网点成功
    public static final int SET_SITE_SUCCESS = 2017;
    //设置网点失败
    public static final int SET_SITE_FAIL = 2018;
    //获取订单详情成功
    public static final int GET_ORDER_DETAIL_SUCCESS = 2019;
    //获取订单详情失败
    public static final int GET_ORDER_DETAIL_FAIL = 2020;
    //获取支付二维码成功
    public static final int GET_PAY_SUCCESS = 2021;
    //获取支付二维码失败
    public static final int GET_PAY_FAIL = 2022;
    //获取自提地点成功
    public static final int GET_PICK_SITE_SUCCESS = 2023;
    //获取自提地点失败
    public static final int GET_PICK_SITE_FAIL = 2024;
    //删除网点成功
    public static final int DEL_SITE_SUCCESS = 2025;
    //删除网点失败
    public static final int DEL_SITE_FAIL = 2026;
    //获取二维码地址成功
    public static final int GET_QR_SUCCESS = 2027;
    //获取二维码地址失败
    public static final int GET_QR_FAIL = 2028;
    //检查是否支付成功
    public static final int PAY_CHECK_SUCCESS = 2029;
    //检查是否支付失败
    public static final int PAY_CHECK_FAIL = 2030;
    //扫描商家二维码成功
    public static final int SCAN_CODE_SUCCESS = 2031;
    //扫描商家二维码失败
    public static final int SCAN_CODE_FAIL = 2032;
    //获取路线信息成功
    public static final int GET_TOPLINE_SUCCESS = 2033;
    //获取路线信息失败
    public static final int GET_TOPLINE_FAIL = 2034;
    //获取路线其他信息成功(实时视频、交通信息等)
    public static final int GET_TOPLINE_OTHER = 2035;
    //获取路线更多信息成功
    public static final int GET_TOPLINE_MORE_SUCCESS = 2036;
    //获取路线更多信息失败
    public static final int GET_TOPLINE_MORE_FAIL = 2037;
    //用户注册接口请求成功
    public static final int REGISTER_SUCCESS = 2038;
    //用户注册接口请求失败
    public static final int REGISTER_FAIL = 2039;
    //用户登录接口请求成功
    public static final int LOGIN_SUCCESS = 2040;
    //用户登录接口请求失败
    public static final int LOGIN_FAIL = 2041;
    //修改网点信息成功
    public static final int EDIT_SITE_SUCCESS = 2042;
    //修改网点信息失败
    public static final int EDIT_SITE_FAIL = 2043;
    //获取退货办理成功
    public static final int GET_BUS_ORDER_SUCCESS = 2044;
    //获取退货办理失败
    public static final int GET_BUS_ORDER_FAIL = 2045;
    //扫码获得结果成功
    public static final int GET_SCAN_RESULT_SUCCESS = 2046;
    //扫码获得结果失败
    public static final int GET_SCAN_RESULT_FAIL = 2047;
    //获取首页推荐商家
    public static final int GET_INDEX_SHOP = 2048;
    //获取验证码成功
    public static final int GET_VER_CODE_SUCCESS = 2049;
    //获取验证码失败
    public static final int GET_VER_CODE_FAIL = 2050;
    //找回密码成功
    public static final int FIND_PSW_SUCCESS = 2051;
    //找回密码失败
    public static final int FIND_PSW_FAIL = 2052;

    //首页活动列表请求成功
    public static final int EVENT_DETAIL_SUCCESS = 7020;
    //首页活动列表请求失败
    public static final int EVENT_DETAIL_FAIL = 7021;

    //通道已有后台开启直播成功
    public static final int START_LIVING = 8021;
    //通道已有后台结束直播
    public static final int END_LIVING = 8022;
    //通道信息更改接口成功
    public static final int MODIFY_INFO_SUCCESS = 8023;
    //通道信息更改接口失败
    public static final int MODIFY_INFO_FAIL = 8024;
    //货到付款门店审核订单列表成功
    public static final int PURCHASE_ORDER_LIST_SUCCESS = 8025;
    //货到付款门店审核订单列表失败
    public static final int PURCHASE_ORDER_LIST_FAIL = 8026;
    //货到付款受理订单成功
    public static final int PURCHASE_ORDER_PASS_SUCCESS = 8027;
    //货到付款受理订单失败
    public static final int PURCHASE_ORDER_PASS_FAIL = 8028;
    //开门进入门店货物柜列表成功
    public static final int OPEN_DOOR_LIST_SUCCESS = 8028;
    //开门进入门店货物柜列表失败
    public static final int OPEN_DOOR_LIST_FAIL = 8029;
    //开门主界面服务区推荐
    public static final int GET_INDEX_SHOP_LIST = 9032;
    //意见反馈提交图片成功
    public static final int FEEDBACK_SUBMIT_SUCCESS = 8030;
    //意见反馈提交图片失败
    public static final int FEEDBACK_SUBMIT_FAIL = 8031;
    //意见反馈获取积分成功
    public static final int FEEDBACK_INFO_SUCCESS = 8032;
    //意见反馈获取积分失败
    public static final int FEEDBACK_INFO_FAIL = 8033;
    //意见反馈确认领取积分成功
    public static final int FEEDBACK_CONFIRM_SUCCESS = 8034;
    //意见反馈确认领取积分失败
    public static final int FEEDBACK_CONFIRM_FAIL = 8035;
    //意见反馈获取赠品成功
    public static final int FEEDBACK_GIFT_SUCCESS = 8036;
    //意见反馈获取赠品失败
    public static final int FEEDBACK_GIFT_FAIL = 8037;

    //创建直播博主端
    public static final int CREATE_LIVE_PL_SUCCESS=6003;
    //创建直播博主端失败
    public static final int CREATE_LIVE_PL_FAIL=6004;

    //直播中点赞成功
    public static final int LIVE_FAVOUR_SUCCESS=6005;
    //直播中点赞失败
    public static final int LIVE_FAVOUR_FAIL=6006;

    //获取直播片段列表成功
    public static final int GET_LIVE_PLLIST_SUCCESS=6001;
    //获取直播片段列表失败
    public static final int GET_LIVE_PLLIST_FAIL=6002;

    //预约维修-预约信息
    public final static int GET_APPOINTMENT_INFO_SUCCESS = 8001;
    /**
     * Failure code for the appointment-info request; throughout the 8001 to 8020 block each
     * success code is odd and its failure code is the next even number.
     */
    public final static int GET_APPOINTMENT_INFO_FAIL = 8002;

    //预约维修-房间详情
    public final static int APPOINTMENT_GUESTROOM_DETAILS_SUCCESS = 8003;
    /**
     * Failure partner of 8003 for the guest-room detail request.
     */
    public final static int APPOINTMENT_GUESTROOM_DETAILS_FAIL = 8004;

    //预约维修-餐厅
    public final static int APPOINTMENT_RESTAURANT_SUCCESS = 8005;
    /**
     * Failure partner of 8005 for the restaurant request.
     */
    public final static int APPOINTMENT_RESTAURANT_FAIL = 8006;

    //预约维修-汽修
    public final static int APPOINTMENT_AUTO_REPAIR_SUCCESS = 8007;
    /**
     * Failure partner of 8007 for the auto-repair request.
     */
    public final static int APPOINTMENT_AUTO_REPAIR_FAIL = 8008;

    //预约维修-预约房间
    public final static int APPOINTMENT_GUEST_ROOM_SUCCESS = 8009;
    /**
     * Failure partner of 8009 for booking a guest room.
     */
    public final static int APPOINTMENT_GUEST_ROOM_FAIL = 8010;

    //预约维修-服务区列表
    public final static int SERVICE_AREA_LIST_SUCCESS = 8011;
    /**
     * Failure partner of 8011 for the service-area list.
     */
    public final static int SERVICE_AREA_LIST_FAIL = 8012;

    //预约维修-服务区详情
    public final static int SERVICE_AREA_DETAILS_SUCCESS = 8013;
    /**
     * Failure partner of 8013 for service-area details.
     */
    public final static int SERVICE_AREA_DETAILS_FAIL = 8014;

    //预约维修-预约订单列表
    public final static int GET_APPOINTMENT_ORDER_LIST_SUCCESS = 8015;
    /**
     * Failure partner of 8015 for the appointment order list.
     */
    public final static int GET_APPOINTMENT_ORDER_LIST_FAIL = 8016;

    //预约维修-预约订单信息
    public final static int GET_APPOINTMENT_ORDER_INFO_SUCCESS = 8017;
    /**
     * Failure partner of 8017 for a single appointment order's information.
     */
    public final static int GET_APPOINTMENT_ORDER_INFO_FAIL = 8018;

    //指挥中心-二维码获取
    public final static int COMMAND_CENTER_SUCCESS = 8019;
    /**
     * Failure partner of 8019 for fetching the command-center QR code; this pair continues the
     * odd/even numbering of the appointment block above.
     */
    public final static int COMMAND_CENTER_FAIL = 8020;
    //指挥中心 - 有人刚进入/离开门店
    public final static int COMMAND_CENTER_PEOPLE_STATUS_JOIN = 9023;
    /**
     * Counterpart of the join code 9023 above, for someone leaving the store.
     */
    public final static int COMMAND_CENTER_PEOPLE_STATUS_LEAVE = 9024;
    /**
     * Authorization outcome codes for the command center: 9025 for yes and 9026 for no, numbered
     * right after the join/leave pair.
     */
    public final static int COMMAND_CENTER_AUTH_YES = 9025;
    public final static int COMMAND_CENTER_AUTH_NO = 9026;

    //商家-商品分类
    public final static int GET_MENU_SUCCESS = 9027;
    /**
     * Failure partner of 9027 for loading the merchant's product categories.
     */
    public final static int GET_MENU_FAIL = 9028;

    //商家-菜单下每个分类的列表
    public final static int GET_CLASS_SUCCESS = 9029;
    /**
     * Failure partner of 9029 for loading the item list under one menu category.
     */
    public final static int GET_CLASS_FAIL = 9030;

    //开门-请求Tv地址
    public final static int GET_TV_SUCCESS = 9031;

    //高速限速获取高速Id成功
    public final static int HIGH_SPEED_GEO_FENCE_SUCCESS = 7050;
    //高速限速获取高速Id失败
    public final static int HIGH_SPEED_GEO_FENCE_FAIL = 7051;

    //高速限速获取高速条件成功
    public final static int HIGH_SPEED_GEO_FENCE_DETAILS_SUCCESS = 7054;
    //高速限速获取高速条件失败
    public final static int HIGH_SPEED_GEO_FENCE_DETAILS_FAIL = 7055;

    //多频道获取云视信息成功
    public final static int CHANNEL_USER_INFO_SUCCESS = 7052;
    //多频道获取云视信息失败
    public final static int CHANNEL_USER_INFO_FAIL = 7053;

    //定位中动态获取路况信息成功
    public final static int REFRESH_INTER_PHONE_MARKER_SUCCESS = 7036;
    //定位中动态获取路况信息失败
    public final static int REFRESH_INTER_PHONE_MARKER_FAIL = 7037;

    //通道直播集合成功
    public final static int TV_LIVE_SUCCESS = 7047;
    //通道直播集合失败
    public final static int TV_LIVE_FAIL = 7048;

    public final static int LIVE_IO_REQUEST = 7048;
    /**
     * Success/failure pair 7032/7033, with no description beyond the names; it sits in the 7000s
     * block with the other HIGH_ codes.
     */
    public final static int HIGH_TOTAL_SUCCESS = 7032;
    public final static int HIGH_TOTAL_FAIL = 7033;
    //全部高速局直播集合成功
    public final static int HIGH_ALL_EVENT_SUCCESS = 7017;
    /**
     * List-event success code 7018, next to the all-event success code 7017 above.
     */
    public final static int HIGH_LIST_EVENT_SUCCESS = 7018;
    /**
     * One failure code, 7019, follows both event success codes, so a failure handler receives the
     * same value whichever of the two requests failed.
     */
    public final static int HIGH_EVENT_FAIL = 7019;
    //微信开放平台应用配置
    public final static String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public final static String WX_SERCRET = "WX_SECRET_PLACEHOLDER";
    //获取微信登陆code成功
    public final static int GET_WX_LOGIN_CODE_SUCCESS = 9011;
    //获取微信登陆code失败
    public final static int GET_WX_LOGIN_CODE_FAIL = 9012;
    //微信通过code获取token成功
    public final static int GET_WX_LOGIN_TOKEN_SUCCESS = 9013;
    //微信通过code获取token失败
    public final static int GET_WX_LOGIN_TOKEN_FAIL = 9014;
    //微信通过refresh_token获取新token成功
    public final static int WX_REFRESH_TOKEN_SUCCESS = 9015;
    //微信通过refresh_token获取新token失败
    public final static int WX_REFRESH_TOKEN_FAIL = 9016;
    //微信获取用户信息成功
    public final static int WX_GET_USERINFO_SUCCESS = 9017;
    //微信获取用户信息失败
    public final static int WX_GET_USERINFO_FAIL = 9018;
    //微信检测token是否有效成功
    public final static int WX_CHECK_TOKEN_SUCCESS = 9019;
    //微信检测token是否有效失败
    public final static int WX_CHECK_TOKEN_FAIL = 9020;

    //扫码开广告成功
    public final static int OPEN_BOX_SUCCESS = 9021;
    //扫码开广告失败
    public final static int OPEN_BOX_FAIL = 9022;


    /**
     * A plain static field rather than a constant: any code may set it, and its value lives only
     * in memory for the life of the process. It starts as false whenever the class is loaded, so
     * it carries nothing across restarts.
     */
    public static boolean isLogin=false;  //本地变量判断是否登陆
}

/*
 * Groups fixed string constants and holds no logic. They cover stored-setting key names prefixed
 * SPK_, intent extra keys, scheme parameter names and URL format templates. The templates use
 * positional placeholders such as %1$s and are filled with String.format.
 */
package com.belroria.irestarea.bean;

public class FSK {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String SPK_SEARCH_HISTORY_TIPS = "searchHistoryTips";

    public static final String SPK_HOME_ADDRESS_LATLNG_POINT = "homeAddressLatLng";
    public static final String SPK_COMPANY_ADDRESS_LATLNG_POINT = "companyAddressLatLng";

    public static final String SPK_IS_NEED_SHOW_MY_TRAFFIC_RED_TIPS = "isNeedShowMyTrafficRedTips";
    public static final String SPK_IS_SHOW_MOED = "isShowMode";
    public static final String SPK_PHONE_NUM_JSON = "phoneNumJson";
    public static final String SPK_TRIP_MODE_INT = "tripModeInt";

    public static final String SPK_ROOM_ID = "roomId";
    public static final String SPK_CHANNEL_TYPE = "channelType";
    public static final String SPK_CHANNEL_POSITION = "channelPosition";
    public static final String SPK_CHANNEL_DISPLAY_LIVEROOM = "channel_display_liveroom";
    public static final String SPK_CHANNEL_DISPLAY_ONLINE = "channel_display_online";
    public static final String SPK_CHANNEL_DISPLAY_PHOTO = "channel_display_photo";

    public static final String INTENT_KEY_URL = "url";

    public static final String INTENT_KEY_TITLE = "title";

    public static final String INTENT_KEY_TITLE_BAR_COLOR = "titleBarColor";

    /**
     * The channel share template takes the channel id as %1$s, the type as %2$s and the name as
     * %3$s; the chatroom template takes only the chatroom id as %1$s. Their query names and
     * actionType values match the SCHEME_KEY_ and SCHEME_ACTION_TYPE_ constants below, e.g.
     * actionType=channel.
     */
    public static final String SHARE_CHANNEL_URL = "https://share.example//static/mine/shareLkpd.html?" +
            "pd_id=%1$s&pd_type=%2$s&actionType=channel&pd_name=%3$s";
    public static final String SHARE_CHATROOM_URL = "https://share.example//static/mine/shareLkpd.html?" +
            "chatroom_id=%1$s&actionType=chatroom";

    public static final String SCHEME_KEY_ACTION_TYPE = "actionType";
    public static final String SCHEME_KEY_PD_ID = "pd_id";
    public static final String SCHEME_KEY_CHATROOM_ID = "chatroom_id";
    public static final String SCHEME_KEY_PD_TYPE = "pd_type";
    public static final String SCHEME_ACTION_TYPE_CHANNEL = "channel";
    public static final String SCHEME_ACTION_TYPE_CHATROOM = "chatroom";
    public static final String SCHEME_ACTION_TYPE_CHANNEL_NAME = "pd_name";
    public static final String SCHEME_JOIN_CHANNEL = "rooodadShareJoinChannelAction";
    public static final String SCHEME_JOIN_CHATROOM = "rooodadShareJoinChatroomAction";

    public static final String SPK_UNION_ID = "unionid";

    /**
     * Each mall template takes four positional arguments in the order c_s, userid, phoneno,
     * unionid. For example, String.format(URL_WX_MALL_ORDER, a, b, c, d) places d after
     * "unionid=".
     */
    public static final String URL_WX_MALL_BUS = "https://mall.example/shop/lushu_index?c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
    public static final String URL_WX_MALL_INDEX = "https://mall.example/shop/taxiStore?c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
    public static final String URL_WX_MALL_GAS_STATION = "https://mall.example/shop/hjq?c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
    public static final String URL_WX_MALL_MY_INSURANCE = "https://mall.example/shop/gathering?c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
    public static final String URL_WX_MALL_ORDER = "https://mall.example/shop/order?c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
    /**
     * Carries the same four parameters but starts with "&", for appending to a URL that already
     * has a query string.
     */
    public static final String URL_WX_MALL_SUFFIX = "&c_s=%1$s&userid=%2$s&phoneno=%3$s&unionid=%4$s";
}

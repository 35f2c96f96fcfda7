/*
 * Fetches a page of nearby or other users and parses the reply into J_Friend objects. post() sends
 * the session id, c_s, the condition's type, start_id and sum, and the coordinates and distance of
 * the J_Address held by the condition. response() walks the "user" array. Most fields are read
 * with getString, which throws on a missing key, so one incomplete user aborts the whole parse and
 * no list is returned. age, status and the current coordinates are optional. Four fields map a
 * JSON null to a default.
 */
package com.belroria.irestarea.net;

import android.util.Log;

import com.belroria.irestarea.bean.J_Address;
import com.belroria.irestarea.bean.J_Condition;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.bean.J_Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取附近或其他人列表
 */
public class J_GetFrendsListProtocol extends J_AbxProtocol<List<J_Friend>> {
    private final String TAG = J_GetFrendsListProtocol.class.getSimpleName();
    J_Condition mJCondition;

    /**
     * The <J_Address> here declares a type variable that only shares the imported class's name;
     * the field keeps the condition as a raw J_Condition.
     */
    public <J_Address> J_GetFrendsListProtocol(J_Condition<J_Address> mJCondition) {
        this.mJCondition = mJCondition;
    }


    @Override
    public String url() {
        return super.url() + "yh_cy_list_1_0.do";
    }

    public J_Condition getJCondition() {
        return mJCondition;
    }

    @Override
    public String post() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
            jsonObject.put("type", mJCondition.getType());
            jsonObject.put("start_id", mJCondition.getStart_id());
            jsonObject.put("sum", mJCondition.getSum());
            // getObj() must hold a J_Address; anything else throws ClassCastException, which the
            // JSONException catch does not handle.
            jsonObject.put("longitude", ((J_Address) mJCondition.getObj()).getLongitude());
            jsonObject.put("latitude", ((J_Address) mJCondition.getObj()).getLatitude());
            jsonObject.put("km", ((J_Address) mJCondition.getObj()).getDistance());
            // Logs the finished body and target URL at debug level.
            Log.d(TAG,"jsonObject:"+jsonObject+",url:"+url());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected List<J_Friend> response(String value) throws Exception {
        Log.d(TAG,"response:"+value);
        JSONObject jsonObject = new JSONObject(value);
        List<J_Friend> friends = new ArrayList<>();
        // A reply without a "user" array throws here, and no list is produced.
        JSONArray users = jsonObject.getJSONArray("user");

        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);

            J_Friend friend = new J_Friend();
            friend.setId(user.getString("id"));
            friend.setName(user.getString("name"));
            friend.setHead_img(user.getString("head_img"));
            friend.setCar_img(user.getString("car_img"));
            friend.setIndex_img(user.getString("index_img"));
            if(user.has("age")){
                friend.setAge(user.getString("age"));
            }

            friend.setIs_gz(user.getString("is_gz"));
            if(user.has("status")) {
                friend.setStatus(user.getInt("status"));
            }
            friend.setRoom_id(user.getString("room_id"));
            // The current coordinates are optional. When present, they are stored as strings in
            // the friend's own J_Address instead of a new one.
            if(user.has("current_latitude")&&user.getString("current_latitude")!=null){
                friend.getJAddress().setLatitude(user.getString("current_latitude"));
            }
            if(user.has("current_longitude")&&user.getString("current_longitude")!=null) {
                friend.getJAddress().setLongitude(user.getString("current_longitude"));
            }
            friend.setCar_name(user.getString("car_name"));
            friend.setZjb_id(user.getString("zjb_id"));
            friend.setSign(user.getString("sign"));
            friend.setSex(user.getString("sex"));

            // org.json's getString returns the text "null" for a JSON null, so {"yhs":null}
            // becomes "0" while {"yhs":5} becomes "5". The key itself must exist, or getString
            // throws first.
            if(user.getString("yhs").equals("null")) {
                friend.setYhs("0");
            }else {
                friend.setYhs(user.optString("yhs","0"));
            }
            // The same null handling as yhs applies here, with an empty title as the default.
            if(user.getString("title").equals("null")) {
                friend.setTitle("");
            }else {
                friend.setTitle(user.optString("title", ""));
            }

            if(user.getString("jl").equals("null")) {
                friend.setJl("0");
            }else {
                friend.setJl(user.optString("jl", "0"));
            }

            // A JSON null dlsj becomes an empty string. Otherwise the text is copied as is.
            if(user.getString("dlsj").equals("null")) {
                friend.setDlsj("");
            }else {
                friend.setDlsj(user.optString("dlsj"));
            }

            // addrlist is required, and each entry needs latitude, longitude, time and speed; all
            // are kept as strings and appended to the friend's addrlist.
            JSONArray address = user.getJSONArray("addrlist");
            for (int j = 0; j < address.length(); j++) {
                JSONObject jaddress = address.getJSONObject(j);
                J_Address friendAddress = new J_Address();
                friendAddress.setLatitude(jaddress.getString("latitude"));
                friendAddress.setLongitude(jaddress.getString("longitude"));
                friendAddress.setTime(jaddress.getString("time"));
                friendAddress.setSpeed(jaddress.getString("speed"));
                friend.getAddrlist().add(friendAddress);
            }

            // frequentlist is required, and only each entry's "location" string is kept, in array
            // order.
            JSONArray locactions = user.getJSONArray("frequentlist");
            for (int j = 0; j < locactions.length(); j++) {
                JSONObject img = locactions.getJSONObject(j);
                friend.getFrequentlist().add(img.getString("location"));
            }

            friends.add(friend);
        }

        return friends;
    }
}

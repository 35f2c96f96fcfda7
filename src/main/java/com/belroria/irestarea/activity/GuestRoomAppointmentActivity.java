/*
 * Collects a guest room booking and posts it as JSON through CommitIsaOrderProtocol. The room list
 * and prices come from the GuestRoomInfoBean passed in the intent. onMoneyChange keeps the bean's
 * money equal to the per-night total, which is sent in the order and also carried to the success
 * page. Dates are held as millisecond timestamps set by one shared date picker.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.GuestRoomAppointmentOrderAdapter;
import com.belroria.irestarea.bean.GuestRoomInfoBean;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.CommitIsaOrderProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客房预订：选房间数量、入住/离店日期、联系人，提交后结果为事件 8009 / 8010。
 * 成功页 AppointmentOrderGuestRoomActivity 负责关闭本页。
 */
@ContentView(R.layout.activity_guest_room_appointment)
public class GuestRoomAppointmentActivity extends BaseActivity {
    private GuestRoomInfoBean bean;
    private int obj_id;
    private EditText etName, etPhone;
    private TextView tvInTime, tvOutTime, tvMoney;
    /**
     * Epoch milliseconds; the defaults are now and exactly 24 hours later, so a fresh screen
     * starts one night apart.
     */
    private long inTime, outTime;
    private TimePickerView pvTime;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("预订客房");
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvInTime = (TextView) findViewById(R.id.tv_in_time);
        tvOutTime = (TextView) findViewById(R.id.tv_out_time);
        tvMoney = (TextView) findViewById(R.id.tv_money_total);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_appointment).setOnClickListener(this);
        tvInTime.setOnClickListener(this);
        tvOutTime.setOnClickListener(this);
        // One picker serves both date fields: show(v) hands the tapped view back as v, which
        // decides whether inTime or outTime changes. setType enables only year, month and day.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (v == tvInTime) {
                    inTime = date.getTime();
                } else {
                    outTime = date.getTime();
                }
                showDates();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择日期").build();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        obj_id = getIntent().getIntExtra("obj_id", 0);
        // The bean must carry a room list, because the adapter and onMoneyChange both iterate
        // getRooms() directly.
        bean = (GuestRoomInfoBean) getIntent().getSerializableExtra("bean");
        inTime = System.currentTimeMillis();
        outTime = inTime + 24 * 60 * 60 * 1000L;
        showDates();
        ((FixHeightListView) findViewById(R.id.lv_room)).setAdapter(new GuestRoomAppointmentOrderAdapter(this, bean.getRooms()));
        onMoneyChange();
    }

    private void showDates() {
        tvInTime.setText("入住日期：" + DateUtil.getYearMonthDay(inTime));
        tvOutTime.setText("离店日期：" + DateUtil.getYearMonthDay(outTime));
    }

    /**
     * 房间数量变化后重新计算每晚房费，并存入 bean 供成功页乘以晚数。
     */
    public void onMoneyChange() {
        // For example, one room at 198 and two at 268 give 198*1 + 268*2 = 734, which is stored in
        // the bean and shown rounded half up to 2 decimals.
        float money = 0;
        for (GuestRoomInfoBean.RoomsBean room : bean.getRooms()) {
            money += room.getPrice() * room.getCount();
        }
        bean.setMoney(money);
        tvMoney.setText("每晚 ¥" + NumberUtil.getFloatFromFloatRoundHalfUp(money, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_in_time:
            case R.id.tv_out_time:
                pvTime.show(v);
                break;
            case R.id.tv_appointment:
                commit();
                break;
        }
    }

    private void commit() {
        String name = etName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showStringToast(this, "请填入姓名");
            return;
        }
        String mobile = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showStringToast(this, "请填入联系电话");
            return;
        }
        // The checks run in order (name, phone, dates, login, rooms), and the first failure shows
        // a toast and stops. By DateUtil.daysBetween the stay must span at least one day, so
        // choosing the same day for both dates is refused.
        if (DateUtil.daysBetween(inTime, outTime) <= 0) {
            ToastUtils.showStringToast(this, "离店日期需晚于入住日期");
            return;
        }
        J_Usr usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        if (usr == null) {
            ToastUtils.showStringToast(this, "请先登录");
            return;
        }
        try {
            JSONArray rooms = new JSONArray();
            // num totals the rooms across all types, e.g. 1 + 2 = 3; types with a count of 0 are
            // left out of the rooms array.
            int num = 0;
            for (GuestRoomInfoBean.RoomsBean room : bean.getRooms()) {
                if (room.getCount() > 0) {
                    num += room.getCount();
                    rooms.put(new JSONObject().put("roomType", room.getFlag()).put("num", room.getCount())
                            .put("unitPrice", room.getPrice()).put("breakFast", room.getBf()).put("url", room.getUrl()));
                }
            }
            // An empty array means every count is 0, so nothing is sent.
            if (rooms.length() == 0) {
                ToastUtils.showStringToast(this, "请选择房间");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj_id", obj_id);
            jsonObject.put("time", DateUtil.getStringByMills(inTime));
            jsonObject.put("endTime", DateUtil.getStringByMills(outTime));
            jsonObject.put("mobile", mobile);
            jsonObject.put("name", name);
            jsonObject.put("num", num);
            jsonObject.put("userid", usr.getId());
            // money is the per-night total from onMoneyChange, not multiplied by the number of
            // nights.
            jsonObject.put("money", bean.getMoney());
            jsonObject.put("rooms", rooms);
            jsonObject.put("cls", 1);
            new CommitIsaOrderProtocol(1, jsonObject).execute(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 8009:
                ToastUtils.showStringToast(this, "提交订单成功");
                // This screen stays open behind the success page, which receives the formatted
                // dates, the contact fields as typed and the night count for its total.
                startActivity(new Intent(this, AppointmentOrderGuestRoomActivity.class)
                        .putExtra("bean", bean)
                        .putExtra("contact_name", etName.getText().toString().trim())
                        .putExtra("contact_phone", etPhone.getText().toString().trim())
                        .putExtra("inTime", DateUtil.getYearMonthDay(inTime))
                        .putExtra("outTime", DateUtil.getYearMonthDay(outTime))
                        .putExtra("daysCount", DateUtil.daysBetween(inTime, outTime)));
                break;
            case 8010:
                ToastUtils.showStringToast(this, "提交订单失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no event reaches the screen while it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

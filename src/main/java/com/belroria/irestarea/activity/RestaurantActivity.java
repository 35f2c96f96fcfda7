/*
 * Lets the user book a table at the restaurant passed in the launching intent, and submits the
 * booking as JSON. initData fills the header from the AppointmentInfoBean extra and shows the
 * straight-line distance from the user's centre point. initView prepares the time picker that the
 * date field opens. commit validates the form and sends it with CommitIsaOrderProtocol. onCallBack
 * reacts to event 8005 by opening AppointmentOrderRestaurantActivity with the entered details, and
 * to 8006 with a toast. EventBus registration lasts from initData to onDestroy.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.CommitIsaOrderProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.KeyBoardUtils;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_restaurant_appointment)
public class RestaurantActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.iv_service)
    TextView ivService;
    @BindView(R.id.iv_distance_gas)
    TextView ivDistanceGas;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_guest_room)
    LinearLayout llGuestRoom;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.scroller)
    ScrollView scroller;
    @BindView(R.id.tv_appointment)
    TextView tvAppointment;
    /**
     * Built once in initView and shown on each tap of etDate.
     */
    private TimePickerView pvTime;

    private AppointmentInfoBean bean;
    /**
     * Id read from the intent, 0 when absent, and sent as obj_id.
     */
    private int obj_id;

    @Override
    @OnClick({R.id.iv_back, R.id.et_date, R.id.tv_appointment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_date:
                // The keyboard is closed first so that it does not sit over the picker.
                KeyBoardUtils.closeKeybord(this, etDate);
                pvTime.show(etDate);
                break;
            case R.id.tv_appointment:
                commit();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTimePicker();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // bean is used without a null check, so the intent must carry a bean extra.
        obj_id = getIntent().getIntExtra("obj_id", 0);
        bean = (AppointmentInfoBean) getIntent().getSerializableExtra("bean");
        ivLogo.setImageURI(bean.getThumb());
        tvAddress.setText(bean.getAddr());
        tvName.setText(bean.getName());
        tvPhone.setText(bean.getTel());
        // calculateLineDistance returns metres. Dividing by 1000 and rounding half up to 2 places
        // turns 1534 m into 1.53 km.
        float distance = AMapUtils.calculateLineDistance(RestAreaApplication.getInstance().mUser.getCenterLatLng(), bean.getLatLng());
        ivDistanceGas.setText("距您" + NumberUtil.getFloatFromFloatRoundHalfUp(distance / 1000, 2) + "公里");
    }

    private void initTimePicker() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Integer division drops the minutes, seconds and milliseconds, so a pick at
                // 10:47:12 becomes 10:00:00 in both the label and the tag.
                long hour = date.getTime() / (1000 * 60 * 60);
                long time = hour * (1000 * 60 * 60);
                etDate.setText(DateUtil.getDateHour(time) + "时");
                // The tag holds the chosen millis as a Long. commit treats a null tag as "no time
                // chosen" and casts the value back.
                etDate.setTag(time);
            }

        })
                .setType(new boolean[]{false, true, true, true, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(15)
                .setTitleSize(18)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#1b7b30"))
                .setBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
    }

    /**
     * Checks name, phone, party size, time and login in that order, stopping at the first failure
     * with a toast. It then posts the booking.
     */
    public void commit() {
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
        // Unparseable text falls back to -1, so letters, blanks, 0 and negative numbers all fail
        // the same check.
        int num = NumberUtil.parseInt(etNumber.getText().toString().trim(), -1);
        if (num <= 0) {
            ToastUtils.showStringToast(this, "请填入用餐人数");
            return;
        }
        if (etDate.getTag() == null) {
            ToastUtils.showStringToast(this, "请选择时间");
            return;
        }
        // The login check runs after the form checks, so a user who is not signed in only learns
        // of it once the form is complete.
        if (RestAreaApplication.getInstance().mUser.getJ_Usr() == null) {
            ToastUtils.showStringToast(this, "请先登录");
            return;
        }

        // The hour-aligned millis become the time string that is sent, while the label text is
        // what the next screen receives.
        String time = DateUtil.getStringByMills((Long) etDate.getTag());
        String remark = etDesc.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("obj_id", obj_id);
            jsonObject.put("time", time);
            jsonObject.put("mobile", mobile);
            jsonObject.put("name", name);
            jsonObject.put("num", num);
            jsonObject.put("userid", RestAreaApplication.getInstance().mUser.getJ_Usr().getId());
            jsonObject.put("remark", remark);
            jsonObject.put("cls", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result returns to onCallBack as event 8005 or 8006.
        new CommitIsaOrderProtocol(2, jsonObject).execute(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 8005:
                ToastUtils.showStringToast(this, "提交订单成功");
                // The next screen receives the bean plus the form fields read back as text. This
                // screen then finishes, so back does not return to the submitted form.
                Intent intent = new Intent(this, AppointmentOrderRestaurantActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("contact_name", etName.getText().toString().trim());
                intent.putExtra("contact_phone", etPhone.getText().toString().trim());
                intent.putExtra("contact_num", etNumber.getText().toString().trim());
                intent.putExtra("contact_time", etDate.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
            case 8006:
                // On failure the form stays filled, so the user can submit again.
                ToastUtils.showStringToast(this, "提交订单失败");
                break;
        }
    }
}

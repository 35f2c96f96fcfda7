/*
 * Lets a logged-in user book an auto-repair appointment at the place described by an
 * AppointmentInfoBean from the starting intent. initData fills the header from that bean, shows
 * the straight-line distance from the user's centre point and registers for EventBus events.
 * initView builds an hour picker that writes a display string and a millisecond tag into the date
 * field. commit checks name, phone and the chosen time, packs them into JSON and runs
 * CommitIsaOrderProtocol. onCallBack handles the outcome on the main thread and, on success, opens
 * the order screen with the contact details.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jzxiang.pickerview.TimePickerDialog;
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

@ContentView(R.layout.activity_auto_repair_order)
public class AutoRepairAppointmentActivity extends BaseActivity {
    public static final String TAG = AutoRepairAppointmentActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.iv_distance_gas)
    TextView tvDistanceGas;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_commit)
    TextView tv_commit;

    private TimePickerView pvTime;
    private AppointmentInfoBean bean;
    private TimePickerDialog mDialogMonthDayHourMinute;
    /**
     * Read from the intent extra "obj_id", defaulting to 0 when it is missing, and sent unchanged
     * as obj_id in the order JSON.
     */
    private int obj_id;

    @Override
    @OnClick({R.id.iv_back, R.id.et_date, R.id.tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_date:
                // Hides the soft keyboard that focusing the EditText may raise, then shows the
                // picker. The field's value arrives later through onTimeSelect.
                KeyBoardUtils.closeKeybord(this, etDate);
                pvTime.show(etDate);
                break;
            case R.id.tv_commit:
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
        obj_id = getIntent().getIntExtra("obj_id", 0);
        // Every line below dereferences this bean, and it is also forwarded unchanged to the next
        // screen on success.
        bean = (AppointmentInfoBean) getIntent().getSerializableExtra("bean");
        ivLogo.setImageURI(bean.getThumb());
        tvAddress.setText(bean.getAddr());
        tvName.setText(bean.getName());
        tvPhone.setText(bean.getTel());
        tvService.setText(bean.getPrompt());
        // calculateLineDistance gives metres between two LatLng points, which is why the result is
        // divided by 1000 for the kilometre label. For example, 12345 m becomes 12.345 before
        // being passed to NumberUtil with 2.
        float distance = AMapUtils.calculateLineDistance(RestAreaApplication.getInstance().mUser.getCenterLatLng(), bean.getLatLng());
        tvDistanceGas.setText("距您" + NumberUtil.getFloatFromFloatRoundHalfUp(distance / 1000, 2) + "公里");
        // Registered here and unregistered in onDestroy, so submission results posted while the
        // activity lives reach onCallBack.
        EventBus.getDefault().register(this);
    }


    private void initTimePicker() {
        // The type array follows the label order year, month, day, hour, minute, second, so the
        // wheels show month, day and hour only. That matches the whole-hour value computed in the
        // callback.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long s = date.getTime();
                // Integer division drops everything below a whole hour of epoch time. With s =
                // 5,400,000 ms (1 h 30 min), s / 3,600,000 = 1 and 1 × 3,600,000 = 3,600,000, so
                // the stored value has zero minutes and seconds.
                long dataMills = s / (60 * 60 * 1000) * (60 * 60 * 1000);
                etDate.setText(DateUtil.getDateHour(dataMills) + "时");
                // commit reads this Long tag, not the visible text, and formats it for the
                // request.
                etDate.setTag(dataMills);
            }
        }) .setType(new boolean[]{false, true, true, true, false,
       false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(15)
                .setTitleSize(18)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#1b7b30"))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
    }

    public void commit() {
        // With no logged-in user, only a toast is shown and nothing is sent. Otherwise the same
        // user object supplies the userid below.
        if (RestAreaApplication.getInstance().mUser.getJ_Usr() == null) {
            ToastUtils.showStringToast(this, "请先登录");
        } else {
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
            // The tag stays null until the picker callback has run, which is how an unchosen time
            // is detected. The field's text is not checked.
            if (etDate.getTag() == null) {
                ToastUtils.showStringToast(this, "请选择时间");
                return;
            }
            String date = DateUtil.getStringByMills((Long) etDate.getTag());
            // The remark has no check, so an empty description is accepted and sent as an empty
            // string.
            String desc = etDesc.getText().toString().trim();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("obj_id", obj_id);
                jsonObject.put("time", date);
                jsonObject.put("mobile", mobile);
                jsonObject.put("name", name);
                jsonObject.put("userid", RestAreaApplication.getInstance().mUser.getJ_Usr().getId());
                jsonObject.put("remark", desc);
                jsonObject.put("cls", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommitIsaOrderProtocol protocol = new CommitIsaOrderProtocol(4, jsonObject);
            protocol.execute(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        // Only ids 8007 and 8008 are acted on, and any other BaseEvent is ignored. On 8007 the
        // next screen receives the visible date text ending in 时, not the millisecond tag. This
        // screen then finishes so back navigation skips the filled form.
        switch (baseEvent.getEventId()) {
            case 8007:
                ToastUtils.showStringToast(this, "提交订单成功");
                Intent intent = new Intent(this, AppointmentOrderAutoRepairActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("contact_name", etName.getText().toString().trim());
                intent.putExtra("contact_phone", etPhone.getText().toString().trim());
                intent.putExtra("contact_time", etDate.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
            case 8008:
                ToastUtils.showStringToast(this, "提交订单失败");
                break;
        }
    }
}

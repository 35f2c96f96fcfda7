/*
 * Shows the details of one guest-room booking, fetched by order id. initData registers the
 * activity on the default EventBus and then starts GetAppointmentOrderInfoProtocol with the
 * "orderid" extra. The result comes back as a BaseEvent on the main thread in onCallBack, which
 * either fills in the room list, contact fields, stay dates, night count and total price, or shows
 * an error toast. Registration happens before the request so that the reply is never posted
 * without this subscriber, and onDestroy removes the subscription.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.GuestRoomAppointmentOrderInfoAdapter;
import com.belroria.irestarea.bean.AppointmentOrderInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetAppointmentOrderInfoProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_appointment_order_guest_room)
public class GuestRoomOrderInfoActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.textView6)
    TextView textView6;

    @BindView(R.id.lv_room)
    FixHeightListView lvRoom;
    @BindView(R.id.tv_money_total)
    TextView tvMoneyTotal;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_time_date)
    TextView tvTimeDate;
    @BindView(R.id.tv_time_date_out)
    TextView tvTimeDateOut;

    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_ok)
    RelativeLayout rlOk;


    @Override
    public void initView() {
        super.initView();
        // Both the success panel and the confirm bar start hidden.
        llSuccess.setVisibility(View.GONE);
        rlOk.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // A missing extra gives -1, and that value is still sent to the protocol as the order id.
        int orderid = getIntent().getIntExtra("orderid", -1);
        new GetAppointmentOrderInfoProtocol(orderid).execute(true);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onClick(View view) {
        // The confirm text is also routed here by the binder, but only iv_back has a case, and it
        // closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            // The cast relies on event 8017 carrying an AppointmentOrderInfoBean as its object.
            case 8017:
                AppointmentOrderInfoBean appointmentOrderInfoBean = (AppointmentOrderInfoBean) baseEvent.getObject();
                GuestRoomAppointmentOrderInfoAdapter guestRoomAppointmentOrderInfoAdapter = new
                        GuestRoomAppointmentOrderInfoAdapter(GuestRoomOrderInfoActivity.this,
                        appointmentOrderInfoBean.getRooms(), appointmentOrderInfoBean.getName());
                lvRoom.setAdapter(guestRoomAppointmentOrderInfoAdapter);

                tvContactName.setText(appointmentOrderInfoBean.getNick());
                tvContactPhone.setText(appointmentOrderInfoBean.getMobile());

                // Start and end times both go through DateUtil.getLong and are shown as month and
                // date, then two spaces, then the weekday name.
                tvTimeDate.setText(DateUtil.getMonthAndDate(DateUtil.getLong(appointmentOrderInfoBean.getStartTime())) + "  " + DateUtil.getWeekCn(new Date(DateUtil.getLong(appointmentOrderInfoBean.getStartTime()))));
                tvTimeDateOut.setText(DateUtil.getMonthAndDate(DateUtil.getLong(appointmentOrderInfoBean.getEndTime())) + "  " + DateUtil.getWeekCn(new Date(DateUtil.getLong(appointmentOrderInfoBean.getEndTime()))));
                // The night count is kept at one or more: a zero result becomes 1 and a negative
                // one is made positive. For example, -2 shows "共2晚" with a total of money times 2,
                // and a money value of 300 over 0 days still shows 300.
                int d = DateUtil.daysBetween(DateUtil.getLong(appointmentOrderInfoBean.getStartTime()), DateUtil.getLong(appointmentOrderInfoBean.getEndTime()));
                if (d == 0) {
                    d = 1;
                } else {
                    d = Math.abs(d);
                }
                tvDays.setText("共" + d + "晚");
                // The empty-string prefix turns the numeric product into text for setText.
                tvMoneyTotal.setText("" + appointmentOrderInfoBean.getMoney() * d);

                break;
            case 8018:
                // Event 8018 only reports the failure in a toast and leaves the views untouched.
                ToastUtils.showStringToast(GuestRoomOrderInfoActivity.this, "获取订单信息失败");
                break;

        }


    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching the activity
        // once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

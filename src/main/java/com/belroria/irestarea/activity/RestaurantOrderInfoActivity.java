/*
 * Shows the details of one restaurant appointment order. initData registers the activity on
 * EventBus and starts GetAppointmentOrderInfoProtocol with the order id taken from the intent. The
 * result comes back as a BaseEvent to onCallBack on the main thread: id 8017 fills the logo and
 * text views from an AppointmentOrderInfoBean, and 8018 shows a failure toast. The back and
 * confirm views both close the screen, and onDestroy removes the EventBus registration.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.bean.AppointmentOrderInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetAppointmentOrderInfoProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_appointment_order_restaurant)
public class RestaurantOrderInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_tel)
    LinearLayout llTel;
    @BindView(R.id.ll_guest_room)
    RelativeLayout llGuestRoom;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time_date)
    TextView tvTimeDate;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.rl_ok)
    RelativeLayout rlOk;
    private AppointmentInfoBean bean;
    @Override
    public void initView() {
        super.initView();
        // The success panel and confirm bar start hidden; nothing in this class makes them visible
        // again.
        llSuccess.setVisibility(View.GONE);
        rlOk.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        // Registration comes before the request so the subscriber is already in place when the
        // protocol posts its result event.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // If the intent carries no "orderid", the default -1 is passed on to the request
        // unchanged.
        int orderid = intent.getIntExtra("orderid", -1);
        new GetAppointmentOrderInfoProtocol(orderid).execute(true);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                finish();
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is where these view updates have
     * to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent event) {
        switch (event.getEventId()) {
            // order info loaded
            case 8017:
                // For id 8017 the event object is assumed to be an AppointmentOrderInfoBean; any
                // other type makes this cast throw.
                AppointmentOrderInfoBean appbean = (AppointmentOrderInfoBean) event.getObject();

                ivLogo.setImageURI(appbean.getImg());
                tvName.setText(appbean.getName());
                tvPhone.setText(appbean.getTel());
                tvAddress.setText(appbean.getAddr());
                tvContactName.setText(appbean.getNick());
                tvContactPhone.setText(appbean.getMobile());
                tvTimeDate.setText(appbean.getStartTime());
                // Appends a unit suffix to the count, so a body count of 4 is shown as "4人".
                tvNum.setText(appbean.getBodyNum() + "人");
                break;
            // order info failed
            case 8018:
                // The failure case only shows a toast and leaves every field at its layout
                // default.
                ToastUtils.showStringToast(this, "获取订单信息失败");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity; it matches the
        // register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

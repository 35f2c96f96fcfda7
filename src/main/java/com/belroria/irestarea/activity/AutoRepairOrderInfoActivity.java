/*
 * Shows one auto-repair appointment order fetched by id. initData registers for EventBus events
 * and then starts GetAppointmentOrderInfoProtocol with the "orderid" extra. The result comes back
 * in onCallBack on the main thread, where an AppointmentOrderInfoBean fills the shop and contact
 * views or a failure toast is shown. Both the back arrow and the OK button close the screen.
 */
package com.belroria.irestarea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.AppointmentOrderInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetAppointmentOrderInfoProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_appointment_order_auto_repair)
public class AutoRepairOrderInfoActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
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
    @BindView(R.id.tv_time_date)
    TextView tvTimeDate;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_ok)
    RelativeLayout rlOk;

    @Override
    public void initView() {
        super.initView();
        // The success banner and OK bar start hidden, and onCallBack fills text and the image
        // without changing their visibility.
        llSuccess.setVisibility(View.GONE);
        rlOk.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Registration comes before the request starts, so a result posted quickly still finds
        // this subscriber.
        EventBus.getDefault().register(this);
        // Falls back to -1 when the extra is absent, and the request is still sent with that id.
        int orderId = getIntent().getIntExtra("orderid", -1);
        GetAppointmentOrderInfoProtocol protocol = new GetAppointmentOrderInfoProtocol(orderId);
        protocol.execute(true);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            // The payload is cast without a check, so event 8017 must carry an
            // AppointmentOrderInfoBean. Ids other than 8017 and 8018 are ignored.
            case 8017:
                AppointmentOrderInfoBean bean = (AppointmentOrderInfoBean) baseEvent.getObject();
                ivLogo.setImageURI(bean.getImg());
                tvName.setText(bean.getName());
                tvPhone.setText(bean.getTel());
                tvAddress.setText(bean.getAddr());
                tvContactName.setText(bean.getNick());
                tvContactPhone.setText(bean.getMobile());
                tvTimeDate.setText(bean.getStartTime());
                break;
            case 8018:
                ToastUtils.showStringToast(this, "获取订单信息失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

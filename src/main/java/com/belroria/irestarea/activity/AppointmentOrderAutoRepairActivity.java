/*
 * Shows a confirmation of an auto repair appointment, using an AppointmentInfoBean and contact
 * details passed as intent extras. initData fills the views, and both the back icon and the ok
 * view finish this screen and AutoRepairAppointmentActivity.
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
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.ContentView;

@ContentView(R.layout.activity_appointment_order_auto_repair)
public class AppointmentOrderAutoRepairActivity extends BaseActivity {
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
    @BindView(R.id.tv_time_date)
    TextView tvTimeDate;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * The service point being booked, read from the "bean" extra in initData.
     */
    private AppointmentInfoBean bean;

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // The extras used are "bean" (serializable), "contact_name", "contact_phone" and
        // "contact_time"; an absent string extra gives null text.
        bean = (AppointmentInfoBean) intent.getSerializableExtra("bean");
        String name = intent.getStringExtra("contact_name");
        String contact_phone = intent.getStringExtra("contact_phone");
        String time = intent.getStringExtra("contact_time");
        // Without a bean no view is filled, including the contact fields that come from separate
        // extras.
        if (bean != null) {
            ivLogo.setImageURI(bean.getThumb());
            tvName.setText(bean.getName());
            tvPhone.setText(bean.getTel());
            tvAddress.setText(bean.getAddr());
            tvContactName.setText(name);
            tvContactPhone.setText(contact_phone);
            tvTimeDate.setText(time);
            // The prompt text of the bean is what fills the service name view.
            tvServiceName.setText(bean.getPrompt());
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Both buttons do the same thing: they pass AutoRepairAppointmentActivity.class to
                // AppActivityManager's findFinishActivity, then finish this activity.
                AppActivityManager.getInstance().findFinishActivity(AutoRepairAppointmentActivity.class);
                finish();
                break;
            case R.id.tv_ok:
                AppActivityManager.getInstance().findFinishActivity(AutoRepairAppointmentActivity.class);
                finish();
                break;
        }
    }
}

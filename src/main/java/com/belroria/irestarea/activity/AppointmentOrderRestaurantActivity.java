/*
 * Shows a confirmed restaurant booking and, on leaving, also closes the restaurant screen it came
 * from. initData takes the serialized restaurant bean and the contact name, phone, party size and
 * time extras from the launching Intent and fills the bound views. Back and OK both close
 * RestaurantActivity and then finish this screen.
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

/**
 * 餐厅预约总成功页面
 */
@ContentView(R.layout.activity_appointment_order_restaurant)
public class AppointmentOrderRestaurantActivity extends BaseActivity {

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
    /**
     * Deserialized restaurant info; stays null when the Intent has no "bean" extra.
     */
    private AppointmentInfoBean bean;

    /**
     * Runs after binding, since it writes straight into the bound views.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        bean = (AppointmentInfoBean)intent.getSerializableExtra("bean");

        String name = intent.getStringExtra("contact_name");
        String contact_phone = intent.getStringExtra("contact_phone");
        // Party size arrives as a string extra, so it is shown as given with no parsing or
        // validation.
        String num = intent.getStringExtra("contact_num");
        String time = intent.getStringExtra("contact_time");
        // Every view, including the contact fields from separate extras, is filled only when the
        // bean exists.
        if(bean != null){
            // The thumb string is handed to Fresco as the image URI; what loads depends on the
            // string it holds.
            ivLogo.setImageURI(bean.getThumb());
            tvName.setText(bean.getName());
            tvPhone.setText(bean.getTel());
            tvAddress.setText(bean.getAddr());
            tvContactName.setText(name);
            tvContactPhone.setText(contact_phone);
            tvTimeDate.setText(time);
            tvNum.setText(num);
        }
    }

    /**
     * The two ids share one outcome; the switch just keeps them as separate cases.
     */
    @OnClick({R.id.iv_back, R.id.tv_ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the restaurant screen first, so finishing this one returns past it.
                AppActivityManager.getInstance().findFinishActivity(RestaurantActivity.class);
                finish();
                break;
            case R.id.tv_ok:
                AppActivityManager.getInstance().findFinishActivity(RestaurantActivity.class);
                finish();
                break;
        }
    }
}

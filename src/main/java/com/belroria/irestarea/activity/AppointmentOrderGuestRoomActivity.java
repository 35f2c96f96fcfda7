/*
 * Shows a confirmed guest-room booking from data passed in the launching Intent and, on leaving,
 * closes the earlier booking screens too. initData reads the serialized room bean plus contact,
 * date and night-count extras, then fills the bound views and a room list adapter. Both the back
 * icon and the OK button close the same two earlier screens before finishing this one.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.GuestRoomOrderAppointmentAdapter;
import com.belroria.irestarea.bean.GuestRoomInfoBean;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.view.FixHeightListView;

/**
 * 房间预约总成功页面
 */
@ContentView(R.layout.activity_appointment_order_guest_room)
public class AppointmentOrderGuestRoomActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_room)
    FixHeightListView lvRoom;
    @BindView(R.id.tv_money_total)
    TextView tvMoneyTotal;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_time_date)
    TextView tvTimeDate;
    @BindView(R.id.tv_time_date_out)
    TextView tvTimeDateOut;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_days)
    TextView tvDays;

    /**
     * Holds the deserialized room info; null when the Intent carries no "bean" extra.
     */
    private GuestRoomInfoBean bean;
    /**
     * Depends on the fields already being bound, since every branch below writes to them.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        bean = (GuestRoomInfoBean)intent.getSerializableExtra("bean");
        String name = intent.getStringExtra("contact_name");
        String contact_phone = intent.getStringExtra("contact_phone");
        String startTime = intent.getStringExtra("inTime");
        String endTime = intent.getStringExtra("outTime");
        // Defaults to 0 when the extra is absent, which makes the total below come out as zero.
        int days = intent.getIntExtra("daysCount",0);
        // Without a bean, nothing is filled in and the layout keeps its default text, even if the
        // other extras are present.
        if(bean != null ){
            GuestRoomOrderAppointmentAdapter  adapter = new GuestRoomOrderAppointmentAdapter(this,bean.getRooms());

            lvRoom.setAdapter(adapter);

            tvContactName.setText(name);
            tvContactPhone.setText(contact_phone);
            tvTimeDate.setText(startTime);
            tvTimeDateOut.setText(endTime);
            // The total is the night count times the bean's money, passed with 2 to NumberUtil's
            // rounding helper; e.g. 3 nights at 200 passes 600, and the empty-string prefix turns
            // the numeric result into text.
            tvMoneyTotal.setText("" + NumberUtil.getFloatFromFloatRoundHalfUp(days * bean.getMoney(), 2));
            // Wraps the count in the label text, e.g. 3 gives "共3晚".
            tvDays.setText("共"+days+"晚");
        }
    }

    /**
     * Both ids take the same path, so back and OK behave identically.
     */
    @OnClick({R.id.iv_back, R.id.tv_ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The two earlier booking screens are closed before finish(), so the user returns
                // past them rather than to them.
                AppActivityManager.getInstance().findFinishActivity(GuestRoomInfoActivity.class);
                AppActivityManager.getInstance().findFinishActivity(GuestRoomAppointmentActivity.class);
                finish();
                break;
            case R.id.tv_ok:
                AppActivityManager.getInstance().findFinishActivity(GuestRoomInfoActivity.class);
                AppActivityManager.getInstance().findFinishActivity(GuestRoomAppointmentActivity.class);
                finish();
                break;
        }
    }
}
